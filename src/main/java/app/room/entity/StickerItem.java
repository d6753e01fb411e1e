/*
 * Holds the state of one sticker as plain mutable fields: display text, the preview, icon and
 * download addresses, a local path, ordering and pinning flags, a creation time, and download
 * status, retries and progress. Every field is public and also has a plain getter and setter, so
 * callers may use either; nothing is checked or derived.
 */
package app.room.entity;

public class StickerItem extends StickerItemBase {
    public boolean visible;
    public String previewUrl, iconUrl, url, path, title;
    /**
     * retryCount starts at 0 and pinned at false; visible, sortIndex, status, createdTime and
     * downloadProgress keep the Java defaults of false or 0 until set.
     */
    public int sortIndex, retryCount = 0, status;
    public boolean pinned = false;
    public long createdTime;
    public long downloadProgress;

    /**
     * Passes the id, download type and file name to the base class; no field of this class is
     * filled here.
     */
    public StickerItem(long id, String downloadType, String fileName){
        super(id, downloadType, fileName);
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }



    public long getDownloadProgress() {
        return downloadProgress;
    }

    public String getIconUrl() {
        return iconUrl;
    }



    public String getPreviewUrl() {
        return previewUrl;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getPath() {
        return path;
    }

    public int getStatus() {
        return status;
    }

    public boolean isPinned() {
        return pinned;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDownloadProgress(long progress) {
        this.downloadProgress = progress;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }



    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setStatus(int status) {
        this.status = status;
    }


}
