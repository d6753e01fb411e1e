/*
 * Offers two static methods that take the colour listener and its callback arguments, but both
 * have empty bodies, so nothing reaches the listener.
 */
package editor.adapter;

// No-op default handlers for the OnColorSelectListener callbacks.
public final class ColorListenerDispatcher {
    public static void dispatchColorChanging(BrushColorAdapter.OnColorSelectListener listener, int color, int position) {
    }

    public static void dispatchColorSelected(BrushColorAdapter.OnColorSelectListener listener, int color, int position, String colorName) {
    }
}
