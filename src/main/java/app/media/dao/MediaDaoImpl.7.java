package app.media.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.gallery.model.SortableEntry;

import com.fenvaro.photos.gallery.data.bean.CacheImageItem;
import com.fenvaro.photos.gallery.data.bean.CacheVideoItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Room-backed data source for gallery media. Every method blocks on the calling thread. Each read
 * maps every ImageItem column by name, so a renamed or dropped column fails at the column lookup,
 * not when the value is read.
 */
public final class MediaDaoImpl implements MediaDataSource {
    public final RoomDatabase database;

    public final EntityInsertionAdapter<CacheVideoItem> cacheVideoInsertionAdapter;

    public final EntityDeletionOrUpdateAdapter<SortableEntry> mediaDeletionAdapter;

    public final EntityDeletionOrUpdateAdapter<ImageItem> imageItemDeletionAdapter;

    public final EntityDeletionOrUpdateAdapter<ImageItem> imageItemUpdateAdapter;

    public final EntityInsertionAdapter<FeaturedVideoItem> featuredVideoItemInsertionAdapter;

    public final EntityDeletionOrUpdateAdapter<FeaturedVideoItem> featuredVideoBatchAdapter;

    public final EntityDeletionOrUpdateAdapter<FeaturedImageItem> featuredImageDeletionAdapter;

    public final EntityDeletionOrUpdateAdapter<VideoItem> videoItemDeletionAdapter;

    public final EntityInsertionAdapter<ImageItem> imageItemInsertionAdapter;

    public final EntityDeletionOrUpdateAdapter<CacheVideoItem> cacheVideoDeletionAdapter;

    public final EntityDeletionOrUpdateAdapter<CacheImageItem> cacheImageDeletionAdapter;


    // Returns the images flagged as private, newest first.
    @Override
    public List<ImageItem> getFavoriteImages() {
        // Ties on datetaken fall back to _id DESC, which keeps the order stable. For example, two
        // images both taken at 1000 with ids 5 and 7 come back as 7, then 5.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ImageItem WHERE private != 0 ORDER BY datetaken DESC, _id DESC", 0);
        // Room throws here if this thread is inside a suspending (coroutine) transaction. A
        // blocking query at that point could deadlock against the transaction's own connection.
        database.assertNotSuspendingTransaction();

        // maybeCopy is false, so this is the live database cursor, not an in-memory copy. The null
        // signal means the query cannot be cancelled once it starts.
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Column positions are resolved once, before the row loop. getColumnIndexOrThrow
            // throws IllegalArgumentException if a name is absent from the result set.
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

            int bucketDisplayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_display_name");

            int latIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");

            int lngIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");

            int favoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");

            int privateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "private");

            int privatePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "privatePath");

            int recycledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycled");

            int recycledDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycledDate");

            int recycleBinPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycleBinPath");

            int addressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "address");

            int adminIndex = CursorUtil.getColumnIndexOrThrow(cursor, "admin");

            int localityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "locality");

            int thorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thoroughfare");

            int countryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "countryName");

            int clickTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clickTimes");

            int labelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "label");

            int datetakenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "datetaken");

            int dateAddedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_added");

            int dateModifyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_modified");

            int yearIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaYear");

            int monthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaMonth");

            int dayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaDay");

            int monthEnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaTimelineMonth");

            // getCount sizes the list exactly. An empty result yields an empty list, never null.
            List<ImageItem> items = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {

                // The id is read as an int and passed to the constructor before any other field is
                // set.
                int idCol = cursor.getInt(idIndex);

                ImageItem _item = new ImageItem(idCol);

                _item.Y1(cursor.getInt(orientationIndex));

                // Text columns are checked with isNull so that SQL NULL stays a Java null. Numeric
                // columns below are read without that check.
                _item.l1(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));

                _item.S0(cursor.isNull(displayNameIndex) ? null : cursor.getString(displayNameIndex));

                _item.d1(cursor.isNull(mimeTypeIndex) ? null : cursor.getString(mimeTypeIndex));

                _item.m1(cursor.getInt(widthIndex));

                _item.V0(cursor.getInt(heightIndex));

                _item.U0(cursor.getInt(sizeIndex));

                _item.e1(cursor.isNull(dataIndex) ? null : cursor.getString(dataIndex));

                _item.M0(cursor.getInt(bucketIdIndex));

                _item.N0(cursor.isNull(bucketDisplayNameIndex) ? null : cursor.getString(bucketDisplayNameIndex));

                _item.a1(cursor.getDouble(latIndex));

                _item.c1(cursor.getDouble(lngIndex));

                // Flags are stored as integers. Any nonzero value maps to true, so 1 and 2 both
                // read as true and only 0 reads as false.
                _item.T0(cursor.getInt(favoriteIndex) != 0);
                _item.f1(cursor.getInt(privateIndex) != 0);

                _item.g1(cursor.isNull(privatePathIndex) ? null : cursor.getString(privatePathIndex));
                _item.i1(cursor.getInt(recycledIndex) != 0);

                // Dates use getLong, while the count-like columns use getInt.
                _item.j1(cursor.getLong(recycledDateIndex));

                _item.h1(cursor.isNull(recycleBinPathIndex) ? null : cursor.getString(recycleBinPathIndex));

                _item.K0(cursor.isNull(addressIndex) ? null : cursor.getString(addressIndex));

                _item.L0(cursor.isNull(adminIndex) ? null : cursor.getString(adminIndex));

                _item.b1(cursor.isNull(localityIndex) ? null : cursor.getString(localityIndex));

                _item.k1(cursor.isNull(thorIndex) ? null : cursor.getString(thorIndex));

                _item.Q0(cursor.isNull(countryIndex) ? null : cursor.getString(countryIndex));

                _item.P0(cursor.getInt(clickTimeIndex));

                _item.Z0(cursor.isNull(labelIndex) ? null : cursor.getString(labelIndex));

                _item.B(cursor.getLong(datetakenIndex));

                _item.z(cursor.getLong(dateAddedIndex));

                _item.A(cursor.getLong(dateModifyIndex));

                // The year, month, day and timeline-month columns are stored as nullable text, not
                // numbers.
                _item.F(cursor.isNull(yearIndex) ? null : cursor.getString(yearIndex));

                _item.D(cursor.isNull(monthIndex) ? null : cursor.getString(monthIndex));

                _item.C(cursor.isNull(dayIndex) ? null : cursor.getString(dayIndex));

                _item.E(cursor.isNull(monthEnIndex) ? null : cursor.getString(monthEnIndex));

                items.add(_item);
            }

            // Returning from inside try still runs the finally block, so the cursor is closed
            // before the caller sees the list.
            return items;
        } finally {
            // The cursor is closed before the query is released. After release, the
            // RoomSQLiteQuery may be handed back out from Room's shared pool, so it must not be
            // touched again.
            cursor.close();
            query.release();
        }
    }

    @Override
    public ImageItem getImage(int id) {
        // The second argument to acquire is the number of bind placeholders, here one for _id.
        // With no placeholders, as in the favorites query, it is 0.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ImageItem WHERE _id = ? ORDER BY datetaken DESC, _id DESC", 1);

        // Bind indexes are 1-based, matching the single "?" in the statement.
        query.bindLong(1, id);

        database.assertNotSuspendingTransaction();

        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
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
            int bucketDisplayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_display_name");
            int latIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int lngIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int favoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
            int privateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "private");
            int privatePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "privatePath");
            int recycledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycled");
            int recycledDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycledDate");
            int recycleBinPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycleBinPath");
            int addressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "address");
            int adminIndex = CursorUtil.getColumnIndexOrThrow(cursor, "admin");
            int localityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "locality");
            int thorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thoroughfare");
            int countryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
            int clickTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clickTimes");
            int labelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "label");
            int datetakenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "datetaken");
            int dateAddedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_added");
            int dateModifyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_modified");
            int yearIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaYear");
            int monthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaMonth");
            int dayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaDay");
            int monthEnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaTimelineMonth");

            ImageItem _result = null;
            // Only the first row is mapped. If no row matches, the result stays null. If several
            // rows share the id, the ordering decides which one is returned.
            if (cursor.moveToFirst()) {
                final int idCol = cursor.getInt(idIndex);
                _result = new ImageItem(idCol);
                _result.Y1(cursor.getInt(orientationIndex));
                _result.l1(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
                _result.S0(cursor.isNull(displayNameIndex) ? null : cursor.getString(displayNameIndex));
                _result.d1(cursor.isNull(mimeTypeIndex) ? null : cursor.getString(mimeTypeIndex));
                _result.m1(cursor.getInt(widthIndex));
                _result.V0(cursor.getInt(heightIndex));
                _result.U0(cursor.getInt(sizeIndex));
                _result.e1(cursor.isNull(dataIndex) ? null : cursor.getString(dataIndex));
                _result.M0(cursor.getInt(bucketIdIndex));
                _result.N0(cursor.isNull(bucketDisplayNameIndex) ? null : cursor.getString(bucketDisplayNameIndex));
                _result.a1(cursor.getDouble(latIndex));
                _result.c1(cursor.getDouble(lngIndex));
                _result.T0(cursor.getInt(favoriteIndex) != 0);
                _result.f1(cursor.getInt(privateIndex) != 0);
                _result.g1(cursor.isNull(privatePathIndex) ? null : cursor.getString(privatePathIndex));
                _result.i1(cursor.getInt(recycledIndex) != 0);
                _result.j1(cursor.getLong(recycledDateIndex));
                _result.h1(cursor.isNull(recycleBinPathIndex) ? null : cursor.getString(recycleBinPathIndex));
                _result.K0(cursor.isNull(addressIndex) ? null : cursor.getString(addressIndex));
                _result.L0(cursor.isNull(adminIndex) ? null : cursor.getString(adminIndex));
                _result.b1(cursor.isNull(localityIndex) ? null : cursor.getString(localityIndex));
                _result.k1(cursor.isNull(thorIndex) ? null : cursor.getString(thorIndex));
                _result.Q0(cursor.isNull(countryIndex) ? null : cursor.getString(countryIndex));
                _result.P0(cursor.getInt(clickTimeIndex));
                _result.Z0(cursor.isNull(labelIndex) ? null : cursor.getString(labelIndex));
                _result.B(cursor.getLong(datetakenIndex));
                _result.z(cursor.getLong(dateAddedIndex));
                _result.A(cursor.getLong(dateModifyIndex));
                _result.F(cursor.isNull(yearIndex) ? null : cursor.getString(yearIndex));
                _result.D(cursor.isNull(monthIndex) ? null : cursor.getString(monthIndex));
                _result.C(cursor.isNull(dayIndex) ? null : cursor.getString(dayIndex));
                _result.E(cursor.isNull(monthEnIndex) ? null : cursor.getString(monthEnIndex));
            }
            return _result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public ImageItem getImageById(long imageId) {
        // This is the same statement as getImage. It binds a long id directly instead of widening
        // an int.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ImageItem WHERE _id = ? ORDER BY datetaken DESC, _id DESC", 1);

        query.bindLong(1, imageId);

        database.assertNotSuspendingTransaction();

        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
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
            int bucketDisplayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_display_name");
            int latIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int lngIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int favoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
            int privateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "private");
            int privatePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "privatePath");
            int recycledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycled");
            int recycledDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycledDate");
            int recycleBinPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycleBinPath");
            int addressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "address");
            int adminIndex = CursorUtil.getColumnIndexOrThrow(cursor, "admin");
            int localityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "locality");
            int thorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thoroughfare");
            int countryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
            int clickTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clickTimes");
            int labelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "label");
            int datetakenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "datetaken");
            int dateAddedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_added");
            int dateModifyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_modified");
            int yearIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaYear");
            int monthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaMonth");
            int dayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaDay");
            int monthEnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaTimelineMonth");

            ImageItem _result = null;
            // A missing id returns null rather than throwing, so callers must handle null.
            if (cursor.moveToFirst()) {
                final int idCol = cursor.getInt(idIndex);
                _result = new ImageItem(idCol);
                _result.Y1(cursor.getInt(orientationIndex));
                _result.l1(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
                _result.S0(cursor.isNull(displayNameIndex) ? null : cursor.getString(displayNameIndex));
                _result.d1(cursor.isNull(mimeTypeIndex) ? null : cursor.getString(mimeTypeIndex));
                _result.m1(cursor.getInt(widthIndex));
                _result.V0(cursor.getInt(heightIndex));
                _result.U0(cursor.getInt(sizeIndex));
                _result.e1(cursor.isNull(dataIndex) ? null : cursor.getString(dataIndex));
                _result.M0(cursor.getInt(bucketIdIndex));
                _result.N0(cursor.isNull(bucketDisplayNameIndex) ? null : cursor.getString(bucketDisplayNameIndex));
                _result.a1(cursor.getDouble(latIndex));
                _result.c1(cursor.getDouble(lngIndex));
                _result.T0(cursor.getInt(favoriteIndex) != 0);
                _result.f1(cursor.getInt(privateIndex) != 0);
                _result.g1(cursor.isNull(privatePathIndex) ? null : cursor.getString(privatePathIndex));
                _result.i1(cursor.getInt(recycledIndex) != 0);
                _result.j1(cursor.getLong(recycledDateIndex));
                _result.h1(cursor.isNull(recycleBinPathIndex) ? null : cursor.getString(recycleBinPathIndex));
                _result.K0(cursor.isNull(addressIndex) ? null : cursor.getString(addressIndex));
                _result.L0(cursor.isNull(adminIndex) ? null : cursor.getString(adminIndex));
                _result.b1(cursor.isNull(localityIndex) ? null : cursor.getString(localityIndex));
                _result.k1(cursor.isNull(thorIndex) ? null : cursor.getString(thorIndex));
                _result.Q0(cursor.isNull(countryIndex) ? null : cursor.getString(countryIndex));
                _result.P0(cursor.getInt(clickTimeIndex));
                _result.Z0(cursor.isNull(labelIndex) ? null : cursor.getString(labelIndex));
                _result.B(cursor.getLong(datetakenIndex));
                _result.z(cursor.getLong(dateAddedIndex));
                _result.A(cursor.getLong(dateModifyIndex));
                _result.F(cursor.isNull(yearIndex) ? null : cursor.getString(yearIndex));
                _result.D(cursor.isNull(monthIndex) ? null : cursor.getString(monthIndex));
                _result.C(cursor.isNull(dayIndex) ? null : cursor.getString(dayIndex));
                _result.E(cursor.isNull(monthEnIndex) ? null : cursor.getString(monthEnIndex));
            }
            return _result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void removeFeaturedVideo(FeaturedVideoItem featuredVideoItem) {
        // Write methods follow the same pattern. setTransactionSuccessful runs only after the
        // adapter call returns. If the adapter throws, endTransaction in finally rolls back every
        // change made inside the transaction.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            featuredVideoItemInsertionAdapter.insert(featuredVideoItem);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void removeImage(ImageItem imageItem) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle applies to the single given entity within this transaction.
            imageItemUpdateAdapter.handle(imageItem);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void removeFeaturedVideos(List<FeaturedVideoItem> featuredVideoItemList) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The whole list is written inside one transaction, so either every item is committed
            // or none is.
            featuredVideoItemInsertionAdapter.insert(featuredVideoItemList);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }


    @Override
    public void removeCachedVideos(List<CacheVideoItem> cachedVideoItems) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handleMultiple processes the whole list in one transaction. An empty list commits
            // with no rows changed.
            cacheVideoDeletionAdapter.handleMultiple(cachedVideoItems);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }


    @Override
    public void removeAlbums(List<SortableEntry> sortableEntryList) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Entries are handled as SortableEntry rows by this adapter. A failure partway through
            // rolls back the entries already handled in this call.
            mediaDeletionAdapter.handleMultiple(sortableEntryList);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

}
