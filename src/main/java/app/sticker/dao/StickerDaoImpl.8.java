package app.sticker.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.room.entity.CutoutBackground;
import app.room.entity.CutoutStencilGroup;
import app.room.entity.Font;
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
 * Room DAO over the sticker tables. Reads map cursor columns to entity setters by column name;
 * writes go through the adapters below, each inside its own transaction.
 */
public final class StickerDaoImpl implements StickerDao {

    public final RoomDatabase database;

    public final EntityInsertionAdapter<StickerItem> stickerGroupInserter;

    public final EntityInsertionAdapter<Sticker> stickerInserter;

    public final EntityInsertionAdapter<FreeGroup> freeGroupInsertAdapter;

    public final EntityInsertionAdapter<SplicingSticker> splicingStickerInsertionAdapter;

    public final EntityInsertionAdapter<Mosaic> mosaicInsertionAdapter;

    public final EntityInsertionAdapter<Font> fontInsertionAdapter;

    /**
     * Each EntityDeletionOrUpdateAdapter runs one fixed statement per entity. What a write method
     * below does is set by the adapter it calls, not by the method's own name.
     */
    public final EntityDeletionOrUpdateAdapter<Sticker> stickerDeletionAdapter;

    public final EntityDeletionOrUpdateAdapter<StickerItem> stickerItemAdapter;

    public final EntityDeletionOrUpdateAdapter<Sticker> stickerDeleter;

    public final EntityDeletionOrUpdateAdapter<StickerItem> groupDeleter;

    public final EntityDeletionOrUpdateAdapter<FreeGroup> freeGroupUpdateAdapter;

    public final EntityDeletionOrUpdateAdapter<FreeSticker> cutoutItemDeleter;

    public final EntityDeletionOrUpdateAdapter<PosterGroup> posterGroupAdapter;

    public final EntityDeletionOrUpdateAdapter<PosterSticker> cutoutUpdateAdapter;

    public final EntityDeletionOrUpdateAdapter<SplicingGroup> splicingGroupAdapter;

    public final EntityDeletionOrUpdateAdapter<SplicingSticker> splicingStickerAdapter;

    public final EntityDeletionOrUpdateAdapter<CutoutBackground> backgroundUpdater;

    public final EntityDeletionOrUpdateAdapter<CutoutStencilGroup> cutoutStencilGroupUpdateAdapter;

    public final EntityDeletionOrUpdateAdapter<MosaicGroup> filterListInserter;

    public final EntityDeletionOrUpdateAdapter<Font> cutoutBackgroundGroupDeleter;

    @Override
    public LiveData<List<CutoutBackground>> getCutoutBackgrounds(final String cutoutGroupName) {
        // The query is acquired once and kept for the life of the LiveData, because call() runs it
        // again on every invalidation. It is released only in finalize(), never after a single
        // run.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CutoutBackground WHERE cutoutGroupName = ?", 1);
        int _argIndex = 1;
        // A null name is bound as SQL NULL. Since "cutoutGroupName = NULL" is never true in SQL, a
        // null argument yields an empty list, not the rows whose group name is null.
        if (cutoutGroupName == null) {
            query.bindNull(_argIndex);
        } else {
            query.bindString(_argIndex, cutoutGroupName);
        }
        // The LiveData re-runs call() whenever the CutoutBackground table is invalidated. A table
        // this query reads but that is missing from the array would not trigger a refresh.
        return database.getInvalidationTracker().createLiveData(new String[]{"CutoutBackground"}, false, new Callable<List<CutoutBackground>>() {
            @Override
            public List<CutoutBackground> call() {
                // No cancellation signal is passed, so the query runs to the end once started.
                final Cursor _cursor = DBUtil.query(database, query, false, null);
                try {
                    // Column positions are looked up once, before the row loop. If any named
                    // column is missing from the result, this throws instead of reading a wrong
                    // column.
                    final int _cursorIndexOfCutoutBackgroundType = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutBackgroundType");
                    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                    final int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
                    final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
                    final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
                    final int _cursorIndexOfHot = CursorUtil.getColumnIndexOrThrow(_cursor, "isHot");
                    final int _cursorIndexOfCutoutGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutGroupName");
                    final int _cursorIndexOfThumbUrlHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbHigh");
                    final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
                    final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
                    final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
                    final int _cursorIndexOfIsDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
                    final int _cursorIndexOfSaveFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
                    final int _cursorIndexOfTabName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
                    final int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
                    final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
                    final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
                    // The list is pre-sized to the row count, e.g. 12 rows give an initial
                    // capacity of 12. An empty table returns an empty list, never null.
                    final List<CutoutBackground> _result = new ArrayList<CutoutBackground>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final CutoutBackground _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpFileName;
                        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                        final String _tmpDownloadType;
                        _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
                        // The constructor takes id, downloadType, fileName in that order, which
                        // differs from the order the values are read above. Swapping the two
                        // strings would compile and silently mix them.
                        _item = new CutoutBackground(_tmpId, _tmpDownloadType, _tmpFileName);
                        _item.setCutoutBackgroundType(_cursor.getInt(_cursorIndexOfCutoutBackgroundType));
                        _item.setPosition(_cursor.getInt(_cursorIndexOfPosition));
                        final boolean _tmpNeedPay;
                        // Booleans are stored as integers, and any non-zero value reads as true.
                        // For example, a stored 2 gives needPay true.
                        _tmpNeedPay = _cursor.getInt(_cursorIndexOfNeedPay) != 0;
                        _item.setNeedPay(_tmpNeedPay);
                        _item.setProgress(_cursor.getInt(_cursorIndexOfProgress));
                        _item.setDownloadState(_cursor.getInt(_cursorIndexOfDownloadState));
                        final boolean _tmpHot;
                        _tmpHot = _cursor.getInt(_cursorIndexOfHot) != 0;
                        _item.setHot(_tmpHot);
                        _item.setCutoutGroupName(_cursor.getString(_cursorIndexOfCutoutGroupName));
                        _item.setThumbHigh(_cursor.getString(_cursorIndexOfThumbUrlHigh));
                        _item.setWidth(_cursor.getInt(_cursorIndexOfWidth));
                        _item.setHeight(_cursor.getInt(_cursorIndexOfHeight));
                        _item.setDownloadPath(_cursor.getString(_cursorIndexOfDownloadUrl));
                        final boolean _tmpIsDownload;
                        _tmpIsDownload = _cursor.getInt(_cursorIndexOfIsDownload) != 0;
                        _item.setDownloaded(_tmpIsDownload);
                        _item.setLocalPath(_cursor.getString(_cursorIndexOfSaveFileName));
                        _item.setGroupName(_cursor.getString(_cursorIndexOfTabName));
                        _item.setThumbPath(_cursor.getString(_cursorIndexOfThumbUrl));
                        _item.setVersionCode(_cursor.getString(_cursorIndexOfVersionCode));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed per run. The query must stay usable for the next
                    // invalidation.
                    _cursor.close();
                }
            }

            // The shared query is returned to its pool only when this callable is finalized.
            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    @Override
    public LiveData<List<StickerItem>> getStickerGroups() {
        // Groups come back in ascending shopPosition order. Rows with equal shopPosition have no
        // guaranteed relative order.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM StickerGroup ORDER BY shopPosition", 0);
        // The result refreshes on changes to StickerGroup only.
        return database.getInvalidationTracker().createLiveData(new String[]{"StickerGroup"}, false, new Callable<List<StickerItem>>() {
            @Override
            public List<StickerItem> call() {
                final Cursor _cursor = DBUtil.query(database, query, false, null);
                try {
                    // Several columns feed setters with unrelated names: storeImg feeds setPath,
                    // needPay feeds setVisible, type feeds setStatus, position feeds
                    // setCreatedTime, bgColor feeds setTitle, and enName feeds setIconUrl.
                    // Renaming a column or setter must keep these pairs.
                    final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "storeImg");
                    final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "bgColor");
                    final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "enName");
                    // downloadTime feeds setDownloadProgress, shopPosition feeds setSortIndex,
                    // displayImg feeds setUrl, modelImg feeds setPreviewUrl, and stickerSize feeds
                    // setRetryCount.
                    final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
                    final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "shopPosition");
                    final int _cursorIndexOfHomeImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "displayImg");
                    final int _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "modelImg");
                    final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "stickerSize");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
                    final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
                    final int _cursorIndexOfIsDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
                    final int _cursorIndexOfSaveFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
                    final int _cursorIndexOfTabName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
                    final int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
                    final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
                    final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
                    final List<StickerItem> _result = new ArrayList<StickerItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final StickerItem _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpFileName;
                        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                        final String _tmpDownloadType;
                        _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
                        _item = new StickerItem(_tmpId, _tmpDownloadType, _tmpFileName);
                        _item.setPath(_cursor.getString(_cursorIndexOfPath));
                        final boolean _tmpVisible;
                        _tmpVisible = _cursor.getInt(_cursorIndexOfVisible) != 0;
                        _item.setVisible(_tmpVisible);
                        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                        // The position column is read as a long here, while the PosterGroup read
                        // below takes the same column name as an int.
                        _item.setCreatedTime(_cursor.getLong(_cursorIndexOfCreatedTime));
                        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
                        _item.setIconUrl(_cursor.getString(_cursorIndexOfIconUrl));
                        _item.setDownloadProgress(_cursor.getLong(_cursorIndexOfDownloadTime));
                        _item.setSortIndex(_cursor.getInt(_cursorIndexOfSortIndex));
                        _item.setUrl(_cursor.getString(_cursorIndexOfHomeImageUrl));
                        _item.setPreviewUrl(_cursor.getString(_cursorIndexOfPreviewUrl));
                        _item.setRetryCount(_cursor.getInt(_cursorIndexOfRetryCount));
                        _item.setDownloadPath(_cursor.getString(_cursorIndexOfDownloadUrl));
                        final boolean _tmpIsDownload;
                        _tmpIsDownload = _cursor.getInt(_cursorIndexOfIsDownload) != 0;
                        _item.setDownloaded(_tmpIsDownload);
                        _item.setLocalPath(_cursor.getString(_cursorIndexOfSaveFileName));
                        _item.setGroupName(_cursor.getString(_cursorIndexOfTabName));
                        _item.setThumbPath(_cursor.getString(_cursorIndexOfThumbUrl));
                        _item.setVersionCode(_cursor.getString(_cursorIndexOfVersionCode));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                query.release();
            }
        });
	}

	@Override
	public PosterGroup getPosterGroup(final long id) {
		// Returns the PosterGroup with the given id, or null when no row matches.
		final String _sql = "SELECT * FROM PosterGroup WHERE id = ?";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		_statement.bindLong(_argIndex, id);
		// Throws if called from inside a suspending transaction. Otherwise this is a blocking read
		// on the calling thread.
		database.assertNotSuspendingTransaction();
		final Cursor _cursor = DBUtil.query(database, _statement, false, null);
		try {
			// Here posterType feeds setPosterType, where the StickerGroup reads use a column named
			// type.
			final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "storeImg");
			final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
			final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "posterType");
			final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
			final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "bgColor");
			final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "enName");
			final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
			final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
			final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
			final int _cursorIndexOfIsDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
			final int _cursorIndexOfSaveFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
			final int _cursorIndexOfTabName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
			final int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
			final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
			final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
			final PosterGroup _result;
			// Only the first row is read. The result is null when no row matches.
			if (_cursor.moveToFirst()) {
				final long _tmpId;
				_tmpId = _cursor.getLong(_cursorIndexOfId);
				final String _tmpFileName;
				_tmpFileName = _cursor.getString(_cursorIndexOfFileName);
				final String _tmpDownloadType;
				_tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
				_result = new PosterGroup(_tmpId, _tmpDownloadType, _tmpFileName);
				_result.setStoreImg(_cursor.getString(_cursorIndexOfPath));
				final boolean _tmpNeedPay;
				_tmpNeedPay = _cursor.getInt(_cursorIndexOfVisible) != 0;
				_result.setNeedPay(_tmpNeedPay);
				_result.setPosterType(_cursor.getInt(_cursorIndexOfStatus));
				_result.setPosition(_cursor.getInt(_cursorIndexOfCreatedTime));
				_result.setBgColor(_cursor.getString(_cursorIndexOfTitle));
				_result.setEnName(_cursor.getString(_cursorIndexOfIconUrl));
				_result.setDownloadPath(_cursor.getString(_cursorIndexOfDownloadUrl));
				final boolean _tmpIsDownload;
				_tmpIsDownload = _cursor.getInt(_cursorIndexOfIsDownload) != 0;
				_result.setDownloaded(_tmpIsDownload);
				_result.setLocalPath(_cursor.getString(_cursorIndexOfSaveFileName));
				_result.setGroupName(_cursor.getString(_cursorIndexOfTabName));
				_result.setThumbPath(_cursor.getString(_cursorIndexOfThumbUrl));
				_result.setVersionCode(_cursor.getString(_cursorIndexOfVersionCode));
			} else {
				_result = null;
			}
			return _result;
		} finally {
			// The cursor is closed before the statement goes back to the pool, and both happen
			// even when a column lookup throws.
			_cursor.close();
			_statement.release();
		}
	}

    /**
     * Runs backgroundUpdater's statement for one CutoutBackground in its own transaction.
     */
    @Override
    public void deleteCutoutBackground(final CutoutBackground cutoutBackground) {
        database.assertNotSuspendingTransaction();
        // Marking the transaction successful only after the adapter returns means a thrown
        // exception rolls the write back in endTransaction.
        database.beginTransaction();
        try {
            backgroundUpdater.handle(cutoutBackground);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Inserts one SplicingSticker. The conflict handling is whatever the insertion adapter
     * defines.
     */
    @Override
    public void insertSplicingSticker(final SplicingSticker splicingSticker) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            splicingStickerInsertionAdapter.insert(splicingSticker);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Runs stickerDeletionAdapter's statement for every element of the list in one transaction, so
     * either all rows change or none do. An empty list commits with no change.
     */
    @Override
    public void insertStickers3(final List<Sticker> sticker) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            stickerDeletionAdapter.handleMultiple(sticker);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
	}

	/**
	 * Runs cutoutItemDeleter's statement for each FreeSticker. One failure rolls back the whole
	 * list.
	 */
	@Override
	public void insertFreeStickers(final List<FreeSticker> freeStickers) {
		database.assertNotSuspendingTransaction();
		database.beginTransaction();
		try {
			cutoutItemDeleter.handleMultiple(freeStickers);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

    /**
     * Runs splicingStickerAdapter's statement for each element, all or nothing.
     */
    @Override
    public void insertSplicingStickers2(final List<SplicingSticker> splicingStickers) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            splicingStickerAdapter.handleMultiple(splicingStickers);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns the first StickerGroup whose fileName equals the argument, or null. A null argument
     * never matches, because "fileName = NULL" is never true.
     */
    @Override
    public StickerItem getStickerGroupByFileName2(final String fileName) {
        final String _sql = "SELECT * FROM StickerGroup WHERE fileName = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (fileName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, fileName);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Same column-to-setter pairing as in getStickerGroups(). A change in one place must
            // be made in both.
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "storeImg");
            final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "bgColor");
            final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "enName");
            final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
            final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "shopPosition");
            final int _cursorIndexOfHomeImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "displayImg");
            final int _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "modelImg");
            final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "stickerSize");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
            final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
            final int _cursorIndexOfIsDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
            final int _cursorIndexOfSaveFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
            final int _cursorIndexOfTabName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
            final int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
            final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
            final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
            final StickerItem _result;
            if (_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpFileName;
                _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                final String _tmpDownloadType;
                _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
                _result = new StickerItem(_tmpId, _tmpDownloadType, _tmpFileName);
                _result.setPath(_cursor.getString(_cursorIndexOfPath));
                final boolean _tmpVisible;
                _tmpVisible = _cursor.getInt(_cursorIndexOfVisible) != 0;
                _result.setVisible(_tmpVisible);
                _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                _result.setCreatedTime(_cursor.getLong(_cursorIndexOfCreatedTime));
                _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _result.setIconUrl(_cursor.getString(_cursorIndexOfIconUrl));
                _result.setDownloadProgress(_cursor.getLong(_cursorIndexOfDownloadTime));
                _result.setSortIndex(_cursor.getInt(_cursorIndexOfSortIndex));
                _result.setUrl(_cursor.getString(_cursorIndexOfHomeImageUrl));
                _result.setPreviewUrl(_cursor.getString(_cursorIndexOfPreviewUrl));
                _result.setRetryCount(_cursor.getInt(_cursorIndexOfRetryCount));
                _result.setDownloadPath(_cursor.getString(_cursorIndexOfDownloadUrl));
                final boolean _tmpIsDownload;
                _tmpIsDownload = _cursor.getInt(_cursorIndexOfIsDownload) != 0;
                _result.setDownloaded(_tmpIsDownload);
                _result.setLocalPath(_cursor.getString(_cursorIndexOfSaveFileName));
                _result.setGroupName(_cursor.getString(_cursorIndexOfTabName));
                _result.setThumbPath(_cursor.getString(_cursorIndexOfThumbUrl));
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
     * Looks up a SplicingSticker by its downloadPath column. If several rows share the path, only
     * the first one the cursor returns is used. A null path matches nothing.
     */
    @Override
    public SplicingSticker getSplicingStickerByPath(final String path) {
        final String _sql = "SELECT * FROM SplicingSticker WHERE downloadPath = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (path == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, path);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfSplicingType = CursorUtil.getColumnIndexOrThrow(_cursor, "splicingType");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
            final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
            final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
            final int _cursorIndexOfHot = CursorUtil.getColumnIndexOrThrow(_cursor, "isHot");
            // isSvg is read as an integer flag, and any non-zero value means true.
            final int _cursorIndexOfSvg = CursorUtil.getColumnIndexOrThrow(_cursor, "isSvg");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
            final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
            final int _cursorIndexOfIsDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
            final int _cursorIndexOfSaveFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
            final int _cursorIndexOfTabName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
            final int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
            final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
            final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
            final SplicingSticker _result;
            if (_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpFileName;
                _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                final String _tmpDownloadType;
                _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
                _result = new SplicingSticker(_tmpId, _tmpDownloadType, _tmpFileName);
                _result.setSplicingType(_cursor.getInt(_cursorIndexOfSplicingType));
                _result.setPosition(_cursor.getInt(_cursorIndexOfPosition));
                final boolean _tmpNeedPay;
                _tmpNeedPay = _cursor.getInt(_cursorIndexOfNeedPay) != 0;
                _result.setNeedPay(_tmpNeedPay);
                _result.setProgress(_cursor.getInt(_cursorIndexOfProgress));
                _result.setDownloadState(_cursor.getInt(_cursorIndexOfDownloadState));
                final boolean _tmpHot;
                _tmpHot = _cursor.getInt(_cursorIndexOfHot) != 0;
                _result.setHot(_tmpHot);
                final boolean _tmpSvg;
                _tmpSvg = _cursor.getInt(_cursorIndexOfSvg) != 0;
                _result.setSvg(_tmpSvg);
                _result.setDownloadPath(_cursor.getString(_cursorIndexOfDownloadUrl));
                final boolean _tmpIsDownload;
                _tmpIsDownload = _cursor.getInt(_cursorIndexOfIsDownload) != 0;
                _result.setDownloaded(_tmpIsDownload);
                _result.setLocalPath(_cursor.getString(_cursorIndexOfSaveFileName));
                _result.setGroupName(_cursor.getString(_cursorIndexOfTabName));
                _result.setThumbPath(_cursor.getString(_cursorIndexOfThumbUrl));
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
     * Despite taking FreeGroups, this runs freeGroupUpdateAdapter's statement for each one in a
     * single transaction.
     */
    @Override
    public void insertPosterStickers(final List<FreeGroup> freeGroup) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            freeGroupUpdateAdapter.handleMultiple(freeGroup);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Runs cutoutStencilGroupUpdateAdapter's statement for each group, all or nothing.
     */
    @Override
    public void insertEffects(final List<CutoutStencilGroup> CutoutStencilGroups) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            cutoutStencilGroupUpdateAdapter.handleMultiple(CutoutStencilGroups);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Runs filterListInserter's statement for each MosaicGroup in a single transaction.
     */
    @Override
    public void insertFilters(final List<MosaicGroup> MosaicGroups) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            filterListInserter.handleMultiple(MosaicGroups);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Runs cutoutBackgroundGroupDeleter's statement for one Font.
     */
    @Override
    public void insertTheme(final Font font) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            cutoutBackgroundGroupDeleter.handle(font);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns the FreeSticker with the given id, or null when none exists.
     */
    @Override
    public FreeSticker getFreeSticker(final long id) {
        // Unlike the LiveData reads, this query is released in the finally block right after its
        // single use.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM FreeSticker WHERE id = ?", 1);
        int _argIndex = 1;
        query.bindLong(_argIndex, id);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, query, false, null);
        try {
            final int _cursorIndexOfFreeType = CursorUtil.getColumnIndexOrThrow(_cursor, "freeType");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
            final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
            final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
            final int _cursorIndexOfIsHot = CursorUtil.getColumnIndexOrThrow(_cursor, "isHot");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
            final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
            final int _cursorIndexOfIsDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
            final int _cursorIndexOfSaveFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
            final int _cursorIndexOfTabName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
            final int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
            final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
            final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
            final FreeSticker _result;
            if (_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpFileName;
                _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                final String _tmpDownloadType;
                _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
                _result = new FreeSticker(_tmpId, _tmpDownloadType, _tmpFileName);
                _result.setFreeType(_cursor.getInt(_cursorIndexOfFreeType));
                _result.setPosition(_cursor.getInt(_cursorIndexOfPosition));
                final boolean _tmpNeedPay;
                _tmpNeedPay = _cursor.getInt(_cursorIndexOfNeedPay) != 0;
                _result.setNeedPay(_tmpNeedPay);
                _result.setProgress(_cursor.getInt(_cursorIndexOfProgress));
                _result.setDownloadState(_cursor.getInt(_cursorIndexOfDownloadState));
                final boolean _tmpIsHot;
                _tmpIsHot = _cursor.getInt(_cursorIndexOfIsHot) != 0;
                _result.setHot(_tmpIsHot);
                _result.setDownloadPath(_cursor.getString(_cursorIndexOfDownloadUrl));
                final boolean _tmpIsDownload;
                _tmpIsDownload = _cursor.getInt(_cursorIndexOfIsDownload) != 0;
                _result.setDownloaded(_tmpIsDownload);
                _result.setLocalPath(_cursor.getString(_cursorIndexOfSaveFileName));
                _result.setGroupName(_cursor.getString(_cursorIndexOfTabName));
                _result.setThumbPath(_cursor.getString(_cursorIndexOfThumbUrl));
                _result.setVersionCode(_cursor.getString(_cursorIndexOfVersionCode));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            query.release();
        }
    }

    /**
     * Inserts the whole list inside one transaction, so a failure on any item undoes the earlier
     * ones. Conflict handling comes from stickerGroupInserter.
     */
    @Override
    public void insertStickerGroups2(final List<StickerItem> items) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            stickerGroupInserter.insert(items);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    // Lets the query callables reach the database of a given DAO.
    public static RoomDatabase getDatabase(StickerDaoImpl dao) {
        return dao.database;
    }
}
