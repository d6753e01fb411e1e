package app.editor.model;

/**
 * A colour picked in the editor's colour picker: its hue, saturation and value, and where the
 * picker's thumb stands (moveX, moveY as fractions of the picker's width and height).
 */
public class CustomColorItem {
    private float hue = 360f;
    private float saturation;
    private float value = 1f;
    private float moveX;
    private float moveY = 1f;

    public float getHue() {
        return hue;
    }

    public void setHue(float hue) {
        this.hue = hue;
    }

    public float getSaturation() {
        return saturation;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public float getMoveX() {
        return moveX;
    }

    public void setMoveX(float moveX) {
        this.moveX = moveX;
    }

    public float getMoveY() {
        return moveY;
    }

    public void setMoveY(float moveY) {
        this.moveY = moveY;
    }
}
