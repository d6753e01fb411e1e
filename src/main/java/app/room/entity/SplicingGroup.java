/*
 * Carries one splicing group as plain state: its six extra columns are public fields, and each
 * getter and setter touches only its own field, so code reading a field directly sees the same
 * value as the accessor. Strings start null, needPay false, and splicingType and position 0.
 */
package app.room.entity;

/**
 * Row of the SplicingGroup table (download-db). Columns beyond the common download fields of
 * StickerItemBase: storeImg, needPay, splicingType, position, bgColor, enName.
 */
public class SplicingGroup extends StickerItemBase {
    public String storeImg;
    public boolean needPay;
    public int splicingType;
    public int position;
    public String bgColor;
    public String enName;

    /**
     * Only the three shared values go through StickerItemBase here; nothing else is filled in.
     */
    public SplicingGroup(long id, String downloadType, String fileName) {
        super(id, downloadType, fileName);
    }

    public String getStoreImg() {
        return storeImg;
    }

    public void setStoreImg(String storeImg) {
        this.storeImg = storeImg;
    }

    public boolean isNeedPay() {
        return needPay;
    }

    public void setNeedPay(boolean needPay) {
        this.needPay = needPay;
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

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }
}
