package app.sticker.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import app.room.entity.CutoutBackgroundGroup;
import app.room.entity.Font;
import app.room.entity.FreeGroup;
import app.room.entity.FreeSticker;
import app.room.entity.Mosaic;
import app.room.entity.MosaicGroup;
import app.room.entity.PosterSticker;
import app.room.entity.SplicingGroup;
import app.room.entity.SplicingSticker;
import app.room.entity.Sticker;
import app.room.entity.StickerItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-backed implementation of StickerDao. Each query takes a statement from Room's pool and must
 * give it back. One-shot queries do this in their finally block. LiveData queries do it in
 * finalize, because their statement is re-run for as long as the LiveData lives.
 */
public final class StickerDaoImpl implements StickerDao {
  public final RoomDatabase __db;

  /**
   * The StickerItem adapters carry the StickerGroup name, and StickerGroup is the table the
   * StickerItem queries below read from.
   */
  public final EntityInsertionAdapter<StickerItem> __insertionAdapterOfStickerGroup;

  public final EntityInsertionAdapter<Sticker> __insertionAdapterOfSticker;

  public final EntityInsertionAdapter<FreeGroup> __insertionAdapterOfFreeGroup;

  public final EntityInsertionAdapter<PosterSticker> __insertionAdapterOfPosterSticker;

  public final EntityInsertionAdapter<Mosaic> __insertionAdapterOfMosaic;

  public final EntityInsertionAdapter<Font> __insertionAdapterOfFont;

  public final EntityDeletionOrUpdateAdapter<StickerItem> __deletionAdapterOfStickerGroup;

  public final EntityDeletionOrUpdateAdapter<Sticker> __deletionAdapterOfSticker;

  public final EntityDeletionOrUpdateAdapter<PosterSticker> __updateAdapterOfPosterSticker;

  public final EntityDeletionOrUpdateAdapter<SplicingGroup> __deletionAdapterOfSplicingGroup;

  public final EntityDeletionOrUpdateAdapter<SplicingSticker> __deletionAdapterOfSplicingSticker;

  public final EntityDeletionOrUpdateAdapter<Font> __deletionAdapterOfFont;

  public final SharedSQLiteStatement __sharedStatement;

  public final SharedSQLiteStatement __secondSharedStatement;

  /**
   * Looks up one FreeGroup by primary key. Returns null when the id is absent.
   */
  @Override
  public FreeGroup getFreeGroupById(long id) {
    final String _sql = "SELECT * FROM FreeGroup WHERE id = ?";
    // The pooled statement is sized for one bind argument, and bind indexes start at 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Throws if called inside a suspending Room transaction, because this blocking query would not
    // take part in that transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by column name, so the column order of SELECT * does not matter. A
      // renamed or dropped column throws IllegalArgumentException before any row is read. The
      // finally block below still runs in that case.
      final int _cursorIndexOfStoreImg = CursorUtil.getColumnIndexOrThrow(_cursor, "storeImg");
      final int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
      final int _cursorIndexOfFreeType = CursorUtil.getColumnIndexOrThrow(_cursor, "freeType");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfBgColor = CursorUtil.getColumnIndexOrThrow(_cursor, "bgColor");
      final int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "enName");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
      final int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
      final FreeGroup _result;
      // Only the first row is read. When no row has this id the method returns null, so callers
      // must handle a missing group.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        final String _tmpDownloadType;
        _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
        // The constructor takes id, downloadType, fileName, which is not the order the columns
        // were looked up in. Swapping the two strings would still compile but would silently
        // exchange the fields.
        _result = new FreeGroup(_tmpId,_tmpDownloadType,_tmpFileName);
        _result.setStoreImg(_cursor.getString(_cursorIndexOfStoreImg));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNeedPay);
        // Booleans are stored as integers, and any nonzero value reads as true.
        _result.setNeedPay(_tmp != 0);
        _result.setFreeType(_cursor.getInt(_cursorIndexOfFreeType));
        _result.setPosition(_cursor.getInt(_cursorIndexOfPosition));
        _result.setBgColor(_cursor.getString(_cursorIndexOfBgColor));
        _result.setEnName(_cursor.getString(_cursorIndexOfEnName));
        _result.setDownloadPath(_cursor.getString(_cursorIndexOfDownloadPath));
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDownloaded);
        _result.setDownloaded(_tmp_1 != 0);
        _result.setLocalPath(_cursor.getString(_cursorIndexOfLocalPath));
        _result.setGroupName(_cursor.getString(_cursorIndexOfGroupName));
        _result.setThumbPath(_cursor.getString(_cursorIndexOfThumbPath));
        _result.setVersionCode(_cursor.getString(_cursorIndexOfVersionCode));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed first, and then the statement goes back to the pool. After release
      // the statement must not be touched again. Placing both in finally covers a normal return as
      // well as an exception from a column lookup.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same mapping as getFreeGroupById, except mosaicType takes the place of freeType. Returns null
   * when the id is absent.
   */
  @Override
  public MosaicGroup getMosaicGroupById(long id) {
    final String _sql = "SELECT * FROM MosaicGroup WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfStoreImg = CursorUtil.getColumnIndexOrThrow(_cursor, "storeImg");
      final int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
      final int _cursorIndexOfMosaicType = CursorUtil.getColumnIndexOrThrow(_cursor, "mosaicType");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfBgColor = CursorUtil.getColumnIndexOrThrow(_cursor, "bgColor");
      final int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "enName");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
      final int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
      final MosaicGroup _result;
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        final String _tmpDownloadType;
        _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
        _result = new MosaicGroup(_tmpId,_tmpDownloadType,_tmpFileName);
        _result.setStoreImg(_cursor.getString(_cursorIndexOfStoreImg));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNeedPay);
        _result.setNeedPay(_tmp != 0);
        _result.setMosaicType(_cursor.getInt(_cursorIndexOfMosaicType));
        _result.setPosition(_cursor.getInt(_cursorIndexOfPosition));
        _result.setBgColor(_cursor.getString(_cursorIndexOfBgColor));
        _result.setEnName(_cursor.getString(_cursorIndexOfEnName));
        _result.setDownloadPath(_cursor.getString(_cursorIndexOfDownloadPath));
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDownloaded);
        _result.setDownloaded(_tmp_1 != 0);
        _result.setLocalPath(_cursor.getString(_cursorIndexOfLocalPath));
        _result.setGroupName(_cursor.getString(_cursorIndexOfGroupName));
        _result.setThumbPath(_cursor.getString(_cursorIndexOfThumbPath));
        _result.setVersionCode(_cursor.getString(_cursorIndexOfVersionCode));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up a FreeSticker by its download path. If several rows share the path, only the first
   * returned row is used, and with no ORDER BY which row that is is not fixed.
   */
  @Override
  public FreeSticker getFreeStickerByDownloadPath(String path) {
    final String _sql = "SELECT * FROM FreeSticker WHERE downloadPath = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null path binds SQL NULL. In SQLite "downloadPath = NULL" is never true, so a null
    // argument always returns null, even when rows with a NULL downloadPath exist.
    if (path == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, path);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFreeType = CursorUtil.getColumnIndexOrThrow(_cursor, "freeType");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
      final int _cursorIndexOfIsHot = CursorUtil.getColumnIndexOrThrow(_cursor, "isHot");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
      final int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
      final FreeSticker _result;
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        final String _tmpDownloadType;
        _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
        // FreeSticker has no storeImg, bgColor or enName columns, but it does have progress,
        // downloadState and isHot.
        _result = new FreeSticker(_tmpId,_tmpDownloadType,_tmpFileName);
        _result.setFreeType(_cursor.getInt(_cursorIndexOfFreeType));
        _result.setPosition(_cursor.getInt(_cursorIndexOfPosition));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNeedPay);
        _result.setNeedPay(_tmp != 0);
        _result.setProgress(_cursor.getInt(_cursorIndexOfProgress));
        _result.setDownloadState(_cursor.getInt(_cursorIndexOfDownloadState));
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsHot);
        _result.setHot(_tmp_1 != 0);
        _result.setDownloadPath(_cursor.getString(_cursorIndexOfDownloadPath));
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDownloaded);
        _result.setDownloaded(_tmp_2 != 0);
        _result.setLocalPath(_cursor.getString(_cursorIndexOfLocalPath));
        _result.setGroupName(_cursor.getString(_cursorIndexOfGroupName));
        _result.setThumbPath(_cursor.getString(_cursorIndexOfThumbPath));
        _result.setVersionCode(_cursor.getString(_cursorIndexOfVersionCode));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same mapping as getFreeGroupById, except cutoutBackgroundType takes the place of freeType.
   * Returns null when the id is absent.
   */
  @Override
  public CutoutBackgroundGroup getCutoutBackgroundGroupById(long id) {
    final String _sql = "SELECT * FROM CutoutBackgroundGroup WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfStoreImg = CursorUtil.getColumnIndexOrThrow(_cursor, "storeImg");
      final int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
      final int _cursorIndexOfCutoutBackgroundType = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutBackgroundType");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfBgColor = CursorUtil.getColumnIndexOrThrow(_cursor, "bgColor");
      final int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "enName");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
      final int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
      final CutoutBackgroundGroup _result;
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        final String _tmpDownloadType;
        _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
        _result = new CutoutBackgroundGroup(_tmpId,_tmpDownloadType,_tmpFileName);
        _result.setStoreImg(_cursor.getString(_cursorIndexOfStoreImg));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNeedPay);
        _result.setNeedPay(_tmp != 0);
        _result.setCutoutBackgroundType(_cursor.getInt(_cursorIndexOfCutoutBackgroundType));
        _result.setPosition(_cursor.getInt(_cursorIndexOfPosition));
        _result.setBgColor(_cursor.getString(_cursorIndexOfBgColor));
        _result.setEnName(_cursor.getString(_cursorIndexOfEnName));
        _result.setDownloadPath(_cursor.getString(_cursorIndexOfDownloadPath));
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDownloaded);
        _result.setDownloaded(_tmp_1 != 0);
        _result.setLocalPath(_cursor.getString(_cursorIndexOfLocalPath));
        _result.setGroupName(_cursor.getString(_cursorIndexOfGroupName));
        _result.setThumbPath(_cursor.getString(_cursorIndexOfThumbPath));
        _result.setVersionCode(_cursor.getString(_cursorIndexOfVersionCode));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * All deletions run in one transaction. If any delete throws, setTransactionSuccessful is
   * skipped and endTransaction rolls back every earlier deletion in the list. An empty list
   * commits with no change.
   */
  @Override
  public void deleteStickers(final List<Sticker> stickers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfSticker.handleMultiple(stickers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Emits the StickerGroup row with this fileName, or null when none exists. It emits again
   * whenever StickerGroup changes while observed. If several rows share the fileName, only the
   * first returned row is emitted.
   */
  @Override
  public LiveData<StickerItem> getStickerGroupByFileNameLive(String fileName) {
    final String _sql = "SELECT * FROM StickerGroup WHERE fileName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (fileName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, fileName);
    }
    // The argument is bound once, before the LiveData exists, and the same bound statement is
    // re-run on every refresh. The fileName fixed here therefore holds for the LiveData's whole
    // life. The table array must list every table the query reads, or changes to an unlisted table
    // will not trigger a refresh.
    return __db.getInvalidationTracker().createLiveData(new String[]{"StickerGroup"}, false, new Callable<StickerItem>() {
      @Override
      public StickerItem call() {
        // Unlike the one-shot lookups, this finally closes only the cursor. call runs again after
        // each change to StickerGroup while the LiveData is observed, so the pooled statement must
        // stay valid between runs.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStoreImg = CursorUtil.getColumnIndexOrThrow(_cursor, "storeImg");
          final int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfBgColor = CursorUtil.getColumnIndexOrThrow(_cursor, "bgColor");
          final int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "enName");
          final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
          final int _cursorIndexOfShopPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "shopPosition");
          final int _cursorIndexOfDisplayImg = CursorUtil.getColumnIndexOrThrow(_cursor, "displayImg");
          final int _cursorIndexOfModelImg = CursorUtil.getColumnIndexOrThrow(_cursor, "modelImg");
          final int _cursorIndexOfStickerSize = CursorUtil.getColumnIndexOrThrow(_cursor, "stickerSize");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
          final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
          final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
          final int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
          final int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
          final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
          final StickerItem _result;
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            final String _tmpDownloadType;
            _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
            _result = new StickerItem(_tmpId,_tmpDownloadType,_tmpFileName);
            _result.setStoreImg(_cursor.getString(_cursorIndexOfStoreImg));
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfNeedPay);
            _result.setNeedPay(_tmp != 0);
            _result.setType(_cursor.getInt(_cursorIndexOfType));
            // StickerItem reads position as a long, while the other entities here read it as an
            // int.
            _result.setPosition(_cursor.getLong(_cursorIndexOfPosition));
            _result.setBgColor(_cursor.getString(_cursorIndexOfBgColor));
            _result.setEnName(_cursor.getString(_cursorIndexOfEnName));
            _result.setDownloadTime(_cursor.getLong(_cursorIndexOfDownloadTime));
            _result.setShopPosition(_cursor.getInt(_cursorIndexOfShopPosition));
            _result.setDisplayImg(_cursor.getString(_cursorIndexOfDisplayImg));
            _result.setModelImg(_cursor.getString(_cursorIndexOfModelImg));
            _result.setStickerSize(_cursor.getInt(_cursorIndexOfStickerSize));
            _result.setDownloadPath(_cursor.getString(_cursorIndexOfDownloadPath));
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDownloaded);
            _result.setDownloaded(_tmp_1 != 0);
            _result.setLocalPath(_cursor.getString(_cursorIndexOfLocalPath));
            _result.setGroupName(_cursor.getString(_cursorIndexOfGroupName));
            _result.setThumbPath(_cursor.getString(_cursorIndexOfThumbPath));
            _result.setVersionCode(_cursor.getString(_cursorIndexOfVersionCode));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is released only when the LiveData's callable is collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * The single insert commits only if insert returns normally. Otherwise endTransaction rolls it
   * back.
   */
  @Override
  public void insertGroup(PosterSticker stickerGroup) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPosterSticker.insert(stickerGroup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Emits every Mosaic row, and emits again whenever the Mosaic table changes while observed. The
   * SQL has no ORDER BY, so list order is whatever SQLite returns. An empty table gives an empty
   * list, never null.
   */
  @Override
  public LiveData<List<Mosaic>> getAllMosaicsLive() {
    final String _sql = "SELECT * FROM Mosaic ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only the Mosaic table is watched, which matches the single table this query reads.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Mosaic"}, false, new Callable<List<Mosaic>>() {
      @Override
      public List<Mosaic> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMosaicType = CursorUtil.getColumnIndexOrThrow(_cursor, "mosaicType");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
          final int _cursorIndexOfIsHot = CursorUtil.getColumnIndexOrThrow(_cursor, "isHot");
          final int _cursorIndexOfMosaicHeightThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "mosaicHeightThumb");
          final int _cursorIndexOfMosaicId = CursorUtil.getColumnIndexOrThrow(_cursor, "mosaicId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
          final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
          final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
          final int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
          final int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
          final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
          // Sizing the list to the row count up front avoids growing it during the loop.
          final List<Mosaic> _result = new ArrayList<Mosaic>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Mosaic _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            final String _tmpDownloadType;
            _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
            _item = new Mosaic(_tmpId,_tmpDownloadType,_tmpFileName);
            _item.setMosaicType(_cursor.getInt(_cursorIndexOfMosaicType));
            _item.setPosition(_cursor.getInt(_cursorIndexOfPosition));
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfNeedPay);
            _item.setNeedPay(_tmp != 0);
            _item.setProgress(_cursor.getInt(_cursorIndexOfProgress));
            _item.setDownloadState(_cursor.getInt(_cursorIndexOfDownloadState));
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsHot);
            _item.setHot(_tmp_1 != 0);
            _item.setMosaicHeightThumb(_cursor.getString(_cursorIndexOfMosaicHeightThumb));
            // mosaicId is a separate column from the primary key id, which is read above and
            // passed to the constructor.
            _item.setMosaicId(_cursor.getInt(_cursorIndexOfMosaicId));
            _item.setDownloadPath(_cursor.getString(_cursorIndexOfDownloadPath));
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfDownloaded);
            _item.setDownloaded(_tmp_2 != 0);
            _item.setLocalPath(_cursor.getString(_cursorIndexOfLocalPath));
            _item.setGroupName(_cursor.getString(_cursorIndexOfGroupName));
            _item.setThumbPath(_cursor.getString(_cursorIndexOfThumbPath));
            _item.setVersionCode(_cursor.getString(_cursorIndexOfVersionCode));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is released only when the LiveData's callable is collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits the downloaded sticker groups in the sort order given below. It refreshes on every
   * StickerGroup change while observed, including changes to rows that are not downloaded.
   */
  @Override
  public LiveData<List<StickerItem>> getDownloadedStickerGroupsLive() {
    // DESC applies only to downloadTime, so type and position sort ascending. For example, two
    // groups with type 0 and position 2, downloaded at times 100 and 200, come out as 200 then
    // 100. Both come after every group with type 0 and position 1. Only rows stored with
    // downloaded exactly 1 are included.
    final String _sql = "SELECT * FROM StickerGroup WHERE downloaded = 1 ORDER BY type , position, downloadTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"StickerGroup"}, false, new Callable<List<StickerItem>>() {
      @Override
      public List<StickerItem> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStoreImg = CursorUtil.getColumnIndexOrThrow(_cursor, "storeImg");
          final int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfBgColor = CursorUtil.getColumnIndexOrThrow(_cursor, "bgColor");
          final int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "enName");
          final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
          final int _cursorIndexOfShopPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "shopPosition");
          final int _cursorIndexOfDisplayImg = CursorUtil.getColumnIndexOrThrow(_cursor, "displayImg");
          final int _cursorIndexOfModelImg = CursorUtil.getColumnIndexOrThrow(_cursor, "modelImg");
          final int _cursorIndexOfStickerSize = CursorUtil.getColumnIndexOrThrow(_cursor, "stickerSize");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
          final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
          final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
          final int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
          final int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
          final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
          // An empty result gives an empty list, not null, so observers can render it directly.
          final List<StickerItem> _result = new ArrayList<StickerItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StickerItem _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            final String _tmpDownloadType;
            _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
            _item = new StickerItem(_tmpId,_tmpDownloadType,_tmpFileName);
            _item.setStoreImg(_cursor.getString(_cursorIndexOfStoreImg));
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfNeedPay);
            _item.setNeedPay(_tmp != 0);
            _item.setType(_cursor.getInt(_cursorIndexOfType));
            _item.setPosition(_cursor.getLong(_cursorIndexOfPosition));
            _item.setBgColor(_cursor.getString(_cursorIndexOfBgColor));
            _item.setEnName(_cursor.getString(_cursorIndexOfEnName));
            _item.setDownloadTime(_cursor.getLong(_cursorIndexOfDownloadTime));
            _item.setShopPosition(_cursor.getInt(_cursorIndexOfShopPosition));
            _item.setDisplayImg(_cursor.getString(_cursorIndexOfDisplayImg));
            _item.setModelImg(_cursor.getString(_cursorIndexOfModelImg));
            _item.setStickerSize(_cursor.getInt(_cursorIndexOfStickerSize));
            _item.setDownloadPath(_cursor.getString(_cursorIndexOfDownloadPath));
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDownloaded);
            _item.setDownloaded(_tmp_1 != 0);
            _item.setLocalPath(_cursor.getString(_cursorIndexOfLocalPath));
            _item.setGroupName(_cursor.getString(_cursorIndexOfGroupName));
            _item.setThumbPath(_cursor.getString(_cursorIndexOfThumbPath));
            _item.setVersionCode(_cursor.getString(_cursorIndexOfVersionCode));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is released only when the LiveData's callable is collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

}
