package app.room.entity;

/**
 * Row of the Sticker table (download-db). Columns beyond the common download fields of
 * StickerItemBase: type, position, lastClickTime, clickCount, isSvg.
 */
public class Sticker extends StickerItemBase {
    public int type;
    public long position;
    public long lastClickTime;
    public long clickCount;
    public boolean svg;

    public Sticker(long id, String downloadType, String fileName) {
        super(id, downloadType, fileName);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public long getLastClickTime() {
        return lastClickTime;
    }

    public void setLastClickTime(long lastClickTime) {
        this.lastClickTime = lastClickTime;
    }

    public long getClickCount() {
        return clickCount;
    }

    public void setClickCount(long clickCount) {
        this.clickCount = clickCount;
    }

    public boolean isSvg() {
        return svg;
    }

    public void setSvg(boolean svg) {
        this.svg = svg;
    }

    /** The type column under the name the download worker writes: 1 for a sticker the shop downloads. */
    public int getStatus() {
        return type;
    }

    public void setStatus(int status) {
        this.type = status;
    }

    /** Type 0 stickers ship in the app's assets. */
    public boolean isAsset() {
        return type == 0;
    }
}
