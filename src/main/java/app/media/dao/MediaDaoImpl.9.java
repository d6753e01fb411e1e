package app.media.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO over the ImageItem and VideoItem tables and the featured-item tables. Every method
 * blocks the calling thread, so callers must stay off the main thread unless the database allows
 * main-thread queries.
 */
public final class MediaDaoImpl implements MediaDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<ImageItem> imageItemInsertionAdapter;
    public final EntityInsertionAdapter<FeaturedImageItem> featuredImageItemInsertionAdapter;
    public final EntityDeletionOrUpdateAdapter<FeaturedVideoItem> featuredVideoItemAdapter;
    public final SharedSQLiteStatement sharedStatement;
    public final SharedSQLiteStatement otherSharedStatement;
    public final SharedSQLiteStatement lastSharedStatement;

    // Images in the recycle bin that were recycled after the given date, newest first
    @Override
    public List<ImageItem> getRecycledImages(long recycledDate) {
        // The strict comparison excludes the boundary: passing 1000 skips a row whose recycledDate
        // is exactly 1000 but returns one at 1001. The secondary _id DESC sort gives rows with the
        // same datetaken a fixed order across calls. The trailing 1 is the bind-argument count and
        // must match the number of '?' placeholders.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ImageItem WHERE recycled != 0 AND recycledDate > ? ORDER BY datetaken DESC, _id DESC",
                1);
        // Bind indexes are 1-based. A long is bound as-is, so any value, including 0 or negative,
        // is a valid lower bound.
        query.bindLong(1, recycledDate);
        // Throws if this thread is inside a coroutine-based (suspending) Room transaction, where a
        // blocking query could deadlock.
        database.assertNotSuspendingTransaction();
        // false keeps the cursor as SQLite returns it rather than copying it into memory, and null
        // means the query cannot be cancelled.
        Cursor cursor = DBUtil.query(database, query, false, null);
        List<ImageItem> list;
        try {
            // Indexes are resolved once, before the loop, so each row reads by position. Any
            // missing column throws here, before a single row is read, so a renamed or dropped
            // column in the ImageItem schema fails loudly.
            int orientationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orientation");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int displayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_display_name");
            int mimeTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
            int widthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "width");
            int heightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "height");
            int sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_size");
            int dataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_data");
            int bucketIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_id");
            int bucketNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_display_name");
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
            int timelineMonthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaTimelineMonth");
            // Pre-sized to the row count. A query that matches nothing returns an empty list,
            // never null.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // The row's _id goes into the constructor; the remaining columns are applied
                // through setters.
                int id = cursor.getInt(idIndex);
                ImageItem item = new ImageItem(id);
                item.setOrientation(cursor.getInt(orientationIndex));
                // Text columns are nullable and stay null when the column holds NULL. Numeric and
                // boolean columns have no NULL check and go straight to primitive setters.
                item.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
                item.setDisplayName(cursor.isNull(displayNameIndex) ? null : cursor.getString(displayNameIndex));
                item.setMimeType(cursor.isNull(mimeTypeIndex) ? null : cursor.getString(mimeTypeIndex));
                item.setWidth(cursor.getInt(widthIndex));
                item.setHeight(cursor.getInt(heightIndex));
                item.setSize(cursor.getInt(sizeIndex));
                item.setData(cursor.isNull(dataIndex) ? null : cursor.getString(dataIndex));
                item.setBucketId(cursor.getInt(bucketIdIndex));
                item.setBucketName(cursor.isNull(bucketNameIndex) ? null : cursor.getString(bucketNameIndex));
                item.setLatitude(cursor.getDouble(latitudeIndex));
                item.setLongitude(cursor.getDouble(longitudeIndex));
                // Booleans are stored as integers; any nonzero value reads as true, the same test
                // the WHERE clause applies to recycled.
                item.setFavorite(cursor.getInt(favoriteIndex) != 0);
                item.setPrivate(cursor.getInt(privateIndex) != 0);
                String privatePath;
                if (cursor.isNull(privatePathIndex)) {
                    privatePath = null;
                } else {
                    privatePath = cursor.getString(privatePathIndex);
                }
                item.setPrivatePath(privatePath);
                // Every row returned here passed recycled != 0, so this always sets true for this
                // query.
                item.setRecycled(cursor.getInt(recycledIndex) != 0);
                // recycledDate is read as a long, the same type the filter parameter is bound
                // with, so returned values are always greater than the argument.
                item.setRecycledDate(cursor.getLong(recycledDateIndex));
                item.setRecycleBinPath(cursor.isNull(recycleBinPathIndex) ? null : cursor.getString(recycleBinPathIndex));
                String address;
                if (cursor.isNull(addressIndex)) {
                    address = null;
                } else {
                    address = cursor.getString(addressIndex);
                }
                item.setAddress(address);
                String admin;
                if (cursor.isNull(adminIndex)) {
                    admin = null;
                } else {
                    admin = cursor.getString(adminIndex);
                }
                item.setAdmin(admin);
                String locality;
                if (cursor.isNull(localityIndex)) {
                    locality = null;
                } else {
                    locality = cursor.getString(localityIndex);
                }
                item.setLocality(locality);
                String thoroughfare;
                if (cursor.isNull(thoroughfareIndex)) {
                    thoroughfare = null;
                } else {
                    thoroughfare = cursor.getString(thoroughfareIndex);
                }
                item.setThoroughfare(thoroughfare);
                String countryName;
                if (cursor.isNull(countryNameIndex)) {
                    countryName = null;
                } else {
                    countryName = cursor.getString(countryNameIndex);
                }
                item.setCountryName(countryName);
                item.setClickTimes(cursor.getInt(clickTimesIndex));
                String label;
                if (cursor.isNull(labelIndex)) {
                    label = null;
                } else {
                    label = cursor.getString(labelIndex);
                }
                item.setLabel(label);
                item.setDateTaken(cursor.getLong(dateTakenIndex));
                item.setDateAdded(cursor.getLong(dateAddedIndex));
                item.setDateModified(cursor.getLong(dateModifiedIndex));
                item.setMediaYear(cursor.isNull(mediaYearIndex) ? null : cursor.getString(mediaYearIndex));
                String mediaMonth;
                if (cursor.isNull(mediaMonthIndex)) {
                    mediaMonth = null;
                } else {
                    mediaMonth = cursor.getString(mediaMonthIndex);
                }
                item.setMediaMonth(mediaMonth);
                String mediaDay;
                if (cursor.isNull(mediaDayIndex)) {
                    mediaDay = null;
                } else {
                    mediaDay = cursor.getString(mediaDayIndex);
                }
                item.setMediaDay(mediaDay);
                String timelineMonth;
                if (cursor.isNull(timelineMonthIndex)) {
                    timelineMonth = null;
                } else {
                    timelineMonth = cursor.getString(timelineMonthIndex);
                }
                item.setMediaTimelineMonth(timelineMonth);
                list.add(item);
            }
        } finally {
            // Runs even when a column lookup or row read throws. The cursor is closed first, then
            // the pooled query is released. After release the query object may be reused by
            // another caller and must not be touched.
            cursor.close();
            query.release();
        }
        // Reached only if the whole cursor was read; any exception in the loop propagates and no
        // partial list is returned.
        return list;
    }

    @Override
    public void insertFeaturedImageItem(FeaturedImageItem item) {
        // Same suspending-transaction guard as the queries, applied before opening a blocking
        // transaction.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls
            // the insert back.
            featuredImageItemInsertionAdapter.insert(item);
            database.setTransactionSuccessful();
        } finally {
            // Must run on every path, or the transaction stays open on this thread and blocks
            // later writers.
            database.endTransaction();
        }
    }

    @Override
    public void handleFeaturedVideoItems(List<FeaturedVideoItem> list) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The adapter applies to every item in the list inside one transaction, so either all
            // of them take effect or, on an exception, none do. An empty list commits a
            // transaction that changes nothing. The count the adapter returns is discarded.
            featuredVideoItemAdapter.handleMultiple(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    // Videos in the recycle bin that were recycled after the given date, newest first
    @Override
    public List<VideoItem> getRecycledVideos(long recycledDate) {
        // Same filter, bind and ordering rules as the image query, applied to the VideoItem table.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM VideoItem WHERE recycled != 0 AND recycledDate > ? ORDER BY datetaken DESC, _id DESC",
                1);
        query.bindLong(1, recycledDate);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        List<VideoItem> list;
        try {
            // VideoItem adds duration and resolution to the image column set. Both must exist in
            // the table or the lookup throws before any row is read.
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
            int bucketNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_display_name");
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
            int timelineMonthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaTimelineMonth");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                int id = cursor.getInt(idIndex);
                VideoItem item = new VideoItem(id);
                // Duration is read as a long with no NULL check; resolution is nullable text.
                item.setDuration(cursor.getLong(durationIndex));
                item.setResolution(cursor.isNull(resolutionIndex) ? null : cursor.getString(resolutionIndex));
                item.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
                item.setDisplayName(cursor.isNull(displayNameIndex) ? null : cursor.getString(displayNameIndex));
                item.setMimeType(cursor.isNull(mimeTypeIndex) ? null : cursor.getString(mimeTypeIndex));
                item.setWidth(cursor.getInt(widthIndex));
                item.setHeight(cursor.getInt(heightIndex));
                item.setSize(cursor.getInt(sizeIndex));
                item.setData(cursor.isNull(dataIndex) ? null : cursor.getString(dataIndex));
                item.setBucketId(cursor.getInt(bucketIdIndex));
                item.setBucketName(cursor.isNull(bucketNameIndex) ? null : cursor.getString(bucketNameIndex));
                item.setLatitude(cursor.getDouble(latitudeIndex));
                item.setLongitude(cursor.getDouble(longitudeIndex));
                item.setFavorite(cursor.getInt(favoriteIndex) != 0);
                boolean isPrivate;
                // Any nonzero stored value marks the video private, matching how the image query
                // reads the same column.
                if (cursor.getInt(privateIndex) != 0) {
                    isPrivate = true;
                } else {
                    isPrivate = false;
                }
                item.setPrivate(isPrivate);
                String privatePath;
                if (cursor.isNull(privatePathIndex)) {
                    privatePath = null;
                } else {
                    privatePath = cursor.getString(privatePathIndex);
                }
                item.setPrivatePath(privatePath);
                // Always true here, since the WHERE clause only admits rows with recycled != 0.
                item.setRecycled(cursor.getInt(recycledIndex) != 0);
                item.setRecycledDate(cursor.getLong(recycledDateIndex));
                item.setRecycleBinPath(cursor.isNull(recycleBinPathIndex) ? null : cursor.getString(recycleBinPathIndex));
                String address;
                if (cursor.isNull(addressIndex)) {
                    address = null;
                } else {
                    address = cursor.getString(addressIndex);
                }
                item.setAddress(address);
                String admin;
                if (cursor.isNull(adminIndex)) {
                    admin = null;
                } else {
                    admin = cursor.getString(adminIndex);
                }
                item.setAdmin(admin);
                String locality;
                if (cursor.isNull(localityIndex)) {
                    locality = null;
                } else {
                    locality = cursor.getString(localityIndex);
                }
                item.setLocality(locality);
                String thoroughfare;
                if (cursor.isNull(thoroughfareIndex)) {
                    thoroughfare = null;
                } else {
                    thoroughfare = cursor.getString(thoroughfareIndex);
                }
                item.setThoroughfare(thoroughfare);
                String countryName;
                if (cursor.isNull(countryNameIndex)) {
                    countryName = null;
                } else {
                    countryName = cursor.getString(countryNameIndex);
                }
                item.setCountryName(countryName);
                item.setClickTimes(cursor.getInt(clickTimesIndex));
                String label;
                if (cursor.isNull(labelIndex)) {
                    label = null;
                } else {
                    label = cursor.getString(labelIndex);
                }
                item.setLabel(label);
                item.setDateTaken(cursor.getLong(dateTakenIndex));
                item.setDateAdded(cursor.getLong(dateAddedIndex));
                item.setDateModified(cursor.getLong(dateModifiedIndex));
                item.setMediaYear(cursor.isNull(mediaYearIndex) ? null : cursor.getString(mediaYearIndex));
                String mediaMonth;
                if (cursor.isNull(mediaMonthIndex)) {
                    mediaMonth = null;
                } else {
                    mediaMonth = cursor.getString(mediaMonthIndex);
                }
                item.setMediaMonth(mediaMonth);
                String mediaDay;
                if (cursor.isNull(mediaDayIndex)) {
                    mediaDay = null;
                } else {
                    mediaDay = cursor.getString(mediaDayIndex);
                }
                item.setMediaDay(mediaDay);
                String timelineMonth;
                if (cursor.isNull(timelineMonthIndex)) {
                    timelineMonth = null;
                } else {
                    timelineMonth = cursor.getString(timelineMonthIndex);
                }
                item.setMediaTimelineMonth(timelineMonth);
                list.add(item);
            }
        } finally {
            // The cursor is closed and the pooled query released even if mapping throws, the same
            // cleanup order as in getRecycledImages.
            cursor.close();
            query.release();
        }
        return list;
    }

    /**
     * Empty because every mapped column is read with plain cursor getters (int, long, double,
     * String), so no type converters are needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
