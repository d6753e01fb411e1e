/*
 * Holds one gallery album: its kind, name, folder path, id, cover media, pinning, size and dates,
 * with separate image and video counters. The MediaItem constructor starts a folder album from one
 * file, the copy constructor clones an album with its own counters, and the Parcel pair carries it
 * between components in one fixed field order. Equality rests on kind, id and path alone, so a
 * recounted or renamed album still matches its older copy. The size text and its unit come from
 * two loops that divide the byte total by 1024 the same number of times.
 */
package com.fenvaro.photos.gallery.data.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * An album of the gallery: a MediaStore bucket (a folder, type 0) or one of the built-in lists,
 * told apart by their type; a built-in list's album id is its type (the id AlbumDataProcessor
 * looks it up by). Counts are atomic: the album lists are built off the main thread.
 */
public class AlbumItem implements Parcelable, com.cgallery.lib.core.data.model.GalleryItem {

    /**
     * The only kind given a name here; the other kinds appear as bare numbers in getDisplayName.
     */
    public static final int TYPE_FOLDER = 0;

    private int type;
    private String name;
    private String path;
    private int albumId;
    /**
     * The constructor stores the AtomicInteger it is handed, not a copy of its value, so whoever
     * passes one in sees every later increment.
     */
    private final AtomicInteger imageCount;
    private final AtomicInteger videoCount;
    private MediaItem coverItem;
    private boolean pinned;
    private long pinnedOrder;
    private boolean localAlbum;
    private long totalSize;
    private long albumDateTaken;
    private long albumDateAdded;
    private long albumDateModified;
    private String cleanSummary;
    private String label;
    private boolean isPrivate;
    private boolean counted;
    /**
     * New albums are visible and not counted until told otherwise.
     */
    private boolean visible = true;

    public AlbumItem() {
        this(TYPE_FOLDER, null, null, new AtomicInteger(0), new AtomicInteger(0));
    }

    public AlbumItem(int type, String name, String path, AtomicInteger imageCount,
                     AtomicInteger videoCount) {
        this.type = type;
        this.name = name;
        this.path = path;
        this.imageCount = imageCount;
        this.videoCount = videoCount;
        // For example type 2 gives album id 2, while a folder keeps 0 until a bucket id is set.
        this.albumId = type == TYPE_FOLDER ? 0 : type;
    }

    /** The folder album the item lies in, counted empty. */
    public AlbumItem(MediaItem item) {
        // The parent directory of the item's file becomes the album path, e.g. /storage/pics/a.jpg
        // gives /storage/pics; the item becomes the cover and lends its three dates.
        this(TYPE_FOLDER, item.getBucketDisplayName(), parentOf(item.getPath()),
                new AtomicInteger(0), new AtomicInteger(0));
        // Must follow this(...): that call set 0 for a folder, and the bucket id replaces it.
        albumId = item.getBucketId();
        coverItem = item;
        albumDateTaken = item.getDateTaken();
        albumDateAdded = item.getDateAdded();
        albumDateModified = item.getDateModified();
    }

    public AlbumItem(AlbumItem o) {
        // Fresh counters holding the current totals, so counting into the copy leaves the original
        // unchanged.
        this(o.type, o.name, o.path, new AtomicInteger(o.getImageCount()),
                new AtomicInteger(o.getVideoCount()));
        albumId = o.albumId;
        // The cover is the same MediaItem object, not a copy; changes to it show in both albums.
        coverItem = o.coverItem;
        pinned = o.pinned;
        pinnedOrder = o.pinnedOrder;
        localAlbum = o.localAlbum;
        totalSize = o.totalSize;
        albumDateTaken = o.albumDateTaken;
        albumDateAdded = o.albumDateAdded;
        albumDateModified = o.albumDateModified;
        cleanSummary = o.cleanSummary;
        label = o.label;
        isPrivate = o.isPrivate;
        counted = o.counted;
        visible = o.visible;
    }

    protected AlbumItem(Parcel in) {
        // Reads in exactly the order writeToParcel writes; adding a field means adding it at the
        // same place in both.
        this(in.readInt(), in.readString(), in.readString(), new AtomicInteger(in.readInt()),
                new AtomicInteger(in.readInt()));
        albumId = in.readInt();
        coverItem = in.readParcelable(MediaItem.class.getClassLoader());
        pinned = in.readInt() != 0;
        pinnedOrder = in.readLong();
        localAlbum = in.readInt() != 0;
        totalSize = in.readLong();
        albumDateTaken = in.readLong();
        albumDateAdded = in.readLong();
        albumDateModified = in.readLong();
        label = in.readString();
        isPrivate = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(path);
        // Counts travel as plain ints and are wrapped in new AtomicIntegers on the reading side.
        dest.writeInt(getImageCount());
        dest.writeInt(getVideoCount());
        dest.writeInt(albumId);
        dest.writeParcelable(coverItem, flags);
        dest.writeInt(pinned ? 1 : 0);
        dest.writeLong(pinnedOrder);
        dest.writeInt(localAlbum ? 1 : 0);
        dest.writeLong(totalSize);
        dest.writeLong(albumDateTaken);
        dest.writeLong(albumDateAdded);
        dest.writeLong(albumDateModified);
        dest.writeString(label);
        dest.writeInt(isPrivate ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlbumItem> CREATOR = new Creator<AlbumItem>() {
        @Override
        public AlbumItem createFromParcel(Parcel in) {
            return new AlbumItem(in);
        }

        @Override
        public AlbumItem[] newArray(int size) {
            return new AlbumItem[size];
        }
    };

    private static String parentOf(String path) {
        // A null path stays null; a path with no parent, such as a bare file name, is kept as it
        // is.
        if (path == null) return null;
        String parent = new File(path).getParent();
        return parent == null ? path : parent;
    }

    public void increaseImageCount() {
        // An atomic increment, so threads counting into the same album lose no updates.
        imageCount.incrementAndGet();
    }

    public void increaseVideoCount() {
        videoCount.incrementAndGet();
    }

    public int getImageCount() {
        return imageCount.get();
    }

    public int getVideoCount() {
        return videoCount.get();
    }

    public int getCount() {
        // Reads the two counters one after the other, so a count running at the same time may land
        // between the reads.
        return getImageCount() + getVideoCount();
    }

    /** The total size of the album's files as a number, shown with getUnit(). */
    public String getFileSizeStr() {
        double value = totalSize;
        int unit = 0;
        // Divides by 1024 at most three times, so anything from 1 GB up stays in GB, e.g. 5 TB
        // shows as 5120.0.
        while (value >= 1024 && unit < 3) {
            value /= 1024;
            unit++;
        }
        // Whole bytes show with no decimals, larger units with one: 1,572,864 bytes becomes 1536
        // KB and then 1.5 MB, shown as 1.5.
        return String.format(Locale.US, unit == 0 ? "%.0f" : "%.1f", value);
    }

    public String getUnit() {
        long value = totalSize;
        int unit = 0;
        // Same loop on a long: flooring each step never changes whether the value reaches 1024, so
        // the unit always matches the number from getFileSizeStr.
        while (value >= 1024 && unit < 3) {
            value /= 1024;
            unit++;
        }
        return new String[]{"B", "KB", "MB", "GB"}[unit];
    }

    public long getTotalFileSize() {
        return totalSize;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AlbumItem)) return false;
        AlbumItem other = (AlbumItem) o;
        // Ignores name, counts, cover and flags: two objects for the same folder or built-in list
        // are equal however they were built.
        return type == other.type && albumId == other.albumId && Objects.equals(path, other.path);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields as equals, so equal albums land in the same hash bucket.
        return Objects.hash(type, albumId, path);
    }

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getAlbumType() { return type; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDisplayName() { return name; }
    public String getAlbumName() { return name; }
    public String getBucketName() { return name; }

    /**
     * The name shown for the album: a built-in album (all, videos, favourites, recycle bin, the
     * picker's all) is named by its type, a folder by its name.
     */
    public String getDisplayName(Context context) {
        switch (type) {
            case 1: case 6: return context.getString(app.resource3.StringIds.cgallery_all);
            case 2: return context.getString(app.resource3.R.string.video);
            case 3: return context.getString(media.gallery.lib.core.StringRes.cgallery_action_favorites);
            case 4: return context.getString(app.gallery.SimpleStringIds.simple_gallery_recycle_bin);
            default: return name;
        }
    }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getAlbumPath() { return path; }
    public int getAlbumId() { return albumId; }
    public void setAlbumId(int albumId) { this.albumId = albumId; }
    public int getBucketId() { return albumId; }
    public MediaItem getCoverItem() { return coverItem; }
    public void setCoverItem(MediaItem coverItem) { this.coverItem = coverItem; }
    public boolean isPinned() { return pinned; }
    public void setPinned(boolean pinned) { this.pinned = pinned; }
    /**
     * isTop and isMarkTop both read the pinned flag set by setPinned.
     */
    public boolean isTop() { return pinned; }
    public boolean isMarkTop() { return pinned; }
    public long getPinnedOrder() { return pinnedOrder; }
    public void setPinnedOrder(long pinnedOrder) { this.pinnedOrder = pinnedOrder; }
    public boolean isLocalAlbum() { return localAlbum; }
    public void setLocalAlbum(boolean localAlbum) { this.localAlbum = localAlbum; }
    public long getTotalSize() { return totalSize; }
    public void setTotalSize(long totalSize) { this.totalSize = totalSize; }
    public long getAlbumDateTaken() { return albumDateTaken; }
    public void setAlbumDateTaken(long time) { this.albumDateTaken = time; }
    public long getAlbumDateAdded() { return albumDateAdded; }
    public void setAlbumDateAdded(long time) { this.albumDateAdded = time; }
    public long getAlbumDateModified() { return albumDateModified; }
    public void setAlbumDateModified(long time) { this.albumDateModified = time; }
    public String getCleanSummary() { return cleanSummary; }
    public void setCleanSummary(String cleanSummary) { this.cleanSummary = cleanSummary; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public boolean isPrivate() { return isPrivate; }
    public void setPrivate(boolean isPrivate) { this.isPrivate = isPrivate; }
    public boolean isCounted() { return counted; }
    public void setCounted(boolean counted) { this.counted = counted; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
}
