package app.media.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

import m1.g_2;
import m1.h_2;
import m1.k0_2;
import app.gallery.model.SortableEntry;
import o1.a_2;
import o1.b_2;

/**
 * Data access for the ImageItem and FeaturedImageItem tables through __db. Each write runs in its
 * own transaction. Each read builds fresh objects from a cursor and closes the cursor before
 * returning.
 */
public final class MediaDaoImpl implements MediaDataSource {

    /**
     * Every method first checks it is not inside a suspending transaction on this database. Reads
     * run without opening a transaction of their own.
     */
    public final RoomDatabase __db;

    public final h_2<SortableEntry> __insertionAdapterOfSortableEntry_1;

    public final h_2<ImageItem> __insertionAdapterOfImageItem;

    public final g_2<FeaturedImageItem> __deletionAdapterOfFeaturedImageItem;

    public final g_2<FeaturedImageItem> __updateAdapterOfFeaturedImageItem;

    /**
     * Inserts one SortableEntry in its own transaction.
     */
    @Override
    public void addAlbum(final SortableEntry sortableEntry) {
        // Fails fast when called from inside a suspending (coroutine) transaction, where this
        // blocking path must not run. The check comes before a transaction is opened.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfSortableEntry_1.insert(sortableEntry);
            // Reached only after the insert returns. If the insert throws, this is skipped and
            // endTransaction rolls the work back.
            __db.setTransactionSuccessful();
        } finally {
            // In finally, so the transaction is always closed. It commits only if it was marked
            // successful above.
            __db.endTransaction();
        }
    }

    /**
     * Hands a list of FeaturedImageItem to the update adapter as one all-or-nothing unit.
     */
    @Override
    public void addFeaturedImages(final List<FeaturedImageItem> featuredImages) {
        __db.assertNotSuspendingTransaction();
        // Same commit-or-roll-back pattern as addAlbum, wrapping the single adapter call.
        __db.beginTransaction();
        try {
            // The whole list goes to __updateAdapterOfFeaturedImageItem in one call inside one
            // transaction. If that call throws, none of the list's changes are kept.
            __updateAdapterOfFeaturedImageItem.b(featuredImages);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Removes one FeaturedImageItem through the deletion adapter in its own transaction.
     */
    @Override
    public void removeFeaturedImage(final FeaturedImageItem featuredImages) {
        __db.assertNotSuspendingTransaction();
        // Same commit-or-roll-back pattern as addAlbum. The item is removed only if the
        // transaction commits.
        __db.beginTransaction();
        try {
            __deletionAdapterOfFeaturedImageItem.a(featuredImages);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Recycled images whose recycle date is at or before the given time, newest first.
    @Override
    public List<ImageItem> getImagesSince(long atTime) {
        // The bound is inclusive, and atTime is compared to recycledDate as stored, so it must use
        // the same units as that column. _id DESC breaks ties between equal datetaken values. Two
        // rows taken at 500 with ids 7 and 9 always come back as 9, then 7.
        final String _sql = "SELECT * FROM ImageItem WHERE recycled != 0 AND recycledDate <= ? ORDER BY datetaken DESC, _id DESC";
        final k0_2 _statement = k0_2.e(_sql, 1);
        int _argIndex = 1;
        // SQLite numbers placeholders from 1, so index 1 binds the single ? in the query.
        _statement.P(_argIndex, atTime);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = b_2.b(__db, _statement, false, null);
        try {
            // Positions are resolved from column names once, ahead of the row loop, not per row.
            // The mapping below uses only these indices, so it does not depend on the order in
            // which SELECT * returns columns.
            final int _cursorIndexOfOrientation = a_2.e(_cursor, "orientation");
            final int _cursorIndexOfId = a_2.e(_cursor, "_id");
            final int _cursorIndexOfTitle = a_2.e(_cursor, "title");
            final int _cursorIndexOfDisplayName = a_2.e(_cursor, "_display_name");
            final int _cursorIndexOfMimeType = a_2.e(_cursor, "mime_type");
            final int _cursorIndexOfWidth = a_2.e(_cursor, "width");
            final int _cursorIndexOfHeight = a_2.e(_cursor, "height");
            final int _cursorIndexOfSize = a_2.e(_cursor, "_size");
            final int _cursorIndexOfData = a_2.e(_cursor, "_data");
            final int _cursorIndexOfBucketId = a_2.e(_cursor, "bucket_id");
            final int _cursorIndexOfBucketDisplayName = a_2.e(_cursor, "bucket_display_name");
            final int _cursorIndexOfLatitude = a_2.e(_cursor, "latitude");
            final int _cursorIndexOfLongitude = a_2.e(_cursor, "longitude");
            final int _cursorIndexOfFavorite = a_2.e(_cursor, "favorite");
            final int _cursorIndexOfPrivate = a_2.e(_cursor, "private");
            final int _cursorIndexOfPrivatePath = a_2.e(_cursor, "privatePath");
            final int _cursorIndexOfRecycled = a_2.e(_cursor, "recycled");
            final int _cursorIndexOfRecycledDate = a_2.e(_cursor, "recycledDate");
            final int _cursorIndexOfRecycleBinPath = a_2.e(_cursor, "recycleBinPath");
            final int _cursorIndexOfAddress = a_2.e(_cursor, "address");
            final int _cursorIndexOfAdmin = a_2.e(_cursor, "admin");
            final int _cursorIndexOfLocality = a_2.e(_cursor, "locality");
            final int _cursorIndexOfThoroughfare = a_2.e(_cursor, "thoroughfare");
            final int _cursorIndexOfCountryName = a_2.e(_cursor, "countryName");
            final int _cursorIndexOfClickTimes = a_2.e(_cursor, "clickTimes");
            final int _cursorIndexOfLabel = a_2.e(_cursor, "label");
            final int _cursorIndexOfDatetaken = a_2.e(_cursor, "datetaken");
            final int _cursorIndexOfDateAdded = a_2.e(_cursor, "date_added");
            final int _cursorIndexOfDateModified = a_2.e(_cursor, "date_modified");
            final int _cursorIndexOfMediaYear = a_2.e(_cursor, "mediaYear");
            final int _cursorIndexOfMediaMonth = a_2.e(_cursor, "mediaMonth");
            final int _cursorIndexOfMediaDay = a_2.e(_cursor, "mediaDay");
            final int _cursorIndexOfMediaTimelineMonth = a_2.e(_cursor, "mediaTimelineMonth");
            // getCount() sizes the list up front. An empty result gives an empty list, never null.
            final List<ImageItem> _result = new ArrayList<ImageItem>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits every row exactly once.
            while (_cursor.moveToNext()) {
                final ImageItem _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                // The item is created from _id. Every other column is applied afterwards through
                // setters, starting with orientation.
                _item = new ImageItem(_tmpId);
                _item.Y1(_cursor.getInt(_cursorIndexOfOrientation));
                final String _tmpTitle;
                // Text columns are null-checked so that SQL NULL becomes Java null. Numeric and
                // flag columns below are read straight into primitives with no such check.
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.l1(_tmpTitle);
                final String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                _item.S0(_tmpDisplayName);
                final String _tmpMimeType;
                if (_cursor.isNull(_cursorIndexOfMimeType)) {
                    _tmpMimeType = null;
                } else {
                    _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                }
                _item.d1(_tmpMimeType);
                final int _tmpWidth;
                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                _item.m1(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                _item.V0(_tmpHeight);
                final int _tmpSize;
                _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                _item.U0(_tmpSize);
                final String _tmpData;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmpData = null;
                } else {
                    _tmpData = _cursor.getString(_cursorIndexOfData);
                }
                _item.e1(_tmpData);
                final int _tmpBucketId;
                _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
                _item.M0(_tmpBucketId);
                final String _tmpBucketDisplayName;
                if (_cursor.isNull(_cursorIndexOfBucketDisplayName)) {
                    _tmpBucketDisplayName = null;
                } else {
                    _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
                }
                _item.N0(_tmpBucketDisplayName);
                final double _tmpLatitude;
                // Latitude and longitude are read as double. Rows returned by getRecentImages have
                // both nonzero.
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _item.a1(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _item.c1(_tmpLongitude);
                final boolean _tmpFavorite;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFavorite);
                // Flags are stored as integers, and any nonzero value reads as true. This matches
                // the recycled != 0 test in the queries.
                _tmpFavorite = _tmp != 0;
                _item.T0(_tmpFavorite);
                final boolean _tmpMPrivate;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
                _tmpMPrivate = _tmp_1 != 0;
                _item.f1(_tmpMPrivate);
                final String _tmpMPrivatePath;
                if (_cursor.isNull(_cursorIndexOfPrivatePath)) {
                    _tmpMPrivatePath = null;
                } else {
                    _tmpMPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
                }
                _item.g1(_tmpMPrivatePath);
                final boolean _tmpRecycled;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
                _tmpRecycled = _tmp_2 != 0;
                _item.i1(_tmpRecycled);
                final long _tmpRecycledDate;
                // Read as long, the same type atTime is bound as in the recycle-date comparisons.
                _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
                _item.j1(_tmpRecycledDate);
                final String _tmpRecycleBinPath;
                if (_cursor.isNull(_cursorIndexOfRecycleBinPath)) {
                    _tmpRecycleBinPath = null;
                } else {
                    _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
                }
                _item.h1(_tmpRecycleBinPath);
                final String _tmpAddress;
                if (_cursor.isNull(_cursorIndexOfAddress)) {
                    _tmpAddress = null;
                } else {
                    _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                }
                _item.K0(_tmpAddress);
                final String _tmpAdmin;
                if (_cursor.isNull(_cursorIndexOfAdmin)) {
                    _tmpAdmin = null;
                } else {
                    _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
                }
                _item.L0(_tmpAdmin);
                final String _tmpLocality;
                if (_cursor.isNull(_cursorIndexOfLocality)) {
                    _tmpLocality = null;
                } else {
                    _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
                }
                _item.b1(_tmpLocality);
                final String _tmpThoroughfare;
                if (_cursor.isNull(_cursorIndexOfThoroughfare)) {
                    _tmpThoroughfare = null;
                } else {
                    _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
                }
                _item.k1(_tmpThoroughfare);
                final String _tmpCountryName;
                if (_cursor.isNull(_cursorIndexOfCountryName)) {
                    _tmpCountryName = null;
                } else {
                    _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                }
                _item.Q0(_tmpCountryName);
                final int _tmpClickTimes;
                _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
                _item.P0(_tmpClickTimes);
                final String _tmpLabel;
                if (_cursor.isNull(_cursorIndexOfLabel)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                }
                _item.Z0(_tmpLabel);
                final long _tmpDatetaken;
                _tmpDatetaken = _cursor.getLong(_cursorIndexOfDatetaken);
                _item.B(_tmpDatetaken);
                final long _tmpDateAdded;
                _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                _item.z(_tmpDateAdded);
                final long _tmpDateModified;
                _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                _item.A(_tmpDateModified);
                final String _tmpMediaYear;
                if (_cursor.isNull(_cursorIndexOfMediaYear)) {
                    _tmpMediaYear = null;
                } else {
                    _tmpMediaYear = _cursor.getString(_cursorIndexOfMediaYear);
                }
                _item.F(_tmpMediaYear);
                final String _tmpMediaMonth;
                if (_cursor.isNull(_cursorIndexOfMediaMonth)) {
                    _tmpMediaMonth = null;
                } else {
                    _tmpMediaMonth = _cursor.getString(_cursorIndexOfMediaMonth);
                }
                _item.D(_tmpMediaMonth);
                final String _tmpMediaDay;
                if (_cursor.isNull(_cursorIndexOfMediaDay)) {
                    _tmpMediaDay = null;
                } else {
                    _tmpMediaDay = _cursor.getString(_cursorIndexOfMediaDay);
                }
                _item.C(_tmpMediaDay);
                final String _tmpMediaTimelineMonth;
                if (_cursor.isNull(_cursorIndexOfMediaTimelineMonth)) {
                    _tmpMediaTimelineMonth = null;
                } else {
                    _tmpMediaTimelineMonth = _cursor.getString(_cursorIndexOfMediaTimelineMonth);
                }
                _item.E(_tmpMediaTimelineMonth);
                // One new object per row, appended in cursor order, so the list keeps the ORDER BY
                // order of the query.
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs on every exit, including an exception thrown while mapping a row, so the cursor
            // is always closed before the method returns or throws.
            _cursor.close();
            _statement.r();
        }
    }

    // Images that carry a location.
    @Override
    public List<ImageItem> getRecentImages() {
        // Both coordinates must be nonzero. A row with latitude 0.0 is left out whatever its
        // longitude, and so is a row with longitude 0.0. A NULL in either column also fails the
        // comparison. There is no ORDER BY, so callers cannot rely on row order.
        final String _sql = "SELECT * FROM ImageItem WHERE latitude != 0.0 AND longitude !=0.0";
        // This query has no ? placeholders, so nothing is bound before it runs.
        final k0_2 _statement = k0_2.e(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = b_2.b(__db, _statement, false, null);
        try {
            final int _cursorIndexOfOrientation = a_2.e(_cursor, "orientation");
            final int _cursorIndexOfId = a_2.e(_cursor, "_id");
            final int _cursorIndexOfTitle = a_2.e(_cursor, "title");
            final int _cursorIndexOfDisplayName = a_2.e(_cursor, "_display_name");
            final int _cursorIndexOfMimeType = a_2.e(_cursor, "mime_type");
            final int _cursorIndexOfWidth = a_2.e(_cursor, "width");
            final int _cursorIndexOfHeight = a_2.e(_cursor, "height");
            final int _cursorIndexOfSize = a_2.e(_cursor, "_size");
            final int _cursorIndexOfData = a_2.e(_cursor, "_data");
            final int _cursorIndexOfBucketId = a_2.e(_cursor, "bucket_id");
            final int _cursorIndexOfBucketDisplayName = a_2.e(_cursor, "bucket_display_name");
            final int _cursorIndexOfLatitude = a_2.e(_cursor, "latitude");
            final int _cursorIndexOfLongitude = a_2.e(_cursor, "longitude");
            final int _cursorIndexOfFavorite = a_2.e(_cursor, "favorite");
            final int _cursorIndexOfPrivate = a_2.e(_cursor, "private");
            final int _cursorIndexOfPrivatePath = a_2.e(_cursor, "privatePath");
            final int _cursorIndexOfRecycled = a_2.e(_cursor, "recycled");
            final int _cursorIndexOfRecycledDate = a_2.e(_cursor, "recycledDate");
            final int _cursorIndexOfRecycleBinPath = a_2.e(_cursor, "recycleBinPath");
            final int _cursorIndexOfAddress = a_2.e(_cursor, "address");
            final int _cursorIndexOfAdmin = a_2.e(_cursor, "admin");
            final int _cursorIndexOfLocality = a_2.e(_cursor, "locality");
            final int _cursorIndexOfThoroughfare = a_2.e(_cursor, "thoroughfare");
            final int _cursorIndexOfCountryName = a_2.e(_cursor, "countryName");
            final int _cursorIndexOfClickTimes = a_2.e(_cursor, "clickTimes");
            final int _cursorIndexOfLabel = a_2.e(_cursor, "label");
            final int _cursorIndexOfDatetaken = a_2.e(_cursor, "datetaken");
            final int _cursorIndexOfDateAdded = a_2.e(_cursor, "date_added");
            final int _cursorIndexOfDateModified = a_2.e(_cursor, "date_modified");
            final int _cursorIndexOfMediaYear = a_2.e(_cursor, "mediaYear");
            final int _cursorIndexOfMediaMonth = a_2.e(_cursor, "mediaMonth");
            final int _cursorIndexOfMediaDay = a_2.e(_cursor, "mediaDay");
            final int _cursorIndexOfMediaTimelineMonth = a_2.e(_cursor, "mediaTimelineMonth");
            final List<ImageItem> _result = new ArrayList<ImageItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ImageItem _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item = new ImageItem(_tmpId);
                _item.Y1(_cursor.getInt(_cursorIndexOfOrientation));
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.l1(_tmpTitle);
                final String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                _item.S0(_tmpDisplayName);
                final String _tmpMimeType;
                if (_cursor.isNull(_cursorIndexOfMimeType)) {
                    _tmpMimeType = null;
                } else {
                    _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                }
                _item.d1(_tmpMimeType);
                final int _tmpWidth;
                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                _item.m1(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                _item.V0(_tmpHeight);
                final int _tmpSize;
                _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                _item.U0(_tmpSize);
                final String _tmpData;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmpData = null;
                } else {
                    _tmpData = _cursor.getString(_cursorIndexOfData);
                }
                _item.e1(_tmpData);
                final int _tmpBucketId;
                _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
                _item.M0(_tmpBucketId);
                final String _tmpBucketDisplayName;
                if (_cursor.isNull(_cursorIndexOfBucketDisplayName)) {
                    _tmpBucketDisplayName = null;
                } else {
                    _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
                }
                _item.N0(_tmpBucketDisplayName);
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _item.a1(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _item.c1(_tmpLongitude);
                final boolean _tmpFavorite;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFavorite);
                _tmpFavorite = _tmp != 0;
                _item.T0(_tmpFavorite);
                final boolean _tmpMPrivate;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
                _tmpMPrivate = _tmp_1 != 0;
                _item.f1(_tmpMPrivate);
                final String _tmpMPrivatePath;
                if (_cursor.isNull(_cursorIndexOfPrivatePath)) {
                    _tmpMPrivatePath = null;
                } else {
                    _tmpMPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
                }
                _item.g1(_tmpMPrivatePath);
                final boolean _tmpRecycled;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
                _tmpRecycled = _tmp_2 != 0;
                _item.i1(_tmpRecycled);
                final long _tmpRecycledDate;
                _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
                _item.j1(_tmpRecycledDate);
                final String _tmpRecycleBinPath;
                if (_cursor.isNull(_cursorIndexOfRecycleBinPath)) {
                    _tmpRecycleBinPath = null;
                } else {
                    _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
                }
                _item.h1(_tmpRecycleBinPath);
                final String _tmpAddress;
                if (_cursor.isNull(_cursorIndexOfAddress)) {
                    _tmpAddress = null;
                } else {
                    _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                }
                _item.K0(_tmpAddress);
                final String _tmpAdmin;
                if (_cursor.isNull(_cursorIndexOfAdmin)) {
                    _tmpAdmin = null;
                } else {
                    _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
                }
                _item.L0(_tmpAdmin);
                final String _tmpLocality;
                if (_cursor.isNull(_cursorIndexOfLocality)) {
                    _tmpLocality = null;
                } else {
                    _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
                }
                _item.b1(_tmpLocality);
                final String _tmpThoroughfare;
                if (_cursor.isNull(_cursorIndexOfThoroughfare)) {
                    _tmpThoroughfare = null;
                } else {
                    _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
                }
                _item.k1(_tmpThoroughfare);
                final String _tmpCountryName;
                if (_cursor.isNull(_cursorIndexOfCountryName)) {
                    _tmpCountryName = null;
                } else {
                    _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                }
                _item.Q0(_tmpCountryName);
                final int _tmpClickTimes;
                _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
                _item.P0(_tmpClickTimes);
                final String _tmpLabel;
                if (_cursor.isNull(_cursorIndexOfLabel)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                }
                _item.Z0(_tmpLabel);
                final long _tmpDatetaken;
                _tmpDatetaken = _cursor.getLong(_cursorIndexOfDatetaken);
                _item.B(_tmpDatetaken);
                final long _tmpDateAdded;
                _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                _item.z(_tmpDateAdded);
                final long _tmpDateModified;
                _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                _item.A(_tmpDateModified);
                final String _tmpMediaYear;
                if (_cursor.isNull(_cursorIndexOfMediaYear)) {
                    _tmpMediaYear = null;
                } else {
                    _tmpMediaYear = _cursor.getString(_cursorIndexOfMediaYear);
                }
                _item.F(_tmpMediaYear);
                final String _tmpMediaMonth;
                if (_cursor.isNull(_cursorIndexOfMediaMonth)) {
                    _tmpMediaMonth = null;
                } else {
                    _tmpMediaMonth = _cursor.getString(_cursorIndexOfMediaMonth);
                }
                _item.D(_tmpMediaMonth);
                final String _tmpMediaDay;
                if (_cursor.isNull(_cursorIndexOfMediaDay)) {
                    _tmpMediaDay = null;
                } else {
                    _tmpMediaDay = _cursor.getString(_cursorIndexOfMediaDay);
                }
                _item.C(_tmpMediaDay);
                final String _tmpMediaTimelineMonth;
                if (_cursor.isNull(_cursorIndexOfMediaTimelineMonth)) {
                    _tmpMediaTimelineMonth = null;
                } else {
                    _tmpMediaTimelineMonth = _cursor.getString(_cursorIndexOfMediaTimelineMonth);
                }
                _item.E(_tmpMediaTimelineMonth);
                // Appended in cursor order, which this query leaves undefined.
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.r();
        }
    }

    // Number of recycled images whose recycle date is after the given time.
    @Override
    public int getVideoPosition(long atTime) {
        // Same recycled filter as getImagesSince but with recycledDate > ? instead of <=, so for
        // one atTime each recycled row is either counted here or listed there, never both.
        // Example: with recycled dates 100, 200 and 300 and atTime 200, this returns 1 and
        // getImagesSince returns two rows. The row at exactly 200 goes to the list.
        final String _sql = "SELECT COUNT(*) FROM ImageItem WHERE recycled != 0 AND recycledDate > ?";
        final k0_2 _statement = k0_2.e(_sql, 1);
        int _argIndex = 1;
        _statement.P(_argIndex, atTime);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = b_2.b(__db, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) yields exactly one row even when nothing matches, and that row reads 0. The
            // else branch only covers a cursor with no row at all.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            // Never negative, and 0 when no recycled row is newer than atTime.
            return _result;
        } finally {
            // Closed on every path, including an empty result.
            _cursor.close();
            _statement.r();
        }
    }

    /**
     * Looks up a FeaturedImageItem by _id and returns null when none matches.
     */
    @Override
    public FeaturedImageItem getFeaturedImage(int id) {
        final String _sql = "SELECT * FROM FeaturedImageItem WHERE _id = ?";
        final k0_2 _statement = k0_2.e(_sql, 1);
        int _argIndex = 1;
        // id is the only bound value, matched against _id.
        _statement.P(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = b_2.b(__db, _statement, false, null);
        try {
            // featuredYear is the one column read here beyond those mapped for ImageItem rows.
            final int _cursorIndexOfFeaturedYear = a_2.e(_cursor, "featuredYear");
            final int _cursorIndexOfOrientation = a_2.e(_cursor, "orientation");
            final int _cursorIndexOfId = a_2.e(_cursor, "_id");
            final int _cursorIndexOfTitle = a_2.e(_cursor, "title");
            final int _cursorIndexOfDisplayName = a_2.e(_cursor, "_display_name");
            final int _cursorIndexOfMimeType = a_2.e(_cursor, "mime_type");
            final int _cursorIndexOfWidth = a_2.e(_cursor, "width");
            final int _cursorIndexOfHeight = a_2.e(_cursor, "height");
            final int _cursorIndexOfSize = a_2.e(_cursor, "_size");
            final int _cursorIndexOfData = a_2.e(_cursor, "_data");
            final int _cursorIndexOfBucketId = a_2.e(_cursor, "bucket_id");
            final int _cursorIndexOfBucketDisplayName = a_2.e(_cursor, "bucket_display_name");
            final int _cursorIndexOfLatitude = a_2.e(_cursor, "latitude");
            final int _cursorIndexOfLongitude = a_2.e(_cursor, "longitude");
            final int _cursorIndexOfFavorite = a_2.e(_cursor, "favorite");
            final int _cursorIndexOfPrivate = a_2.e(_cursor, "private");
            final int _cursorIndexOfPrivatePath = a_2.e(_cursor, "privatePath");
            final int _cursorIndexOfRecycled = a_2.e(_cursor, "recycled");
            final int _cursorIndexOfRecycledDate = a_2.e(_cursor, "recycledDate");
            final int _cursorIndexOfRecycleBinPath = a_2.e(_cursor, "recycleBinPath");
            final int _cursorIndexOfAddress = a_2.e(_cursor, "address");
            final int _cursorIndexOfAdmin = a_2.e(_cursor, "admin");
            final int _cursorIndexOfLocality = a_2.e(_cursor, "locality");
            final int _cursorIndexOfThoroughfare = a_2.e(_cursor, "thoroughfare");
            final int _cursorIndexOfCountryName = a_2.e(_cursor, "countryName");
            final int _cursorIndexOfClickTimes = a_2.e(_cursor, "clickTimes");
            final int _cursorIndexOfLabel = a_2.e(_cursor, "label");
            final int _cursorIndexOfDatetaken = a_2.e(_cursor, "datetaken");
            final int _cursorIndexOfDateAdded = a_2.e(_cursor, "date_added");
            final int _cursorIndexOfDateModified = a_2.e(_cursor, "date_modified");
            final int _cursorIndexOfMediaYear = a_2.e(_cursor, "mediaYear");
            final int _cursorIndexOfMediaMonth = a_2.e(_cursor, "mediaMonth");
            final int _cursorIndexOfMediaDay = a_2.e(_cursor, "mediaDay");
            final int _cursorIndexOfMediaTimelineMonth = a_2.e(_cursor, "mediaTimelineMonth");
            final FeaturedImageItem _result;
            // Only the first row is read. When no row has this _id the method returns null, so
            // callers must check for it.
            if (_cursor.moveToFirst()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                // The object is built from _id. featuredYear is set first, then every shared
                // column through the same setters used for ImageItem.
                _result = new FeaturedImageItem(_tmpId);
                final String _tmpFeaturedYear;
                if (_cursor.isNull(_cursorIndexOfFeaturedYear)) {
                    _tmpFeaturedYear = null;
                } else {
                    _tmpFeaturedYear = _cursor.getString(_cursorIndexOfFeaturedYear);
                }
                // featuredYear may be null when the column holds NULL.
                _result.a2(_tmpFeaturedYear);
                _result.Y1(_cursor.getInt(_cursorIndexOfOrientation));
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _result.l1(_tmpTitle);
                final String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                _result.S0(_tmpDisplayName);
                final String _tmpMimeType;
                if (_cursor.isNull(_cursorIndexOfMimeType)) {
                    _tmpMimeType = null;
                } else {
                    _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                }
                _result.d1(_tmpMimeType);
                final int _tmpWidth;
                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                _result.m1(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                _result.V0(_tmpHeight);
                final int _tmpSize;
                _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                _result.U0(_tmpSize);
                final String _tmpData;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmpData = null;
                } else {
                    _tmpData = _cursor.getString(_cursorIndexOfData);
                }
                _result.e1(_tmpData);
                final int _tmpBucketId;
                _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
                _result.M0(_tmpBucketId);
                final String _tmpBucketDisplayName;
                if (_cursor.isNull(_cursorIndexOfBucketDisplayName)) {
                    _tmpBucketDisplayName = null;
                } else {
                    _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
                }
                _result.N0(_tmpBucketDisplayName);
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _result.a1(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _result.c1(_tmpLongitude);
                final boolean _tmpFavorite;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFavorite);
                _tmpFavorite = _tmp != 0;
                _result.T0(_tmpFavorite);
                final boolean _tmpMPrivate;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
                _tmpMPrivate = _tmp_1 != 0;
                _result.f1(_tmpMPrivate);
                final String _tmpMPrivatePath;
                if (_cursor.isNull(_cursorIndexOfPrivatePath)) {
                    _tmpMPrivatePath = null;
                } else {
                    _tmpMPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
                }
                _result.g1(_tmpMPrivatePath);
                final boolean _tmpRecycled;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
                _tmpRecycled = _tmp_2 != 0;
                _result.i1(_tmpRecycled);
                final long _tmpRecycledDate;
                _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
                _result.j1(_tmpRecycledDate);
                final String _tmpRecycleBinPath;
                if (_cursor.isNull(_cursorIndexOfRecycleBinPath)) {
                    _tmpRecycleBinPath = null;
                } else {
                    _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
                }
                _result.h1(_tmpRecycleBinPath);
                final String _tmpAddress;
                if (_cursor.isNull(_cursorIndexOfAddress)) {
                    _tmpAddress = null;
                } else {
                    _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                }
                _result.K0(_tmpAddress);
                final String _tmpAdmin;
                if (_cursor.isNull(_cursorIndexOfAdmin)) {
                    _tmpAdmin = null;
                } else {
                    _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
                }
                _result.L0(_tmpAdmin);
                final String _tmpLocality;
                if (_cursor.isNull(_cursorIndexOfLocality)) {
                    _tmpLocality = null;
                } else {
                    _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
                }
                _result.b1(_tmpLocality);
                final String _tmpThoroughfare;
                if (_cursor.isNull(_cursorIndexOfThoroughfare)) {
                    _tmpThoroughfare = null;
                } else {
                    _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
                }
                _result.k1(_tmpThoroughfare);
                final String _tmpCountryName;
                if (_cursor.isNull(_cursorIndexOfCountryName)) {
                    _tmpCountryName = null;
                } else {
                    _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                }
                _result.Q0(_tmpCountryName);
                final int _tmpClickTimes;
                _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
                _result.P0(_tmpClickTimes);
                final String _tmpLabel;
                if (_cursor.isNull(_cursorIndexOfLabel)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                }
                _result.Z0(_tmpLabel);
                final long _tmpDatetaken;
                _tmpDatetaken = _cursor.getLong(_cursorIndexOfDatetaken);
                _result.B(_tmpDatetaken);
                final long _tmpDateAdded;
                _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                _result.z(_tmpDateAdded);
                final long _tmpDateModified;
                _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                _result.A(_tmpDateModified);
                final String _tmpMediaYear;
                if (_cursor.isNull(_cursorIndexOfMediaYear)) {
                    _tmpMediaYear = null;
                } else {
                    _tmpMediaYear = _cursor.getString(_cursorIndexOfMediaYear);
                }
                _result.F(_tmpMediaYear);
                final String _tmpMediaMonth;
                if (_cursor.isNull(_cursorIndexOfMediaMonth)) {
                    _tmpMediaMonth = null;
                } else {
                    _tmpMediaMonth = _cursor.getString(_cursorIndexOfMediaMonth);
                }
                _result.D(_tmpMediaMonth);
                final String _tmpMediaDay;
                if (_cursor.isNull(_cursorIndexOfMediaDay)) {
                    _tmpMediaDay = null;
                } else {
                    _tmpMediaDay = _cursor.getString(_cursorIndexOfMediaDay);
                }
                _result.C(_tmpMediaDay);
                final String _tmpMediaTimelineMonth;
                if (_cursor.isNull(_cursorIndexOfMediaTimelineMonth)) {
                    _tmpMediaTimelineMonth = null;
                } else {
                    _tmpMediaTimelineMonth = _cursor.getString(_cursorIndexOfMediaTimelineMonth);
                }
                _result.E(_tmpMediaTimelineMonth);
            } else {
                // No matching row is a normal outcome, not an error.
                _result = null;
            }
            return _result;
        } finally {
            // Closed whether or not a row was found.
            _cursor.close();
            _statement.r();
        }
    }
}
