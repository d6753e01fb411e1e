package com.fenvaro.lib.photos.editor.layers.elements;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.JsonWriter;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import app.layers.BaseOverlayLayer;
import controller.HistoryManager;
import imageedit.Listener;
import sticker.StickerItem;

/** A sticker on a StickerLayer: its drawable, loaded by a StickerDrawableTask, drawn in its bounds. */
public class StickerElement extends BaseElement implements Listener<Drawable> {
    /** Told when a sticker changed. */
    public interface Listener {
        void notifyChanged();
    }

    public final StickerItem item;
    public BaseOverlayLayer layer;
    public Drawable drawable;
    public int index;
    public boolean selected;
    public HistoryManager historyManager;

    public StickerElement(BaseOverlayLayer layer, StickerItem item) {
        super(layer);
        this.layer = layer;
        this.item = item;
    }

    /** Reads a sticker as serialize writes it; its drawable is loaded afterwards. */
    public static StickerElement parse(BaseOverlayLayer layer, JSONObject json) {
        StickerElement element = new StickerElement(layer, StickerItem.fromJson(json.getJSONObject("EditorSticker")));
        element.readJson(json, null);
        com.alibaba.fastjson.JSONArray b = json.getJSONArray("bounds");
        if (b != null && b.size() == 4) {
            element.displayBounds.set(b.getFloatValue(0), b.getFloatValue(1), b.getFloatValue(2), b.getFloatValue(3));
        }
        return element;
    }

    public StickerItem getItem() {
        return item;
    }

    public void setLayer(BaseOverlayLayer layer) {
        this.layer = layer;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setHistoryManager(HistoryManager historyManager) {
        this.historyManager = historyManager;
    }

    public HistoryManager getHistoryManager() {
        return historyManager;
    }

    /** The layer's rectangles only: a new sticker's bounds come with its drawable (setDrawable). */
    @Override
    public void updateBounds(RectF deltaBounds, RectF srcBounds, RectF targetBounds, boolean consume) {
        canvasRect.set(deltaBounds);
        layerRect.set(targetBounds);
    }

    /**
     * A new sticker takes its drawable's size, made no wider than 5/8 of the layer (the share the
     * single editor's 450 px sticker has of its 720 px canvas) nor taller than it, so the pictures
     * show round it. It stands centred in the layer or, moved by the layer's offset (the
     * splicing's point in its visible part), centred on that point.
     */
    @Override
    public void setDrawable(Drawable d) {
        drawable = d;
        if (d != null && displayBounds.isEmpty()) {
            float w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : layer.getWidth() / 3f;
            float h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : w;
            float half = Math.min(1f, Math.min(layer.getWidth() * 5 / 8f / w, layer.getHeight() / h)) / 2f;
            float x = offsetEnabled ? 0 : layer.getWidth() / 2f, y = offsetEnabled ? 0 : layer.getHeight() / 2f;
            displayBounds.set(x - w * half, y - h * half, x + w * half, y + h * half);
        }
        refresh();
    }

    @Override
    public void drawSticker(Canvas canvas) {
        if (drawable != null) {
            drawable.setBounds((int) displayBounds.left, (int) displayBounds.top, (int) displayBounds.right, (int) displayBounds.bottom);
            drawable.draw(canvas);
        }
    }

    @Override
    public void serialize(JsonWriter writer) throws IOException {
        writer.beginObject();
        super.serialize(writer);
        writer.name("bounds").beginArray().value(displayBounds.left).value(displayBounds.top)
                .value(displayBounds.right).value(displayBounds.bottom).endArray();
        item.serialize(writer);
        writer.endObject();
    }
}
