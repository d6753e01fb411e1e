/*
 * Single-method callback that is handed a changed index.
 */
package app.editor;

public interface IndexListener {
    void onIndexChanged(int index);
}
