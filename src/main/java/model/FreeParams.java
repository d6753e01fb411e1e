/*
 * A plain holder of a free background's settings: each setter stores its value unchanged and each
 * getter returns it, with no checks or derived values. The snapshot therefore stays exactly as
 * filled until a setter changes it.
 */
package model;

import app.editor.model.CustomColorItem;

/**
 * The free background panel's state when it opened (image path, blur radius, custom image, picked
 * item, colour). Cancel hands it back to the editor so it can restore that background.
 */
public class FreeParams {
    /**
     * Every int field starts at 0, every boolean at false and each reference at null until its
     * setter runs, so a half-filled snapshot reads back those defaults.
     */
    public int radius;
    public String path;
    public boolean customImage;
    public int position;
    public boolean showColor;
    public int colorPosition;
    public int color;
    public boolean customColor;
    /**
     * setCustomColorItem keeps the given reference, not a copy, so later changes to that item show
     * through this snapshot.
     */
    public CustomColorItem customColorItem;

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isCustomImage() {
        return customImage;
    }

    public void setCustomImage(boolean customImage) {
        this.customImage = customImage;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isShowColor() {
        return showColor;
    }

    public void setShowColor(boolean showColor) {
        this.showColor = showColor;
    }

    public int getColorPosition() {
        return colorPosition;
    }

    public void setColorPosition(int colorPosition) {
        this.colorPosition = colorPosition;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCustomColor(boolean customColor) {
        this.customColor = customColor;
    }

    public void setCustomColorItem(CustomColorItem customColorItem) {
        this.customColorItem = customColorItem;
    }
}
