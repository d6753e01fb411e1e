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
}
