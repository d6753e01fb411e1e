package controller;

import androidx.fragment.app.Fragment;

import app.room.entity.Sticker;

/** The editor host of the sticker panels: stickers picked there are added to the picture. */
public interface BaseController {
    /** The custom panel's own picture (type 2, a local file) is added as a picked sticker is. */
    default void addSticker(Sticker sticker, int type) {
        onStickerClick(sticker, type);
    }

    void onStickerClick(Sticker sticker, int position);

    /** The editor keeps the stickers added meanwhile; closeFragment follows. */
    default void onCancel() {
    }

    default void onConfirm() {
    }

    void closeFragment(Fragment fragment);
}
