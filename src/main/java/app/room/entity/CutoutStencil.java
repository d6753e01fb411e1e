/*
 * Holds one stencil row as public fields with matching accessors; apart from getStatus, every
 * accessor reads or writes a single field with no checks. The tail of the class gives a second set
 * of names over the same fields: the main file maps to fileName and downloadPath from
 * StickerItemBase, the icon to the cutoutThumb fields and the preview to the cutoutCover fields. A
 * write through either name is therefore seen through the other. getStatus follows the inherited
 * downloaded flag until a non-negative status is set.
 */
package app.room.entity;

/**
 * Row of the CutoutStencil table (download-db). Columns beyond the common download fields of
 * StickerItemBase: cutoutStencilType, position, needPay, progress, downloadState, isHot, cutoutGroupName, cutoutThumbPath, cutoutThumbHigh, cutoutCoverPath, cutoutBackgroundPath, cutoutX, cutoutY, isCutoutTransparent, isBackgroundColor, cutoutBackgroundColor, cutoutWidth, cutoutHeight, cutoutScale, cutoutFilterName, cutoutStrokePosition, cutoutCoverLocalPath, cutoutBackgroundLocalPath, cutoutCoverName, cutoutBackgroundName, cutoutThumbName, cutoutThumbLocalPath, isCutoutCenter, cutoutStrokeColorPosition, cutoutStrokeColor, cutoutRotate, isCutoutShow.
 */
public class CutoutStencil extends StickerItemBase {
    public int cutoutStencilType;
    public int position;
    public boolean needPay;
    /**
     * progress backs both getProgress and getDownloadProgress; either setter overwrites the value
     * the other reads.
     */
    public int progress;
    /**
     * downloadState is separate from the derived status below; setting one does not change the
     * other.
     */
    public int downloadState;
    public boolean hot;
    public String cutoutGroupName;
    /**
     * getIconUrl returns cutoutThumbPath, while getIconPath returns cutoutThumbLocalPath, not this
     * field.
     */
    public String cutoutThumbPath;
    /**
     * cutoutThumbHigh is not read by any of the icon accessors at the end of the class.
     */
    public String cutoutThumbHigh;
    /**
     * cutoutCoverPath backs getPreviewUrl; the local copy's path is cutoutCoverLocalPath, which
     * setPreviewPath writes.
     */
    public String cutoutCoverPath;
    /**
     * cutoutBackgroundPath and cutoutBackgroundLocalPath have no alias accessors; only their own
     * getters and setters reach them.
     */
    public String cutoutBackgroundPath;
    /**
     * cutoutX, cutoutY, cutoutWidth, cutoutHeight, cutoutScale and cutoutRotate are whole numbers,
     * so any fractional value must be rounded before it is stored.
     */
    public int cutoutX;
    public int cutoutY;
    /**
     * cutoutTransparent and backgroundColor are independent flags; no accessor keeps them
     * exclusive of each other.
     */
    public boolean cutoutTransparent;
    /**
     * backgroundColor is a flag, separate from the cutoutBackgroundColor text; neither one's
     * accessors read or update the other.
     */
    public boolean backgroundColor;
    /**
     * cutoutBackgroundColor is stored as text, so any colour parsing is left to its readers.
     */
    public String cutoutBackgroundColor;
    public int cutoutWidth;
    public int cutoutHeight;
    public int cutoutScale;
    public String cutoutFilterName;
    public int cutoutStrokePosition;
    public String cutoutCoverLocalPath;
    public String cutoutBackgroundLocalPath;
    public String cutoutCoverName;
    public String cutoutBackgroundName;
    public String cutoutThumbName;
    public String cutoutThumbLocalPath;
    public boolean cutoutCenter;
    /**
     * cutoutStrokeColorPosition and cutoutStrokeColor sit side by side, and this class does not
     * keep them in step.
     */
    public int cutoutStrokeColorPosition;
    public String cutoutStrokeColor;
    public int cutoutRotate;
    public boolean cutoutShow;

    /**
     * id, downloadType and fileName go straight to StickerItemBase; the inherited fileName is what
     * getStencilName and getStencilFileName return.
     */
    public CutoutStencil(long id, String downloadType, String fileName) {
        super(id, downloadType, fileName);
    }

    public int getCutoutStencilType() {
        return cutoutStencilType;
    }

    public void setCutoutStencilType(int cutoutStencilType) {
        this.cutoutStencilType = cutoutStencilType;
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

    public String getCutoutThumbPath() {
        return cutoutThumbPath;
    }

    public void setCutoutThumbPath(String cutoutThumbPath) {
        this.cutoutThumbPath = cutoutThumbPath;
    }

    public String getCutoutThumbHigh() {
        return cutoutThumbHigh;
    }

    public void setCutoutThumbHigh(String cutoutThumbHigh) {
        this.cutoutThumbHigh = cutoutThumbHigh;
    }

    public String getCutoutCoverPath() {
        return cutoutCoverPath;
    }

    public void setCutoutCoverPath(String cutoutCoverPath) {
        this.cutoutCoverPath = cutoutCoverPath;
    }

    public String getCutoutBackgroundPath() {
        return cutoutBackgroundPath;
    }

    public void setCutoutBackgroundPath(String cutoutBackgroundPath) {
        this.cutoutBackgroundPath = cutoutBackgroundPath;
    }

    public int getCutoutX() {
        return cutoutX;
    }

    public void setCutoutX(int cutoutX) {
        this.cutoutX = cutoutX;
    }

    public int getCutoutY() {
        return cutoutY;
    }

    public void setCutoutY(int cutoutY) {
        this.cutoutY = cutoutY;
    }

    public boolean isCutoutTransparent() {
        return cutoutTransparent;
    }

    public void setCutoutTransparent(boolean cutoutTransparent) {
        this.cutoutTransparent = cutoutTransparent;
    }

    public boolean isBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(boolean backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getCutoutBackgroundColor() {
        return cutoutBackgroundColor;
    }

    public void setCutoutBackgroundColor(String cutoutBackgroundColor) {
        this.cutoutBackgroundColor = cutoutBackgroundColor;
    }

    public int getCutoutWidth() {
        return cutoutWidth;
    }

    public void setCutoutWidth(int cutoutWidth) {
        this.cutoutWidth = cutoutWidth;
    }

    public int getCutoutHeight() {
        return cutoutHeight;
    }

    public void setCutoutHeight(int cutoutHeight) {
        this.cutoutHeight = cutoutHeight;
    }

    public int getCutoutScale() {
        return cutoutScale;
    }

    public void setCutoutScale(int cutoutScale) {
        this.cutoutScale = cutoutScale;
    }

    public String getCutoutFilterName() {
        return cutoutFilterName;
    }

    public void setCutoutFilterName(String cutoutFilterName) {
        this.cutoutFilterName = cutoutFilterName;
    }

    public int getCutoutStrokePosition() {
        return cutoutStrokePosition;
    }

    public void setCutoutStrokePosition(int cutoutStrokePosition) {
        this.cutoutStrokePosition = cutoutStrokePosition;
    }

    public String getCutoutCoverLocalPath() {
        return cutoutCoverLocalPath;
    }

    public void setCutoutCoverLocalPath(String cutoutCoverLocalPath) {
        this.cutoutCoverLocalPath = cutoutCoverLocalPath;
    }

    public String getCutoutBackgroundLocalPath() {
        return cutoutBackgroundLocalPath;
    }

    public void setCutoutBackgroundLocalPath(String cutoutBackgroundLocalPath) {
        this.cutoutBackgroundLocalPath = cutoutBackgroundLocalPath;
    }

    public String getCutoutCoverName() {
        return cutoutCoverName;
    }

    public void setCutoutCoverName(String cutoutCoverName) {
        this.cutoutCoverName = cutoutCoverName;
    }

    public String getCutoutBackgroundName() {
        return cutoutBackgroundName;
    }

    public void setCutoutBackgroundName(String cutoutBackgroundName) {
        this.cutoutBackgroundName = cutoutBackgroundName;
    }

    public String getCutoutThumbName() {
        return cutoutThumbName;
    }

    public void setCutoutThumbName(String cutoutThumbName) {
        this.cutoutThumbName = cutoutThumbName;
    }

    public String getCutoutThumbLocalPath() {
        return cutoutThumbLocalPath;
    }

    public void setCutoutThumbLocalPath(String cutoutThumbLocalPath) {
        this.cutoutThumbLocalPath = cutoutThumbLocalPath;
    }

    public boolean isCutoutCenter() {
        return cutoutCenter;
    }

    public void setCutoutCenter(boolean cutoutCenter) {
        this.cutoutCenter = cutoutCenter;
    }

    public int getCutoutStrokeColorPosition() {
        return cutoutStrokeColorPosition;
    }

    public void setCutoutStrokeColorPosition(int cutoutStrokeColorPosition) {
        this.cutoutStrokeColorPosition = cutoutStrokeColorPosition;
    }

    public String getCutoutStrokeColor() {
        return cutoutStrokeColor;
    }

    public void setCutoutStrokeColor(String cutoutStrokeColor) {
        this.cutoutStrokeColor = cutoutStrokeColor;
    }

    public int getCutoutRotate() {
        return cutoutRotate;
    }

    public void setCutoutRotate(int cutoutRotate) {
        this.cutoutRotate = cutoutRotate;
    }

    public boolean isCutoutShow() {
        return cutoutShow;
    }

    public void setCutoutShow(boolean cutoutShow) {
        this.cutoutShow = cutoutShow;
    }

    /**
     * Shop state of the row: 0 built in, 1 to download, 2 downloaded. It has no column: a row read
     * from download-db starts from its downloaded flag.
     */
    public int status = -1;
    /** Place of the row while the shop sorts it (not stored). */
    public int sortIndex;

    public int getStatus() {
        // Example: a new row has status -1, so it reports 2 if the inherited downloaded flag is
        // true, else 1; after setStatus(0) it reports 0 whatever that flag says.
        return status >= 0 ? status : downloaded ? 2 : 1;
    }

    public void setStatus(int status) {
        // Passing any negative value hands the status back to the downloaded flag.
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
        // Reads the same field as getProgress, so the two getter pairs always agree and each
        // setter overwrites the other's value.
        return progress;
    }

    public void setDownloadProgress(int progress) {
        this.progress = progress;
    }

    /** The stencil's three files: the main file (fileName, downloadPath), its icon (cutoutThumb*) and its preview (cutoutCover*). */
    public String getStencilName() {
        // Returns the same value as getStencilFileName; both read the inherited fileName.
        return fileName;
    }

    public String getStencilFileName() {
        return fileName;
    }

    public String getUrl() {
        // The main file's URL is the inherited downloadPath field; this class has no setter for
        // it.
        return downloadPath;
    }

    public String getIconFileName() {
        return cutoutThumbName;
    }

    public String getIconUrl() {
        return cutoutThumbPath;
    }

    public String getIconPath() {
        return cutoutThumbLocalPath;
    }

    public void setIconPath(String path) {
        // Writes the same field as setCutoutThumbLocalPath; getIconPath then returns the new
        // value.
        cutoutThumbLocalPath = path;
    }

    public String getPreviewFileName() {
        return cutoutCoverName;
    }

    public String getPreviewUrl() {
        return cutoutCoverPath;
    }

    public String getPreviewPath() {
        return cutoutCoverLocalPath;
    }

    public void setPreviewPath(String path) {
        // Writes cutoutCoverLocalPath, the field behind both getCutoutCoverLocalPath and
        // getPreviewPath.
        cutoutCoverLocalPath = path;
    }
}
