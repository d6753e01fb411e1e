package app.room.entity;

/**
 * Row of the FreeSticker table (download-db). Columns beyond the common download fields of
 * StickerItemBase: freeType, position, needPay, progress, downloadState, isHot.
 */
public class FreeSticker extends StickerItemBase {
    public int freeType;
    public int position;
    public boolean needPay;
    public int progress;
    public int downloadState;
    public boolean hot;

    public FreeSticker(long id, String downloadType, String fileName) {
        super(id, downloadType, fileName);
    }

    public int getFreeType() {
        return freeType;
    }

    public void setFreeType(int freeType) {
        this.freeType = freeType;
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
