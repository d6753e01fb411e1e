/*
 * Opacity callback with separate methods for a change and a commit.
 */
package app.editor;

public interface OpacityListener {
    void onOpacityChanged(int opacity);

    void onOpacityCommitted(int opacity);
}
