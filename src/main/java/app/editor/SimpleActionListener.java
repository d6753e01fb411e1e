/*
 * Two-method callback pairing a cancel action with a confirm action.
 */
package app.editor;

public interface SimpleActionListener {
    void onCancel();

    void onConfirm();
}
