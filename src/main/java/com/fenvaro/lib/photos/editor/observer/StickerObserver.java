package com.fenvaro.lib.photos.editor.observer;

import androidx.lifecycle.Observer;

import com.fenvaro.lib.photos.editor.view.StickerPageFragment;

import java.util.List;

import app.room.entity.Sticker;

/** Hands a sticker group's rows, as they arrive, to the page's grid. */
public class StickerObserver implements Observer<List<Sticker>> {
    public final StickerPageFragment fragment;

    public StickerObserver(StickerPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List<Sticker> stickers) {
        StickerPageFragment.getAdapter(fragment).setItems(stickers);
    }
}
