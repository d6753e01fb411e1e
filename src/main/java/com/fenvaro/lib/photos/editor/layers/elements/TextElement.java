package com.fenvaro.lib.photos.editor.layers.elements;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.JsonWriter;

import com.alibaba.fastjson.JSONObject;
import com.fenvaro.photos.imageprocs.PipeType;

import java.io.IOException;

import app.layers.TextLayer;

/** A line of text on a TextLayer: its words, colour and size, drawn centred in the element's bounds. */
public class TextElement extends BaseElement {
    public final TextLayer layer;
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public String text = "";

    public TextElement(TextLayer layer) {
        super(layer);
        this.layer = layer;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(64f);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        update();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        refresh();
    }

    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        update();
    }

    /** The style the text panel set on this text; its colour is the one drawn. */
    public model.TextStyle textStyle;

    public void setTextStyle(model.TextStyle style) {
        this.textStyle = style;
        if (style != null) {
            setTextColor(style.getTextColor());
        }
    }

    public model.TextStyle getTextStyle() {
        return textStyle;
    }

    /** Fits the bounds to the text, keeping their centre (the layer's centre when none yet). */
    public void update() {
        Rect r = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), r);
        float cx = displayBounds.isEmpty() ? layer.getWidth() / 2f : displayBounds.centerX();
        float cy = displayBounds.isEmpty() ? layer.getHeight() / 2f : displayBounds.centerY();
        displayBounds.set(cx - r.width() / 2f, cy - textPaint.getTextSize() / 2f,
                cx + r.width() / 2f, cy + textPaint.getTextSize() / 2f);
        refresh();
    }

    /** The layer that edits this text. */
    public TextLayer getEditor() {
        return layer;
    }

    public void activate() {
        layer.setSelected(this);
        refresh();
    }

    public void onSingleTap() {
        activate();
    }

    /** A double tap (or a long press) opens the text for editing. */
    public void onDoubleTap() {
        layer.setEditing(true);
    }

    public void onLongTap() {
        onDoubleTap();
    }

    @Override
    public void drawSticker(Canvas canvas) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(text, displayBounds.centerX(), displayBounds.centerY() - (fm.ascent + fm.descent) / 2f, textPaint);
    }

    @Override
    public void serialize(JsonWriter writer) throws IOException {
        writer.beginObject();
        super.serialize(writer);
        writer.endObject();
    }

    @Override
    public void onSerializeExtra(JsonWriter writer) {
        try {
            writer.name("text").value(text);
            writer.name("color").value(textPaint.getColor());
            writer.name("size").value(textPaint.getTextSize());
            writer.name("bounds").beginArray().value(displayBounds.left).value(displayBounds.top)
                    .value(displayBounds.right).value(displayBounds.bottom).endArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void parse(JSONObject json, PipeType type) {
        readJson(json, type);
        text = json.getString("text") != null ? json.getString("text") : "";
        textPaint.setColor(json.getIntValue("color"));
        textPaint.setTextSize(json.getFloatValue("size"));
        com.alibaba.fastjson.JSONArray b = json.getJSONArray("bounds");
        if (b != null && b.size() == 4) {
            displayBounds.set(b.getFloatValue(0), b.getFloatValue(1), b.getFloatValue(2), b.getFloatValue(3));
        }
    }
}
