package app.editor.model;

/** One tool of the multiple-sticker strip: its type, icon drawable and label string. */
public class StickerItem {
    public final int type, iconUrl, name;

    public StickerItem(int type, int iconUrl, int name) {
        this.type = type;
        this.iconUrl = iconUrl;
        this.name = name;
    }

    public int getIconUrl() {
        return iconUrl;
    }

    public int getName() {
        return name;
    }
}
