package app.sticker.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.room.entity.CutoutBackgroundGroup;
import app.room.entity.CutoutStencil;
import app.room.entity.Font;
import app.room.entity.FreeGroup;
import app.room.entity.Mosaic;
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
 * Room DAO implementation. Direct lookups acquire a pooled RoomSQLiteQuery and release it in
 * finally. Observers keep their query until the callable is finalized. Writes run through adapters
 * inside explicit transactions.
 */
public final class StickerDaoImpl implements StickerDao {
    /**
     * Shared by every query and adapter in this class. All blocking methods here assert they are
     * not inside a suspending transaction on it.
     */
    public final RoomDatabase database;
    public final EntityInsertionAdapter<StickerItem> stickerItemInsertionAdapter;
    public final EntityInsertionAdapter<Sticker> stickerInsertionAdapter;
    public final EntityInsertionAdapter<FreeGroup> freeGroupInsertionAdapter;
    public final EntityInsertionAdapter<SplicingGroup> splicingGroupInsertionAdapter;
    public final EntityInsertionAdapter<SplicingSticker> splicingStickerInsertionAdapter;
    public final EntityInsertionAdapter<CutoutBackgroundGroup> cutoutBackgroundGroupInsertionAdapter;
    public final EntityInsertionAdapter<Mosaic> mosaicInsertionAdapter;
    public final EntityInsertionAdapter<Font> fontInsertionAdapter;
    public final EntityDeletionOrUpdateAdapter<StickerItem> stickerItemDeletionOrUpdateAdapter;
    public final EntityDeletionOrUpdateAdapter<PosterGroup> posterGroupDeletionOrUpdateAdapter;
    public final EntityDeletionOrUpdateAdapter<PosterSticker> posterStickerDeletionOrUpdateAdapter;
    public final EntityDeletionOrUpdateAdapter<SplicingGroup> splicingGroupDeletionOrUpdateAdapter;
    public final EntityDeletionOrUpdateAdapter<SplicingSticker> splicingStickerDeletionOrUpdateAdapter;

    /**
     * @return 获取指定下载路径的马赛克，没有则返回 null
     */
    @Override
    public Mosaic getMosaicByDownloadPath(String downloadPath) {
        RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM Mosaic WHERE downloadPath = ?", 1);
        // A null path is bound as SQL NULL. In SQL, "downloadPath = NULL" is never true, so a null
        // argument always yields null rather than rows with a null path.
        if (downloadPath == null) {
            sql.bindNull(1);
        } else {
            sql.bindString(1, downloadPath);
        }
        // Fails fast if called from inside a suspending Room transaction, where this blocking read
        // could deadlock. Keep it before the query runs.
        database.assertNotSuspendingTransaction();

        Mosaic mosaic = null;
        // The false argument means the cursor is used as returned, without copying. The null
        // argument means no cancellation signal, so the read cannot be cancelled once started.
        Cursor cursor = DBUtil.query(database, sql, false, null);
        try {
            // Every column named here must exist in the Mosaic table. A renamed or removed entity
            // field makes getColumnIndexOrThrow throw before any row is read.
            int mosaicTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mosaicType");
            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
            int downloadStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
            int isHotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
            int mosaicHeightThumbIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mosaicHeightThumb");
            int mosaicIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mosaicId");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            // Only the first matching row is mapped. If several rows share the path, the rest are
            // ignored, and with no row the method returns null.
            if (cursor.moveToFirst()) {
                // The constructor takes id, downloadType, fileName in that order, which differs
                // from the column order above. Swapping the two strings compiles but mixes the
                // fields.
                mosaic = new Mosaic(cursor.getLong(idIndex), cursor.getString(downloadTypeIndex), cursor.getString(fileNameIndex));
                mosaic.setMosaicType(cursor.getInt(mosaicTypeIndex));
                mosaic.setPosition(cursor.getInt(positionIndex));
                // Booleans are stored as integers; any non-zero value reads as true.
                mosaic.setNeedPay(cursor.getInt(needPayIndex) != 0);
                mosaic.setProgress(cursor.getInt(progressIndex));
                mosaic.setDownloadState(cursor.getInt(downloadStateIndex));
                mosaic.setHot(cursor.getInt(isHotIndex) != 0);
                mosaic.setMosaicHeightThumb(cursor.getString(mosaicHeightThumbIndex));
                mosaic.setMosaicId(cursor.getInt(mosaicIdIndex));
                mosaic.setDownloadPath(cursor.getString(downloadPathIndex));
                mosaic.setDownloaded(cursor.getInt(downloadedIndex) != 0);
                mosaic.setLocalPath(cursor.getString(localPathIndex));
                mosaic.setGroupName(cursor.getString(groupNameIndex));
                mosaic.setThumbPath(cursor.getString(thumbPathIndex));
                mosaic.setVersionCode(cursor.getString(versionCodeIndex));
            }
            // Returning inside try still runs the finally block, so the cursor is closed before
            // the caller gets the result.
            return mosaic;
        } finally {
            // The cursor is closed and the query released even when mapping throws. After release
            // the pooled query must not be touched again.
            cursor.close();
            sql.release();
        }
    }

    /**
     * 根据文件名观察拼接贴纸
     */
    @Override
    public LiveData<SplicingSticker> observeSplicingStickerByFileName(String fileName) {
        RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM SplicingSticker WHERE fileName = ?", 1);
        // As with the other lookups, a null fileName binds NULL, matches no row, and the LiveData
        // emits null.
        if (fileName == null) {
            sql.bindNull(1);
        } else {
            sql.bindString(1, fileName);
        }
        // The LiveData reruns call() whenever the SplicingSticker table is invalidated. The false
        // flag means the query is not wrapped in a transaction. A change to any row of the table
        // triggers a rerun, not only changes to the matching file name.
        return database.getInvalidationTracker().createLiveData(new String[]{"SplicingSticker"}, false, new Callable<SplicingSticker>() {
            @Override
            public SplicingSticker call() {
                SplicingSticker splicingSticker = null;
                Cursor _cursor = DBUtil.query(database, sql, false, null);
                try {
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
                    // Only the first row is emitted. If no sticker has this name, the LiveData
                    // value is null.
                    if (_cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpFileName;
                        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                        final String _tmpDownloadType;
                        _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
                        // Same constructor order as the other entities: id, then downloadType,
                        // then fileName.
                        splicingSticker = new SplicingSticker(_tmpId,_tmpDownloadType,_tmpFileName);
                        splicingSticker.setSplicingType(_cursor.getInt(_cursorIndexOfSplicingType));
                        splicingSticker.setPosition(_cursor.getInt(_cursorIndexOfPosition));
                        splicingSticker.setNeedPay(_cursor.getInt(_cursorIndexOfNeedPay) != 0);
                        splicingSticker.setProgress(_cursor.getInt(_cursorIndexOfProgress));
                        splicingSticker.setDownloadState(_cursor.getInt(_cursorIndexOfDownloadState));
                        splicingSticker.setHot(_cursor.getInt(_cursorIndexOfIsHot) != 0);
                        splicingSticker.setSvg(_cursor.getInt(_cursorIndexOfIsSvg) != 0);
                        splicingSticker.setDownloadPath(_cursor.getString(_cursorIndexOfDownloadPath));
                        splicingSticker.setDownloaded(_cursor.getInt(_cursorIndexOfDownloaded) != 0);
                        splicingSticker.setLocalPath(_cursor.getString(_cursorIndexOfLocalPath));
                        splicingSticker.setGroupName(_cursor.getString(_cursorIndexOfGroupName));
                        splicingSticker.setThumbPath(_cursor.getString(_cursorIndexOfThumbPath));
                        splicingSticker.setVersionCode(_cursor.getString(_cursorIndexOfVersionCode));
                    }
                    return splicingSticker;
                } finally {
                    // Only the cursor is closed here. The query must stay bound for the next
                    // rerun, so it is released in finalize().
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // This query is bound once and rerun on every invalidation, so it is returned to
                // the pool only when the callable is finalized. Releasing it in call() would hand
                // a still-needed query back to the pool for reuse.
                sql.release();
            }
        });
    }

    /**
     * 按 isHot 观察镂空贴膜，按 position 排序
     */
    @Override
    public LiveData<List<CutoutStencil>> observeCutoutStencilsByHot(Integer type) {
        RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM CutoutStencil WHERE isHot = ? ORDER BY position", 1);
        // A null type binds NULL, which matches no row under "=", so the observer emits an empty
        // list. Otherwise the value is compared with the isHot column, where booleans are stored
        // as integers (non-zero is true).
        if (type == null) {
            sql.bindNull(1);
        } else {
            sql.bindLong(1, type.intValue());
        }
        // Reruns call() on any change to the CutoutStencil table and emits a fresh list each time,
        // not an updated copy of the old one.
        return database.getInvalidationTracker().createLiveData(new String[]{"CutoutStencil"}, false, new Callable<List<CutoutStencil>>() {
            @Override
            public List<CutoutStencil> call() {
                Cursor cursor = DBUtil.query(database, sql, false, null);
                try {
                    final int cutoutStencilTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutStencilType");
                    final int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                    final int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
                    final int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
                    final int downloadStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
                    final int isHotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
                    final int cutoutGroupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutGroupName");
                    final int cutoutThumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutThumbPath");
                    final int cutoutThumbHighIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutThumbHigh");
                    final int cutoutCoverPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutCoverPath");
                    // From here the variables hold column indexes even though they are named like
                    // the fields themselves.
                    final int cutoutBackgroundPath = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundPath");
                    final int cutoutX = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutX");
                    final int cutoutY = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutY");
                    final int isCutoutTransparent = CursorUtil.getColumnIndexOrThrow(cursor, "isCutoutTransparent");
                    final int isBackgroundColor = CursorUtil.getColumnIndexOrThrow(cursor, "isBackgroundColor");
                    final int cutoutBackgroundColor = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundColor");
                    final int cutoutWidth = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutWidth");
                    final int cutoutHeight = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutHeight");
                    final int cutoutScale = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutScale");
                    final int cutoutFilterName = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutFilterName");
                    final int cutoutStrokePosition = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutStrokePosition");
                    final int cutoutCoverLocalPath = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutCoverLocalPath");
                    final int cutoutBackgroundLocalPath = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundLocalPath");
                    final int cutoutCoverName = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutCoverName");
                    final int cutoutBackgroundName = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundName");
                    final int cutoutThumbName = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutThumbName");
                    final int cutoutThumbLocalPath = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutThumbLocalPath");
                    final int isCutoutCenter = CursorUtil.getColumnIndexOrThrow(cursor, "isCutoutCenter");
                    final int cutoutStrokeColorPosition = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutStrokeColorPosition");
                    final int cutoutStrokeColor = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutStrokeColor");
                    final int cutoutRotate = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutRotate");
                    final int isCutoutShow = CursorUtil.getColumnIndexOrThrow(cursor, "isCutoutShow");
                    final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    final int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                    final int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
                    final int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
                    final int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
                    final int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
                    final int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
                    final int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
                    final int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
                    // The list is presized to the row count. It is still built fresh on every
                    // rerun.
                    final List<CutoutStencil> _result = new ArrayList<CutoutStencil>(cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits each row once
                    // in the ORDER BY position order.
                    while (cursor.moveToNext()) {
                        final long _tmpId;
                        _tmpId = cursor.getLong(idIndex);
                        final String _tmpFileName;
                        _tmpFileName = cursor.getString(fileNameIndex);
                        final String _tmpDownloadType;
                        _tmpDownloadType = cursor.getString(downloadTypeIndex);
                        // Argument order is id, downloadType, fileName; a swap of the two strings
                        // would not be caught by the compiler.
                        CutoutStencil cutoutStencil = new CutoutStencil(_tmpId, _tmpDownloadType, _tmpFileName);
                        cutoutStencil.setCutoutStencilType(cursor.getInt(cutoutStencilTypeIndex));
                        cutoutStencil.setPosition(cursor.getInt(positionIndex));
                        cutoutStencil.setNeedPay(cursor.getInt(needPayIndex) != 0);
                        cutoutStencil.setProgress(cursor.getInt(progressIndex));
                        cutoutStencil.setDownloadState(cursor.getInt(downloadStateIndex));
                        cutoutStencil.setHot(cursor.getInt(isHotIndex) != 0);
                        cutoutStencil.setCutoutGroupName(cursor.getString(cutoutGroupNameIndex));
                        cutoutStencil.setCutoutThumbPath(cursor.getString(cutoutThumbPathIndex));
                        cutoutStencil.setCutoutThumbHigh(cursor.getString(cutoutThumbHighIndex));
                        cutoutStencil.setCutoutCoverPath(cursor.getString(cutoutCoverPathIndex));
                        cutoutStencil.setCutoutBackgroundPath(cursor.getString(cutoutBackgroundPath));
                        cutoutStencil.setCutoutX(cursor.getInt(cutoutX));
                        cutoutStencil.setCutoutY(cursor.getInt(cutoutY));
                        cutoutStencil.setCutoutTransparent(cursor.getInt(isCutoutTransparent) != 0);
                        cutoutStencil.setBackgroundColor(cursor.getInt(isBackgroundColor) != 0);
                        cutoutStencil.setCutoutBackgroundColor(cursor.getString(cutoutBackgroundColor));
                        cutoutStencil.setCutoutWidth(cursor.getInt(cutoutWidth));
                        cutoutStencil.setCutoutHeight(cursor.getInt(cutoutHeight));
                        // The scale column is read as an integer, so any fractional part stored in
                        // it is not kept.
                        cutoutStencil.setCutoutScale(cursor.getInt(cutoutScale));
                        cutoutStencil.setCutoutFilterName(cursor.getString(cutoutFilterName));
                        cutoutStencil.setCutoutStrokePosition(cursor.getInt(cutoutStrokePosition));
                        cutoutStencil.setCutoutCoverLocalPath(cursor.getString(cutoutCoverLocalPath));
                        cutoutStencil.setCutoutBackgroundLocalPath(cursor.getString(cutoutBackgroundLocalPath));
                        cutoutStencil.setCutoutCoverName(cursor.getString(cutoutCoverName));
                        cutoutStencil.setCutoutBackgroundName(cursor.getString(cutoutBackgroundName));
                        cutoutStencil.setCutoutThumbName(cursor.getString(cutoutThumbName));
                        cutoutStencil.setCutoutThumbLocalPath(cursor.getString(cutoutThumbLocalPath));
                        cutoutStencil.setCutoutCenter(cursor.getInt(isCutoutCenter) != 0);
                        cutoutStencil.setCutoutStrokeColorPosition(cursor.getInt(cutoutStrokeColorPosition));
                        cutoutStencil.setCutoutStrokeColor(cursor.getString(cutoutStrokeColor));
                        cutoutStencil.setCutoutRotate(cursor.getInt(cutoutRotate));
                        cutoutStencil.setCutoutShow(cursor.getInt(isCutoutShow) != 0);
                        cutoutStencil.setDownloadPath(cursor.getString(downloadPathIndex));
                        cutoutStencil.setDownloaded(cursor.getInt(downloadedIndex) != 0);
                        cutoutStencil.setLocalPath(cursor.getString(localPathIndex));
                        cutoutStencil.setGroupName(cursor.getString(groupNameIndex));
                        cutoutStencil.setThumbPath(cursor.getString(thumbPathIndex));
                        cutoutStencil.setVersionCode(cursor.getString(versionCodeIndex));
                        _result.add(cutoutStencil);
                    }
                    return _result;
                } finally {
                    // Closing the cursor after each run is required. The query itself stays
                    // acquired for later reruns.
                    cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Same rule as the other observer: the bound query outlives each call() and is
                // released only when this callable is finalized.
                sql.release();
            }
        });
    }

    /**
     * Inserts the whole list inside one transaction. Either every row is written or, if the
     * adapter throws, none are.
     */
    @Override
    public void insertCutoutBackgroundGroups(List<CutoutBackgroundGroup> cutoutBackgroundGroups) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            this.cutoutBackgroundGroupInsertionAdapter.insert(cutoutBackgroundGroups);
            // Marks the transaction for commit. Without this call, endTransaction rolls everything
            // back even when the insert succeeded.
            this.database.setTransactionSuccessful();
        } finally {
            // Runs on both success and failure. If setTransactionSuccessful was not reached, the
            // inserts are rolled back.
            this.database.endTransaction();
        }

    }

    /**
     * @return 获取指定 id 的海报贴纸，没有则返回 null
     */
    @Override
    public PosterSticker getPosterStickerById(long id) {
        // One placeholder is acquired to match the single bound argument.
        RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM PosterSticker WHERE id = ?", 1);

        // The id is a primitive, so there is no null branch; an id with no row yields null.
        sql.bindLong(1, id);

        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, sql, false, null);
        PosterSticker posterSticker = null;
        try {
            final int posterTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "posterType");
            final int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            final int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            final int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
            final int downloadStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
            final int isHotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
            final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            final int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            final int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            final int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            final int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            final int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            final int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            final int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            // Reads only the first row. With id as the key at most one row is expected, and none
            // gives null.
            if (cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = cursor.getLong(idIndex);
                final String _tmpFileName;
                _tmpFileName = cursor.getString(fileNameIndex);
                final String _tmpDownloadType;
                _tmpDownloadType = cursor.getString(downloadTypeIndex);
                // The constructor argument order (id, downloadType, fileName) must be kept in step
                // with the entity constructor.
                posterSticker = new PosterSticker(_tmpId,_tmpDownloadType,_tmpFileName);
                posterSticker.setPosterType(cursor.getInt(posterTypeIndex));
                posterSticker.setPosition(cursor.getInt(positionIndex));
                posterSticker.setNeedPay(cursor.getInt(needPayIndex) != 0);
                posterSticker.setProgress(cursor.getInt(progressIndex));
                posterSticker.setDownloadState(cursor.getInt(downloadStateIndex));
                posterSticker.setHot(cursor.getInt(isHotIndex) != 0);
                posterSticker.setDownloadPath(cursor.getString(downloadPathIndex));
                posterSticker.setDownloaded(cursor.getInt(downloadedIndex) != 0);
                posterSticker.setLocalPath(cursor.getString(localPathIndex));
                posterSticker.setGroupName(cursor.getString(groupNameIndex));
                posterSticker.setThumbPath(cursor.getString(thumbPathIndex));
                posterSticker.setVersionCode(cursor.getString(versionCodeIndex));
            }
            return posterSticker;
        } finally {
            // Cursor first, then the pooled query. Both run even if a getter throws.
            cursor.close();
            sql.release();
        }
    }

    /**
     * @return 获取指定 id 的拼接贴纸，没有则返回 null
     */
    @Override
    public SplicingSticker getSplicingStickerById(long id) {
        final RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM SplicingSticker WHERE id = ?", 1);

        sql.bindLong(1, id);

        // Must be checked before the blocking read, as in the other direct lookups.
        this.database.assertNotSuspendingTransaction();
        SplicingSticker splicingSticker = null;
        final Cursor cursor = DBUtil.query(database, sql, false, null);
        try {
            final int splicingTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "splicingType");
            final int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            final int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            final int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
            final int downloadStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
            final int isHotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
            final int isSvgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isSvg");
            final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            final int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            final int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            final int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            final int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            final int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            final int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            final int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            // No matching id leaves splicingSticker null, which is what the method returns.
            if (cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = cursor.getLong(idIndex);
                final String _tmpFileName;
                _tmpFileName = cursor.getString(fileNameIndex);
                final String _tmpDownloadType;
                _tmpDownloadType = cursor.getString(downloadTypeIndex);
                splicingSticker = new SplicingSticker(_tmpId,_tmpDownloadType,_tmpFileName);
                splicingSticker.setSplicingType(cursor.getInt(splicingTypeIndex));
                splicingSticker.setPosition(cursor.getInt(positionIndex));
                splicingSticker.setNeedPay(cursor.getInt(needPayIndex) != 0);
                splicingSticker.setProgress(cursor.getInt(progressIndex));
                splicingSticker.setDownloadState(cursor.getInt(downloadStateIndex));
                splicingSticker.setHot(cursor.getInt(isHotIndex) != 0);
                // isSvg is stored as an integer, and non-zero reads as true.
                splicingSticker.setSvg(cursor.getInt(isSvgIndex) != 0);
                splicingSticker.setDownloadPath(cursor.getString(downloadPathIndex));
                splicingSticker.setDownloaded(cursor.getInt(downloadedIndex) != 0);
                splicingSticker.setLocalPath(cursor.getString(localPathIndex));
                splicingSticker.setGroupName(cursor.getString(groupNameIndex));
                splicingSticker.setThumbPath(cursor.getString(thumbPathIndex));
                splicingSticker.setVersionCode(cursor.getString(versionCodeIndex));
            }
            return splicingSticker;
        } finally {
            // The order is close then release; the query cannot be reused after release.
            cursor.close();
            sql.release();
        }
    }

    /**
     * Updates every group in the list inside one transaction, so a failure part-way leaves none of
     * them changed.
     */
    @Override
    public void updatePosterGroups(List<PosterGroup> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The adapter applies its update to each element in turn. The count it returns is not
            // used here.
            this.posterGroupDeletionOrUpdateAdapter.handleMultiple(list);
            // Without this call the finally block rolls back all the updates.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
