/*
 * Represents a video as a MediaItem plus a duration and a resolution. Every path that builds one
 * carries those two fields: the copy constructor, the Parcel read and write pair, and fromCursor.
 * fromCursor reads the base MediaStore columns first, then the two columns that projection
 * appends. VideoCreator exposes the Parcel creation and the cursor reading through the CREATOR
 * field.
 */
package com.fenvaro.photos.gallery.data.bean;

import android.database.Cursor;
import android.os.Parcel;
import android.provider.MediaStore;

import java.util.Arrays;

/**
 * A video: table VideoItem, a MediaItem with its duration (ms) and resolution.
 */
public class VideoItem extends MediaItem {

    private long duration;
    private String resolution;

    public VideoItem() {
    }

    public VideoItem(long id) {
        super(id);
    }

    public VideoItem(MediaItem other) {
        super(other);
        // A source that is only a MediaItem leaves duration at 0 and resolution null.
        if (other instanceof VideoItem) {
            duration = ((VideoItem) other).duration;
            resolution = ((VideoItem) other).resolution;
        }
    }

    /**
     * The read order must match writeToParcel: the base fields through super, then duration, then
     * resolution. Otherwise the values land in the wrong fields.
     */
    protected VideoItem(Parcel in) {
        super(in);
        duration = in.readLong();
        resolution = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(duration);
        dest.writeString(resolution);
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    @Override
    public boolean isVideo() {
        return true;
    }

    @Override
    public boolean isSameContent(MediaItem o) {
        // On top of the base check, the other item must also be a VideoItem with the same
        // duration. Resolution is not compared.
        return super.isSameContent(o) && o instanceof VideoItem
                && duration == ((VideoItem) o).duration;
    }

    @Override
    public VideoItem copy() {
        return new VideoItem(this);
    }

    /**
     * Typed as VideoCreator rather than the plain Creator, so callers can also reach getProjection
     * and fromCursor through it.
     */
    public static final VideoCreator CREATOR = new VideoCreator();

    /** The Parcelable creator, which also reads video rows of the MediaStore. */
    public static final class VideoCreator implements Creator<VideoItem> {
        @Override
        public VideoItem createFromParcel(Parcel in) {
            return new VideoItem(in);
        }

        @Override
        public VideoItem[] newArray(int size) {
            return new VideoItem[size];
        }

        public String[] getProjection() {
            return projection();
        }

        /**
         * Passes the trashed flag through to the static reader, which hands it to readCursor.
         */
        public VideoItem fromCursor(Cursor cursor, boolean trashed) {
            return VideoItem.fromCursor(cursor, trashed);
        }
    }

    /** The MediaStore columns fromCursor reads. */
    public static String[] projection() {
        String[] base = baseProjection(false);
        // Arrays.copyOf pads the copy with two null slots at the end. For a base of n columns,
        // DURATION goes to index n and RESOLUTION to n + 1.
        String[] columns = Arrays.copyOf(base, base.length + 2);
        columns[base.length] = MediaStore.Video.VideoColumns.DURATION;
        columns[base.length + 1] = MediaStore.Video.VideoColumns.RESOLUTION;
        return columns;
    }

    public static VideoItem fromCursor(Cursor cursor) {
        // Reads the row as not trashed.
        return fromCursor(cursor, false);
    }

    /** The video of the cursor's row, or null for a row without a file path. */
    public static VideoItem fromCursor(Cursor cursor, boolean trashed) {
        VideoItem item = new VideoItem();
        item.readCursor(cursor, trashed);
        // A row whose path stays null after readCursor is dropped, so callers must expect null for
        // such rows.
        if (item.getPath() == null) {
            return null;
        }
        // A missing MIME type falls back to the wildcard video type.
        if (item.getMimeType() == null) {
            item.setMimeType("video/*");
        }
        // These are the two columns that projection appends after the base ones.
        item.duration = longOf(cursor, MediaStore.Video.VideoColumns.DURATION);
        item.resolution = stringOf(cursor, MediaStore.Video.VideoColumns.RESOLUTION);
        return item;
    }

    /** Called once a cursor has been read to its end. */
    public static void onCursorFinished() {
    }
}
