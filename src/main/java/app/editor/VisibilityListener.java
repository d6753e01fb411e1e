/*
 * Single-method callback that is passed a visibility boolean.
 */
package app.editor;

public interface VisibilityListener {
    void onVisibilityChanged(boolean visible);
}
