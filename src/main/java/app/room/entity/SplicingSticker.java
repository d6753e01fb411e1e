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
}
