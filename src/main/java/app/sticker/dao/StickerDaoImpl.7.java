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
import androidx.sqlite.db.SupportSQLiteStatement;

import app.room.entity.CutoutBackground;
import app.room.entity.CutoutStencil;
import app.room.entity.CutoutStencilGroup;
import app.room.entity.Font;
import app.room.entity.FontGroup;
import app.room.entity.FreeGroup;
import app.room.entity.FreeSticker;
import app.room.entity.Mosaic;
import app.room.entity.MosaicGroup;
import app.room.entity.PosterGroup;
import app.room.entity.PosterSticker;
import app.room.entity.SplicingGroup;
import app.room.entity.SplicingSticker;
import app.room.entity.Sticker;
import app.room.entity.StickerItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-backed implementation of StickerDao.
 */
public final class StickerDaoImpl implements StickerDao {

  /**
   * Every query and write here goes through this database. Its invalidation tracker re-runs the
   * LiveData queries when their tables change.
   */
  public final RoomDatabase database;
  /**
   * The insertion adapters each hold the insert statement for one entity type and are reused for
   * every call.
   */
  public final EntityInsertionAdapter<StickerItem> stickerItemInsertionAdapter;
  public final EntityInsertionAdapter<Sticker> stickerInsertionAdapter;
  public final EntityInsertionAdapter<FreeGroup> freeGroupInsertAdapter;
  public final EntityInsertionAdapter<PosterGroup> groupInsertionAdapter;
  public final EntityInsertionAdapter<SplicingGroup> splicingGroupInsertionAdapter;
  public final EntityInsertionAdapter<CutoutBackground> cutoutBackgroundInsertionAdapter;
  public final EntityInsertionAdapter<CutoutStencilGroup> cutoutStencilGroupInsertionAdapter;
  public final EntityInsertionAdapter<CutoutStencil> cutoutStencilInsertionAdapter;
  public final EntityInsertionAdapter<MosaicGroup> mosaicGroupInsertionAdapter;
  public final EntityInsertionAdapter<Mosaic> mosaicInsertionAdapter;
  public final EntityInsertionAdapter<FontGroup> fontGroupInsertionAdapter;
  public final EntityInsertionAdapter<Font> fontInsertionAdapter;
  /**
   * These adapters run a statement per entity passed to handleMultiple.
   */
  public final EntityDeletionOrUpdateAdapter<StickerItem> stickerItemDeletionAdapter;
  public final EntityDeletionOrUpdateAdapter<StickerItem> groupDeleter;
  public final EntityDeletionOrUpdateAdapter<PosterSticker> posterStickerDeletionOrUpdateAdapter;
  public final EntityDeletionOrUpdateAdapter<SplicingGroup> splicingGroupDeletionOrUpdateAdapter;
  public final EntityDeletionOrUpdateAdapter<SplicingSticker> splicingStickerDeletionOrUpdateAdapter;
  /**
   * The single shared statement behind deleteByGroupName. It binds one argument, at index 1.
   */
  public final SharedSQLiteStatement deleteStatement;

  @Override
  public LiveData<List<SplicingSticker>> getSplicingStickersByGroup(String groupName) {
    final String _sql = "SELECT * FROM SplicingSticker WHERE groupName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // In SQL a comparison with NULL is never true. A null groupName therefore yields an empty
    // list, not the rows whose groupName is NULL.
    if (groupName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupName);
    }
    // The statement bound above is reused on every re-run of call(). The LiveData queries again
    // whenever the SplicingSticker table is invalidated, so call() must not release the statement.
    // Passing false means each re-run is not wrapped in a transaction.
    return database.getInvalidationTracker().createLiveData(new String[]{"SplicingSticker"}, false, new Callable<List<SplicingSticker>>() {
      @Override
      public List<SplicingSticker> call() {
        final Cursor _cursor = DBUtil.query(getDatabase(StickerDaoImpl.this), _statement, false, null);
        try {
          // Column positions are looked up once per run, not once per row. A column missing from
          // the table throws here, before any row is read.
          final int _cursorIndexOfSplicingType = CursorUtil.getColumnIndexOrThrow(_cursor, "splicingType");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
          final int _cursorIndexOfIsHot = CursorUtil.getColumnIndexOrThrow(_cursor, "isHot");
          final int _cursorIndexOfIsSvg = CursorUtil.getColumnIndexOrThrow(_cursor, "isSvg");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
          final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
          final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
          final int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
          final int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
          final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
          // The list is sized from the row count so it does not grow inside the loop. An empty
          // table gives an empty list, never null.
          final List<SplicingSticker> _result = new ArrayList<SplicingSticker>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            final String _tmpDownloadType;
            _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
            final SplicingSticker _item;
            // The constructor takes downloadType before fileName, which is the reverse of the
            // order they are read above. Both are strings, so swapping the arguments would still
            // compile and would quietly store each value in the other field. The same order holds
            // for every entity built in this class.
            _item = new SplicingSticker(_tmpId,_tmpDownloadType,_tmpFileName);
            final int _tmpSplicingType;
            // A NULL integer column reads as 0 here, and a NULL text column reads as null through
            // getString.
            _tmpSplicingType = _cursor.getInt(_cursorIndexOfSplicingType);
            _item.setSplicingType(_tmpSplicingType);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            _item.setPosition(_tmpPosition);
            final boolean _tmpNeedPay;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfNeedPay);
            // Booleans are stored as integers. Any non-zero value, for example 1 or 2, reads as
            // true, and only 0 reads as false.
            _tmpNeedPay = _tmp != 0;
            _item.setNeedPay(_tmpNeedPay);
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            _item.setProgress(_tmpProgress);
            final int _tmpDownloadState;
            _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
            _item.setDownloadState(_tmpDownloadState);
            final boolean _tmpIsHot;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsHot);
            _tmpIsHot = _tmp_1 != 0;
            _item.setHot(_tmpIsHot);
            final boolean _tmpIsSvg;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsSvg);
            _tmpIsSvg = _tmp_2 != 0;
            _item.setSvg(_tmpIsSvg);
            final String _tmpDownloadPath;
            _tmpDownloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
            _item.setDownloadPath(_tmpDownloadPath);
            final boolean _tmpDownloaded;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfDownloaded);
            _tmpDownloaded = _tmp_3 != 0;
            _item.setDownloaded(_tmpDownloaded);
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            _item.setLocalPath(_tmpLocalPath);
            final String _tmpGroupName;
            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
            _item.setGroupName(_tmpGroupName);
            final String _tmpThumbPath;
            _tmpThumbPath = _cursor.getString(_cursorIndexOfThumbPath);
            _item.setThumbPath(_tmpThumbPath);
            final String _tmpVersionCode;
            _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
            _item.setVersionCode(_tmpVersionCode);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run. The statement stays bound with the same groupName
          // so the next invalidation can run it again.
          _cursor.close();
        }
      }

      // Releases the pooled query once the observing callable is collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<FreeSticker>> getFreeStickers() {
    // ORDER BY position fixes the list order. The SplicingSticker query has no ORDER BY, so its
    // row order is whatever SQLite returns.
    final String _sql = "SELECT * FROM FreeSticker ORDER BY position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // No arguments are bound, so the statement is acquired with 0 slots. As in the splicing query,
    // it is kept for re-runs on every FreeSticker invalidation and released only in finalize.
    return database.getInvalidationTracker().createLiveData(new String[]{"FreeSticker"}, false, new Callable<List<FreeSticker>>() {
      @Override
      public List<FreeSticker> call() {
        final Cursor _cursor = DBUtil.query(getDatabase(StickerDaoImpl.this), _statement, false, null);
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
          final List<FreeSticker> _result = new ArrayList<FreeSticker>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            final String _tmpDownloadType;
            _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
            final FreeSticker _item;
            _item = new FreeSticker(_tmpId,_tmpDownloadType,_tmpFileName);
            final int _tmpFreeType;
            _tmpFreeType = _cursor.getInt(_cursorIndexOfFreeType);
            _item.setFreeType(_tmpFreeType);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            _item.setPosition(_tmpPosition);
            final boolean _tmpNeedPay;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfNeedPay);
            _tmpNeedPay = _tmp != 0;
            _item.setNeedPay(_tmpNeedPay);
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            _item.setProgress(_tmpProgress);
            final int _tmpDownloadState;
            _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
            _item.setDownloadState(_tmpDownloadState);
            final boolean _tmpIsHot;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsHot);
            _tmpIsHot = _tmp_1 != 0;
            _item.setHot(_tmpIsHot);
            final String _tmpDownloadPath;
            _tmpDownloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
            _item.setDownloadPath(_tmpDownloadPath);
            final boolean _tmpDownloaded;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfDownloaded);
            _tmpDownloaded = _tmp_2 != 0;
            _item.setDownloaded(_tmpDownloaded);
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            _item.setLocalPath(_tmpLocalPath);
            final String _tmpGroupName;
            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
            _item.setGroupName(_tmpGroupName);
            final String _tmpThumbPath;
            _tmpThumbPath = _cursor.getString(_cursorIndexOfThumbPath);
            _item.setThumbPath(_tmpThumbPath);
            final String _tmpVersionCode;
            _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
            _item.setVersionCode(_tmpVersionCode);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled query once the observing callable is collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void insertSplicingStickers(List<SplicingGroup> groups) {
    // This write blocks the calling thread, so it is refused inside a suspending transaction.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls back
      // every row of the list. An empty list commits with no change.
      splicingGroupInsertionAdapter.insert(groups);
      database.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so the transaction is always closed. It commits only when
      // setTransactionSuccessful was reached.
      database.endTransaction();
    }
  }

  @Override
  public void upsertStickers(List<StickerItem> stickers) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Runs the statement of this deletion-or-update adapter once for each item, all inside one
      // transaction. Either every item is applied or, if any step throws, none is. An empty list
      // commits with no change.
      groupDeleter.handleMultiple(stickers);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void insertFiles(List<CutoutStencilGroup> group) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The whole list is inserted in one transaction. A failure on any group rolls back the ones
      // inserted before it.
      cutoutStencilGroupInsertionAdapter.insert(group);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void insertFreeStickerGroups(List<FreeGroup> groups) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Every group is inserted in one transaction, so a failure part way leaves none of this
      // call's rows behind.
      freeGroupInsertAdapter.insert(groups);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public CutoutBackground getCutoutBackgroundById(long id) {
    final String _sql = "SELECT * FROM CutoutBackground WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound as a 64-bit integer, matching the long id read back from each row.
    _statement.bindLong(_argIndex, id);
    // Blocking calls are refused while a suspending transaction is open, because waiting here
    // could stall that transaction.
    database.assertNotSuspendingTransaction();
    // The query runs and blocks on the calling thread. Room rejects it on the main thread unless
    // main-thread queries were allowed when the database was built.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfCutoutBackgroundType = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutBackgroundType");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
      final int _cursorIndexOfIsHot = CursorUtil.getColumnIndexOrThrow(_cursor, "isHot");
      final int _cursorIndexOfCutoutGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutGroupName");
      final int _cursorIndexOfThumbHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbHigh");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
      final int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
      final CutoutBackground _result;
      // When no row has this id, the result is null rather than an exception. Callers must check
      // for it.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        final String _tmpDownloadType;
        _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
        _result = new CutoutBackground(_tmpId,_tmpDownloadType,_tmpFileName);
        final int _tmpCutoutBackgroundType;
        _tmpCutoutBackgroundType = _cursor.getInt(_cursorIndexOfCutoutBackgroundType);
        _result.setCutoutBackgroundType(_tmpCutoutBackgroundType);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        _result.setPosition(_tmpPosition);
        final boolean _tmpNeedPay;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNeedPay);
        _tmpNeedPay = _tmp != 0;
        _result.setNeedPay(_tmpNeedPay);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
        final int _tmpDownloadState;
        _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
        _result.setDownloadState(_tmpDownloadState);
        final boolean _tmpIsHot;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsHot);
        _tmpIsHot = _tmp_1 != 0;
        _result.setHot(_tmpIsHot);
        final String _tmpCutoutGroupName;
        _tmpCutoutGroupName = _cursor.getString(_cursorIndexOfCutoutGroupName);
        _result.setCutoutGroupName(_tmpCutoutGroupName);
        final String _tmpThumbHigh;
        _tmpThumbHigh = _cursor.getString(_cursorIndexOfThumbHigh);
        _result.setThumbHigh(_tmpThumbHigh);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _result.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _result.setHeight(_tmpHeight);
        final String _tmpDownloadPath;
        _tmpDownloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
        _result.setDownloadPath(_tmpDownloadPath);
        final boolean _tmpDownloaded;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDownloaded);
        _tmpDownloaded = _tmp_2 != 0;
        _result.setDownloaded(_tmpDownloaded);
        final String _tmpLocalPath;
        _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
        _result.setLocalPath(_tmpLocalPath);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        _result.setGroupName(_tmpGroupName);
        final String _tmpThumbPath;
        _tmpThumbPath = _cursor.getString(_cursorIndexOfThumbPath);
        _result.setThumbPath(_tmpThumbPath);
        final String _tmpVersionCode;
        _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
        _result.setVersionCode(_tmpVersionCode);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // A one-shot query releases its statement as soon as the cursor is closed. This differs from
      // the LiveData queries, which keep theirs until finalize.
      _statement.release();
    }
  }

  @Override
  public void insertMosaicGroup(CutoutStencil group) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // A single CutoutStencil is inserted, still inside a transaction like the list inserts. A
      // failure leaves nothing written, and an open outer transaction will include this write.
      cutoutStencilInsertionAdapter.insert(group);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteByGroupName(String groupName) {
    database.assertNotSuspendingTransaction();
    // acquire hands out the cached compiled statement when it is free. The release in the finally
    // block below returns it, even after a failure, so later calls can reuse it instead of
    // compiling a new one.
    final SupportSQLiteStatement _stmt = deleteStatement.acquire();
    int _argIndex = 1;
    // A null groupName binds NULL, and "= NULL" matches no row, so nothing is deleted.
    if (groupName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, groupName);
    }
    // Binding happens before the transaction opens. Only the execution itself needs to be inside
    // it.
    database.beginTransaction();
    try {
      // The count of affected rows is discarded. Zero matches is not treated as an error.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // Released only after endTransaction, so the statement is not handed to another caller while
      // this transaction is still open.
      deleteStatement.release(_stmt);
    }
  }

  @Override
  public Mosaic getMosaicById(long id) {
    final String _sql = "SELECT * FROM Mosaic WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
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
      final Mosaic _result;
      // When no row has this id, the result is null, so callers must check for it before use.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        final String _tmpDownloadType;
        _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
        _result = new Mosaic(_tmpId,_tmpDownloadType,_tmpFileName);
        final int _tmpMosaicType;
        _tmpMosaicType = _cursor.getInt(_cursorIndexOfMosaicType);
        _result.setMosaicType(_tmpMosaicType);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        _result.setPosition(_tmpPosition);
        final boolean _tmpNeedPay;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNeedPay);
        _tmpNeedPay = _tmp != 0;
        _result.setNeedPay(_tmpNeedPay);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
        final int _tmpDownloadState;
        _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
        _result.setDownloadState(_tmpDownloadState);
        final boolean _tmpIsHot;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsHot);
        _tmpIsHot = _tmp_1 != 0;
        _result.setHot(_tmpIsHot);
        final String _tmpMosaicHeightThumb;
        _tmpMosaicHeightThumb = _cursor.getString(_cursorIndexOfMosaicHeightThumb);
        _result.setMosaicHeightThumb(_tmpMosaicHeightThumb);
        final int _tmpMosaicId;
        // mosaicId is a separate int column, read apart from the long row id used in the WHERE
        // clause.
        _tmpMosaicId = _cursor.getInt(_cursorIndexOfMosaicId);
        _result.setMosaicId(_tmpMosaicId);
        final String _tmpDownloadPath;
        _tmpDownloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
        _result.setDownloadPath(_tmpDownloadPath);
        final boolean _tmpDownloaded;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDownloaded);
        _tmpDownloaded = _tmp_2 != 0;
        _result.setDownloaded(_tmpDownloaded);
        final String _tmpLocalPath;
        _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
        _result.setLocalPath(_tmpLocalPath);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        _result.setGroupName(_tmpGroupName);
        final String _tmpThumbPath;
        _tmpThumbPath = _cursor.getString(_cursorIndexOfThumbPath);
        _result.setThumbPath(_tmpThumbPath);
        final String _tmpVersionCode;
        _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
        _result.setVersionCode(_tmpVersionCode);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CutoutBackground getCutoutBackgroundByDownloadPath(String downloadPath) {
    final String _sql = "SELECT * FROM CutoutBackground WHERE downloadPath = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null downloadPath binds NULL, which never matches with "=", so the method returns null.
    if (downloadPath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, downloadPath);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfCutoutBackgroundType = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutBackgroundType");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
      final int _cursorIndexOfIsHot = CursorUtil.getColumnIndexOrThrow(_cursor, "isHot");
      final int _cursorIndexOfCutoutGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutGroupName");
      final int _cursorIndexOfThumbHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbHigh");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
      final int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
      final CutoutBackground _result;
      // Only the first row is read. If several rows share this downloadPath, the rest are ignored,
      // and with no ORDER BY it is unspecified which one comes first.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        final String _tmpDownloadType;
        _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
        _result = new CutoutBackground(_tmpId,_tmpDownloadType,_tmpFileName);
        final int _tmpCutoutBackgroundType;
        _tmpCutoutBackgroundType = _cursor.getInt(_cursorIndexOfCutoutBackgroundType);
        _result.setCutoutBackgroundType(_tmpCutoutBackgroundType);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        _result.setPosition(_tmpPosition);
        final boolean _tmpNeedPay;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNeedPay);
        _tmpNeedPay = _tmp != 0;
        _result.setNeedPay(_tmpNeedPay);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
        final int _tmpDownloadState;
        _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
        _result.setDownloadState(_tmpDownloadState);
        final boolean _tmpIsHot;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsHot);
        _tmpIsHot = _tmp_1 != 0;
        _result.setHot(_tmpIsHot);
        final String _tmpCutoutGroupName;
        _tmpCutoutGroupName = _cursor.getString(_cursorIndexOfCutoutGroupName);
        _result.setCutoutGroupName(_tmpCutoutGroupName);
        final String _tmpThumbHigh;
        _tmpThumbHigh = _cursor.getString(_cursorIndexOfThumbHigh);
        _result.setThumbHigh(_tmpThumbHigh);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _result.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _result.setHeight(_tmpHeight);
        final String _tmpDownloadPath;
        _tmpDownloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
        _result.setDownloadPath(_tmpDownloadPath);
        final boolean _tmpDownloaded;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDownloaded);
        _tmpDownloaded = _tmp_2 != 0;
        _result.setDownloaded(_tmpDownloaded);
        final String _tmpLocalPath;
        _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
        _result.setLocalPath(_tmpLocalPath);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        _result.setGroupName(_tmpGroupName);
        final String _tmpThumbPath;
        _tmpThumbPath = _cursor.getString(_cursorIndexOfThumbPath);
        _result.setThumbPath(_tmpThumbPath);
        final String _tmpVersionCode;
        _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
        _result.setVersionCode(_tmpVersionCode);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertStickerGroups(List<PosterGroup> groups) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // All groups are inserted in one transaction, so either the whole list is stored or, after
      // an exception, none of it is.
      groupInsertionAdapter.insert(groups);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Sticker getStickerByDownloadPath(String downloadPath) {
    final String _sql = "SELECT * FROM Sticker WHERE downloadPath = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null downloadPath binds NULL, which matches no row, so the method returns null.
    if (downloadPath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, downloadPath);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfLastClickTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastClickTime");
      final int _cursorIndexOfClickCount = CursorUtil.getColumnIndexOrThrow(_cursor, "clickCount");
      final int _cursorIndexOfIsSvg = CursorUtil.getColumnIndexOrThrow(_cursor, "isSvg");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
      final int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
      final Sticker _result;
      // Only the first matching row is used. With duplicate downloadPath values and no ORDER BY,
      // which one comes back is unspecified.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        final String _tmpDownloadType;
        _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
        _result = new Sticker(_tmpId,_tmpDownloadType,_tmpFileName);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final long _tmpPosition;
        // Sticker reads position, lastClickTime and clickCount as long. The other entities here
        // read position as int, so the two kinds of position are not interchangeable.
        _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
        _result.setPosition(_tmpPosition);
        final long _tmpLastClickTime;
        _tmpLastClickTime = _cursor.getLong(_cursorIndexOfLastClickTime);
        _result.setLastClickTime(_tmpLastClickTime);
        final long _tmpClickCount;
        _tmpClickCount = _cursor.getLong(_cursorIndexOfClickCount);
        _result.setClickCount(_tmpClickCount);
        final boolean _tmpIsSvg;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSvg);
        _tmpIsSvg = _tmp != 0;
        _result.setSvg(_tmpIsSvg);
        final String _tmpDownloadPath;
        _tmpDownloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
        _result.setDownloadPath(_tmpDownloadPath);
        final boolean _tmpDownloaded;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDownloaded);
        _tmpDownloaded = _tmp_1 != 0;
        _result.setDownloaded(_tmpDownloaded);
        final String _tmpLocalPath;
        _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
        _result.setLocalPath(_tmpLocalPath);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        _result.setGroupName(_tmpGroupName);
        final String _tmpThumbPath;
        _tmpThumbPath = _cursor.getString(_cursorIndexOfThumbPath);
        _result.setThumbPath(_tmpThumbPath);
        final String _tmpVersionCode;
        _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
        _result.setVersionCode(_tmpVersionCode);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void replaceStickers(List<StickerItem> stickers) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Runs the statement of this deletion-or-update adapter once for each item, inside one
      // transaction, so a failure part way through leaves every row as it was. An empty list
      // commits with no change.
      stickerItemDeletionAdapter.handleMultiple(stickers);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

}
