/*
 * Callback through which a chosen StickerItem is handed to its receiver.
 */
package sticker.ui;

import app.room.entity.StickerItem;

public interface StickerSelectListener {

    void onStickerSelected(StickerItem sticker);

}
