package app.editor;

import app.editor.model.CustomColorItem;
import app.editor.model.StickerTemplate;

/**
 * Sticker list events; moved passes from and to positions, while removed and renamed carry an
 * index.
 */
public interface StickerListener {
    void onStickerAdded();

    void onStickerCleared();

    void onStickerColorChanged(int first, int second, CustomColorItem customColorItem);

    void onStickerDeselect();

    void onStickerMoved(int from, int to);

    void onStickerRemoved(int index);

    void onStickerRenamed(String name, int index);

    void onStickerSaved();

    void onStickerTemplateApplied(StickerTemplate stickerTemplate);
}
