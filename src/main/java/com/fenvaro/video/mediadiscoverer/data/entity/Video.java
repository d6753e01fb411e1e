/*
 * Carries one video between the database, the lists and the player. Its twelve fields mirror the
 * video table's columns in the order VideoRows binds them. The copy constructor lets MediaTag take
 * over a Video's fields for the vault, and Parcelable lets the object pass through a Parcel, which
 * only works if writing and reading visit the fields in the same order.
 */
package com.fenvaro.video.mediadiscoverer.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the "video" table: a video file found in the MediaStore, with its folder and what
 * playback recorded about it. A video moved to the private vault is "tagged".
 */
public class Video implements Parcelable {
    /**
     * Matches the table's primary key, and sync and every DAO write find rows by it.
     */
    private long id;
    private String title;
    private String path;
    private long folderId;
    private String folderName;
    private long duration;
    private long size;
    private long dateModified;
    /**
     * playCount, lastPosition and progress are written through VideoDao.update, and a rescan
     * leaves them unchanged.
     */
    private int playCount;
    private int lastPosition;
    private int progress;
    /**
     * True once the video is in the private vault, and the list queries skip such rows.
     */
    private boolean tagged;

    public Video() {
    }

    /**
     * Copies every field, so a MediaTag made from a Video keeps its playback record. The String
     * fields point to the same immutable objects.
     */
    public Video(Video other) {
        id = other.id;
        title = other.title;
        path = other.path;
        folderId = other.folderId;
        folderName = other.folderName;
        duration = other.duration;
        size = other.size;
        dateModified = other.dateModified;
        playCount = other.playCount;
        lastPosition = other.lastPosition;
        progress = other.progress;
        tagged = other.tagged;
    }

    /**
     * Reads in exactly the order writeToParcel writes. A new field must be added at the same place
     * in both methods, or every later value shifts.
     */
    protected Video(Parcel in) {
        id = in.readLong();
        title = in.readString();
        path = in.readString();
        folderId = in.readLong();
        folderName = in.readString();
        duration = in.readLong();
        size = in.readLong();
        dateModified = in.readLong();
        playCount = in.readInt();
        lastPosition = in.readInt();
        progress = in.readInt();
        // The boolean travels as an int, with 1 for true, pairing readInt with writeInt.
        tagged = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(path);
        dest.writeLong(folderId);
        dest.writeString(folderName);
        dest.writeLong(duration);
        dest.writeLong(size);
        dest.writeLong(dateModified);
        dest.writeInt(playCount);
        dest.writeInt(lastPosition);
        dest.writeInt(progress);
        dest.writeInt(tagged ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds a Video from a parcel. A MediaTag written to a parcel comes back through this
     * creator as a plain Video.
     */
    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    /** The thumbnail is taken from the video file itself. */
    public String getThumbnail() {
        // The video file itself is the thumbnail source, so whatever loads thumbnails is given the
        // video's path.
        return path;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public long getFolderId() { return folderId; }
    public void setFolderId(long folderId) { this.folderId = folderId; }
    public String getFolderName() { return folderName; }
    public void setFolderName(String folderName) { this.folderName = folderName; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public long getDateModified() { return dateModified; }
    public void setDateModified(long dateModified) { this.dateModified = dateModified; }
    public int getPlayCount() { return playCount; }
    public void setPlayCount(int playCount) { this.playCount = playCount; }
    public int getLastPosition() { return lastPosition; }
    public void setLastPosition(int lastPosition) { this.lastPosition = lastPosition; }
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
    public boolean isTagged() { return tagged; }
    public void setTagged(boolean tagged) { this.tagged = tagged; }
}
