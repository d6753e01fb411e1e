package controller;

import androidx.fragment.app.Fragment;

import app.room.entity.Sticker;

/** The editor host of the sticker panels: stickers picked there are added to the picture. */
public interface BaseController {
    void addSticker(Sticker sticker, int type);

    void onStickerClick(Sticker sticker, int position);

    void onCancel();

    void onConfirm();

    void closeFragment(Fragment fragment);
}
