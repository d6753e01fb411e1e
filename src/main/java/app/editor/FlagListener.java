package app.editor;

/**
 * The editor's filter strength bar as the filter panels drive it: shown or hidden, its value, and
 * the selection and preview state of the panel.
 */
public interface FlagListener {
    void onProgress(boolean enabled, int value);

    void onStateChange(boolean visible, boolean previewing);

    void onSelectionChanged(boolean enabled, boolean isEmpty, boolean state);

    void onVisibility(boolean visible);
}
