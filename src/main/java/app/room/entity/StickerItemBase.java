package app.room.entity;

/**
 * Columns every downloadable shop row shares (id, fileName, downloadPath, downloaded, localPath,
 * groupName, downloadType, thumbPath, versionCode), as the sticker DAO binds and reads them.
 */
public class StickerItemBase {
    public long id;
    public String fileName, downloadPath, localPath, groupName, downloadType, thumbPath, versionCode;
    public boolean downloaded;

    public StickerItemBase(long id, String downloadType, String fileName) {
        this.id = id;
        this.downloadType = downloadType;
        this.fileName = fileName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /** The name the download server knows the file by. */
    public String getName() {
        return fileName;
    }

    public String getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(String downloadType) {
        this.downloadType = downloadType;
    }

    /** A folder below the type folder; rows of the base kind have none. */
    public String getSubFolder() {
        return null;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /** The downloaded file: the same state as localPath. */
    public String getPath() {
        return localPath;
    }

    public void setPath(String path) {
        this.localPath = path;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
