package app.editor.model;

import android.graphics.drawable.Drawable;

/** A magic brush style: its icon, the stamps it paints with, and its type. */
public class BrushMagicItem {
    public int type;
    private int icon;
    private Drawable[] drawables;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public Drawable[] getDrawables() {
        return drawables;
    }

    public void setDrawables(Drawable[] drawables) {
        this.drawables = drawables;
    }
}
