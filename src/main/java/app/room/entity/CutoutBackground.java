package app.room.entity;

/**
 * Row of the CutoutBackground table (download-db). Columns beyond the common download fields of
 * StickerItemBase: cutoutBackgroundType, position, needPay, progress, downloadState, isHot, cutoutGroupName, thumbHigh, width, height.
 */
public class CutoutBackground extends StickerItemBase {
    public int cutoutBackgroundType;
    public int position;
    public boolean needPay;
    public int progress;
    public int downloadState;
    public boolean hot;
    public String cutoutGroupName;
    public String thumbHigh;
    public int width;
    public int height;

    public CutoutBackground(long id, String downloadType, String fileName) {
        super(id, downloadType, fileName);
    }

    public int getCutoutBackgroundType() {
        return cutoutBackgroundType;
    }

    public void setCutoutBackgroundType(int cutoutBackgroundType) {
        this.cutoutBackgroundType = cutoutBackgroundType;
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

    public String getCutoutGroupName() {
        return cutoutGroupName;
    }

    public void setCutoutGroupName(String cutoutGroupName) {
        this.cutoutGroupName = cutoutGroupName;
    }

    public String getThumbHigh() {
        return thumbHigh;
    }

    public void setThumbHigh(String thumbHigh) {
        this.thumbHigh = thumbHigh;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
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
