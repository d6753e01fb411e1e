package app.media.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import java.util.ArrayList;
import java.util.List;
import m1.h_2;
import m1.k0_2;
import o1.a_2;
import o1.b_2;

/**
 * Room data-access implementation for the media tables. Every read runs synchronously on the
 * calling thread and returns plain entity objects built row by row, so nothing returned from here
 * keeps a cursor open.
 */
public final class MediaDaoImpl implements MediaDao {
  /**
   * Shared database handle. Every method checks against it before running, and insertVideos opens
   * its transaction on it.
   */
  public final RoomDatabase __db;

  /**
   * One insertion adapter per entity type. They are created once and reused across calls.
   */
  public final h_2<ImageItem> __insertionAdapterOfImageItem;

  /**
   * Used by insertVideos, always inside a transaction on __db.
   */
  public final h_2<VideoItem> __insertionAdapterOfVideoItem;

  public final h_2<FeaturedImageItem> __insertionAdapterOfFeaturedImageItem;

  /**
   * Lists every video whose private flag is set, newest capture first. Only the private column is
   * tested, so a private video that is also flagged recycled is still returned. No matching rows
   * gives an empty list.
   */
  @Override
  public List<VideoItem> getPrivateVideos() {
    // Ties on datetaken are broken by _id, so the order stays stable between calls. Two videos
    // both taken at 1000, with ids 5 and 7, always come back as 7 then 5.
    final String _sql = "SELECT * FROM VideoItem WHERE private != 0 ORDER BY datetaken DESC, _id DESC";
    // The count passed along with the SQL equals its number of ? placeholders: 0 here and in
    // getFavoriteImages, 1 in the two id lookups. Keep them in step if the query changes.
    final k0_2 _statement = k0_2.e(_sql, 0);
    // Room's guard against running this blocking query while a suspending transaction is in
    // progress. It comes before the cursor is opened, so a misuse fails before any work is done.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = b_2.b(__db, _statement, false, null);
    // Everything from here on is covered by the finally block. The cursor is closed even if a
    // column lookup, a getter or a setter throws part way through.
    try {
      // Column positions are resolved by name once, before the row loop, and the loop then reads
      // only by index. The query uses SELECT *, so adding or renaming a VideoItem column must be
      // mirrored here.
      final int _cursorIndexOfDuration = a_2.e(_cursor, "duration");
      final int _cursorIndexOfResolution = a_2.e(_cursor, "resolution");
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
      final int _cursorIndexOfDateTaken = a_2.e(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = a_2.e(_cursor, "date_added");
      final int _cursorIndexOfDateModified = a_2.e(_cursor, "date_modified");
      final int _cursorIndexOfMediaYear = a_2.e(_cursor, "mediaYear");
      final int _cursorIndexOfMediaMonth = a_2.e(_cursor, "mediaMonth");
      final int _cursorIndexOfMediaDay = a_2.e(_cursor, "mediaDay");
      final int _cursorIndexOfMediaTimelineMonth = a_2.e(_cursor, "mediaTimelineMonth");
      // The capacity is set from the row count, so the list never has to grow while filling.
      final List<VideoItem> _result = new ArrayList<VideoItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // The id is read first because VideoItem takes it in its constructor. Every other column
        // is applied afterwards through setters, and their order does not matter.
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final VideoItem _item_1 = new VideoItem(_tmpId);
        // Primitive columns (long, int, double) have no NULL branch, because the setters take
        // primitives.
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _item_1.setDuration(_tmpDuration);
        // Text columns are tested with isNull first, so an SQL NULL reaches the item as Java null.
        final String _tmpResolution;
        if (_cursor.isNull(_cursorIndexOfResolution)) {
          _tmpResolution = null;
        } else {
          _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
        }
        _item_1.setResolution(_tmpResolution);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item_1.setTitle(_tmpTitle);
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _item_1.setDisplayName(_tmpDisplayName);
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        _item_1.setMimeType(_tmpMimeType);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item_1.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item_1.setHeight(_tmpHeight);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item_1.setSize(_tmpSize);
        // The _data column feeds setPath, and bucket_display_name feeds setBucketName below.
        // Column names and setter names differ, so renaming one side needs the other checked.
        final String _tmpData;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmpData = null;
        } else {
          _tmpData = _cursor.getString(_cursorIndexOfData);
        }
        _item_1.setPath(_tmpData);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _item_1.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        if (_cursor.isNull(_cursorIndexOfBucketDisplayName)) {
          _tmpBucketDisplayName = null;
        } else {
          _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
        }
        _item_1.setBucketName(_tmpBucketDisplayName);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item_1.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item_1.setLongitude(_tmpLongitude);
        // Flags are stored as integers, and any non-zero value reads as true, the same test the
        // queries use with != 0. A stored 2 therefore gives true, and only 0 gives false.
        final boolean _tmpFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp != 0;
        _item_1.setFavorite(_tmpFavorite);
        final boolean _tmpPrivate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
        _tmpPrivate = _tmp_1 != 0;
        _item_1.setPrivate(_tmpPrivate);
        final String _tmpPrivatePath;
        if (_cursor.isNull(_cursorIndexOfPrivatePath)) {
          _tmpPrivatePath = null;
        } else {
          _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        }
        _item_1.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpRecycled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
        _tmpRecycled = _tmp_2 != 0;
        _item_1.setRecycled(_tmpRecycled);
        // recycledDate is copied as stored, whatever the recycled flag says.
        final long _tmpRecycledDate;
        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
        _item_1.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecycleBinPath;
        if (_cursor.isNull(_cursorIndexOfRecycleBinPath)) {
          _tmpRecycleBinPath = null;
        } else {
          _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
        }
        _item_1.setRecycleBinPath(_tmpRecycleBinPath);
        final String _tmpAddress;
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        _item_1.setAddress(_tmpAddress);
        final String _tmpAdmin;
        if (_cursor.isNull(_cursorIndexOfAdmin)) {
          _tmpAdmin = null;
        } else {
          _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        }
        _item_1.setAdmin(_tmpAdmin);
        final String _tmpLocality;
        if (_cursor.isNull(_cursorIndexOfLocality)) {
          _tmpLocality = null;
        } else {
          _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        }
        _item_1.setLocality(_tmpLocality);
        final String _tmpThoroughfare;
        if (_cursor.isNull(_cursorIndexOfThoroughfare)) {
          _tmpThoroughfare = null;
        } else {
          _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
        }
        _item_1.setThoroughfare(_tmpThoroughfare);
        final String _tmpCountryName;
        if (_cursor.isNull(_cursorIndexOfCountryName)) {
          _tmpCountryName = null;
        } else {
          _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        }
        _item_1.setCountryName(_tmpCountryName);
        final int _tmpClickTimes;
        _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
        _item_1.setClickTimes(_tmpClickTimes);
        final String _tmpLabel;
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _tmpLabel = null;
        } else {
          _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        }
        _item_1.setLabel(_tmpLabel);
        // The three date columns are copied unchanged as longs. No unit conversion happens in this
        // layer.
        final long _tmpDateTaken;
        _tmpDateTaken = _cursor.getLong(_cursorIndexOfDateTaken);
        _item_1.setDateTaken(_tmpDateTaken);
        final long _tmpDateAdded;
        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        _item_1.setDateAdded(_tmpDateAdded);
        final long _tmpDateModified;
        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _item_1.setDateModified(_tmpDateModified);
        // Year, month, day and timeline month are stored as text, not numbers, and may be null.
        final String _tmpMediaYear;
        if (_cursor.isNull(_cursorIndexOfMediaYear)) {
          _tmpMediaYear = null;
        } else {
          _tmpMediaYear = _cursor.getString(_cursorIndexOfMediaYear);
        }
        _item_1.setMediaYear(_tmpMediaYear);
        final String _tmpMediaMonth;
        if (_cursor.isNull(_cursorIndexOfMediaMonth)) {
          _tmpMediaMonth = null;
        } else {
          _tmpMediaMonth = _cursor.getString(_cursorIndexOfMediaMonth);
        }
        _item_1.setMediaMonth(_tmpMediaMonth);
        final String _tmpMediaDay;
        if (_cursor.isNull(_cursorIndexOfMediaDay)) {
          _tmpMediaDay = null;
        } else {
          _tmpMediaDay = _cursor.getString(_cursorIndexOfMediaDay);
        }
        _item_1.setMediaDay(_tmpMediaDay);
        final String _tmpMediaTimelineMonth;
        if (_cursor.isNull(_cursorIndexOfMediaTimelineMonth)) {
          _tmpMediaTimelineMonth = null;
        } else {
          _tmpMediaTimelineMonth = _cursor.getString(_cursorIndexOfMediaTimelineMonth);
        }
        _item_1.setMediaTimelineMonth(_tmpMediaTimelineMonth);
        // Rows are appended in cursor order, so the list keeps the ORDER BY of the query.
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.r();
    }
  }

  /**
   * Lists favorite images that are neither private nor recycled, newest capture first. Unlike
   * getPrivateVideos, this query also tests the recycled flag.
   */
  @Override
  public List<ImageItem> getFavoriteImages() {
    // A row must pass all three tests. For example, favorite 1, private 0, recycled 0 is returned,
    // but favorite 1 with recycled 1 is not. Ties on datetaken are again broken by the higher _id
    // first.
    final String _sql = "SELECT * FROM ImageItem WHERE favorite != 0  AND private == 0 AND recycled == 0 ORDER BY datetaken DESC, _id DESC";
    final k0_2 _statement = k0_2.e(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = b_2.b(__db, _statement, false, null);
    try {
      // This is the same by-name lookup as for videos, plus orientation. ImageItem is read without
      // the duration and resolution columns.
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
      final int _cursorIndexOfDateTaken = a_2.e(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = a_2.e(_cursor, "date_added");
      final int _cursorIndexOfDateModified = a_2.e(_cursor, "date_modified");
      final int _cursorIndexOfMediaYear = a_2.e(_cursor, "mediaYear");
      final int _cursorIndexOfMediaMonth = a_2.e(_cursor, "mediaMonth");
      final int _cursorIndexOfMediaDay = a_2.e(_cursor, "mediaDay");
      final int _cursorIndexOfMediaTimelineMonth = a_2.e(_cursor, "mediaTimelineMonth");
      // An empty list, never null, when no favorite matches.
      final List<ImageItem> _result = new ArrayList<ImageItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        // ImageItem also takes its id in the constructor, so the id must be read before anything
        // else.
        final ImageItem _item_1 = new ImageItem(_tmpId);
        final int _tmpOrientation;
        // Orientation is copied as a raw int, with no range check here.
        _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
        _item_1.setOrientation(_tmpOrientation);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item_1.setTitle(_tmpTitle);
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _item_1.setDisplayName(_tmpDisplayName);
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        _item_1.setMimeType(_tmpMimeType);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item_1.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item_1.setHeight(_tmpHeight);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item_1.setSize(_tmpSize);
        final String _tmpData;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmpData = null;
        } else {
          _tmpData = _cursor.getString(_cursorIndexOfData);
        }
        _item_1.setPath(_tmpData);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _item_1.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        if (_cursor.isNull(_cursorIndexOfBucketDisplayName)) {
          _tmpBucketDisplayName = null;
        } else {
          _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
        }
        _item_1.setBucketName(_tmpBucketDisplayName);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item_1.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item_1.setLongitude(_tmpLongitude);
        // For rows from this query, favorite is always true and private and recycled are always
        // false. They are still read from the row instead of being assumed, so the item matches
        // the table exactly.
        final boolean _tmpFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp != 0;
        _item_1.setFavorite(_tmpFavorite);
        final boolean _tmpPrivate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
        _tmpPrivate = _tmp_1 != 0;
        _item_1.setPrivate(_tmpPrivate);
        final String _tmpPrivatePath;
        if (_cursor.isNull(_cursorIndexOfPrivatePath)) {
          _tmpPrivatePath = null;
        } else {
          _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        }
        _item_1.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpRecycled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
        _tmpRecycled = _tmp_2 != 0;
        _item_1.setRecycled(_tmpRecycled);
        final long _tmpRecycledDate;
        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
        _item_1.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecycleBinPath;
        if (_cursor.isNull(_cursorIndexOfRecycleBinPath)) {
          _tmpRecycleBinPath = null;
        } else {
          _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
        }
        _item_1.setRecycleBinPath(_tmpRecycleBinPath);
        final String _tmpAddress;
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        _item_1.setAddress(_tmpAddress);
        final String _tmpAdmin;
        if (_cursor.isNull(_cursorIndexOfAdmin)) {
          _tmpAdmin = null;
        } else {
          _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        }
        _item_1.setAdmin(_tmpAdmin);
        final String _tmpLocality;
        if (_cursor.isNull(_cursorIndexOfLocality)) {
          _tmpLocality = null;
        } else {
          _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        }
        _item_1.setLocality(_tmpLocality);
        final String _tmpThoroughfare;
        if (_cursor.isNull(_cursorIndexOfThoroughfare)) {
          _tmpThoroughfare = null;
        } else {
          _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
        }
        _item_1.setThoroughfare(_tmpThoroughfare);
        final String _tmpCountryName;
        if (_cursor.isNull(_cursorIndexOfCountryName)) {
          _tmpCountryName = null;
        } else {
          _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        }
        _item_1.setCountryName(_tmpCountryName);
        final int _tmpClickTimes;
        _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
        _item_1.setClickTimes(_tmpClickTimes);
        final String _tmpLabel;
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _tmpLabel = null;
        } else {
          _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        }
        _item_1.setLabel(_tmpLabel);
        final long _tmpDateTaken;
        _tmpDateTaken = _cursor.getLong(_cursorIndexOfDateTaken);
        _item_1.setDateTaken(_tmpDateTaken);
        final long _tmpDateAdded;
        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        _item_1.setDateAdded(_tmpDateAdded);
        final long _tmpDateModified;
        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _item_1.setDateModified(_tmpDateModified);
        final String _tmpMediaYear;
        if (_cursor.isNull(_cursorIndexOfMediaYear)) {
          _tmpMediaYear = null;
        } else {
          _tmpMediaYear = _cursor.getString(_cursorIndexOfMediaYear);
        }
        _item_1.setMediaYear(_tmpMediaYear);
        final String _tmpMediaMonth;
        if (_cursor.isNull(_cursorIndexOfMediaMonth)) {
          _tmpMediaMonth = null;
        } else {
          _tmpMediaMonth = _cursor.getString(_cursorIndexOfMediaMonth);
        }
        _item_1.setMediaMonth(_tmpMediaMonth);
        final String _tmpMediaDay;
        if (_cursor.isNull(_cursorIndexOfMediaDay)) {
          _tmpMediaDay = null;
        } else {
          _tmpMediaDay = _cursor.getString(_cursorIndexOfMediaDay);
        }
        _item_1.setMediaDay(_tmpMediaDay);
        final String _tmpMediaTimelineMonth;
        if (_cursor.isNull(_cursorIndexOfMediaTimelineMonth)) {
          _tmpMediaTimelineMonth = null;
        } else {
          _tmpMediaTimelineMonth = _cursor.getString(_cursorIndexOfMediaTimelineMonth);
        }
        _item_1.setMediaTimelineMonth(_tmpMediaTimelineMonth);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.r();
    }
  }

  /**
   * Looks up one video by an int id. Returns null when no row matches.
   */
  @Override
  public VideoItem getVideo(final int id) {
    // The ORDER BY only matters if several rows share the id. In that case the newest by datetaken
    // wins, then the highest _id.
    final String _sql = "SELECT * FROM VideoItem WHERE _id = ? ORDER BY datetaken DESC, _id DESC";
    final k0_2 _statement = k0_2.e(_sql, 1);
    // SQL placeholders count from 1, so the single ? is argument 1.
    int _argIndex = 1;
    _statement.P(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = b_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDuration = a_2.e(_cursor, "duration");
      final int _cursorIndexOfResolution = a_2.e(_cursor, "resolution");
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
      final int _cursorIndexOfDateTaken = a_2.e(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = a_2.e(_cursor, "date_added");
      final int _cursorIndexOfDateModified = a_2.e(_cursor, "date_modified");
      final int _cursorIndexOfMediaYear = a_2.e(_cursor, "mediaYear");
      final int _cursorIndexOfMediaMonth = a_2.e(_cursor, "mediaMonth");
      final int _cursorIndexOfMediaDay = a_2.e(_cursor, "mediaDay");
      final int _cursorIndexOfMediaTimelineMonth = a_2.e(_cursor, "mediaTimelineMonth");
      // Assigned exactly once on each branch of the if below, which is why it can be final.
      final VideoItem _result;
      // Only the first row is mapped. Any further rows are ignored.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result = new VideoItem(_tmpId);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final String _tmpResolution;
        if (_cursor.isNull(_cursorIndexOfResolution)) {
          _tmpResolution = null;
        } else {
          _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
        }
        _result.setResolution(_tmpResolution);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _result.setTitle(_tmpTitle);
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _result.setDisplayName(_tmpDisplayName);
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        _result.setMimeType(_tmpMimeType);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _result.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _result.setHeight(_tmpHeight);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _result.setSize(_tmpSize);
        final String _tmpData;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmpData = null;
        } else {
          _tmpData = _cursor.getString(_cursorIndexOfData);
        }
        _result.setPath(_tmpData);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _result.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        if (_cursor.isNull(_cursorIndexOfBucketDisplayName)) {
          _tmpBucketDisplayName = null;
        } else {
          _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
        }
        _result.setBucketName(_tmpBucketDisplayName);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _result.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _result.setLongitude(_tmpLongitude);
        final boolean _tmpFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp != 0;
        _result.setFavorite(_tmpFavorite);
        final boolean _tmpPrivate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
        _tmpPrivate = _tmp_1 != 0;
        _result.setPrivate(_tmpPrivate);
        final String _tmpPrivatePath;
        if (_cursor.isNull(_cursorIndexOfPrivatePath)) {
          _tmpPrivatePath = null;
        } else {
          _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        }
        _result.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpRecycled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
        _tmpRecycled = _tmp_2 != 0;
        _result.setRecycled(_tmpRecycled);
        final long _tmpRecycledDate;
        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
        _result.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecycleBinPath;
        if (_cursor.isNull(_cursorIndexOfRecycleBinPath)) {
          _tmpRecycleBinPath = null;
        } else {
          _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
        }
        _result.setRecycleBinPath(_tmpRecycleBinPath);
        final String _tmpAddress;
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        _result.setAddress(_tmpAddress);
        final String _tmpAdmin;
        if (_cursor.isNull(_cursorIndexOfAdmin)) {
          _tmpAdmin = null;
        } else {
          _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        }
        _result.setAdmin(_tmpAdmin);
        final String _tmpLocality;
        if (_cursor.isNull(_cursorIndexOfLocality)) {
          _tmpLocality = null;
        } else {
          _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        }
        _result.setLocality(_tmpLocality);
        final String _tmpThoroughfare;
        if (_cursor.isNull(_cursorIndexOfThoroughfare)) {
          _tmpThoroughfare = null;
        } else {
          _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
        }
        _result.setThoroughfare(_tmpThoroughfare);
        final String _tmpCountryName;
        if (_cursor.isNull(_cursorIndexOfCountryName)) {
          _tmpCountryName = null;
        } else {
          _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        }
        _result.setCountryName(_tmpCountryName);
        final int _tmpClickTimes;
        _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
        _result.setClickTimes(_tmpClickTimes);
        final String _tmpLabel;
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _tmpLabel = null;
        } else {
          _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        }
        _result.setLabel(_tmpLabel);
        final long _tmpDateTaken;
        _tmpDateTaken = _cursor.getLong(_cursorIndexOfDateTaken);
        _result.setDateTaken(_tmpDateTaken);
        final long _tmpDateAdded;
        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        _result.setDateAdded(_tmpDateAdded);
        final long _tmpDateModified;
        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _result.setDateModified(_tmpDateModified);
        final String _tmpMediaYear;
        if (_cursor.isNull(_cursorIndexOfMediaYear)) {
          _tmpMediaYear = null;
        } else {
          _tmpMediaYear = _cursor.getString(_cursorIndexOfMediaYear);
        }
        _result.setMediaYear(_tmpMediaYear);
        final String _tmpMediaMonth;
        if (_cursor.isNull(_cursorIndexOfMediaMonth)) {
          _tmpMediaMonth = null;
        } else {
          _tmpMediaMonth = _cursor.getString(_cursorIndexOfMediaMonth);
        }
        _result.setMediaMonth(_tmpMediaMonth);
        final String _tmpMediaDay;
        if (_cursor.isNull(_cursorIndexOfMediaDay)) {
          _tmpMediaDay = null;
        } else {
          _tmpMediaDay = _cursor.getString(_cursorIndexOfMediaDay);
        }
        _result.setMediaDay(_tmpMediaDay);
        final String _tmpMediaTimelineMonth;
        if (_cursor.isNull(_cursorIndexOfMediaTimelineMonth)) {
          _tmpMediaTimelineMonth = null;
        } else {
          _tmpMediaTimelineMonth = _cursor.getString(_cursorIndexOfMediaTimelineMonth);
        }
        _result.setMediaTimelineMonth(_tmpMediaTimelineMonth);
      } else {
        // An empty result gives null rather than throwing, so callers must check before use.
        _result = null;
      }
      return _result;
    } finally {
      // Closed on every path, including the null return and a thrown mapping error.
      _cursor.close();
      _statement.r();
    }
  }

  /**
   * Inserts the whole list in one transaction. Either every item is written, or, if the adapter
   * throws, the transaction is not marked successful and none of them is.
   */
  @Override
  public void insertVideos(final List<? extends VideoItem> list) {
    // The same Room guard as the reads, checked before the transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfVideoItem.insert(list);
      // Reached only if insert returned normally. Without this call, endTransaction does not
      // commit.
      __db.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, which commits only when it was marked successful above. An
      // empty list commits a transaction that writes no rows.
      __db.endTransaction();
    }
  }

  /**
   * Same query and mapping as getVideo, but the id is taken and bound as a long. Returns null when
   * no row matches.
   */
  @Override
  public VideoItem getVideoById(final long id) {
    final String _sql = "SELECT * FROM VideoItem WHERE _id = ? ORDER BY datetaken DESC, _id DESC";
    final k0_2 _statement = k0_2.e(_sql, 1);
    int _argIndex = 1;
    // The long is bound as given, with no narrowing here; getVideo binds an int instead.
    _statement.P(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = b_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDuration = a_2.e(_cursor, "duration");
      final int _cursorIndexOfResolution = a_2.e(_cursor, "resolution");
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
      final int _cursorIndexOfDateTaken = a_2.e(_cursor, "datetaken");
      final int _cursorIndexOfDateAdded = a_2.e(_cursor, "date_added");
      final int _cursorIndexOfDateModified = a_2.e(_cursor, "date_modified");
      final int _cursorIndexOfMediaYear = a_2.e(_cursor, "mediaYear");
      final int _cursorIndexOfMediaMonth = a_2.e(_cursor, "mediaMonth");
      final int _cursorIndexOfMediaDay = a_2.e(_cursor, "mediaDay");
      final int _cursorIndexOfMediaTimelineMonth = a_2.e(_cursor, "mediaTimelineMonth");
      final VideoItem _result;
      // Only the first matching row is used, newest by datetaken if several share the id.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result = new VideoItem(_tmpId);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final String _tmpResolution;
        if (_cursor.isNull(_cursorIndexOfResolution)) {
          _tmpResolution = null;
        } else {
          _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
        }
        _result.setResolution(_tmpResolution);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _result.setTitle(_tmpTitle);
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _result.setDisplayName(_tmpDisplayName);
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        _result.setMimeType(_tmpMimeType);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _result.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _result.setHeight(_tmpHeight);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _result.setSize(_tmpSize);
        final String _tmpData;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmpData = null;
        } else {
          _tmpData = _cursor.getString(_cursorIndexOfData);
        }
        _result.setPath(_tmpData);
        final int _tmpBucketId;
        _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
        _result.setBucketId(_tmpBucketId);
        final String _tmpBucketDisplayName;
        if (_cursor.isNull(_cursorIndexOfBucketDisplayName)) {
          _tmpBucketDisplayName = null;
        } else {
          _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
        }
        _result.setBucketName(_tmpBucketDisplayName);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _result.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _result.setLongitude(_tmpLongitude);
        final boolean _tmpFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp != 0;
        _result.setFavorite(_tmpFavorite);
        final boolean _tmpPrivate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
        _tmpPrivate = _tmp_1 != 0;
        _result.setPrivate(_tmpPrivate);
        final String _tmpPrivatePath;
        if (_cursor.isNull(_cursorIndexOfPrivatePath)) {
          _tmpPrivatePath = null;
        } else {
          _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
        }
        _result.setPrivatePath(_tmpPrivatePath);
        final boolean _tmpRecycled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
        _tmpRecycled = _tmp_2 != 0;
        _result.setRecycled(_tmpRecycled);
        final long _tmpRecycledDate;
        _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
        _result.setRecycledDate(_tmpRecycledDate);
        final String _tmpRecycleBinPath;
        if (_cursor.isNull(_cursorIndexOfRecycleBinPath)) {
          _tmpRecycleBinPath = null;
        } else {
          _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
        }
        _result.setRecycleBinPath(_tmpRecycleBinPath);
        final String _tmpAddress;
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        _result.setAddress(_tmpAddress);
        final String _tmpAdmin;
        if (_cursor.isNull(_cursorIndexOfAdmin)) {
          _tmpAdmin = null;
        } else {
          _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        }
        _result.setAdmin(_tmpAdmin);
        final String _tmpLocality;
        if (_cursor.isNull(_cursorIndexOfLocality)) {
          _tmpLocality = null;
        } else {
          _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        }
        _result.setLocality(_tmpLocality);
        final String _tmpThoroughfare;
        if (_cursor.isNull(_cursorIndexOfThoroughfare)) {
          _tmpThoroughfare = null;
        } else {
          _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
        }
        _result.setThoroughfare(_tmpThoroughfare);
        final String _tmpCountryName;
        if (_cursor.isNull(_cursorIndexOfCountryName)) {
          _tmpCountryName = null;
        } else {
          _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        }
        _result.setCountryName(_tmpCountryName);
        final int _tmpClickTimes;
        _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
        _result.setClickTimes(_tmpClickTimes);
        final String _tmpLabel;
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _tmpLabel = null;
        } else {
          _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        }
        _result.setLabel(_tmpLabel);
        final long _tmpDateTaken;
        _tmpDateTaken = _cursor.getLong(_cursorIndexOfDateTaken);
        _result.setDateTaken(_tmpDateTaken);
        final long _tmpDateAdded;
        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        _result.setDateAdded(_tmpDateAdded);
        final long _tmpDateModified;
        _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _result.setDateModified(_tmpDateModified);
        final String _tmpMediaYear;
        if (_cursor.isNull(_cursorIndexOfMediaYear)) {
          _tmpMediaYear = null;
        } else {
          _tmpMediaYear = _cursor.getString(_cursorIndexOfMediaYear);
        }
        _result.setMediaYear(_tmpMediaYear);
        final String _tmpMediaMonth;
        if (_cursor.isNull(_cursorIndexOfMediaMonth)) {
          _tmpMediaMonth = null;
        } else {
          _tmpMediaMonth = _cursor.getString(_cursorIndexOfMediaMonth);
        }
        _result.setMediaMonth(_tmpMediaMonth);
        final String _tmpMediaDay;
        if (_cursor.isNull(_cursorIndexOfMediaDay)) {
          _tmpMediaDay = null;
        } else {
          _tmpMediaDay = _cursor.getString(_cursorIndexOfMediaDay);
        }
        _result.setMediaDay(_tmpMediaDay);
        final String _tmpMediaTimelineMonth;
        if (_cursor.isNull(_cursorIndexOfMediaTimelineMonth)) {
          _tmpMediaTimelineMonth = null;
        } else {
          _tmpMediaTimelineMonth = _cursor.getString(_cursorIndexOfMediaTimelineMonth);
        }
        _result.setMediaTimelineMonth(_tmpMediaTimelineMonth);
      } else {
        // Null when the id is absent, so callers must check before use.
        _result = null;
      }
      return _result;
    } finally {
      // Closed on every exit, so the cursor is finished before the result leaves this method.
      _cursor.close();
      _statement.r();
    }
  }

}
