/*
 * Fallback for PanelHost that ignores the host and always returns index -1.
 */
package panel;

public final class PanelDefaults {
    public static int getDefaultIndex(PanelHost host) {
        return -1;
    }
}
