/*
 * Holds one row as public fields with getters and setters that read or write each field directly
 * and check nothing. The constructor hands id, download type and file name to StickerItemBase and
 * keeps no copy of them.
 */
package app.room.entity;

/**
 * Row of the FreeGroup table (download-db). Columns beyond the common download fields of
 * StickerItemBase: storeImg, needPay, freeType, position, bgColor, enName.
 */
public class FreeGroup extends StickerItemBase {
    /**
     * storeImg and bgColor are stored as text exactly as set; null is allowed through.
     */
    public String storeImg;
    public boolean needPay;
    /**
     * freeType and position are plain ints, and no accessor limits their range or rejects
     * negatives.
     */
    public int freeType;
    public int position;
    public String bgColor;
    public String enName;

    public FreeGroup(long id, String downloadType, String fileName) {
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
