/*
 * Holds the style of one text element as plain mutable fields, each with a getter and a setter
 * that store and return values unchanged, with no range checks or derived values. A fresh instance
 * is centred white text at full alpha, with a black stroke of width zero and no shadow offset.
 */
package model;

import android.text.Layout;

/**
 * The look of a text element: font, colours and alphas of text, stroke, background and shadow,
 * shadow offset, orientation, alignment and spacings.
 */
public class TextStyle {
    /**
     * The font defaults to the name "default", which is stored as is.
     */
    private String fontName = "default";
    private int shadowX = 0;
    private int shadowY = 0;
    /**
     * Alphas are fields separate from the colours, which carry their own alpha byte; 255 here is
     * fully opaque.
     */
    private int textAlpha = 255;
    private int strokeWidth = 0;
    /**
     * Background alpha defaults to 150 of 255, about 59 percent.
     */
    private int bgAlpha = 150;
    /**
     * Shadow alpha defaults to 0, so the white default shadowColor starts at zero alpha.
     */
    private int shadowAlpha = 0;
    /**
     * Colours are packed ARGB ints: 0xFFFFFFFF is opaque white and 0xFF000000 opaque black.
     */
    private int textColor = 0xFFFFFFFF;
    private int strokeColor = 0xFF000000;
    private int bgColor = 0;
    private int shadowColor = 0xFFFFFFFF;
    private int orientation = 1;
    /**
     * Takes the platform's Layout.Alignment values and defaults to ALIGN_CENTER.
     */
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private int lineSpacing = 0;
    private int letterSpacing = 0;
    /**
     * spacing is a float while lineSpacing and letterSpacing are ints; each is stored on its own
     * and none is computed from the others.
     */
    private float spacing = 0;
    private int bgIndex = 0;

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public int getShadowX() {
        return shadowX;
    }

    public void setShadowX(int shadowX) {
        this.shadowX = shadowX;
    }

    public int getShadowY() {
        return shadowY;
    }

    public void setShadowY(int shadowY) {
        this.shadowY = shadowY;
    }

    public int getTextAlpha() {
        return textAlpha;
    }

    public void setTextAlpha(int textAlpha) {
        this.textAlpha = textAlpha;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public int getBgAlpha() {
        return bgAlpha;
    }

    public void setBgAlpha(int bgAlpha) {
        this.bgAlpha = bgAlpha;
    }

    public int getShadowAlpha() {
        return shadowAlpha;
    }

    public void setShadowAlpha(int shadowAlpha) {
        this.shadowAlpha = shadowAlpha;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public Layout.Alignment getAlignment() {
        return alignment;
    }

    public void setAlignment(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public int getLetterSpacing() {
        return letterSpacing;
    }

    public void setLetterSpacing(int letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public float getSpacing() {
        return spacing;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    public int getBgIndex() {
        return bgIndex;
    }

    public void setBgIndex(int bgIndex) {
        this.bgIndex = bgIndex;
    }
}
