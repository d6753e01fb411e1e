/*
 * Holds one image or video as the gallery sees it: the MediaStore row's columns, the favourite,
 * private and recycle-bin state, address parts, a click count, a label and the time-line keys,
 * plus view-only selection and labels. Items come from a MediaStore cursor through readCursor,
 * with subclasses adding their own columns, travel between components as a Parcel, and go back to
 * the MediaStore through toContentValues and delete. Identity is the row id plus the
 * image-or-video kind, while isSameContent compares the fields a list shows. Every comparator name
 * resolves to one newest-first ordering built on timestamp(), and compareTo is its reverse.
 */
package com.fenvaro.photos.gallery.data.bean;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import java.util.Comparator;
import java.util.Objects;

/**
 * One image or video of the gallery. Its fields are the columns of the media tables (ImageItem,
 * VideoItem, FeaturedImageItem... see the migrations in simple/data/GalleryRepository): the
 * MediaStore columns, the private/recycle-bin state, the address and the time-line keys.
 */
public class MediaItem extends MediaItem2 implements Parcelable, Comparable<MediaItem>,
        com.cgallery.lib.core.data.model.GalleryItem {

    /** Days an item stays in the recycle bin. */
    public static final long RECYCLE_KEEP_MILLIS = 30L * 24 * 60 * 60 * 1000;

    /** Newest first by time taken, ties broken by descending id (the MediaStore query order). */
    public static final Comparator<MediaItem> comparator = (a, b) -> {
        // Compares b with a so larger timestamps come first: taken at 2,000 ms sorts before 1,000
        // ms; with equal timestamps, id 7 sorts before id 5.
        int c = Long.compare(b.timestamp(), a.timestamp());
        return c != 0 ? c : Long.compare(b.getId(), a.getId());
    };
    /**
     * These three fields hold the same comparator object, so a change to comparator changes all of
     * them.
     */
    public static final Comparator<MediaItem> sortComparator = comparator;
    public static final Comparator<MediaItem> defaultComparator = comparator;
    public static final Comparator<MediaItem> dateComparator = comparator;

    /** Kotlin callers reach the comparators through MediaItem.Companion as well. */
    public static final Companion Companion = new Companion();

    /**
     * Its two methods return the same comparator as every static accessor below.
     */
    public static final class Companion {
        public Comparator<MediaItem> sortComparator() {
            return comparator;
        }

        public Comparator<MediaItem> comparator() {
            return comparator;
        }
    }

    /**
     * This and the accessors after it are names for one comparator; none builds a new one.
     */
    public static Comparator<MediaItem> comparator() {
        return comparator;
    }

    public static Comparator<MediaItem> getComparator() {
        return comparator;
    }

    public static Comparator<MediaItem> sortComparator() {
        return comparator;
    }

    public static Comparator<MediaItem> getDefaultComparator() {
        return comparator;
    }

    public static Comparator<MediaItem> defaultComparator() {
        return comparator;
    }

    public static Comparator<MediaItem> itemComparator() {
        return comparator;
    }

    public static Comparator<MediaItem> mediaComparator() {
        return comparator;
    }

    public static Comparator<MediaItem> viewerComparator() {
        return comparator;
    }

    public static Comparator<MediaItem> getViewComparator() {
        return comparator;
    }

    public static Comparator<MediaItem> getTimeDESComparator() {
        return comparator;
    }

    /**
     * The MediaStore _ID; together with isVideo it decides equals and hashCode.
     */
    private long id;
    private String title;
    private String displayName;
    private String mimeType;
    private int width;
    private int height;
    private long size;
    private String path;
    private int bucketId;
    private String bucketDisplayName;
    private double latitude;
    private double longitude;
    private boolean favorite;
    private boolean isPrivate;
    private String privatePath;
    private boolean recycled;
    private long recycledDate;
    private String recycleBinPath;
    private String address;
    private String admin;
    private String locality;
    private String thoroughfare;
    private String countryName;
    private int clickTimes;
    private String label;
    /**
     * dateTaken is in milliseconds while dateAdded and dateModified are in seconds, as the
     * MediaStore stores them; timestamp() converts dateModified.
     */
    private long dateTaken;
    private long dateAdded;
    private long dateModified;
    /**
     * The time-line keys that getGroupKey, displayTitle and sectionTitle return; readCursor leaves
     * them null, so they are null until set.
     */
    private String mediaYear;
    private String mediaMonth;
    private String mediaDay;
    private String mediaTimelineMonth;

    // Kept in memory only.
    private boolean selected;
    /**
     * featuredPath is written to and read from a Parcel; selected and the four label fields are
     * not, so an unparcelled item has them false and null.
     */
    private String featuredPath;
    private String yearLabel;
    private String yearMonthLabel;
    private String shortMonthLabel;
    private String dateLabel;

    /**
     * Leaves every field at 0, false or null; subclasses and ImageItem.fromCursor start from here
     * before readCursor fills it.
     */
    public MediaItem() {
    }

    /**
     * Sets only the id; every other field stays 0, false or null.
     */
    public MediaItem(long id) {
        this.id = id;
    }

    /** A copy of every stored and in-memory field of another item. */
    public MediaItem(MediaItem other) {
        copyFrom(other);
    }

    /**
     * Overwrites every MediaItem field in place, including selected and the labels, and shares the
     * String values; subclass fields such as orientation are left alone and copied by the subclass
     * constructors.
     */
    public void copyFrom(MediaItem o) {
        id = o.id;
        title = o.title;
        displayName = o.displayName;
        mimeType = o.mimeType;
        width = o.width;
        height = o.height;
        size = o.size;
        path = o.path;
        bucketId = o.bucketId;
        bucketDisplayName = o.bucketDisplayName;
        latitude = o.latitude;
        longitude = o.longitude;
        favorite = o.favorite;
        isPrivate = o.isPrivate;
        privatePath = o.privatePath;
        recycled = o.recycled;
        recycledDate = o.recycledDate;
        recycleBinPath = o.recycleBinPath;
        address = o.address;
        admin = o.admin;
        locality = o.locality;
        thoroughfare = o.thoroughfare;
        countryName = o.countryName;
        clickTimes = o.clickTimes;
        label = o.label;
        dateTaken = o.dateTaken;
        dateAdded = o.dateAdded;
        dateModified = o.dateModified;
        mediaYear = o.mediaYear;
        mediaMonth = o.mediaMonth;
        mediaDay = o.mediaDay;
        mediaTimelineMonth = o.mediaTimelineMonth;
        selected = o.selected;
        featuredPath = o.featuredPath;
        yearLabel = o.yearLabel;
        yearMonthLabel = o.yearMonthLabel;
        shortMonthLabel = o.shortMonthLabel;
        dateLabel = o.dateLabel;
    }

    protected MediaItem(Parcel in) {
        // Reads in the same order writeToParcel writes; a field out of step shifts every later
        // read. Subclasses read their own fields after this returns.
        id = in.readLong();
        title = in.readString();
        displayName = in.readString();
        mimeType = in.readString();
        width = in.readInt();
        height = in.readInt();
        size = in.readLong();
        path = in.readString();
        bucketId = in.readInt();
        bucketDisplayName = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        favorite = in.readInt() != 0;
        isPrivate = in.readInt() != 0;
        privatePath = in.readString();
        recycled = in.readInt() != 0;
        recycledDate = in.readLong();
        recycleBinPath = in.readString();
        address = in.readString();
        admin = in.readString();
        locality = in.readString();
        thoroughfare = in.readString();
        countryName = in.readString();
        clickTimes = in.readInt();
        label = in.readString();
        dateTaken = in.readLong();
        dateAdded = in.readLong();
        dateModified = in.readLong();
        mediaYear = in.readString();
        mediaMonth = in.readString();
        mediaDay = in.readString();
        mediaTimelineMonth = in.readString();
        featuredPath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(displayName);
        dest.writeString(mimeType);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(size);
        dest.writeString(path);
        dest.writeInt(bucketId);
        dest.writeString(bucketDisplayName);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        // Booleans go as ints, 1 for true and 0 for false, and come back as true for any nonzero
        // int.
        dest.writeInt(favorite ? 1 : 0);
        dest.writeInt(isPrivate ? 1 : 0);
        dest.writeString(privatePath);
        dest.writeInt(recycled ? 1 : 0);
        dest.writeLong(recycledDate);
        dest.writeString(recycleBinPath);
        dest.writeString(address);
        dest.writeString(admin);
        dest.writeString(locality);
        dest.writeString(thoroughfare);
        dest.writeString(countryName);
        dest.writeInt(clickTimes);
        dest.writeString(label);
        dest.writeLong(dateTaken);
        dest.writeLong(dateAdded);
        dest.writeLong(dateModified);
        dest.writeString(mediaYear);
        dest.writeString(mediaMonth);
        dest.writeString(mediaDay);
        dest.writeString(mediaTimelineMonth);
        dest.writeString(featuredPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds a plain MediaItem; the subclasses here carry their own CREATOR so unparcelling
     * keeps their class.
     */
    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };

    /** Reads the MediaStore columns every media row has; the cursor must hold them. */
    protected void readCursor(Cursor c, boolean trashed) {
        // Only _ID is required: getColumnIndexOrThrow throws IllegalArgumentException if the
        // cursor lacks it, while every other missing column reads as 0 or null.
        id = c.getLong(c.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
        dateTaken = longOf(c, MediaStore.MediaColumns.DATE_TAKEN);
        dateAdded = longOf(c, MediaStore.MediaColumns.DATE_ADDED);
        dateModified = longOf(c, MediaStore.MediaColumns.DATE_MODIFIED);
        title = stringOf(c, MediaStore.MediaColumns.TITLE);
        displayName = stringOf(c, MediaStore.MediaColumns.DISPLAY_NAME);
        mimeType = stringOf(c, MediaStore.MediaColumns.MIME_TYPE);
        width = (int) longOf(c, MediaStore.MediaColumns.WIDTH);
        height = (int) longOf(c, MediaStore.MediaColumns.HEIGHT);
        size = longOf(c, MediaStore.MediaColumns.SIZE);
        // DATA, the file path, may be null; ImageItem.fromCursor drops such rows.
        path = stringOf(c, MediaStore.MediaColumns.DATA);
        bucketId = (int) longOf(c, MediaStore.MediaColumns.BUCKET_ID);
        bucketDisplayName = stringOf(c, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME);
        // Untrashed rows leave recycled and recycledDate untouched, so a new item keeps false and
        // 0.
        if (trashed) {
            recycled = true;
            // DATE_EXPIRES is in seconds; subtracting the 30 days of RECYCLE_KEEP_MILLIS
            // (2,592,000,000 ms) makes expirationTime() return the expiry itself, e.g. expires
            // 2,600,000 s gives 2,600,000,000 − 2,592,000,000 = 8,000,000 ms. With a 0 or missing
            // DATE_EXPIRES, recycledDate is the current time, so the item gets a full 30 days.
            long expires = longOf(c, MediaStore.MediaColumns.DATE_EXPIRES) * 1000L;
            recycledDate = expires > 0 ? expires - RECYCLE_KEEP_MILLIS : System.currentTimeMillis();
        }
    }

    protected static String[] baseProjection(boolean trashed) {
        // Fourteen columns, DATE_EXPIRES included so readCursor can derive recycledDate for
        // trashed rows; ImageItem appends ORIENTATION after these.
        return new String[]{
                MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATE_TAKEN,
                MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.DATE_MODIFIED,
                MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.WIDTH,
                MediaStore.MediaColumns.HEIGHT, MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.BUCKET_ID,
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.DATE_EXPIRES};
    }

    protected static long longOf(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        // A column absent from the cursor (index -1) or NULL in this row reads as 0.
        return index < 0 || c.isNull(index) ? 0L : c.getLong(index);
    }

    protected static String stringOf(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        // Absent or NULL gives null, so every String field read here may be null.
        return index < 0 || c.isNull(index) ? null : c.getString(index);
    }

    /** The MediaStore columns of the item, for an insert or update of its row. */
    public ContentValues toContentValues() {
        // Puts ten columns only: id and bucket are not written, nor any of the gallery's own state
        // such as favourite, private, recycle bin, address or label.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.DATE_TAKEN, dateTaken);
        values.put(MediaStore.MediaColumns.DATE_ADDED, dateAdded);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, dateModified);
        values.put(MediaStore.MediaColumns.WIDTH, width);
        values.put(MediaStore.MediaColumns.HEIGHT, height);
        values.put(MediaStore.MediaColumns.SIZE, size);
        return values;
    }

    public boolean isVideo() {
        // A null MIME type counts as an image; the check is case-sensitive, so "Video/mp4" is an
        // image here.
        return mimeType != null && mimeType.startsWith("video");
    }

    /**
     * Everything not a video counts as an image, including a null or unknown type such as audio.
     */
    public boolean isImage() {
        return !isVideo();
    }

    public boolean isGif() {
        // Exact match only: "image/GIF" or a null type is not a GIF.
        return "image/gif".equals(mimeType);
    }

    /** The content:// address of the item in the MediaStore. */
    public Uri getContentUri() {
        // The images or videos collection is chosen by isVideo, and the id is appended as the last
        // path segment, e.g. id 42 ends in /42.
        Uri base = isVideo() ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        return ContentUris.withAppendedId(base, id);
    }

    /**
     * The Context is ignored here and in getUri(Context); all of these return getContentUri().
     */
    public Uri getContentUri(Context context) {
        return getContentUri();
    }

    public Uri getUri() {
        return getContentUri();
    }

    public Uri getUri(Context context) {
        return getContentUri();
    }

    public Uri getMediaUri() {
        return getContentUri();
    }

    public Uri getItemUri() {
        return getContentUri();
    }

    public Uri getShareUri() {
        return getContentUri();
    }

    /** The time the item was taken, in ms; the modification time when it has none. */
    public long timestamp() {
        // Brings both times to milliseconds: with dateTaken 0 and dateModified 1,500 s the result
        // is 1,500,000 ms. A negative dateTaken also falls back.
        return dateTaken > 0 ? dateTaken : dateModified * 1000L;
    }

    public long getTimestamp() {
        return timestamp();
    }

    public long date() {
        return timestamp();
    }

    /** When the recycle bin drops the item. */
    public long expirationTime() {
        // For an item trashed through readCursor this is the row's DATE_EXPIRES in milliseconds.
        return recycledDate + RECYCLE_KEEP_MILLIS;
    }

    @Override
    public String getGroupKey(int type) {
        // Type 0 groups by time-line month, 1 by year, and any other value, negatives included, by
        // day; a null key comes back when the field is unset.
        switch (type) {
            case 0:
                return mediaTimelineMonth;
            case 1:
                return mediaYear;
            default:
                return mediaDay;
        }
    }

    @Override
    public String displayTitle() {
        // The day key doubles as the item's title and the time-line month as its section title.
        return mediaDay;
    }

    @Override
    public String sectionTitle() {
        return mediaTimelineMonth;
    }

    /** Same row with the same shown content (name, size, dates, flags, label). */
    public boolean isSameContent(MediaItem o) {
        // False for null. Title, MIME type, width, height, address, click count and the time-line
        // keys are not compared, so a change only to those counts as the same content.
        return o != null && id == o.id && size == o.size && dateModified == o.dateModified
                && dateTaken == o.dateTaken && favorite == o.favorite && isPrivate == o.isPrivate
                && recycled == o.recycled && Objects.equals(path, o.path)
                && Objects.equals(displayName, o.displayName) && Objects.equals(label, o.label);
    }

    /** Oldest first, the reverse of the comparators above. */
    @Override
    public int compareTo(MediaItem o) {
        // Swaps the arguments of comparator: an item taken at 1,000 ms sorts before one taken at
        // 2,000 ms, and on a tie id 5 before id 7.
        return comparator.compare(o, this);
    }

    public boolean isContentSame(MediaItem o) {
        return isSameContent(o);
    }

    /** The same MediaStore row (same id and kind), whatever its fields. */
    public boolean isSameItem(MediaItem o) {
        return equals(o);
    }

    /** A copy of the item, of its own class. */
    public MediaItem copy() {
        return new MediaItem(this);
    }

    /**
     * copyItem and duplicate both go through copy(), so a subclass override covers them too.
     */
    public MediaItem copyItem() {
        return copy();
    }

    public MediaItem duplicate() {
        return copy();
    }

    /** Deletes the item's MediaStore row; true when a row went. */
    public boolean delete(ContentResolver resolver) {
        try {
            // Deletes by content URI only; a RuntimeException such as SecurityException is caught
            // and reported as false, the same as a missing row.
            return resolver.delete(getContentUri(), null, null) > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public boolean deleteFromMediaStore(ContentResolver resolver) {
        return delete(resolver);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MediaItem)) return false;
        MediaItem other = (MediaItem) o;
        // Compares id and kind only, so a stale copy equals the fresh row whatever its other
        // fields, and an image and a video with the same id are unequal.
        return id == other.id && isVideo() == other.isVideo();
    }

    @Override
    public int hashCode() {
        // Matches equals: id 10 as a video hashes to 10 * 31 + 1 = 311, as an image to 310.
        return Long.hashCode(id) * 31 + (isVideo() ? 1 : 0);
    }

    @Override
    public String toString() {
        // Uses the runtime class name, so a subclass prints as, e.g., ImageItem{id=3, path=...}.
        return getClass().getSimpleName() + "{id=" + id + ", path=" + path + "}";
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getMediaId() { return id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public String getMimeType() { return mimeType; }
    public void setMimeType(String mimeType) { this.mimeType = mimeType; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public long getFileSize() { return size; }
    public String getPath() { return path; }
    /**
     * setPath and setFilePath both change the path that getRealPath returns for non-private items
     * and that AlbumItem takes its folder from.
     */
    public void setPath(String path) { this.path = path; }
    public String getFilePath() { return path; }
    public void setFilePath(String path) { this.path = path; }
    public String getMediaPath() { return path; }
    /**
     * bucketId and bucketDisplayName give AlbumItem(MediaItem) its album id and name.
     */
    public int getBucketId() { return bucketId; }
    public void setBucketId(int bucketId) { this.bucketId = bucketId; }
    public String getBucketDisplayName() { return bucketDisplayName; }
    public void setBucketDisplayName(String name) { this.bucketDisplayName = name; }
    public String getBucketName() { return bucketDisplayName; }
    public void setBucketName(String name) { this.bucketDisplayName = name; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public boolean isFavorite() { return favorite; }
    public void setFavorite(boolean favorite) { this.favorite = favorite; }
    public boolean isPrivate() { return isPrivate; }
    /**
     * setPrivate and setPrivacy both write isPrivate, which getRealPath and isSameContent read.
     */
    public void setPrivate(boolean isPrivate) { this.isPrivate = isPrivate; }
    /**
     * The private copy's location; getRealPath returns it when the private flag is set and it is
     * not null.
     */
    public String getPrivatePath() { return privatePath; }
    public void setPrivatePath(String privatePath) { this.privatePath = privatePath; }
    public boolean isRecycled() { return recycled; }
    public void setRecycled(boolean recycled) { this.recycled = recycled; }
    /**
     * setTrashed writes the same recycled flag as setRecycled.
     */
    public void setTrashed(boolean trashed) { this.recycled = trashed; }
    /**
     * recycledDate is in milliseconds; expirationTime adds 30 days to it.
     */
    public long getRecycledDate() { return recycledDate; }
    public void setRecycledDate(long recycledDate) { this.recycledDate = recycledDate; }
    public String getRecycleBinPath() { return recycleBinPath; }
    public void setRecycleBinPath(String recycleBinPath) { this.recycleBinPath = recycleBinPath; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getAdmin() { return admin; }
    public void setAdmin(String admin) { this.admin = admin; }
    public String getLocality() { return locality; }
    public void setLocality(String locality) { this.locality = locality; }
    public String getThoroughfare() { return thoroughfare; }
    public void setThoroughfare(String thoroughfare) { this.thoroughfare = thoroughfare; }
    public String getCountryName() { return countryName; }
    public void setCountryName(String countryName) { this.countryName = countryName; }
    public int getClickTimes() { return clickTimes; }
    public void setClickTimes(int clickTimes) { this.clickTimes = clickTimes; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public long getDateTaken() { return dateTaken; }
    public void setDateTaken(long dateTaken) { this.dateTaken = dateTaken; }
    public long getDateAdded() { return dateAdded; }
    public void setDateAdded(long dateAdded) { this.dateAdded = dateAdded; }
    public long getDateModified() { return dateModified; }
    public void setDateModified(long dateModified) { this.dateModified = dateModified; }
    public String getMediaYear() { return mediaYear; }
    public void setMediaYear(String mediaYear) { this.mediaYear = mediaYear; }
    public String getMediaMonth() { return mediaMonth; }
    public void setMediaMonth(String mediaMonth) { this.mediaMonth = mediaMonth; }
    public String getMediaDay() { return mediaDay; }
    public void setMediaDay(String mediaDay) { this.mediaDay = mediaDay; }
    public String getMediaTimelineMonth() { return mediaTimelineMonth; }
    public void setMediaTimelineMonth(String month) { this.mediaTimelineMonth = month; }
    /**
     * These Kotlin-style names read and write the same fields as the getters and setters above; no
     * alias keeps a value of its own.
     */
    public boolean getFavorite() { return favorite; }
    public boolean getRecycled() { return recycled; }
    public boolean getPrivacy() { return isPrivate; }
    public void setPrivacy(boolean isPrivate) { this.isPrivate = isPrivate; }
    /**
     * isEncrypted returns the private flag.
     */
    public boolean isEncrypted() { return isPrivate; }
    public long getRecycledTime() { return recycledDate; }
    public void setRecycledTime(long time) { this.recycledDate = time; }
    public String getRecycledPath() { return recycleBinPath; }
    public void setRecycledPath(String path) { this.recycleBinPath = path; }
    public String getRecyclePath() { return recycleBinPath; }
    public String getPrivacyPath() { return privatePath; }
    public void setPrivacyPath(String path) { this.privatePath = path; }
    /** Where the file lies now: its private copy while private, else its path. */
    public String getRealPath() { return isPrivate && privatePath != null ? privatePath : path; }
    public String getLabelName() { return label; }
    public void setLabelName(String label) { this.label = label; }
    public String getYear() { return mediaYear; }
    public void setYear(String year) { this.mediaYear = year; }
    public String getMonth() { return mediaMonth; }
    public void setMonth(String month) { this.mediaMonth = month; }
    public String getDay() { return mediaDay; }
    public void setDay(String day) { this.mediaDay = day; }
    public String getLocation() { return address; }
    public String getStreet() { return thoroughfare; }
    public String getCity() { return locality; }
    public String getProvince() { return admin; }
    public String getCountry() { return countryName; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    /** The favourite flag (the favorite column) as the flag update task names it. */
    public boolean isFeatured() { return favorite; }
    /**
     * Writing featured writes favorite, so isFavorite reads it back.
     */
    public void setFeatured(boolean featured) { this.favorite = featured; }
    public String getFeaturedPath() { return featuredPath; }
    public void setFeaturedPath(String featuredPath) { this.featuredPath = featuredPath; }
    public String getYearLabel() { return yearLabel; }
    public void setYearLabel(String yearLabel) { this.yearLabel = yearLabel; }
    public String getYearMonthLabel() { return yearMonthLabel; }
    public void setYearMonthLabel(String label) { this.yearMonthLabel = label; }
    public String getShortMonthLabel() { return shortMonthLabel; }
    public void setShortMonthLabel(String label) { this.shortMonthLabel = label; }
    public String getDateLabel() { return dateLabel; }
    public void setDateLabel(String dateLabel) { this.dateLabel = dateLabel; }
}
