/*
 * Extends MediaItem with an orientation read from the MediaStore images collection and carries it
 * through copying and parcelling. Its projection lists the base media columns plus orientation,
 * and fromCursor fills an item from one cursor row with those columns. The ImageCreator also
 * exposes both for code that reads rows through the creator.
 */
package com.fenvaro.photos.gallery.data.bean;

import android.database.Cursor;
import android.os.Parcel;
import android.provider.MediaStore;

import java.util.Arrays;

/**
 * An image: table ImageItem, a MediaItem with its orientation.
 */
public class ImageItem extends MediaItem {

    private int orientation;

    public ImageItem() {
    }

    public ImageItem(long id) {
        super(id);
    }

    public ImageItem(MediaItem other) {
        super(other);
        // Orientation comes over only from another ImageItem; from a plain MediaItem it stays 0.
        if (other instanceof ImageItem) {
            orientation = ((ImageItem) other).orientation;
        }
    }

    protected ImageItem(Parcel in) {
        super(in);
        orientation = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(orientation);
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * An ImageItem never counts as a video, even with a video MIME type, which fixes its content
     * URI to the images collection and its kind in equals and hashCode.
     */
    @Override
    public boolean isVideo() {
        return false;
    }

    @Override
    public ImageItem copy() {
        return new ImageItem(this);
    }

    public static final ImageCreator CREATOR = new ImageCreator();

    /** The Parcelable creator, which also reads image rows of the MediaStore. */
    public static final class ImageCreator implements Creator<ImageItem> {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }

        public String[] getProjection() {
            return projection();
        }

        public ImageItem fromCursor(Cursor cursor, boolean trashed) {
            return ImageItem.fromCursor(cursor, trashed);
        }
    }

    /** The MediaStore columns fromCursor reads. */
    public static String[] projection() {
        String[] base = baseProjection(false);
        // Appends ORIENTATION after the base columns: 14 base columns give 15.
        String[] columns = Arrays.copyOf(base, base.length + 1);
        columns[base.length] = MediaStore.Images.ImageColumns.ORIENTATION;
        return columns;
    }

    public static ImageItem fromCursor(Cursor cursor) {
        return fromCursor(cursor, false);
    }

    /** The image of the cursor's row, or null for a row without a file path. */
    public static ImageItem fromCursor(Cursor cursor, boolean trashed) {
        ImageItem item = new ImageItem();
        item.readCursor(cursor, trashed);
        // A row with no file path yields null, so callers must skip null results.
        if (item.getPath() == null) {
            return null;
        }
        if (item.getMimeType() == null) {
            item.setMimeType("image/*");
        }
        // A missing or NULL orientation column reads as 0.
        item.orientation = (int) longOf(cursor, MediaStore.Images.ImageColumns.ORIENTATION);
        return item;
    }

    /** Called once a cursor has been read to its end. */
    public static void onCursorFinished() {
    }
}
