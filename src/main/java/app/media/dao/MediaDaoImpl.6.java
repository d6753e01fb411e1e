package app.media.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import com.fenvaro.photos.gallery.data.bean.CacheImageItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import app.gallery.model.SortableEntry;

import java.util.ArrayList;
import java.util.List;

import m1.g_2;
import m1.h_2;
import m1.k0_2;

/**
 * Room-backed MediaDataSource. Each read runs one SQL statement and copies every column of each
 * row into a new item object. Each write hands the whole batch to an adapter inside a single
 * transaction.
 */
public final class MediaDaoImpl implements MediaDataSource {
    /**
     * Every query and transaction in this class goes through this one database, so writes made
     * here and reads made here see the same data.
     */
    public final RoomDatabase database;
    public final h_2<ImageItem> imageItemInsertionAdapter;
    public final h_2<FeaturedVideoItem> featuredVideoItemInsertionAdapter;
    public final h_2<SortableEntry> extraItemInsertionAdapter;
    public final h_2<CacheImageItem> cacheImageItemInsertionAdapter;
    public final g_2<FeaturedImageItem> featuredImageDeletionAdapter;
    public final g_2<ImageItem> imageItemUpdateAdapter;

    @Override
    public void removeImages(List<? extends ImageItem> items) {
        // Checked before the transaction opens. A blocking call made inside a Room suspending
        // transaction fails right away instead of running outside that transaction's scope.
        database.assertNotSuspendingTransaction();
        // The whole list is applied in one transaction, so either every row in the batch changes
        // or none does.
        database.beginTransaction();
        try {
            // If this call throws, setTransactionSuccessful is skipped and endTransaction in the
            // finally block rolls back every row already touched in this batch.
            imageItemUpdateAdapter.b(items);
            // This must stay the last statement in the try block. Anything placed after it that
            // throws would still commit the batch.
            database.setTransactionSuccessful();
        } finally {
            // Runs on every exit path so the transaction never stays open. Without the success
            // flag set above, ending it here discards the changes.
            database.endTransaction();
        }
    }

    @Override
    public List<ImageItem> getHiddenImages() {
        // Selects rows where both coordinates are non-zero and no address is stored yet. A row at
        // (0.0, 12.5) is excluded because one coordinate is exactly 0.0. A NULL latitude or
        // longitude is also excluded, because NULL != 0.0 is not true in SQL. A row whose address
        // holds any non-NULL text is excluded as well.
        final k0_2 statement = k0_2.e("SELECT * FROM ImageItem WHERE latitude != 0.0 AND longitude !=0.0 AND address IS NULL", 0);
        // The same thread check as in the write methods is done here for reads, before any cursor
        // is opened.
        database.assertNotSuspendingTransaction();
        // The cursor is opened outside the try block. If opening it throws, there is nothing to
        // close yet.
        final Cursor cursor = o1.b_2.b(database, statement, false, null);
        try {
            // Column positions are looked up once by name before the loop, not once per row. The
            // mapping below therefore does not depend on the column order that SELECT * returns.
            final int _colindexOrientation = o1.a_2.e(cursor, "orientation");
            final int _colindexId = o1.a_2.e(cursor, "_id");
            final int _colindexTitle = o1.a_2.e(cursor, "title");
            final int _colindexDisplayName = o1.a_2.e(cursor, "_display_name");
            final int _colindexMimeType = o1.a_2.e(cursor, "mime_type");
            final int _colindexWidth = o1.a_2.e(cursor, "width");
            final int _colindexHeight = o1.a_2.e(cursor, "height");
            final int _colindexSize = o1.a_2.e(cursor, "_size");
            final int _colindexData = o1.a_2.e(cursor, "_data");
            final int _colindexBucketId = o1.a_2.e(cursor, "bucket_id");
            final int _colindexBucketDisplayName = o1.a_2.e(cursor, "bucket_display_name");
            final int _colindexLatitude = o1.a_2.e(cursor, "latitude");
            final int _colindexLongitude = o1.a_2.e(cursor, "longitude");
            final int _colindexFavorite = o1.a_2.e(cursor, "favorite");
            final int _colindexPrivate = o1.a_2.e(cursor, "private");
            final int _colindexPrivatePath = o1.a_2.e(cursor, "privatePath");
            final int _colindexRecycled = o1.a_2.e(cursor, "recycled");
            final int _colindexRecycledDate = o1.a_2.e(cursor, "recycledDate");
            final int _colindexRecycleBinPath = o1.a_2.e(cursor, "recycleBinPath");
            final int _colindexAddress = o1.a_2.e(cursor, "address");
            final int _colindexAdmin = o1.a_2.e(cursor, "admin");
            final int _colindexLocality = o1.a_2.e(cursor, "locality");
            final int _colindexThoroughfare = o1.a_2.e(cursor, "thoroughfare");
            final int _colindexCountryName = o1.a_2.e(cursor, "countryName");
            final int _colindexClickTimes = o1.a_2.e(cursor, "clickTimes");
            final int _colindexLabel = o1.a_2.e(cursor, "label");
            final int _colindexDatetaken = o1.a_2.e(cursor, "datetaken");
            final int _colindexDateAdded = o1.a_2.e(cursor, "date_added");
            final int _colindexDateModified = o1.a_2.e(cursor, "date_modified");
            final int _colindexMediaYear = o1.a_2.e(cursor, "mediaYear");
            final int _colindexMediaMonth = o1.a_2.e(cursor, "mediaMonth");
            final int _colindexMediaDay = o1.a_2.e(cursor, "mediaDay");
            final int _colindexMediaTimelineMonth = o1.a_2.e(cursor, "mediaTimelineMonth");
            // Presized to the row count, so the list never grows while filling. With no matching
            // rows this gives an empty list, never null.
            final List<ImageItem> _result = new ArrayList<>(cursor.getCount());
            // A fresh cursor starts before the first row, so the first moveToNext lands on row
            // one. The loop ends when there are no rows left.
            while (cursor.moveToNext()) {
                final int _tmpId;
                // The id is read first because the item's constructor takes it. Every other column
                // is applied afterwards through setters.
                _tmpId = cursor.getInt(_colindexId);
                final ImageItem _item = new ImageItem(_tmpId);
                final int _tmpOrientation;
                _tmpOrientation = cursor.getInt(_colindexOrientation);
                _item.Y1(_tmpOrientation);
                final String _tmpTitle;
                // Text columns are checked with isNull before getString. A SQL NULL therefore
                // becomes a Java null in the item, without depending on what the cursor returns
                // for a NULL string.
                if (cursor.isNull(_colindexTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = cursor.getString(_colindexTitle);
                }
                _item.l1(_tmpTitle);
                final String _tmpDisplayName;
                if (cursor.isNull(_colindexDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = cursor.getString(_colindexDisplayName);
                }
                _item.S0(_tmpDisplayName);
                final String _tmpMimeType;
                if (cursor.isNull(_colindexMimeType)) {
                    _tmpMimeType = null;
                } else {
                    _tmpMimeType = cursor.getString(_colindexMimeType);
                }
                _item.d1(_tmpMimeType);
                final int _tmpWidth;
                _tmpWidth = cursor.getInt(_colindexWidth);
                _item.m1(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = cursor.getInt(_colindexHeight);
                _item.V0(_tmpHeight);
                final int _tmpSize;
                _tmpSize = cursor.getInt(_colindexSize);
                _item.U0(_tmpSize);
                final String _tmpData;
                if (cursor.isNull(_colindexData)) {
                    _tmpData = null;
                } else {
                    _tmpData = cursor.getString(_colindexData);
                }
                _item.e1(_tmpData);
                final int _tmpBucketId;
                _tmpBucketId = cursor.getInt(_colindexBucketId);
                _item.M0(_tmpBucketId);
                final String _tmpBucketDisplayName;
                if (cursor.isNull(_colindexBucketDisplayName)) {
                    _tmpBucketDisplayName = null;
                } else {
                    _tmpBucketDisplayName = cursor.getString(_colindexBucketDisplayName);
                }
                _item.N0(_tmpBucketDisplayName);
                final double _tmpLatitude;
                // Coordinates are read as doubles. Given the WHERE clause, neither value here is
                // 0.0.
                _tmpLatitude = cursor.getDouble(_colindexLatitude);
                _item.a1(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = cursor.getDouble(_colindexLongitude);
                _item.c1(_tmpLongitude);
                final boolean _tmpFavorite;
                // Booleans are stored as integers. Any non-zero value maps to true: 1 or 2 gives
                // true and only 0 gives false.
                final int _tmp;
                _tmp = cursor.getInt(_colindexFavorite);
                _tmpFavorite = _tmp != 0;
                _item.T0(_tmpFavorite);
                final boolean _tmpIsPrivate;
                final int _tmp_1;
                _tmp_1 = cursor.getInt(_colindexPrivate);
                _tmpIsPrivate = _tmp_1 != 0;
                _item.f1(_tmpIsPrivate);
                final String _tmpPrivatePath;
                if (cursor.isNull(_colindexPrivatePath)) {
                    _tmpPrivatePath = null;
                } else {
                    _tmpPrivatePath = cursor.getString(_colindexPrivatePath);
                }
                _item.g1(_tmpPrivatePath);
                final boolean _tmpRecycled;
                final int _tmp_2;
                _tmp_2 = cursor.getInt(_colindexRecycled);
                _tmpRecycled = _tmp_2 != 0;
                _item.i1(_tmpRecycled);
                final long _tmpRecycledDate;
                // Date and time columns are read as long so values past the int range are not cut
                // down.
                _tmpRecycledDate = cursor.getLong(_colindexRecycledDate);
                _item.j1(_tmpRecycledDate);
                final String _tmpRecycleBinPath;
                if (cursor.isNull(_colindexRecycleBinPath)) {
                    _tmpRecycleBinPath = null;
                } else {
                    _tmpRecycleBinPath = cursor.getString(_colindexRecycleBinPath);
                }
                _item.h1(_tmpRecycleBinPath);
                final String _tmpAddress;
                // Given the WHERE clause, this column is always NULL for every row this query
                // returns, so the item's address is set to null.
                if (cursor.isNull(_colindexAddress)) {
                    _tmpAddress = null;
                } else {
                    _tmpAddress = cursor.getString(_colindexAddress);
                }
                _item.K0(_tmpAddress);
                final String _tmpAdmin;
                if (cursor.isNull(_colindexAdmin)) {
                    _tmpAdmin = null;
                } else {
                    _tmpAdmin = cursor.getString(_colindexAdmin);
                }
                _item.L0(_tmpAdmin);
                final String _tmpLocality;
                if (cursor.isNull(_colindexLocality)) {
                    _tmpLocality = null;
                } else {
                    _tmpLocality = cursor.getString(_colindexLocality);
                }
                _item.b1(_tmpLocality);
                final String _tmpThoroughfare;
                if (cursor.isNull(_colindexThoroughfare)) {
                    _tmpThoroughfare = null;
                } else {
                    _tmpThoroughfare = cursor.getString(_colindexThoroughfare);
                }
                _item.k1(_tmpThoroughfare);
                final String _tmpCountryName;
                if (cursor.isNull(_colindexCountryName)) {
                    _tmpCountryName = null;
                } else {
                    _tmpCountryName = cursor.getString(_colindexCountryName);
                }
                _item.Q0(_tmpCountryName);
                final int _tmpClickTimes;
                _tmpClickTimes = cursor.getInt(_colindexClickTimes);
                _item.P0(_tmpClickTimes);
                final String _tmpLabel;
                if (cursor.isNull(_colindexLabel)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = cursor.getString(_colindexLabel);
                }
                _item.Z0(_tmpLabel);
                final long _tmpDatetaken;
                _tmpDatetaken = cursor.getLong(_colindexDatetaken);
                _item.B(_tmpDatetaken);
                final long _tmpDateAdded;
                _tmpDateAdded = cursor.getLong(_colindexDateAdded);
                _item.z(_tmpDateAdded);
                final long _tmpDateModified;
                _tmpDateModified = cursor.getLong(_colindexDateModified);
                _item.A(_tmpDateModified);
                final String _tmpMediaYear;
                if (cursor.isNull(_colindexMediaYear)) {
                    _tmpMediaYear = null;
                } else {
                    _tmpMediaYear = cursor.getString(_colindexMediaYear);
                }
                _item.F(_tmpMediaYear);
                final String _tmpMediaMonth;
                if (cursor.isNull(_colindexMediaMonth)) {
                    _tmpMediaMonth = null;
                } else {
                    _tmpMediaMonth = cursor.getString(_colindexMediaMonth);
                }
                _item.D(_tmpMediaMonth);
                final String _tmpMediaDay;
                if (cursor.isNull(_colindexMediaDay)) {
                    _tmpMediaDay = null;
                } else {
                    _tmpMediaDay = cursor.getString(_colindexMediaDay);
                }
                _item.C(_tmpMediaDay);
                final String _tmpMediaTimelineMonth;
                if (cursor.isNull(_colindexMediaTimelineMonth)) {
                    _tmpMediaTimelineMonth = null;
                } else {
                    _tmpMediaTimelineMonth = cursor.getString(_colindexMediaTimelineMonth);
                }
                _item.E(_tmpMediaTimelineMonth);
                // Rows are added in the order the cursor returns them. This query has no ORDER BY,
                // so that order is whatever SQLite produces.
                _result.add(_item);
            }
            // The return value is computed before the finally block runs, so the cursor is closed
            // only after every row has been copied.
            return _result;
        } finally {
            // Closed on every exit path, including when a column mapping throws partway through
            // the loop.
            cursor.close();
            statement.r();
        }
    }

    @Override
    public List<CacheImageItem> getCachedImages(int bucket_id) {
        // Only rows in the given bucket that are neither private nor recycled are selected. Both
        // flags must be exactly 0: a row with private = 1 or recycled = 2 is left out.
        final k0_2 statement = k0_2.e("SELECT * FROM CacheImageItem WHERE bucket_id = ? AND private == 0 AND recycled == 0", 1);
        // SQL parameter positions start at 1, and this statement has exactly one "?". The bucket
        // id is bound as a parameter instead of being put into the SQL text.
        int _argIndex = 1;
        statement.P(_argIndex, bucket_id);
        // The parameter is bound first, and then the thread is checked, before the cursor is
        // opened.
        database.assertNotSuspendingTransaction();
        final Cursor cursor = o1.b_2.b(database, statement, false, null);
        try {
            final int _colindexOrientation = o1.a_2.e(cursor, "orientation");
            final int _colindexId = o1.a_2.e(cursor, "_id");
            final int _colindexTitle = o1.a_2.e(cursor, "title");
            final int _colindexDisplayName = o1.a_2.e(cursor, "_display_name");
            final int _colindexMimeType = o1.a_2.e(cursor, "mime_type");
            final int _colindexWidth = o1.a_2.e(cursor, "width");
            final int _colindexHeight = o1.a_2.e(cursor, "height");
            final int _colindexSize = o1.a_2.e(cursor, "_size");
            final int _colindexData = o1.a_2.e(cursor, "_data");
            final int _colindexBucketId = o1.a_2.e(cursor, "bucket_id");
            final int _colindexBucketDisplayName = o1.a_2.e(cursor, "bucket_display_name");
            final int _colindexLatitude = o1.a_2.e(cursor, "latitude");
            final int _colindexLongitude = o1.a_2.e(cursor, "longitude");
            final int _colindexFavorite = o1.a_2.e(cursor, "favorite");
            final int _colindexPrivate = o1.a_2.e(cursor, "private");
            final int _colindexPrivatePath = o1.a_2.e(cursor, "privatePath");
            final int _colindexRecycled = o1.a_2.e(cursor, "recycled");
            final int _colindexRecycledDate = o1.a_2.e(cursor, "recycledDate");
            final int _colindexRecycleBinPath = o1.a_2.e(cursor, "recycleBinPath");
            final int _colindexAddress = o1.a_2.e(cursor, "address");
            final int _colindexAdmin = o1.a_2.e(cursor, "admin");
            final int _colindexLocality = o1.a_2.e(cursor, "locality");
            final int _colindexThoroughfare = o1.a_2.e(cursor, "thoroughfare");
            final int _colindexCountryName = o1.a_2.e(cursor, "countryName");
            final int _colindexClickTimes = o1.a_2.e(cursor, "clickTimes");
            final int _colindexLabel = o1.a_2.e(cursor, "label");
            final int _colindexDatetaken = o1.a_2.e(cursor, "datetaken");
            final int _colindexDateAdded = o1.a_2.e(cursor, "date_added");
            final int _colindexDateModified = o1.a_2.e(cursor, "date_modified");
            final int _colindexMediaYear = o1.a_2.e(cursor, "mediaYear");
            final int _colindexMediaMonth = o1.a_2.e(cursor, "mediaMonth");
            final int _colindexMediaDay = o1.a_2.e(cursor, "mediaDay");
            final int _colindexMediaTimelineMonth = o1.a_2.e(cursor, "mediaTimelineMonth");
            // An empty list, never null, is returned when the bucket has no matching rows.
            final List<CacheImageItem> _result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final int _tmpId;
                _tmpId = cursor.getInt(_colindexId);
                // The item is built from the CacheImageItem table with the same column set and the
                // same setters as the ImageItem query above.
                final CacheImageItem _item = new CacheImageItem(_tmpId);
                final int _tmpOrientation;
                _tmpOrientation = cursor.getInt(_colindexOrientation);
                _item.Y1(_tmpOrientation);
                final String _tmpTitle;
                if (cursor.isNull(_colindexTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = cursor.getString(_colindexTitle);
                }
                _item.l1(_tmpTitle);
                final String _tmpDisplayName;
                if (cursor.isNull(_colindexDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = cursor.getString(_colindexDisplayName);
                }
                _item.S0(_tmpDisplayName);
                final String _tmpMimeType;
                if (cursor.isNull(_colindexMimeType)) {
                    _tmpMimeType = null;
                } else {
                    _tmpMimeType = cursor.getString(_colindexMimeType);
                }
                _item.d1(_tmpMimeType);
                final int _tmpWidth;
                _tmpWidth = cursor.getInt(_colindexWidth);
                _item.m1(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = cursor.getInt(_colindexHeight);
                _item.V0(_tmpHeight);
                final int _tmpSize;
                _tmpSize = cursor.getInt(_colindexSize);
                _item.U0(_tmpSize);
                final String _tmpData;
                if (cursor.isNull(_colindexData)) {
                    _tmpData = null;
                } else {
                    _tmpData = cursor.getString(_colindexData);
                }
                _item.e1(_tmpData);
                final int _tmpBucketId;
                _tmpBucketId = cursor.getInt(_colindexBucketId);
                _item.M0(_tmpBucketId);
                final String _tmpBucketDisplayName;
                if (cursor.isNull(_colindexBucketDisplayName)) {
                    _tmpBucketDisplayName = null;
                } else {
                    _tmpBucketDisplayName = cursor.getString(_colindexBucketDisplayName);
                }
                _item.N0(_tmpBucketDisplayName);
                final double _tmpLatitude;
                _tmpLatitude = cursor.getDouble(_colindexLatitude);
                _item.a1(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = cursor.getDouble(_colindexLongitude);
                _item.c1(_tmpLongitude);
                final boolean _tmpFavorite;
                final int _tmp;
                _tmp = cursor.getInt(_colindexFavorite);
                _tmpFavorite = _tmp != 0;
                _item.T0(_tmpFavorite);
                final boolean _tmpIsPrivate;
                final int _tmp_1;
                // Given private == 0 in the WHERE clause, this conversion always yields false for
                // rows from this query.
                _tmp_1 = cursor.getInt(_colindexPrivate);
                _tmpIsPrivate = _tmp_1 != 0;
                _item.f1(_tmpIsPrivate);
                final String _tmpPrivatePath;
                if (cursor.isNull(_colindexPrivatePath)) {
                    _tmpPrivatePath = null;
                } else {
                    _tmpPrivatePath = cursor.getString(_colindexPrivatePath);
                }
                _item.g1(_tmpPrivatePath);
                final boolean _tmpRecycled;
                final int _tmp_2;
                // Given recycled == 0 in the WHERE clause, this conversion likewise always yields
                // false here.
                _tmp_2 = cursor.getInt(_colindexRecycled);
                _tmpRecycled = _tmp_2 != 0;
                _item.i1(_tmpRecycled);
                final long _tmpRecycledDate;
                _tmpRecycledDate = cursor.getLong(_colindexRecycledDate);
                _item.j1(_tmpRecycledDate);
                final String _tmpRecycleBinPath;
                if (cursor.isNull(_colindexRecycleBinPath)) {
                    _tmpRecycleBinPath = null;
                } else {
                    _tmpRecycleBinPath = cursor.getString(_colindexRecycleBinPath);
                }
                _item.h1(_tmpRecycleBinPath);
                final String _tmpAddress;
                if (cursor.isNull(_colindexAddress)) {
                    _tmpAddress = null;
                } else {
                    _tmpAddress = cursor.getString(_colindexAddress);
                }
                _item.K0(_tmpAddress);
                final String _tmpAdmin;
                if (cursor.isNull(_colindexAdmin)) {
                    _tmpAdmin = null;
                } else {
                    _tmpAdmin = cursor.getString(_colindexAdmin);
                }
                _item.L0(_tmpAdmin);
                final String _tmpLocality;
                if (cursor.isNull(_colindexLocality)) {
                    _tmpLocality = null;
                } else {
                    _tmpLocality = cursor.getString(_colindexLocality);
                }
                _item.b1(_tmpLocality);
                final String _tmpThoroughfare;
                if (cursor.isNull(_colindexThoroughfare)) {
                    _tmpThoroughfare = null;
                } else {
                    _tmpThoroughfare = cursor.getString(_colindexThoroughfare);
                }
                _item.k1(_tmpThoroughfare);
                final String _tmpCountryName;
                if (cursor.isNull(_colindexCountryName)) {
                    _tmpCountryName = null;
                } else {
                    _tmpCountryName = cursor.getString(_colindexCountryName);
                }
                _item.Q0(_tmpCountryName);
                final int _tmpClickTimes;
                _tmpClickTimes = cursor.getInt(_colindexClickTimes);
                _item.P0(_tmpClickTimes);
                final String _tmpLabel;
                if (cursor.isNull(_colindexLabel)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = cursor.getString(_colindexLabel);
                }
                _item.Z0(_tmpLabel);
                final long _tmpDatetaken;
                _tmpDatetaken = cursor.getLong(_colindexDatetaken);
                _item.B(_tmpDatetaken);
                final long _tmpDateAdded;
                _tmpDateAdded = cursor.getLong(_colindexDateAdded);
                _item.z(_tmpDateAdded);
                final long _tmpDateModified;
                _tmpDateModified = cursor.getLong(_colindexDateModified);
                _item.A(_tmpDateModified);
                final String _tmpMediaYear;
                if (cursor.isNull(_colindexMediaYear)) {
                    _tmpMediaYear = null;
                } else {
                    _tmpMediaYear = cursor.getString(_colindexMediaYear);
                }
                _item.F(_tmpMediaYear);
                final String _tmpMediaMonth;
                if (cursor.isNull(_colindexMediaMonth)) {
                    _tmpMediaMonth = null;
                } else {
                    _tmpMediaMonth = cursor.getString(_colindexMediaMonth);
                }
                _item.D(_tmpMediaMonth);
                final String _tmpMediaDay;
                if (cursor.isNull(_colindexMediaDay)) {
                    _tmpMediaDay = null;
                } else {
                    _tmpMediaDay = cursor.getString(_colindexMediaDay);
                }
                _item.C(_tmpMediaDay);
                final String _tmpMediaTimelineMonth;
                if (cursor.isNull(_colindexMediaTimelineMonth)) {
                    _tmpMediaTimelineMonth = null;
                } else {
                    _tmpMediaTimelineMonth = cursor.getString(_colindexMediaTimelineMonth);
                }
                _item.E(_tmpMediaTimelineMonth);
                _result.add(_item);
            }
            return _result;
        } finally {
            cursor.close();
            // Runs after the cursor is closed, on every exit path, just as in the other reads.
            statement.r();
        }
    }

    @Override
    public List<VideoItem> getFavoriteVideos() {
        // Selects every video that is neither private nor recycled, with the highest _id first.
        // Two rows with ids 7 and 12 come back as 12 and then 7.
        final k0_2 statement = k0_2.e("SELECT * FROM VideoItem WHERE private == 0 AND recycled == 0 ORDER BY _id DESC", 0);
        database.assertNotSuspendingTransaction();
        // Opened only after the thread check, as in the image reads.
        final Cursor cursor = o1.b_2.b(database, statement, false, null);
        try {
            // Videos have two extra columns, duration and resolution, before the columns they
            // share with images.
            final int _colindexDuration = o1.a_2.e(cursor, "duration");
            final int _colindexResolution = o1.a_2.e(cursor, "resolution");
            final int _colindexId = o1.a_2.e(cursor, "_id");
            final int _colindexTitle = o1.a_2.e(cursor, "title");
            final int _colindexDisplayName = o1.a_2.e(cursor, "_display_name");
            final int _colindexMimeType = o1.a_2.e(cursor, "mime_type");
            final int _colindexWidth = o1.a_2.e(cursor, "width");
            final int _colindexHeight = o1.a_2.e(cursor, "height");
            final int _colindexSize = o1.a_2.e(cursor, "_size");
            final int _colindexData = o1.a_2.e(cursor, "_data");
            final int _colindexBucketId = o1.a_2.e(cursor, "bucket_id");
            final int _colindexBucketDisplayName = o1.a_2.e(cursor, "bucket_display_name");
            final int _colindexLatitude = o1.a_2.e(cursor, "latitude");
            final int _colindexLongitude = o1.a_2.e(cursor, "longitude");
            final int _colindexFavorite = o1.a_2.e(cursor, "favorite");
            final int _colindexPrivate = o1.a_2.e(cursor, "private");
            final int _colindexPrivatePath = o1.a_2.e(cursor, "privatePath");
            final int _colindexRecycled = o1.a_2.e(cursor, "recycled");
            final int _colindexRecycledDate = o1.a_2.e(cursor, "recycledDate");
            final int _colindexRecycleBinPath = o1.a_2.e(cursor, "recycleBinPath");
            final int _colindexAddress = o1.a_2.e(cursor, "address");
            final int _colindexAdmin = o1.a_2.e(cursor, "admin");
            final int _colindexLocality = o1.a_2.e(cursor, "locality");
            final int _colindexThoroughfare = o1.a_2.e(cursor, "thoroughfare");
            final int _colindexCountryName = o1.a_2.e(cursor, "countryName");
            final int _colindexClickTimes = o1.a_2.e(cursor, "clickTimes");
            final int _colindexLabel = o1.a_2.e(cursor, "label");
            final int _colindexDatetaken = o1.a_2.e(cursor, "datetaken");
            final int _colindexDateAdded = o1.a_2.e(cursor, "date_added");
            final int _colindexDateModified = o1.a_2.e(cursor, "date_modified");
            final int _colindexMediaYear = o1.a_2.e(cursor, "mediaYear");
            final int _colindexMediaMonth = o1.a_2.e(cursor, "mediaMonth");
            final int _colindexMediaDay = o1.a_2.e(cursor, "mediaDay");
            final int _colindexMediaTimelineMonth = o1.a_2.e(cursor, "mediaTimelineMonth");
            final List<VideoItem> _result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final int _tmpId;
                _tmpId = cursor.getInt(_colindexId);
                // The id goes into the constructor first. The video-only fields are set next, and
                // then the shared fields with the same setters used for images.
                final VideoItem _item = new VideoItem(_tmpId);
                final long _tmpDuration;
                // Duration is read as long, the same way as the date columns.
                _tmpDuration = cursor.getLong(_colindexDuration);
                _item.b2(_tmpDuration);
                final String _tmpResolution;
                // Resolution is stored as text and may be NULL. A NULL stays null in the item.
                if (cursor.isNull(_colindexResolution)) {
                    _tmpResolution = null;
                } else {
                    _tmpResolution = cursor.getString(_colindexResolution);
                }
                _item.c2(_tmpResolution);
                final String _tmpTitle;
                if (cursor.isNull(_colindexTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = cursor.getString(_colindexTitle);
                }
                _item.l1(_tmpTitle);
                final String _tmpDisplayName;
                if (cursor.isNull(_colindexDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = cursor.getString(_colindexDisplayName);
                }
                _item.S0(_tmpDisplayName);
                final String _tmpMimeType;
                if (cursor.isNull(_colindexMimeType)) {
                    _tmpMimeType = null;
                } else {
                    _tmpMimeType = cursor.getString(_colindexMimeType);
                }
                _item.d1(_tmpMimeType);
                final int _tmpWidth;
                _tmpWidth = cursor.getInt(_colindexWidth);
                _item.m1(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = cursor.getInt(_colindexHeight);
                _item.V0(_tmpHeight);
                final int _tmpSize;
                _tmpSize = cursor.getInt(_colindexSize);
                _item.U0(_tmpSize);
                final String _tmpData;
                if (cursor.isNull(_colindexData)) {
                    _tmpData = null;
                } else {
                    _tmpData = cursor.getString(_colindexData);
                }
                _item.e1(_tmpData);
                final int _tmpBucketId;
                _tmpBucketId = cursor.getInt(_colindexBucketId);
                _item.M0(_tmpBucketId);
                final String _tmpBucketDisplayName;
                if (cursor.isNull(_colindexBucketDisplayName)) {
                    _tmpBucketDisplayName = null;
                } else {
                    _tmpBucketDisplayName = cursor.getString(_colindexBucketDisplayName);
                }
                _item.N0(_tmpBucketDisplayName);
                final double _tmpLatitude;
                _tmpLatitude = cursor.getDouble(_colindexLatitude);
                _item.a1(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = cursor.getDouble(_colindexLongitude);
                _item.c1(_tmpLongitude);
                final boolean _tmpFavorite;
                final int _tmp;
                _tmp = cursor.getInt(_colindexFavorite);
                _tmpFavorite = _tmp != 0;
                _item.T0(_tmpFavorite);
                final boolean _tmpIsPrivate;
                final int _tmp_1;
                _tmp_1 = cursor.getInt(_colindexPrivate);
                _tmpIsPrivate = _tmp_1 != 0;
                _item.f1(_tmpIsPrivate);
                final String _tmpPrivatePath;
                if (cursor.isNull(_colindexPrivatePath)) {
                    _tmpPrivatePath = null;
                } else {
                    _tmpPrivatePath = cursor.getString(_colindexPrivatePath);
                }
                _item.g1(_tmpPrivatePath);
                final boolean _tmpRecycled;
                final int _tmp_2;
                _tmp_2 = cursor.getInt(_colindexRecycled);
                _tmpRecycled = _tmp_2 != 0;
                _item.i1(_tmpRecycled);
                final long _tmpRecycledDate;
                _tmpRecycledDate = cursor.getLong(_colindexRecycledDate);
                _item.j1(_tmpRecycledDate);
                final String _tmpRecycleBinPath;
                if (cursor.isNull(_colindexRecycleBinPath)) {
                    _tmpRecycleBinPath = null;
                } else {
                    _tmpRecycleBinPath = cursor.getString(_colindexRecycleBinPath);
                }
                _item.h1(_tmpRecycleBinPath);
                final String _tmpAddress;
                if (cursor.isNull(_colindexAddress)) {
                    _tmpAddress = null;
                } else {
                    _tmpAddress = cursor.getString(_colindexAddress);
                }
                _item.K0(_tmpAddress);
                final String _tmpAdmin;
                if (cursor.isNull(_colindexAdmin)) {
                    _tmpAdmin = null;
                } else {
                    _tmpAdmin = cursor.getString(_colindexAdmin);
                }
                _item.L0(_tmpAdmin);
                final String _tmpLocality;
                if (cursor.isNull(_colindexLocality)) {
                    _tmpLocality = null;
                } else {
                    _tmpLocality = cursor.getString(_colindexLocality);
                }
                _item.b1(_tmpLocality);
                final String _tmpThoroughfare;
                if (cursor.isNull(_colindexThoroughfare)) {
                    _tmpThoroughfare = null;
                } else {
                    _tmpThoroughfare = cursor.getString(_colindexThoroughfare);
                }
                _item.k1(_tmpThoroughfare);
                final String _tmpCountryName;
                if (cursor.isNull(_colindexCountryName)) {
                    _tmpCountryName = null;
                } else {
                    _tmpCountryName = cursor.getString(_colindexCountryName);
                }
                _item.Q0(_tmpCountryName);
                final int _tmpClickTimes;
                _tmpClickTimes = cursor.getInt(_colindexClickTimes);
                _item.P0(_tmpClickTimes);
                final String _tmpLabel;
                if (cursor.isNull(_colindexLabel)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = cursor.getString(_colindexLabel);
                }
                _item.Z0(_tmpLabel);
                final long _tmpDatetaken;
                _tmpDatetaken = cursor.getLong(_colindexDatetaken);
                _item.B(_tmpDatetaken);
                final long _tmpDateAdded;
                _tmpDateAdded = cursor.getLong(_colindexDateAdded);
                _item.z(_tmpDateAdded);
                final long _tmpDateModified;
                _tmpDateModified = cursor.getLong(_colindexDateModified);
                _item.A(_tmpDateModified);
                final String _tmpMediaYear;
                if (cursor.isNull(_colindexMediaYear)) {
                    _tmpMediaYear = null;
                } else {
                    _tmpMediaYear = cursor.getString(_colindexMediaYear);
                }
                _item.F(_tmpMediaYear);
                final String _tmpMediaMonth;
                if (cursor.isNull(_colindexMediaMonth)) {
                    _tmpMediaMonth = null;
                } else {
                    _tmpMediaMonth = cursor.getString(_colindexMediaMonth);
                }
                _item.D(_tmpMediaMonth);
                final String _tmpMediaDay;
                if (cursor.isNull(_colindexMediaDay)) {
                    _tmpMediaDay = null;
                } else {
                    _tmpMediaDay = cursor.getString(_colindexMediaDay);
                }
                _item.C(_tmpMediaDay);
                final String _tmpMediaTimelineMonth;
                if (cursor.isNull(_colindexMediaTimelineMonth)) {
                    _tmpMediaTimelineMonth = null;
                } else {
                    _tmpMediaTimelineMonth = cursor.getString(_colindexMediaTimelineMonth);
                }
                _item.E(_tmpMediaTimelineMonth);
                // Because of ORDER BY _id DESC, the list keeps the descending _id order.
                _result.add(_item);
            }
            // An empty list is returned when no video passes the private and recycled filter.
            return _result;
        } finally {
            cursor.close();
            statement.r();
        }
    }

    @Override
    public void removeFeaturedImages(List<FeaturedImageItem> items) {
        // The thread is checked before the transaction opens, as in removeImages.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // All items are passed in one call inside the transaction. A throw here skips the
            // success flag, so the finally block rolls the whole batch back.
            featuredImageDeletionAdapter.b(items);
            // Must remain the last statement in the try block so that only a batch that finished
            // without error is committed.
            database.setTransactionSuccessful();
        } finally {
            // The transaction is always ended, whether the batch commits or rolls back.
            database.endTransaction();
        }
    }
}
