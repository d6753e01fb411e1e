package app.media.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import com.fenvaro.photos.gallery.data.bean.CacheVideoItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import java.util.ArrayList;
import java.util.List;

import room.EntityDeletionOrUpdateAdapter;
import room.EntityInsertionAdapter;
import room.RoomSQLiteQuery;
import roomutil.CursorUtil;
import roomutil.DBUtil;

/**
 * Room data access for the image, featured image, video, cached video and featured video tables.
 * Each write runs in its own transaction, and each read closes its cursor and returns its pooled
 * query in a finally block.
 */
public final class MediaDaoImpl implements MediaDataSource {
    public final RoomDatabase database;

    public final EntityInsertionAdapter<ImageItem> imageInsertionAdapter;

    public final EntityInsertionAdapter<FeaturedImageItem> featuredImageInsertionAdapter;

    public final EntityDeletionOrUpdateAdapter<VideoItem> videoUpdateAdapter;

    public final EntityDeletionOrUpdateAdapter<FeaturedVideoItem> featuredVideoAdapter;

    public final EntityDeletionOrUpdateAdapter<VideoItem> videoDeletionAdapter;

    public final EntityDeletionOrUpdateAdapter<FeaturedImageItem> featuredImageAdapter;

    @Override
    public void addFeaturedVideo(FeaturedVideoItem item) {
        // Room's check that this blocking call is not made while a suspending transaction is open
        // on this database. It runs before beginTransaction, so a rejected call never opens a
        // transaction.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            // This adapter is the delete-or-update kind, so it only acts on a row whose key
            // already exists. It never inserts, and an item with no matching row changes nothing
            // and raises no error.
            this.featuredVideoAdapter.handle(item);
            // This is reached only if handle returns normally. On an exception the transaction is
            // never marked successful, so endTransaction rolls it back.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void addVideos(List<? extends VideoItem> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            // Every item in the list is handled inside this one transaction. If any item throws,
            // none of the changes are kept. An empty list commits without touching any row. As in
            // addFeaturedVideo, this update-or-delete adapter matches existing rows by key and
            // never inserts, and the affected-row count it returns is dropped.
            this.videoUpdateAdapter.handleMultiple(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void addImage(ImageItem item) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            // What happens when the key already exists depends on the conflict rule set in the
            // adapter's statement, not on this method.
            this.imageInsertionAdapter.insert(item);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int getImageCount() {
        int defaultCount = 0;
        // This counts only rows whose private flag is nonzero, and never counts public images. The
        // second argument to acquire is 0 because the SQL has no placeholders.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT  COUNT(*) FROM ImageItem WHERE private != 0", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);

        try {
            // COUNT(*) always yields exactly one row, so the default of 0 is only a guard for an
            // empty cursor.
            return cursor.moveToFirst() ? cursor.getInt(0) : defaultCount;
        } finally {
            // The cursor is closed first. release then hands the query back to Room's shared pool,
            // so it must not be used after this line.
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<VideoItem> getRecentVideos() {
        // Keeps only videos where both coordinates are nonzero. A video stored at exactly 0.0
        // latitude or 0.0 longitude is left out, even if the other coordinate is set.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM VideoItem WHERE latitude != 0.0 AND longitude !=0.0", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        List<VideoItem> list;

        try {
            // Column indices are looked up once, before the row loop. Each lookup throws if its
            // column is missing, so the table must carry every column named here or the whole read
            // fails before any item is built.
            int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            int resolutionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "resolution");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int displayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_display_name");
            int mimeTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
            int widthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "width");
            int heightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "height");
            int sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_size");
            int dataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_data");
            int bucketIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_id");
            int bucketDisplayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_display_name");
            int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int favoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
            int privateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "private");
            int privatePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "privatePath");
            int recycledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycled");
            int recycledDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycledDate");
            int recycleBinPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycleBinPath");
            int addressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "address");
            int adminIndex = CursorUtil.getColumnIndexOrThrow(cursor, "admin");
            int localityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "locality");
            int thoroughfareIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thoroughfare");
            int countryNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
            int clickTimesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clickTimes");
            int labelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "label");
            int dateTakenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "datetaken");
            int dateAddedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_added");
            int dateModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_modified");
            int mediaYearIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaYear");
            int mediaMonthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaMonth");
            int mediaDayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaDay");
            int mediaTimelineMonthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaTimelineMonth");
            // The list is sized to the row count, so it never grows while the loop fills it.
            list = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                // The id is read as an int and must be passed to the constructor. The other fields
                // are set afterwards.
                int id = cursor.getInt(idIndex);
                VideoItem item = new VideoItem(id);
                item.setDuration(cursor.getLong(durationIndex));
                // Text columns keep SQL NULL as a Java null rather than an empty string.
                item.setResolution(cursor.isNull(resolutionIndex) ? null : cursor.getString(resolutionIndex));
                item.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
                item.setDisplayName(cursor.isNull(displayNameIndex) ? null : cursor.getString(displayNameIndex));
                item.setMimeType(cursor.isNull(mimeTypeIndex) ? null : cursor.getString(mimeTypeIndex));
                // Numeric columns are read with no isNull check, unlike the text columns above.
                item.setWidth(cursor.getInt(widthIndex));
                item.setHeight(cursor.getInt(heightIndex));
                item.setSize(cursor.getInt(sizeIndex));
                item.setPath(cursor.isNull(dataIndex) ? null : cursor.getString(dataIndex));
                item.setBucketId(cursor.getInt(bucketIdIndex));
                item.setBucketName(cursor.isNull(bucketDisplayNameIndex) ? null : cursor.getString(bucketDisplayNameIndex));
                item.setLatitude(cursor.getDouble(latitudeIndex));
                item.setLongitude(cursor.getDouble(longitudeIndex));
                // Flags are stored as integers. Any nonzero value reads as true, so 1 and 2 both
                // give true.
                item.setFavorite(cursor.getInt(favoriteIndex) != 0);
                item.setPrivate(cursor.getInt(privateIndex) != 0);
                item.setPrivatePath(cursor.isNull(privatePathIndex) ? null : cursor.getString(privatePathIndex));
                item.setRecycled(cursor.getInt(recycledIndex) != 0);
                item.setRecycledDate(cursor.getLong(recycledDateIndex));
                item.setRecycleBinPath(cursor.isNull(recycleBinPathIndex) ? null : cursor.getString(recycleBinPathIndex));
                item.setAddress(cursor.isNull(addressIndex) ? null : cursor.getString(addressIndex));
                item.setAdmin(cursor.isNull(adminIndex) ? null : cursor.getString(adminIndex));
                item.setLocality(cursor.isNull(localityIndex) ? null : cursor.getString(localityIndex));
                item.setThoroughfare(cursor.isNull(thoroughfareIndex) ? null : cursor.getString(thoroughfareIndex));
                item.setCountryName(cursor.isNull(countryNameIndex) ? null : cursor.getString(countryNameIndex));
                item.setClickTimes(cursor.getInt(clickTimesIndex));
                item.setLabel(cursor.isNull(labelIndex) ? null : cursor.getString(labelIndex));
                item.setDateTaken(cursor.getLong(dateTakenIndex));
                item.setDateAdded(cursor.getLong(dateAddedIndex));
                item.setDateModified(cursor.getLong(dateModifiedIndex));
                item.setMediaYear(cursor.isNull(mediaYearIndex) ? null : cursor.getString(mediaYearIndex));
                item.setMediaMonth(cursor.isNull(mediaMonthIndex) ? null : cursor.getString(mediaMonthIndex));
                item.setMediaDay(cursor.isNull(mediaDayIndex) ? null : cursor.getString(mediaDayIndex));
                item.setMediaTimelineMonth(cursor.isNull(mediaTimelineMonthIndex) ? null : cursor.getString(mediaTimelineMonthIndex));
                list.add(item);
            }
        } finally {
            cursor.close();
            query.release();
        }

        return list;
    }

    @Override
    public List<CacheVideoItem> getVideosAfter(int bucketId) {
        // The 1 passed to acquire must equal the number of ? placeholders. Besides the bucket
        // match, rows that are private or recycled are always excluded.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CacheVideoItem WHERE bucket_id = ? AND private == 0 AND recycled == 0", 1);
        // Bind indices start at 1, not 0. The int bucket id is widened to a long for the bind.
        query.bindLong(1, bucketId);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        List<CacheVideoItem> list;

        try {
            int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            int resolutionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "resolution");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int displayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_display_name");
            int mimeTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
            int widthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "width");
            int heightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "height");
            int sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_size");
            int dataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_data");
            int bucketIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_id");
            int bucketDisplayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_display_name");
            int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int favoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
            int privateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "private");
            int privatePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "privatePath");
            int recycledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycled");
            int recycledDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycledDate");
            int recycleBinPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycleBinPath");
            int addressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "address");
            int adminIndex = CursorUtil.getColumnIndexOrThrow(cursor, "admin");
            int localityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "locality");
            int thoroughfareIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thoroughfare");
            int countryNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
            int clickTimesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clickTimes");
            int labelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "label");
            int dateTakenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "datetaken");
            int dateAddedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_added");
            int dateModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_modified");
            int mediaYearIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaYear");
            int mediaMonthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaMonth");
            int mediaDayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaDay");
            int mediaTimelineMonthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaTimelineMonth");
            list = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                int id = cursor.getInt(idIndex);
                CacheVideoItem item = new CacheVideoItem(id);
                item.setDuration(cursor.getLong(durationIndex));
                item.setResolution(cursor.isNull(resolutionIndex) ? null : cursor.getString(resolutionIndex));
                item.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
                item.setDisplayName(cursor.isNull(displayNameIndex) ? null : cursor.getString(displayNameIndex));
                item.setMimeType(cursor.isNull(mimeTypeIndex) ? null : cursor.getString(mimeTypeIndex));
                item.setWidth(cursor.getInt(widthIndex));
                item.setHeight(cursor.getInt(heightIndex));
                item.setSize(cursor.getInt(sizeIndex));
                item.setPath(cursor.isNull(dataIndex) ? null : cursor.getString(dataIndex));
                item.setBucketId(cursor.getInt(bucketIdIndex));
                item.setBucketName(cursor.isNull(bucketDisplayNameIndex) ? null : cursor.getString(bucketDisplayNameIndex));
                item.setLatitude(cursor.getDouble(latitudeIndex));
                item.setLongitude(cursor.getDouble(longitudeIndex));
                item.setFavorite(cursor.getInt(favoriteIndex) != 0);
                item.setPrivate(cursor.getInt(privateIndex) != 0);
                item.setPrivatePath(cursor.isNull(privatePathIndex) ? null : cursor.getString(privatePathIndex));
                item.setRecycled(cursor.getInt(recycledIndex) != 0);
                item.setRecycledDate(cursor.getLong(recycledDateIndex));
                item.setRecycleBinPath(cursor.isNull(recycleBinPathIndex) ? null : cursor.getString(recycleBinPathIndex));
                item.setAddress(cursor.isNull(addressIndex) ? null : cursor.getString(addressIndex));
                item.setAdmin(cursor.isNull(adminIndex) ? null : cursor.getString(adminIndex));
                item.setLocality(cursor.isNull(localityIndex) ? null : cursor.getString(localityIndex));
                item.setThoroughfare(cursor.isNull(thoroughfareIndex) ? null : cursor.getString(thoroughfareIndex));
                item.setCountryName(cursor.isNull(countryNameIndex) ? null : cursor.getString(countryNameIndex));
                item.setClickTimes(cursor.getInt(clickTimesIndex));
                item.setLabel(cursor.isNull(labelIndex) ? null : cursor.getString(labelIndex));
                item.setDateTaken(cursor.getLong(dateTakenIndex));
                item.setDateAdded(cursor.getLong(dateAddedIndex));
                item.setDateModified(cursor.getLong(dateModifiedIndex));
                item.setMediaYear(cursor.isNull(mediaYearIndex) ? null : cursor.getString(mediaYearIndex));
                item.setMediaMonth(cursor.isNull(mediaMonthIndex) ? null : cursor.getString(mediaMonthIndex));
                item.setMediaDay(cursor.isNull(mediaDayIndex) ? null : cursor.getString(mediaDayIndex));
                item.setMediaTimelineMonth(cursor.isNull(mediaTimelineMonthIndex) ? null : cursor.getString(mediaTimelineMonthIndex));
                list.add(item);
            }
        } finally {
            cursor.close();
            query.release();
        }

        return list;
    }

    @Override
    public FeaturedVideoItem getFeaturedVideo(int id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM FeaturedVideoItem WHERE _id = ?", 1);
        query.bindLong(1, id);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        FeaturedVideoItem item;

        try {
            // featuredYear is the only column here that the video reads above do not use. Like the
            // other columns, the lookup throws if it is missing.
            int featuredYearIndex = CursorUtil.getColumnIndexOrThrow(cursor, "featuredYear");
            int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            int resolutionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "resolution");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int displayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_display_name");
            int mimeTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
            int widthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "width");
            int heightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "height");
            int sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_size");
            int dataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_data");
            int bucketIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_id");
            int bucketDisplayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_display_name");
            int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int favoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
            int privateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "private");
            int privatePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "privatePath");
            int recycledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycled");
            int recycledDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycledDate");
            int recycleBinPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycleBinPath");
            int addressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "address");
            int adminIndex = CursorUtil.getColumnIndexOrThrow(cursor, "admin");
            int localityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "locality");
            int thoroughfareIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thoroughfare");
            int countryNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
            int clickTimesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clickTimes");
            int labelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "label");
            int dateTakenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "datetaken");
            int dateAddedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_added");
            int dateModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_modified");
            int mediaYearIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaYear");
            int mediaMonthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaMonth");
            int mediaDayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaDay");
            int mediaTimelineMonthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaTimelineMonth");

            // Only the first row is read. Any further rows with the same _id are ignored.
            if (cursor.moveToFirst()) {
                int itemId = cursor.getInt(idIndex);
                item = new FeaturedVideoItem(itemId);
                item.setFeaturedYear(cursor.isNull(featuredYearIndex) ? null : cursor.getString(featuredYearIndex));
                item.setDuration(cursor.getLong(durationIndex));
                item.setResolution(cursor.isNull(resolutionIndex) ? null : cursor.getString(resolutionIndex));
                item.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
                item.setDisplayName(cursor.isNull(displayNameIndex) ? null : cursor.getString(displayNameIndex));
                item.setMimeType(cursor.isNull(mimeTypeIndex) ? null : cursor.getString(mimeTypeIndex));
                item.setWidth(cursor.getInt(widthIndex));
                item.setHeight(cursor.getInt(heightIndex));
                item.setSize(cursor.getInt(sizeIndex));
                item.setPath(cursor.isNull(dataIndex) ? null : cursor.getString(dataIndex));
                item.setBucketId(cursor.getInt(bucketIdIndex));
                item.setBucketName(cursor.isNull(bucketDisplayNameIndex) ? null : cursor.getString(bucketDisplayNameIndex));
                item.setLatitude(cursor.getDouble(latitudeIndex));
                item.setLongitude(cursor.getDouble(longitudeIndex));
                item.setFavorite(cursor.getInt(favoriteIndex) != 0);
                item.setPrivate(cursor.getInt(privateIndex) != 0);
                item.setPrivatePath(cursor.isNull(privatePathIndex) ? null : cursor.getString(privatePathIndex));
                item.setRecycled(cursor.getInt(recycledIndex) != 0);
                item.setRecycledDate(cursor.getLong(recycledDateIndex));
                item.setRecycleBinPath(cursor.isNull(recycleBinPathIndex) ? null : cursor.getString(recycleBinPathIndex));
                item.setAddress(cursor.isNull(addressIndex) ? null : cursor.getString(addressIndex));
                item.setAdmin(cursor.isNull(adminIndex) ? null : cursor.getString(adminIndex));
                item.setLocality(cursor.isNull(localityIndex) ? null : cursor.getString(localityIndex));
                item.setThoroughfare(cursor.isNull(thoroughfareIndex) ? null : cursor.getString(thoroughfareIndex));
                item.setCountryName(cursor.isNull(countryNameIndex) ? null : cursor.getString(countryNameIndex));
                item.setClickTimes(cursor.getInt(clickTimesIndex));
                item.setLabel(cursor.isNull(labelIndex) ? null : cursor.getString(labelIndex));
                item.setDateTaken(cursor.getLong(dateTakenIndex));
                item.setDateAdded(cursor.getLong(dateAddedIndex));
                item.setDateModified(cursor.getLong(dateModifiedIndex));
                item.setMediaYear(cursor.isNull(mediaYearIndex) ? null : cursor.getString(mediaYearIndex));
                item.setMediaMonth(cursor.isNull(mediaMonthIndex) ? null : cursor.getString(mediaMonthIndex));
                item.setMediaDay(cursor.isNull(mediaDayIndex) ? null : cursor.getString(mediaDayIndex));
                item.setMediaTimelineMonth(cursor.isNull(mediaTimelineMonthIndex) ? null : cursor.getString(mediaTimelineMonthIndex));
            } else {
                // No matching row gives null instead of an exception, so callers must check for
                // it.
                item = null;
            }
        } finally {
            cursor.close();
            query.release();
        }

        return item;
    }

    @Override
    public void setFeaturedImages(List<FeaturedImageItem> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            // The whole list is inserted in one transaction. A failure on any row rolls back the
            // rows before it. An empty list commits with no change.
            this.featuredImageInsertionAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void removeVideo(VideoItem item) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            // The delete is matched on the item's key. An item with no stored row deletes nothing
            // and raises no error.
            this.videoDeletionAdapter.handle(item);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void addFeaturedImage(FeaturedImageItem item) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            // This goes through the update-or-delete adapter, not featuredImageInsertionAdapter.
            // An item whose key is not already stored is therefore not added.
            this.featuredImageAdapter.handle(item);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
