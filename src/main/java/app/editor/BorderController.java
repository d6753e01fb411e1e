package app.editor;

/**
 * Picks in the multiple-image tool list (MultipleStickerFragment) handed to the editor host.
 */
public interface BorderController {
    void onStickerSelected();
    void onTextSelected();
    void onDrawSelected();
}
