package com.fenvaro.lib.photos.editor.layers.elements;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.BlurMaskFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Layout;
import android.util.JsonWriter;

import com.alibaba.fastjson.JSONObject;
import com.fenvaro.photos.imageprocs.PipeType;

import java.io.IOException;

import app.layers.TextLayer;
import model.TextStyle;

/**
 * A text on a TextLayer: its words, colour and size, drawn centred in the element's bounds, each of its
 * lines below the one before (each letter below the one before when its style's orientation is 2,
 * vertical), with its outline, shadow and background shape (style.bgIndex 1-5, none at 0) as its style
 * sets them.
 */
public class TextElement extends BaseElement {
    public final TextLayer layer;
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public String text = "";
    /** The text panel's settings for this text (font, colours, shadow, spacing, alignment). */
    public TextStyle style = new TextStyle();
    public Callback callback;
    public boolean freeMode;
    public boolean editing;
    public int flag;
    public int cursorColor;
    public int lineHeight;
    public int curve;
    public int rotationAngle;
    public int contentWidth, contentHeight;

    /** Hears the text being opened for editing and its size changing. */
    public interface Callback {
        void onTextEdit();

        void onTextSizeChanged(float size);
    }

    public TextElement(TextLayer layer) {
        super(layer);
        this.layer = layer;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(64f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        backgroundPaint.setColor(Color.TRANSPARENT);
        // filled too, so the shadow it casts is the whole letters' (the letters are drawn over it)
        outlinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        outlinePaint.setTextSize(64f);
        outlinePaint.setTextAlign(Paint.Align.CENTER);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f);
        borderPaint.setColor(Color.TRANSPARENT);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Adds typed text at the end. */
    public void append(Editable editable) {
        setText(text + editable);
    }

    public void clear() {
        setText("");
    }

    public void setFreeMode(boolean freeMode) {
        this.freeMode = freeMode;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void startEditing() {
        editing = true;
        if (callback != null) {
            callback.onTextEdit();
        }
    }

    public void endEditing() {
        editing = false;
        refresh();
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setContentSize(int width, int height) {
        this.contentWidth = width;
        this.contentHeight = height;
    }

    public TextStyle getTextStyle() {
        return style;
    }

    public TextStyle getTextInfo() {
        return style;
    }

    public void setTextStyle(TextStyle style) {
        this.style = style == null ? new TextStyle() : style;
        textPaint.setColor(this.style.getTextColor());
        textPaint.setAlpha(this.style.getTextAlpha());
        // the rest of the style on the paints too (a copied text showed only its colour)
        setOutlineColor(this.style.getStrokeColor());
        setOutlineWidth(this.style.getStrokeWidth());
        setTextAlignment(this.style.getAlignment());
        setCharSpacing(this.style.getLetterSpacing());
        applyBackground();
        setFontName(this.style.getFontName());
    }

    /** The frame drawn round the text while it is selected; transparent draws none. */
    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        refresh();
    }

    public void setFontName(String name) {
        style.setFontName(name);
        Typeface typeface = Typeface.DEFAULT;
        if (name != null && !"default".equals(name)) {
            try {
                typeface = Typeface.createFromAsset(layer.getContext().getAssets(), name);
            } catch (RuntimeException e) {
                typeface = Typeface.DEFAULT;
            }
        }
        textPaint.setTypeface(typeface);
        outlinePaint.setTypeface(typeface);
        update();
    }

    public void setShadow(int dx, int dy, int color) {
        style.setShadowX(dx);
        style.setShadowY(dy);
        style.setShadowColor(color);
        applyShadow();
    }

    public void setShadowX(int dx) {
        style.setShadowX(dx);
        applyShadow();
    }

    public void setShadowY(int dy) {
        style.setShadowY(dy);
        applyShadow();
    }

    public void setShadowColor(int color) {
        style.setShadowColor(color);
        applyShadow();
    }

    /** The shadow's opacity, 0-255, applied to its colour. */
    public void setShadowAlpha(int alpha) {
        style.setShadowAlpha(alpha);
        applyShadow();
    }

    /**
     * The style's shadow at its offset, in its colour at its alpha, under the whole text: cast by the
     * outline when the text has one (drawn first), else by the letters.
     */
    private void applyShadow() {
        int c = style.getShadowColor();
        Paint caster = outlinePaint.getStrokeWidth() > 0 ? outlinePaint : textPaint;
        (caster == textPaint ? outlinePaint : textPaint).clearShadowLayer();
        caster.setShadowLayer(1f, style.getShadowX(), style.getShadowY(),
                Color.argb(Color.alpha(c) * style.getShadowAlpha() / 255, Color.red(c), Color.green(c), Color.blue(c)));
        refresh();
    }

    public void setCursorColor(int color) {
        this.cursorColor = color;
    }

    public void setCharSpacing(int spacing) {
        style.setLetterSpacing(spacing);
        textPaint.setLetterSpacing(spacing / 100f);
        outlinePaint.setLetterSpacing(spacing / 100f);
        update();
    }

    public void setLineSpacing(float add) {
        style.setLineSpacing((int) add);
        update();
    }

    /** The panel's orientation: 1 the text's lines, 2 its letters one below another. */
    public void setOrientation(int orientation) {
        style.setOrientation(orientation);
        update();
    }

    public void setSpacing(int spacing) {
        style.setSpacing(spacing);
        update();
    }

    public void setLineHeight(int progress) {
        this.lineHeight = progress;
        style.setLineSpacing(progress);
        update();
    }

    public void setBackgroundColor(int color) {
        style.setBgColor(color);
        applyBackground();
    }

    /** The background's shape: 1-5 a shape behind the text, 0 none. */
    public void setBgIndex(int index) {
        style.setBgIndex(index);
        refresh();
    }

    /** The background's opacity, 0-255, applied to its colour. */
    public void setBgAlpha(int alpha) {
        style.setBgAlpha(alpha);
        applyBackground();
    }

    private void applyBackground() {
        backgroundPaint.setColor(style.getBgColor());
        backgroundPaint.setAlpha(Color.alpha(style.getBgColor()) * style.getBgAlpha() / 255);
        refresh();
    }

    public void setOutlineColor(int color) {
        style.setStrokeColor(color);
        outlinePaint.setColor(color);
        refresh();
    }

    public void setOutlineWidth(float width) {
        style.setStrokeWidth((int) width);
        outlinePaint.setStrokeWidth(width);
        applyShadow();
    }

    public void setTextAlignment(Layout.Alignment alignment) {
        style.setAlignment(alignment);
        Paint.Align align = alignment == Layout.Alignment.ALIGN_NORMAL ? Paint.Align.LEFT
                : alignment == Layout.Alignment.ALIGN_OPPOSITE ? Paint.Align.RIGHT : Paint.Align.CENTER;
        textPaint.setTextAlign(align);
        outlinePaint.setTextAlign(align);
        refresh();
    }

    public void setOpacity(int opacity) {
        style.setTextAlpha(opacity);
        textPaint.setAlpha(opacity);
        refresh();
    }

    public void setTextRotation(int angle) {
        this.rotationAngle = angle;
        refresh();
    }

    public void setUnderline(int progress) {
        textPaint.setUnderlineText(progress > 0);
        refresh();
    }

    public void setTextWeight(int width) {
        textPaint.setFakeBoldText(width > 0);
        textPaint.setStrokeWidth(width);
        refresh();
    }

    /** Skew as a percentage of the text height, sheared like italics. */
    public void setSkew(int angle) {
        textPaint.setTextSkewX(-angle / 100f);
        outlinePaint.setTextSkewX(-angle / 100f);
        refresh();
    }

    public void setCurve(int progress) {
        this.curve = progress;
        refresh();
    }

    public void setBlur(int radius) {
        textPaint.setMaskFilter(radius > 0 ? new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL) : null);
        refresh();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        update();
    }

    public void setTextColor(int color) {
        style.setTextColor(color);
        textPaint.setColor(color);
        textPaint.setAlpha(style.getTextAlpha());
        refresh();
    }

    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        outlinePaint.setTextSize(size);
        update();
        if (callback != null) {
            callback.onTextSizeChanged(size);
        }
    }

    /** Fits the bounds to the text's lines, keeping their centre (the layer's centre when none yet). */
    public void update() {
        Rect r = new Rect();
        float width = 0;
        String[] lines = lines();
        for (String line : lines) {
            textPaint.getTextBounds(line, 0, line.length(), r);
            width = Math.max(width, r.width());
        }
        float height = lines.length * linePitch() - style.getLineSpacing();
        float cx = displayBounds.isEmpty() ? layer.getWidth() / 2f : displayBounds.centerX();
        float cy = displayBounds.isEmpty() ? layer.getHeight() / 2f : displayBounds.centerY();
        displayBounds.set(cx - width / 2f, cy - height / 2f, cx + width / 2f, cy + height / 2f);
        refresh();
    }

    /** The lines drawn: the text's own, or each of its letters when vertical (a line break a blank one). */
    private String[] lines() {
        return style.getOrientation() != 2 || text.isEmpty() ? text.split("\n", -1)
                : text.replace('\n', ' ').codePoints().mapToObj(c -> new String(Character.toChars(c))).toArray(String[]::new);
    }

    /** From one line's top to the next one's: the text's size and the line-spacing bar's gap. */
    private float linePitch() {
        return textPaint.getTextSize() + style.getLineSpacing();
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

    /** A double tap (or a long press) opens the text's panel, as a tap on the selected text does. */
    public void onDoubleTap() {
        activate();
        if (layer.listener != null) {
            layer.listener.onElementFocused(true, this);
        }
    }

    public void onLongTap() {
        onDoubleTap();
    }

    @Override
    public void drawSticker(Canvas canvas) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // the x the paint's alignment starts, centres or ends the line at
        Paint.Align align = textPaint.getTextAlign();
        float x = align == Paint.Align.LEFT ? displayBounds.left : align == Paint.Align.RIGHT ? displayBounds.right : displayBounds.centerX();
        // the first line's baseline, its letters centred in its height
        float y = displayBounds.top + textPaint.getTextSize() / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.save();
        canvas.rotate(rotationAngle, displayBounds.centerX(), displayBounds.centerY());
        if (style.getBgIndex() > 0 && Color.alpha(backgroundPaint.getColor()) != 0) {
            drawBackground(canvas);
        }
        for (String line : lines()) {
            if (outlinePaint.getStrokeWidth() > 0) {
                canvas.drawText(line, x, y, outlinePaint);
            }
            canvas.drawText(line, x, y, textPaint);
            y += linePitch();
        }
        if (Color.alpha(borderPaint.getColor()) != 0 && layer.getSelected() == this) {
            canvas.drawRect(displayBounds, borderPaint);
        }
        canvas.restore();
    }

    /** The background style's shape round the text: a box, a rounded box, a pill, an oval, a band under its lower half. */
    private void drawBackground(Canvas canvas) {
        float pad = textPaint.getTextSize() / 8f;
        RectF r = new RectF(displayBounds);
        r.inset(-pad, -pad);
        switch (style.getBgIndex()) {
            case 1:
                canvas.drawRect(r, backgroundPaint);
                break;
            case 2:
                canvas.drawRoundRect(r, pad * 2, pad * 2, backgroundPaint);
                break;
            case 3:
                canvas.drawRoundRect(r, r.height() / 2, r.height() / 2, backgroundPaint);
                break;
            case 4:
                canvas.drawOval(r, backgroundPaint);
                break;
            default:
                canvas.drawRect(r.left, r.centerY(), r.right, r.bottom, backgroundPaint);
        }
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
            // the colour's alpha is the text's opacity
            writer.name("color").value(textPaint.getColor());
            writer.name("size").value(textPaint.getTextSize());
            writer.name("font").value(style.getFontName());
            writer.name("letterSpacing").value(style.getLetterSpacing());
            writer.name("strokeColor").value(outlinePaint.getColor());
            writer.name("strokeWidth").value(outlinePaint.getStrokeWidth());
            writer.name("shadow").beginArray().value(style.getShadowX()).value(style.getShadowY())
                    .value(style.getShadowColor()).value(style.getShadowAlpha()).endArray();
            writer.name("align").value(style.getAlignment().name());
            writer.name("rotation").value(rotationAngle);
            writer.name("orientation").value(style.getOrientation());
            writer.name("lineSpacing").value(style.getLineSpacing());
            writer.name("bgColor").value(style.getBgColor());
            writer.name("bgIndex").value(style.getBgIndex());
            writer.name("bgAlpha").value(style.getBgAlpha());
            writer.name("bounds").beginArray().value(displayBounds.left).value(displayBounds.top)
                    .value(displayBounds.right).value(displayBounds.bottom).endArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void parse(JSONObject json, PipeType type) {
        readJson(json, type);
        text = json.getString("text") != null ? json.getString("text") : "";
        style.setTextAlpha(Color.alpha(json.getIntValue("color")));
        setTextColor(json.getIntValue("color"));
        setTextSize(json.getFloatValue("size"));
        setFontName(json.getString("font"));
        setCharSpacing(json.getIntValue("letterSpacing"));
        setOutlineColor(json.getIntValue("strokeColor"));
        setOutlineWidth(json.getFloatValue("strokeWidth"));
        com.alibaba.fastjson.JSONArray shadow = json.getJSONArray("shadow");
        if (shadow != null && shadow.size() == 4) {
            style.setShadowAlpha(shadow.getIntValue(3));
            setShadow(shadow.getIntValue(0), shadow.getIntValue(1), shadow.getIntValue(2));
        }
        if (json.getString("align") != null) {
            setTextAlignment(Layout.Alignment.valueOf(json.getString("align")));
        }
        setTextRotation(json.getIntValue("rotation"));
        style.setOrientation(json.getIntValue("orientation"));
        style.setLineSpacing(json.getIntValue("lineSpacing"));
        setBgIndex(json.getIntValue("bgIndex"));
        style.setBgAlpha(json.getIntValue("bgAlpha"));
        setBackgroundColor(json.getIntValue("bgColor"));
        com.alibaba.fastjson.JSONArray b = json.getJSONArray("bounds");
        if (b != null && b.size() == 4) {
            displayBounds.set(b.getFloatValue(0), b.getFloatValue(1), b.getFloatValue(2), b.getFloatValue(3));
        }
    }
}
