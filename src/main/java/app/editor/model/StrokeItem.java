/*
 * Public fields hold an outline style, and the accessors read them under other names: getType
 * returns index, getSize and setSize go through strokeWidth, and setColor keeps color and its hex
 * text in step.
 */
package app.editor.model;

import android.graphics.Paint;

/** One outline style of a cutout sticker: pen icon, width, paint style and colour. Index 0 is no outline. */
public class StrokeItem {
    public int icon;
    /**
     * -1 is 0xFFFFFFFF, opaque white as an ARGB int, which agrees with the default colorName.
     */
    public int color = -1;
    public Paint.Style paintStyle = Paint.Style.STROKE;
    public int index;
    public String colorName = "#FFFFFF";
    public boolean isCustomizable;
    public int strokeWidth;
    public int strokePosition;
    public boolean isSelected;
    public boolean outlined, shadowed;
    public int alphaMode = -1;

    public int getType() {
        return index;
    }

    public int getSize() {
        return strokeWidth;
    }

    public void setSize(int size) {
        strokeWidth = size;
    }

    public Paint.Style getStyle() {
        return paintStyle;
    }

    /** Type 2 is the dashed outline. */
    public boolean isDashed() {
        return index == 2;
    }

    public String getColorHex() {
        return colorName;
    }

    public void setColor(int color) {
        this.color = color;
        // Writes eight hex digits, alpha first; for example -1 gives "#FFFFFFFF". Assigning the
        // public color field directly does not update colorName.
        colorName = String.format("#%08X", color);
    }

    public boolean isOutlined() {
        return outlined;
    }

    public boolean isShadowed() {
        return shadowed;
    }

    public void setShadowed(boolean shadowed) {
        this.shadowed = shadowed;
    }

    public int getAlphaMode() {
        return alphaMode;
    }
}
