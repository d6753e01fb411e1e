/*
 * Contract for a panel reporting visibility and position, with a readable and writable title.
 */
package panel;

public interface PanelHost {
    boolean isVisible();
    int getPosition();
    String getTitle();
    void setTitle(String title);
}
