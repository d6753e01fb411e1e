package model;

/**
 * One entry of the custom sticker grid: a picture file of the user's, or the "add" tile (a
 * resource, not custom).
 */
public class CustomStickerItem {
    public String path;
    public int resId;
    public boolean selected;
    public boolean custom = true;

    public String getPath() {
        return path;
    }

    public String getImagePath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
        custom = false;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isCustom() {
        return custom;
    }
}
