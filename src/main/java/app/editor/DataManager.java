package app.editor;

/**
 * The background panel's cancel and confirm, handed to the editor host.
 */
public interface DataManager {
    void onCancel();
    void onConfirm();
}
