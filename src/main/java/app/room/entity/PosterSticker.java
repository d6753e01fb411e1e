package app.room.entity;

/**
 * Row of the PosterSticker table (download-db). Columns beyond the common download fields of
 * StickerItemBase: posterType, position, needPay, progress, downloadState, isHot.
 */
public class PosterSticker extends StickerItemBase {
    public int posterType;
    public int position;
    public boolean needPay;
    public int progress;
    public int downloadState;
    public boolean hot;

    public PosterSticker(long id, String downloadType, String fileName) {
        super(id, downloadType, fileName);
    }

    public int getPosterType() {
        return posterType;
    }

    public void setPosterType(int posterType) {
        this.posterType = posterType;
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

    /** Work of this row's download is tagged with its file name (DownLoadSingleFileWork). */
    public String getWorkTag() {
        return fileName;
    }

    /** The downloadState column: 1 while a download runs. */
    public int getDownloadStatus() {
        return downloadState;
    }

    /** Free posters are unlocked; paid ones stay locked (nothing is purchased). */
    public boolean isUnlocked() {
        return !needPay;
    }

    /** One-based place of the poster in its group: the position column. */
    public int getIndex() {
        return position;
    }

    /** The shop state (getStatus) under the name the editor's panels and adapters read. */
    public int getType() {
        return getStatus();
    }

    /** Drops a state set on this copy, so the shop state follows the stored downloaded flag again. */
    public void refresh() {
        status = -1;
    }
}
