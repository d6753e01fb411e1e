package app.room.entity;

/**
 * Row of the Font table (download-db). Columns beyond the common download fields of
 * StickerItemBase: fontType, position, needPay, progress, downloadState, isHot, fontName, shopPosition.
 */
public class Font extends StickerItemBase {
    public int fontType;
    public int position;
    public boolean needPay;
    public int progress;
    public int downloadState;
    public boolean hot;
    public String fontName;
    public int shopPosition;

    public Font(long id, String downloadType, String fileName) {
        super(id, downloadType, fileName);
    }

    public int getFontType() {
        return fontType;
    }

    public void setFontType(int fontType) {
        this.fontType = fontType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isNeedPay() {
        return needPay;
    }

    public void setNeedPay(boolean needPay) {
        this.needPay = needPay;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public int getShopPosition() {
        return shopPosition;
    }

    public void setShopPosition(int shopPosition) {
        this.shopPosition = shopPosition;
    }

    /**
     * Shop state of the row: 0 built in, 1 to download, 2 downloaded. It has no column: a row read
     * from download-db starts from its downloaded flag.
     */
    public int status = -1;
    /** Place of the row while the shop sorts it (not stored). */
    public int sortIndex;

    public int getStatus() {
        return status >= 0 ? status : downloaded ? 2 : 1;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    /** The progress column under the name the download screens use. */
    public int getDownloadProgress() {
        return progress;
    }

    public void setDownloadProgress(int progress) {
        this.progress = progress;
    }
}
