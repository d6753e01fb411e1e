package task;

/**
 * What the editor tells the doodle panel it hosts (PhotoEditorActivity.setSaveTask): controls
 * locked while busy, focus moved, undo/redo state, a colour picked from the image, the pick ended.
 */
public interface SaveTask {
    void setControlsEnabled(boolean enabled);

    void onFocusChanged(boolean focus);

    void onUndoRedoStateChanged(int state);

    void onAbsorbedColorChanged(int color);

    void resetAbsorbMode();
}
