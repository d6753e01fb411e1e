package app.sticker.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.room.entity.CutoutStencil;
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
 * Room DAO over __db. Every write runs in its own transaction. Reads either block the calling
 * thread and return one object, or return LiveData that re-queries when its table changes.
 */
public final class StickerDaoImpl implements StickerDao {
  public final RoomDatabase __db;

  /**
   * Each adapter holds the prepared INSERT, DELETE or UPDATE statement for one entity type. They
   * are bound to __db and reused across calls.
   */
  public final EntityInsertionAdapter<StickerItem> __insertionAdapterOfStickerItem;

  public final EntityInsertionAdapter<Sticker> __insertionAdapterOfSticker;

  public final EntityInsertionAdapter<FreeGroup> __insertionAdapterOfFreeGroup;

  public final EntityInsertionAdapter<FreeSticker> __insertionAdapterOfFreeSticker;

  public final EntityInsertionAdapter<MosaicGroup> __insertionAdapterOfMosaicGroup;

  public final EntityInsertionAdapter<Mosaic> __insertionAdapterOfMosaic;

  public final EntityInsertionAdapter<Font> __insertionAdapterOfFont;

  public final EntityDeletionOrUpdateAdapter<StickerItem> __deletionAdapterOfStickerItem;

  public final EntityDeletionOrUpdateAdapter<PosterSticker> __updateAdapterOfPosterSticker;


  public final EntityDeletionOrUpdateAdapter<SplicingGroup> __deletionAdapterOfSplicingGroup;

  public final EntityDeletionOrUpdateAdapter<SplicingSticker> __deletionAdapterOfSplicingSticker;


  public final EntityDeletionOrUpdateAdapter<CutoutStencil> __deletionAdapterOfCutoutStencil;

  public final EntityDeletionOrUpdateAdapter<Mosaic> __deletionAdapterOfMosaic;

  @Override
  public LiveData<List<PosterSticker>> observePosterStickers() {
    final String _sql = "SELECT * FROM PosterSticker ORDER BY position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-queried on Room's query executor whenever PosterSticker is written through this database.
    // Writes to other tables do not refresh the list. The false flag runs each re-query outside a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"PosterSticker"}, false, new Callable<List<PosterSticker>>() {
      @Override
      public List<PosterSticker> call() throws Exception {
        // The cursor is closed in finally, so a failed column lookup or a bad row does not leak
        // it. The recompute still throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are resolved once per run, not per row. The OrThrow lookup makes a
          // renamed or dropped column fail with IllegalArgumentException instead of silently
          // reading the wrong field.
          final int _cursorIndexOfPosterType = CursorUtil.getColumnIndexOrThrow(_cursor, "posterType");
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
          // getCount sizes the list up front to avoid regrowth. With no rows the result is an
          // empty list, never null.
          final List<PosterSticker> _result = new ArrayList<PosterSticker>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PosterSticker _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            final String _tmpDownloadType;
            _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
            // Only id, downloadType and fileName go through the constructor, in that order, which
            // differs from the column order above. Every other field is applied afterwards through
            // its setter.
            _item = new PosterSticker(_tmpId,_tmpDownloadType,_tmpFileName);
            final int _tmpPosterType;
            _tmpPosterType = _cursor.getInt(_cursorIndexOfPosterType);
            _item.setPosterType(_tmpPosterType);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            _item.setPosition(_tmpPosition);
            final boolean _tmpNeedPay;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfNeedPay);
            // Booleans are stored as integers, and any nonzero value reads as true. For example, 1
            // and 2 both give true and 0 gives false. A NULL column reads as 0 and so as false.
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

      @Override
      public void finalize() {
        // The statement is released here, not after each run, because the same bound statement is
        // re-run every time PosterSticker changes. Handing it back to Room's shared pool while
        // this LiveData still lives would let another query rebind it under this one.
        _statement.release();
      }
    });
  }

  /**
   * Inserts the whole list as one unit. If any group fails, endTransaction runs without the
   * success mark and every row from this call is rolled back. An empty list commits nothing.
   */
  @Override
  public void insertMosaicGroups(List<MosaicGroup> list) {
    // Refuses to run inside a coroutine transaction that may suspend, because that transaction's
    // connection can belong to another thread and this call would block on it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMosaicGroup.insert(list);
      // Must stay the last step in the try block. Anything placed after it that throws would still
      // be committed by endTransaction.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Live list of the stencils in one cutout group, sorted by position.
   */
  @Override
  public LiveData<List<CutoutStencil>> observeCutoutStencils(String cutoutGroupName) {
    // Rows with equal position come back in no defined order.
    final String _sql = "SELECT * FROM CutoutStencil WHERE cutoutGroupName = ? ORDER BY position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // In SQL "= NULL" never matches. So a null group name gives an always-empty list, not the
    // stencils whose group is NULL.
    if (cutoutGroupName == null) {
      _statement.bindNull(_argIndex);
    } else {
      // Bind positions start at 1 and match the single "?" in the query.
      _statement.bindString(_argIndex, cutoutGroupName);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"CutoutStencil"}, false, new Callable<List<CutoutStencil>>() {
      @Override
      public List<CutoutStencil> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Every column of CutoutStencil must exist in the result. A schema change that drops one
          // fails here before any row is built.
          final int _cursorIndexOfCutoutStencilType = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutStencilType");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
          final int _cursorIndexOfIsHot = CursorUtil.getColumnIndexOrThrow(_cursor, "isHot");
          final int _cursorIndexOfCutoutGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutGroupName");
          final int _cursorIndexOfCutoutThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutThumbPath");
          final int _cursorIndexOfCutoutThumbHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutThumbHigh");
          final int _cursorIndexOfCutoutCoverPath = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutCoverPath");
          final int _cursorIndexOfCutoutBackgroundPath = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutBackgroundPath");
          final int _cursorIndexOfCutoutX = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutX");
          final int _cursorIndexOfCutoutY = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutY");
          final int _cursorIndexOfIsCutoutTransparent = CursorUtil.getColumnIndexOrThrow(_cursor, "isCutoutTransparent");
          final int _cursorIndexOfIsBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "isBackgroundColor");
          final int _cursorIndexOfCutoutBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutBackgroundColor");
          final int _cursorIndexOfCutoutWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutWidth");
          final int _cursorIndexOfCutoutHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutHeight");
          final int _cursorIndexOfCutoutScale = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutScale");
          final int _cursorIndexOfCutoutFilterName = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutFilterName");
          final int _cursorIndexOfCutoutStrokePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutStrokePosition");
          final int _cursorIndexOfCutoutCoverLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutCoverLocalPath");
          final int _cursorIndexOfCutoutBackgroundLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutBackgroundLocalPath");
          final int _cursorIndexOfCutoutCoverName = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutCoverName");
          final int _cursorIndexOfCutoutBackgroundName = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutBackgroundName");
          final int _cursorIndexOfCutoutThumbName = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutThumbName");
          final int _cursorIndexOfCutoutThumbLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutThumbLocalPath");
          final int _cursorIndexOfIsCutoutCenter = CursorUtil.getColumnIndexOrThrow(_cursor, "isCutoutCenter");
          final int _cursorIndexOfCutoutStrokeColorPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutStrokeColorPosition");
          final int _cursorIndexOfCutoutStrokeColor = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutStrokeColor");
          final int _cursorIndexOfCutoutRotate = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutRotate");
          final int _cursorIndexOfIsCutoutShow = CursorUtil.getColumnIndexOrThrow(_cursor, "isCutoutShow");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
          final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
          final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
          final int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
          final int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
          final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
          // An empty group yields an empty list, never null.
          final List<CutoutStencil> _result = new ArrayList<CutoutStencil>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CutoutStencil _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            final String _tmpDownloadType;
            _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
            // Same constructor rule as the posters: id, downloadType, fileName, and then setters
            // for the rest.
            _item = new CutoutStencil(_tmpId,_tmpDownloadType,_tmpFileName);
            final int _tmpCutoutStencilType;
            _tmpCutoutStencilType = _cursor.getInt(_cursorIndexOfCutoutStencilType);
            _item.setCutoutStencilType(_tmpCutoutStencilType);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            _item.setPosition(_tmpPosition);
            final boolean _tmpNeedPay;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfNeedPay);
            // Each flag column, such as needPay, isHot, isCutoutTransparent, isBackgroundColor,
            // isCutoutCenter, isCutoutShow and downloaded, reads nonzero as true.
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
            final String _tmpCutoutGroupName;
            _tmpCutoutGroupName = _cursor.getString(_cursorIndexOfCutoutGroupName);
            _item.setCutoutGroupName(_tmpCutoutGroupName);
            final String _tmpCutoutThumbPath;
            _tmpCutoutThumbPath = _cursor.getString(_cursorIndexOfCutoutThumbPath);
            _item.setCutoutThumbPath(_tmpCutoutThumbPath);
            final String _tmpCutoutThumbHigh;
            _tmpCutoutThumbHigh = _cursor.getString(_cursorIndexOfCutoutThumbHigh);
            _item.setCutoutThumbHigh(_tmpCutoutThumbHigh);
            final String _tmpCutoutCoverPath;
            _tmpCutoutCoverPath = _cursor.getString(_cursorIndexOfCutoutCoverPath);
            _item.setCutoutCoverPath(_tmpCutoutCoverPath);
            final String _tmpCutoutBackgroundPath;
            _tmpCutoutBackgroundPath = _cursor.getString(_cursorIndexOfCutoutBackgroundPath);
            _item.setCutoutBackgroundPath(_tmpCutoutBackgroundPath);
            final int _tmpCutoutX;
            _tmpCutoutX = _cursor.getInt(_cursorIndexOfCutoutX);
            _item.setCutoutX(_tmpCutoutX);
            final int _tmpCutoutY;
            _tmpCutoutY = _cursor.getInt(_cursorIndexOfCutoutY);
            _item.setCutoutY(_tmpCutoutY);
            final boolean _tmpIsCutoutTransparent;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsCutoutTransparent);
            _tmpIsCutoutTransparent = _tmp_2 != 0;
            _item.setCutoutTransparent(_tmpIsCutoutTransparent);
            final boolean _tmpIsBackgroundColor;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsBackgroundColor);
            _tmpIsBackgroundColor = _tmp_3 != 0;
            _item.setBackgroundColor(_tmpIsBackgroundColor);
            final String _tmpCutoutBackgroundColor;
            _tmpCutoutBackgroundColor = _cursor.getString(_cursorIndexOfCutoutBackgroundColor);
            _item.setCutoutBackgroundColor(_tmpCutoutBackgroundColor);
            final int _tmpCutoutWidth;
            _tmpCutoutWidth = _cursor.getInt(_cursorIndexOfCutoutWidth);
            _item.setCutoutWidth(_tmpCutoutWidth);
            final int _tmpCutoutHeight;
            _tmpCutoutHeight = _cursor.getInt(_cursorIndexOfCutoutHeight);
            _item.setCutoutHeight(_tmpCutoutHeight);
            final int _tmpCutoutScale;
            _tmpCutoutScale = _cursor.getInt(_cursorIndexOfCutoutScale);
            _item.setCutoutScale(_tmpCutoutScale);
            final String _tmpCutoutFilterName;
            _tmpCutoutFilterName = _cursor.getString(_cursorIndexOfCutoutFilterName);
            _item.setCutoutFilterName(_tmpCutoutFilterName);
            final int _tmpCutoutStrokePosition;
            _tmpCutoutStrokePosition = _cursor.getInt(_cursorIndexOfCutoutStrokePosition);
            _item.setCutoutStrokePosition(_tmpCutoutStrokePosition);
            final String _tmpCutoutCoverLocalPath;
            _tmpCutoutCoverLocalPath = _cursor.getString(_cursorIndexOfCutoutCoverLocalPath);
            _item.setCutoutCoverLocalPath(_tmpCutoutCoverLocalPath);
            final String _tmpCutoutBackgroundLocalPath;
            _tmpCutoutBackgroundLocalPath = _cursor.getString(_cursorIndexOfCutoutBackgroundLocalPath);
            _item.setCutoutBackgroundLocalPath(_tmpCutoutBackgroundLocalPath);
            final String _tmpCutoutCoverName;
            _tmpCutoutCoverName = _cursor.getString(_cursorIndexOfCutoutCoverName);
            _item.setCutoutCoverName(_tmpCutoutCoverName);
            final String _tmpCutoutBackgroundName;
            _tmpCutoutBackgroundName = _cursor.getString(_cursorIndexOfCutoutBackgroundName);
            _item.setCutoutBackgroundName(_tmpCutoutBackgroundName);
            final String _tmpCutoutThumbName;
            _tmpCutoutThumbName = _cursor.getString(_cursorIndexOfCutoutThumbName);
            _item.setCutoutThumbName(_tmpCutoutThumbName);
            final String _tmpCutoutThumbLocalPath;
            _tmpCutoutThumbLocalPath = _cursor.getString(_cursorIndexOfCutoutThumbLocalPath);
            _item.setCutoutThumbLocalPath(_tmpCutoutThumbLocalPath);
            final boolean _tmpIsCutoutCenter;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsCutoutCenter);
            _tmpIsCutoutCenter = _tmp_4 != 0;
            _item.setCutoutCenter(_tmpIsCutoutCenter);
            final int _tmpCutoutStrokeColorPosition;
            _tmpCutoutStrokeColorPosition = _cursor.getInt(_cursorIndexOfCutoutStrokeColorPosition);
            _item.setCutoutStrokeColorPosition(_tmpCutoutStrokeColorPosition);
            final String _tmpCutoutStrokeColor;
            _tmpCutoutStrokeColor = _cursor.getString(_cursorIndexOfCutoutStrokeColor);
            _item.setCutoutStrokeColor(_tmpCutoutStrokeColor);
            final int _tmpCutoutRotate;
            _tmpCutoutRotate = _cursor.getInt(_cursorIndexOfCutoutRotate);
            _item.setCutoutRotate(_tmpCutoutRotate);
            final boolean _tmpIsCutoutShow;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsCutoutShow);
            _tmpIsCutoutShow = _tmp_5 != 0;
            _item.setCutoutShow(_tmpIsCutoutShow);
            final String _tmpDownloadPath;
            _tmpDownloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
            _item.setDownloadPath(_tmpDownloadPath);
            final boolean _tmpDownloaded;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfDownloaded);
            _tmpDownloaded = _tmp_6 != 0;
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

      @Override
      public void finalize() {
        // Same rule as the poster list: the bound group name must survive every re-run, so release
        // waits until the callable itself is collected.
        _statement.release();
      }
    });
  }

  /**
   * Live single poster keyed by file name. It emits null while no row matches and re-emits on
   * every PosterSticker change, even when this row is unchanged.
   */
  @Override
  public LiveData<PosterSticker> observePosterStickerByFileName(String fileName) {
    final String _sql = "SELECT * FROM PosterSticker WHERE fileName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null fileName never matches, so the LiveData then always emits null.
    if (fileName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fileName);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"PosterSticker"}, false, new Callable<PosterSticker>() {
      @Override
      public PosterSticker call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPosterType = CursorUtil.getColumnIndexOrThrow(_cursor, "posterType");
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
          final PosterSticker _result;
          // If several rows share a fileName, only the first the cursor yields is used. That
          // choice is not fixed because the query has no ORDER BY.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            final String _tmpDownloadType;
            _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
            _result = new PosterSticker(_tmpId,_tmpDownloadType,_tmpFileName);
            final int _tmpPosterType;
            _tmpPosterType = _cursor.getInt(_cursorIndexOfPosterType);
            _result.setPosterType(_tmpPosterType);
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
            // No matching row gives null rather than an exception, so observers must handle null.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Released only when the callable is collected, since each table change re-runs the query
        // with the fileName bound at creation.
        _statement.release();
      }
    });
  }

  /**
   * Blocking lookup on the calling thread. Returns null when no poster has this downloadPath.
   */
  @Override
  public PosterSticker findPosterStickerByDownloadPath(String downloadPath) {
    final String _sql = "SELECT * FROM PosterSticker WHERE downloadPath = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null downloadPath never matches, so the method returns null for it.
    if (downloadPath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, downloadPath);
    }
    // The same suspending-transaction guard as the writes, since this read blocks the caller.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPosterType = CursorUtil.getColumnIndexOrThrow(_cursor, "posterType");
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
      final PosterSticker _result;
      // Several posters may share a downloadPath; only the first row returned is kept, and which
      // one that is has no defined order.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        final String _tmpDownloadType;
        _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
        _result = new PosterSticker(_tmpId,_tmpDownloadType,_tmpFileName);
        final int _tmpPosterType;
        _tmpPosterType = _cursor.getInt(_cursorIndexOfPosterType);
        _result.setPosterType(_tmpPosterType);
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
      // Closed and released right away because this statement serves exactly one blocking query,
      // unlike the LiveData ones that keep theirs for re-runs. The cursor is closed first, while
      // the statement still backs it.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deletes each stencil by its primary key in one transaction. Stencils with no matching row are
   * skipped without error, and a failure rolls back the whole batch.
   */
  @Override
  public void deleteCutoutStencils(List<CutoutStencil> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCutoutStencil.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts one free sticker in its own transaction. If it throws, nothing is written.
   */
  @Override
  public void insertFreeSticker(FreeSticker freeSticker) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFreeSticker.insert(freeSticker);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Blocking lookup of one Sticker by primary key. Returns null when the id is absent.
   */
  @Override
  public Sticker findStickerById(long id) {
    final String _sql = "SELECT * FROM Sticker WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A primitive long cannot be null, so no bindNull branch is needed here.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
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
      if(_cursor.moveToFirst()) {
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
        // position, lastClickTime and clickCount are read as long here, while the poster and
        // stencil queries read position as int. Changing an entity field's type means changing the
        // matching getter here too.
        final long _tmpPosition;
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
        // isSvg follows the same flag rule: nonzero is true and NULL reads as false.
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
        // A missing id yields null, so callers must check before use.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deletes one mosaic by primary key in its own transaction. A mosaic with no stored row is a
   * no-op.
   */
  @Override
  public void deleteMosaic(Mosaic mosaic) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Any exception here skips setTransactionSuccessful, so endTransaction rolls the delete
      // back.
      __deletionAdapterOfMosaic.handle(mosaic);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

}
