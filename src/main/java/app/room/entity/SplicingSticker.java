package app.room.entity;

/**
 * Row of the SplicingSticker table (download-db). Columns beyond the common download fields of
 * StickerItemBase: splicingType, position, needPay, progress, downloadState, isHot, isSvg.
 */
public class SplicingSticker extends StickerItemBase {
    public int splicingType;
    public int position;
    public boolean needPay;
    public int progress;
    public int downloadState;
    public boolean hot;
    public boolean svg;

    public SplicingSticker(long id, String downloadType, String fileName) {
        super(id, downloadType, fileName);
    }

    public int getSplicingType() {
        return splicingType;
    }

    public void setSplicingType(int splicingType) {
        this.splicingType = splicingType;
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

    public boolean isSvg() {
        return svg;
    }

    public void setSvg(boolean svg) {
        this.svg = svg;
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
    public String getWorkName() {
        return fileName;
    }

    /** The downloadState column: 1 while a download runs. */
    public int getDownloadStatus() {
        return downloadState;
    }

    /** Where the cover comes from: the splicingType column. */
    public int getSourceType() {
        return splicingType;
    }

    /** File state shown by the shop: the status (2 downloaded, 1 not). */
    public int getFileState() {
        return getStatus();
    }

    public void setFileState(int fileState) {
        status = fileState;
    }

    /** Place of the cover in its group: the position column. */
    public int getGroupPosition() {
        return position;
    }

    /** Hot covers are pinned to the top of the shop. */
    public boolean isPinned() {
        return hot;
    }

    /** Drops a state set on this copy, so the shop state follows the stored downloaded flag again. */
    public void prepare() {
        status = -1;
    }
}
