package app.editor;

import app.editor.model.CustomColorItem;
import model.FreeParams;

/**
 * The free background panel's events, under the names the editor implements them: an image or a
 * colour picked, the blur radius, a custom image asked for, the shop opened, and leaving the panel
 * (cancel restores the state it opened with).
 */
public interface StickerListener {
    void onStickerSelected(String path, int position);

    void onStickerBack();

    void onCustomColorPicked(int color, int position, CustomColorItem customColorItem);

    void onColorChanged(int color, int position);

    void onStickerDismissed();

    void onStickerRestored(FreeParams params);

    void onStickerOpacity(int radius);

    void onPickImage();

    void onStickerClear();
}
