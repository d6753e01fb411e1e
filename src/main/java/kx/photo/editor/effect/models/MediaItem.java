/*
 * Abstract media record whose metadata fields are all final except sortOrder, which is set after
 * construction. Through compareTo it orders items by sortOrder from highest to lowest. It carries
 * the Parcelable contract, so each subclass must write and read its own fields.
 */
package kx.photo.editor.effect.models;

import android.os.Parcelable;

public abstract class MediaItem extends TypedItem implements Parcelable {
    public final int width;
    public final long size;
    public final String displayName;
    public final long dateAdded;
    public final String uri;
    /**
     * The only mutable field: it is not a constructor argument and has to be set through
     * setSortOrder once the item exists.
     */
    public long sortOrder;
    public final String filePath;
    public final long duration;

    /**
     * Argument order matters for parcelling: filePath comes before dateAdded here, and PhotoItem
     * reads its parcel in exactly this order.
     */
    public MediaItem(int type, int width, long size, String displayName, String filePath, long dateAdded, String uri, long duration) {
        super(type);
        this.width = width;
        this.size = size;
        this.displayName = displayName;
        this.dateAdded = dateAdded;
        this.uri = uri;
        this.filePath = filePath;
        this.duration = duration;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int compareTo(Object another) {
        // Rejects null and any non-MediaItem with an IllegalArgumentException instead of returning
        // a value, so mixed collections cannot be sorted.
        if (another == null || !(another instanceof MediaItem)) {
            throw new IllegalArgumentException("another can't null, or must instanceof MediaItem");
        }
        MediaItem anotherItem = (MediaItem) another;
        // The order is descending: with 5 against 3 this returns -1, so the item with 5 sorts
        // first, and equal sortOrders give 0.
        if (this.sortOrder > anotherItem.getSortOrder()) {
            return -1;
        } else if (this.sortOrder < anotherItem.getSortOrder()) {
            return 1;
        }
        return 0;
    }

    public String getUri() {
        return uri;
    }

    public long getSortOrder() {
        return sortOrder;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getSize() {
        return size;
    }

    public int getWidth() {
        return width;
    }

    public long getDuration() {
        return duration;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setSortOrder(long sortOrder) {
        this.sortOrder = sortOrder;
    }
}
