package app.sticker.dao;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.room.entity.CutoutBackground;
import app.room.entity.CutoutStencil;
import app.room.entity.FreeGroup;
import app.room.entity.FreeSticker;
import app.room.entity.Font;
import app.room.entity.Mosaic;
import app.room.entity.PosterGroup;
import app.room.entity.PosterSticker;
import app.room.entity.SplicingSticker;
import app.room.entity.Sticker;
import app.room.entity.StickerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Room data-access implementation over one RoomDatabase. Every write runs a single adapter call
 * inside its own transaction. Every read borrows a pooled RoomSQLiteQuery that must be released
 * after its cursor is closed. Columns are looked up by name, so if a column is renamed in the
 * schema, the matching read throws instead of returning stale data.
 */
public final class StickerDaoImpl implements StickerDao {
    public final RoomDatabase database;

    public final EntityInsertionAdapter<Sticker> stickerInserter;

    public final EntityInsertionAdapter<Sticker> stickerInsertionOrReplaceAdapter;

    public final EntityInsertionAdapter<FreeGroup> freeGroupInsertAdapter;

    public final EntityInsertionAdapter<FreeSticker> cutoutItemInserter;

    public final EntityInsertionAdapter<PosterGroup> groupInsertionAdapter;

    public final EntityInsertionAdapter<PosterSticker> fontInserter;

    public final EntityInsertionAdapter<Mosaic> mosaicInsertionAdapter;

    public final EntityInsertionAdapter<StickerItem> stickerGroupInserter;

    public final EntityDeletionOrUpdateAdapter<StickerItem> groupDeleter;

    public final EntityDeletionOrUpdateAdapter<FreeSticker> cutoutItemDeleter;

    public final EntityDeletionOrUpdateAdapter<PosterSticker> cutoutUpdateAdapter;

    public final EntityDeletionOrUpdateAdapter<CutoutStencil> cutoutStencilDeletionAdapter;

    public final EntityDeletionOrUpdateAdapter<SplicingSticker> splicingStickerDeletionAdapter;

    public final EntityDeletionOrUpdateAdapter<CutoutBackground> backgroundUpdater;

    public final EntityDeletionOrUpdateAdapter<Sticker> stickerDeleter;

    @Override
    public List<Sticker> queryStickersByGroup(String groupName) {
        final String sql = "SELECT * FROM Sticker WHERE groupName = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        // SQL equality never matches NULL. A null groupName therefore binds NULL and returns an
        // empty list, not the rows whose groupName is null.
        if (groupName == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, groupName);
        }
        // Fails fast if a coroutine-based Room transaction is active, because this blocking call
        // cannot take part in it.
        database.assertNotSuspendingTransaction();
        // Passing false skips copying the cursor into memory, so rows are read from the live
        // cursor and it must be closed here. Passing null means the query cannot be cancelled.
        final Cursor result = DBUtil.query(database, statement, false, null);
        try {
            // Indices are looked up once, before the loop. getColumnIndexOrThrow throws if a
            // column is absent, for example after a schema change with no matching change here.
            final int type = CursorUtil.getColumnIndexOrThrow(result, "type");
            final int position = CursorUtil.getColumnIndexOrThrow(result, "position");
            final int lastClickTime = CursorUtil.getColumnIndexOrThrow(result, "lastClickTime");
            final int clickCount = CursorUtil.getColumnIndexOrThrow(result, "clickCount");
            final int isSvg = CursorUtil.getColumnIndexOrThrow(result, "isSvg");
            final int id = CursorUtil.getColumnIndexOrThrow(result, "id");
            final int fileName = CursorUtil.getColumnIndexOrThrow(result, "fileName");
            final int downloadPath = CursorUtil.getColumnIndexOrThrow(result, "downloadPath");
            final int downloaded = CursorUtil.getColumnIndexOrThrow(result, "downloaded");
            final int localPath = CursorUtil.getColumnIndexOrThrow(result, "localPath");
            // The _1 suffix keeps this column index apart from the groupName parameter, which is
            // already bound to the statement.
            final int groupName_1 = CursorUtil.getColumnIndexOrThrow(result, "groupName");
            final int downloadType = CursorUtil.getColumnIndexOrThrow(result, "downloadType");
            final int thumbPath = CursorUtil.getColumnIndexOrThrow(result, "thumbPath");
            final int versionCode = CursorUtil.getColumnIndexOrThrow(result, "versionCode");
            // Sized from getCount so the list need not grow. An empty result yields an empty list,
            // never null.
            final List<Sticker> _result = new ArrayList<Sticker>(result.getCount());
            while (result.moveToNext()) {
                final long _tmpId;
                _tmpId = result.getLong(id);
                final String _tmpFileName;
                _tmpFileName = result.getString(fileName);
                final String _tmpDownloadType;
                _tmpDownloadType = result.getString(downloadType);
                // The constructor takes id, downloadType, fileName, which is not the order the
                // columns are read in. Both trailing arguments are Strings, so swapping them still
                // compiles and silently exchanges the values.
                final Sticker _item = new Sticker(_tmpId, _tmpDownloadType,_tmpFileName);
                final int _tmpType;
                _tmpType = result.getInt(type);
                _item.setType(_tmpType);
                final long _tmpPosition;
                _tmpPosition = result.getLong(position);
                _item.setPosition(_tmpPosition);
                final long _tmpLastClickTime;
                _tmpLastClickTime = result.getLong(lastClickTime);
                _item.setLastClickTime(_tmpLastClickTime);
                final long _tmpClickCount;
                _tmpClickCount = result.getLong(clickCount);
                _item.setClickCount(_tmpClickCount);
                final boolean _tmpIsSvg;
                final int _tmp;
                _tmp = result.getInt(isSvg);
                // Booleans are stored as INTEGER and any nonzero value maps to true, so both 1 and
                // 2 read as true.
                _tmpIsSvg = _tmp != 0;
                _item.setIsSvg(_tmpIsSvg);
                final String _tmpDownloadPath;
                _tmpDownloadPath = result.getString(downloadPath);
                _item.setDownloadPath(_tmpDownloadPath);
                final boolean _tmpDownloaded;
                final int _tmp_1;
                _tmp_1 = result.getInt(downloaded);
                _tmpDownloaded = _tmp_1 != 0;
                _item.setDownloaded(_tmpDownloaded);
                final String _tmpLocalPath;
                _tmpLocalPath = result.getString(localPath);
                _item.setLocalPath(_tmpLocalPath);
                final String _tmpGroupName;
                _tmpGroupName = result.getString(groupName_1);
                _item.setGroupName(_tmpGroupName);
                final String _tmpThumbPath;
                _tmpThumbPath = result.getString(thumbPath);
                _item.setThumbPath(_tmpThumbPath);
                final String _tmpVersionCode;
                // versionCode is read as text, so callers get a String. Ordering it as text puts
                // "10" before "9".
                _tmpVersionCode = result.getString(versionCode);
                _item.setVersionCode(_tmpVersionCode);
                _result.add(_item);
            }
            return _result;
        } finally {
            result.close();
            statement.release();
        }
    }

    @Override
    public void insertStickers2(final List<Sticker> list) {
        // Fails fast if a coroutine-based Room transaction is active. The same check opens every
        // write below.
        database.assertNotSuspendingTransaction();
        // The whole list is written in one transaction, so either every element is stored or, if
        // one fails, endTransaction rolls all of them back.
        database.beginTransaction();
        try {
            // Conflict handling is fixed when stickerInsertionOrReplaceAdapter is built, not here.
            // This method and insertSticker differ only in which adapter they use.
            stickerInsertionOrReplaceAdapter.insert(list);
            // Keep this as the last step inside try. If something throws after it, endTransaction
            // still commits.
            database.setTransactionSuccessful();
        } finally {
            // Commits only if setTransactionSuccessful ran; otherwise rolls back, and the
            // exception still propagates to the caller.
            database.endTransaction();
        }
    }

    @Override
    public void insertMaterials(final List<CutoutBackground> list) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handleMultiple runs the adapter's statement once per element and matches rows by
            // primary key. This adapter never adds rows. Elements with no matching row are skipped
            // without error, and the affected count is discarded.
            backgroundUpdater.handleMultiple(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertSticker(final Sticker sticker) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Single-row insert in its own transaction. How a key conflict is handled comes from
            // how stickerInserter was built.
            stickerInserter.insert(sticker);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteShopItem(final PosterSticker posterSticker) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Affects at most the row whose primary key matches posterSticker. A missing row is
            // not an error, and the affected count is dropped.
            cutoutUpdateAdapter.handle(posterSticker);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteGroup(final StickerItem stickerGroup) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Matches by primary key only. An item with no stored row changes nothing and raises
            // no error.
            groupDeleter.handle(stickerGroup);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public CutoutStencil queryCutoutByDownloadPath(final String downloadPath) {
        final String sql = "SELECT * FROM CutoutStencil WHERE downloadPath = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        // A null downloadPath binds NULL, which "= ?" never matches, so the method returns null as
        // if no row existed.
        if (downloadPath == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, downloadPath);
        }
        database.assertNotSuspendingTransaction();
        final Cursor result = DBUtil.query(database, statement, false, null);
        try {
            final int cutoutStencilType = CursorUtil.getColumnIndexOrThrow(result, "cutoutStencilType");
            final int position = CursorUtil.getColumnIndexOrThrow(result, "position");
            final int needPay = CursorUtil.getColumnIndexOrThrow(result, "needPay");
            final int progress = CursorUtil.getColumnIndexOrThrow(result, "progress");
            // The local name differs from the column. The string "downloadState" is what must
            // match the schema.
            final int downloadStatus = CursorUtil.getColumnIndexOrThrow(result, "downloadState");
            final int isHot = CursorUtil.getColumnIndexOrThrow(result, "isHot");
            final int cutoutGroupName = CursorUtil.getColumnIndexOrThrow(result, "cutoutGroupName");
            final int cutoutThumbPath = CursorUtil.getColumnIndexOrThrow(result, "cutoutThumbPath");
            final int cutoutThumbHigh = CursorUtil.getColumnIndexOrThrow(result, "cutoutThumbHigh");
            final int cutoutCoverPath = CursorUtil.getColumnIndexOrThrow(result, "cutoutCoverPath");
            final int cutoutBackgroundPath = CursorUtil.getColumnIndexOrThrow(result, "cutoutBackgroundPath");
            final int cutoutX = CursorUtil.getColumnIndexOrThrow(result, "cutoutX");
            final int cutoutY = CursorUtil.getColumnIndexOrThrow(result, "cutoutY");
            final int isCutoutTransparent = CursorUtil.getColumnIndexOrThrow(result, "isCutoutTransparent");
            // The local names say fill, but the columns read here are "isBackgroundColor" and
            // "cutoutBackgroundColor". Keep the strings in step with the entity's columns, not
            // with these variable names.
            final int isCutoutFill = CursorUtil.getColumnIndexOrThrow(result, "isBackgroundColor");
            final int cutoutFillColor = CursorUtil.getColumnIndexOrThrow(result, "cutoutBackgroundColor");
            final int cutoutWidth = CursorUtil.getColumnIndexOrThrow(result, "cutoutWidth");
            final int cutoutHeight = CursorUtil.getColumnIndexOrThrow(result, "cutoutHeight");
            final int cutoutScale = CursorUtil.getColumnIndexOrThrow(result, "cutoutScale");
            final int cutoutFilterName = CursorUtil.getColumnIndexOrThrow(result, "cutoutFilterName");
            final int cutoutStrokePosition = CursorUtil.getColumnIndexOrThrow(result, "cutoutStrokePosition");
            final int cutoutCoverLocalPath = CursorUtil.getColumnIndexOrThrow(result, "cutoutCoverLocalPath");
            final int cutoutBackgroundLocalPath = CursorUtil.getColumnIndexOrThrow(result, "cutoutBackgroundLocalPath");
            final int cutoutCoverName = CursorUtil.getColumnIndexOrThrow(result, "cutoutCoverName");
            final int cutoutBackgroundName = CursorUtil.getColumnIndexOrThrow(result, "cutoutBackgroundName");
            final int cutoutThumbName = CursorUtil.getColumnIndexOrThrow(result, "cutoutThumbName");
            final int cutoutThumbLocalPath = CursorUtil.getColumnIndexOrThrow(result, "cutoutThumbLocalPath");
            final int isCutoutCenter = CursorUtil.getColumnIndexOrThrow(result, "isCutoutCenter");
            final int cutoutStrokeColorPosition = CursorUtil.getColumnIndexOrThrow(result, "cutoutStrokeColorPosition");
            final int cutoutStrokeColor = CursorUtil.getColumnIndexOrThrow(result, "cutoutStrokeColor");
            final int cutoutRotate = CursorUtil.getColumnIndexOrThrow(result, "cutoutRotate");
            final int isCutoutShow = CursorUtil.getColumnIndexOrThrow(result, "isCutoutShow");
            final int id = CursorUtil.getColumnIndexOrThrow(result, "id");
            final int fileName = CursorUtil.getColumnIndexOrThrow(result, "fileName");
            // The _1 suffix keeps this column index apart from the downloadPath parameter.
            final int downloadPath_1 = CursorUtil.getColumnIndexOrThrow(result, "downloadPath");
            final int downloaded = CursorUtil.getColumnIndexOrThrow(result, "downloaded");
            final int localPath = CursorUtil.getColumnIndexOrThrow(result, "localPath");
            final int groupName = CursorUtil.getColumnIndexOrThrow(result, "groupName");
            final int downloadType = CursorUtil.getColumnIndexOrThrow(result, "downloadType");
            final int thumbPath = CursorUtil.getColumnIndexOrThrow(result, "thumbPath");
            final int versionCode = CursorUtil.getColumnIndexOrThrow(result, "versionCode");
            final CutoutStencil _result;
            // Only the first row is mapped and the rest are ignored. If several rows share this
            // downloadPath, the query has no ORDER BY, so which one comes first is not fixed. No
            // row gives null.
            if (result.moveToFirst()) {
                final long _tmpId;
                _tmpId = result.getLong(id);
                final String _tmpFileName;
                _tmpFileName = result.getString(fileName);
                final String _tmpDownloadType;
                _tmpDownloadType = result.getString(downloadType);
                // Same constructor argument order as Sticker: id, downloadType, fileName. Swapping
                // the two Strings would compile and mix them up.
                _result = new CutoutStencil(_tmpId, _tmpDownloadType,_tmpFileName);
                final int _tmpCutoutStencilType;
                _tmpCutoutStencilType = result.getInt(cutoutStencilType);
                _result.setCutoutStencilType(_tmpCutoutStencilType);
                final int _tmpPosition;
                // Here position is read with getInt, whereas Sticker reads it with getLong. For
                // this entity, stored values must fit in 32 bits to come back intact.
                _tmpPosition = result.getInt(position);
                _result.setPosition(_tmpPosition);
                final boolean _tmpNeedPay;
                final int _tmp;
                _tmp = result.getInt(needPay);
                _tmpNeedPay = _tmp != 0;
                _result.setNeedPay(_tmpNeedPay);
                final int _tmpProgress;
                _tmpProgress = result.getInt(progress);
                _result.setProgress(_tmpProgress);
                final int _tmpStatus;
                _tmpStatus = result.getInt(downloadStatus);
                _result.setDownloadState(_tmpStatus);
                final boolean _tmpHot;
                final int _tmp_1;
                _tmp_1 = result.getInt(isHot);
                _tmpHot = _tmp_1 != 0;
                _result.setIsHot(_tmpHot);
                final String _tmpCutoutGroupName;
                _tmpCutoutGroupName = result.getString(cutoutGroupName);
                _result.setCutoutGroupName(_tmpCutoutGroupName);
                final String _tmpCutoutThumbPath;
                _tmpCutoutThumbPath = result.getString(cutoutThumbPath);
                _result.setCutoutThumbPath(_tmpCutoutThumbPath);
                final String _tmpCutoutThumbHigh;
                _tmpCutoutThumbHigh = result.getString(cutoutThumbHigh);
                _result.setCutoutThumbHigh(_tmpCutoutThumbHigh);
                final String _tmpCutoutCoverPath;
                _tmpCutoutCoverPath = result.getString(cutoutCoverPath);
                _result.setCutoutCoverPath(_tmpCutoutCoverPath);
                final String _tmpCutoutBackgroundPath;
                _tmpCutoutBackgroundPath = result.getString(cutoutBackgroundPath);
                _result.setCutoutBackgroundPath(_tmpCutoutBackgroundPath);
                final int _tmpX;
                _tmpX = result.getInt(cutoutX);
                _result.setCutoutX(_tmpX);
                final int _tmpY;
                _tmpY = result.getInt(cutoutY);
                _result.setCutoutY(_tmpY);
                final boolean _tmpTransparent;
                final int _tmp_2;
                _tmp_2 = result.getInt(isCutoutTransparent);
                _tmpTransparent = _tmp_2 != 0;
                _result.setIsCutoutTransparent(_tmpTransparent);
                final boolean _tmpFill;
                final int _tmp_3;
                _tmp_3 = result.getInt(isCutoutFill);
                _tmpFill = _tmp_3 != 0;
                _result.setIsBackgroundColor(_tmpFill);
                final String _tmpFillColor;
                _tmpFillColor = result.getString(cutoutFillColor);
                _result.setCutoutBackgroundColor(_tmpFillColor);
                final int _tmpWidth;
                _tmpWidth = result.getInt(cutoutWidth);
                _result.setCutoutWidth(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = result.getInt(cutoutHeight);
                _result.setCutoutHeight(_tmpHeight);
                final int _tmpScale;
                _tmpScale = result.getInt(cutoutScale);
                _result.setCutoutScale(_tmpScale);
                final String _tmpFilterName;
                _tmpFilterName = result.getString(cutoutFilterName);
                _result.setCutoutFilterName(_tmpFilterName);
                final int _tmpStrokePosition;
                _tmpStrokePosition = result.getInt(cutoutStrokePosition);
                _result.setCutoutStrokePosition(_tmpStrokePosition);
                final String _tmpCutoutCoverLocalPath;
                _tmpCutoutCoverLocalPath = result.getString(cutoutCoverLocalPath);
                _result.setCutoutCoverLocalPath(_tmpCutoutCoverLocalPath);
                final String _tmpCutoutBackgroundLocalPath;
                _tmpCutoutBackgroundLocalPath = result.getString(cutoutBackgroundLocalPath);
                _result.setCutoutBackgroundLocalPath(_tmpCutoutBackgroundLocalPath);
                final String _tmpCutoutCoverName;
                _tmpCutoutCoverName = result.getString(cutoutCoverName);
                _result.setCutoutCoverName(_tmpCutoutCoverName);
                final String _tmpCutoutBackgroundName;
                _tmpCutoutBackgroundName = result.getString(cutoutBackgroundName);
                _result.setCutoutBackgroundName(_tmpCutoutBackgroundName);
                final String _tmpCutoutThumbName;
                _tmpCutoutThumbName = result.getString(cutoutThumbName);
                _result.setCutoutThumbName(_tmpCutoutThumbName);
                final String _tmpCutoutThumbLocalPath;
                _tmpCutoutThumbLocalPath = result.getString(cutoutThumbLocalPath);
                _result.setCutoutThumbLocalPath(_tmpCutoutThumbLocalPath);
                final boolean _tmpCenter;
                final int _tmp_4;
                _tmp_4 = result.getInt(isCutoutCenter);
                _tmpCenter = _tmp_4 != 0;
                _result.setIsCutoutCenter(_tmpCenter);
                final int _tmpStrokeColorPosition;
                _tmpStrokeColorPosition = result.getInt(cutoutStrokeColorPosition);
                _result.setCutoutStrokeColorPosition(_tmpStrokeColorPosition);
                final String _tmpStrokeColor;
                _tmpStrokeColor = result.getString(cutoutStrokeColor);
                _result.setCutoutStrokeColor(_tmpStrokeColor);
                final int _tmpRotate;
                _tmpRotate = result.getInt(cutoutRotate);
                _result.setCutoutRotate(_tmpRotate);
                final boolean _tmpShow;
                final int _tmp_5;
                _tmp_5 = result.getInt(isCutoutShow);
                _tmpShow = _tmp_5 != 0;
                _result.setIsCutoutShow(_tmpShow);
                final String _tmpDownloadPath;
                _tmpDownloadPath = result.getString(downloadPath_1);
                _result.setDownloadPath(_tmpDownloadPath);
                final boolean _tmpDownloaded;
                final int _tmp_6;
                _tmp_6 = result.getInt(downloaded);
                _tmpDownloaded = _tmp_6 != 0;
                _result.setDownloaded(_tmpDownloaded);
                final String _tmpLocalPath;
                _tmpLocalPath = result.getString(localPath);
                _result.setLocalPath(_tmpLocalPath);
                final String _tmpGroupName;
                _tmpGroupName = result.getString(groupName);
                _result.setGroupName(_tmpGroupName);
                final String _tmpThumbPath;
                _tmpThumbPath = result.getString(thumbPath);
                _result.setThumbPath(_tmpThumbPath);
                final String _tmpVersionCode;
                _tmpVersionCode = result.getString(versionCode);
                _result.setVersionCode(_tmpVersionCode);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            result.close();
            statement.release();
        }
    }

    @Override
    public Font queryFontByDownloadPath(final String downloadPath) {
        final String sql = "SELECT * FROM Font WHERE downloadPath = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        // A null downloadPath binds NULL, which "= ?" never matches, so the method returns null as
        // if no row existed.
        if (downloadPath == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, downloadPath);
        }
        database.assertNotSuspendingTransaction();
        final Cursor result = DBUtil.query(database, statement, false, null);
        try {
            final int fontType = CursorUtil.getColumnIndexOrThrow(result, "fontType");
            final int position = CursorUtil.getColumnIndexOrThrow(result, "position");
            final int needPay = CursorUtil.getColumnIndexOrThrow(result, "needPay");
            final int progress = CursorUtil.getColumnIndexOrThrow(result, "progress");
            final int downloadStatus = CursorUtil.getColumnIndexOrThrow(result, "downloadState");
            final int isHot = CursorUtil.getColumnIndexOrThrow(result, "isHot");
            final int fontName = CursorUtil.getColumnIndexOrThrow(result, "fontName");
            final int shopPosition = CursorUtil.getColumnIndexOrThrow(result, "shopPosition");
            final int id = CursorUtil.getColumnIndexOrThrow(result, "id");
            final int fileName = CursorUtil.getColumnIndexOrThrow(result, "fileName");
            // The _1 suffix keeps this column index apart from the downloadPath parameter.
            final int downloadPath_1 = CursorUtil.getColumnIndexOrThrow(result, "downloadPath");
            final int downloaded = CursorUtil.getColumnIndexOrThrow(result, "downloaded");
            final int localPath = CursorUtil.getColumnIndexOrThrow(result, "localPath");
            final int groupName = CursorUtil.getColumnIndexOrThrow(result, "groupName");
            final int downloadType = CursorUtil.getColumnIndexOrThrow(result, "downloadType");
            final int thumbPath = CursorUtil.getColumnIndexOrThrow(result, "thumbPath");
            final int versionCode = CursorUtil.getColumnIndexOrThrow(result, "versionCode");
            final Font _result;
            // Only the first row is mapped. With several rows for one downloadPath, the query has
            // no ORDER BY, so which one is returned is not fixed. No row gives null.
            if (result.moveToFirst()) {
                final long _tmpId;
                _tmpId = result.getLong(id);
                final String _tmpFileName;
                _tmpFileName = result.getString(fileName);
                final String _tmpDownloadType;
                _tmpDownloadType = result.getString(downloadType);
                // Same constructor argument order as the others: id, downloadType, fileName.
                _result = new Font(_tmpId, _tmpDownloadType,_tmpFileName);
                final int _tmpFontType;
                _tmpFontType = result.getInt(fontType);
                _result.setFontType(_tmpFontType);
                final int _tmpPosition;
                // position is read as an int here, so stored values outside the int range do not
                // come back intact.
                _tmpPosition = result.getInt(position);
                _result.setPosition(_tmpPosition);
                final boolean _tmpNeedPay;
                final int _tmp;
                _tmp = result.getInt(needPay);
                _tmpNeedPay = _tmp != 0;
                _result.setNeedPay(_tmpNeedPay);
                final int _tmpProgress;
                _tmpProgress = result.getInt(progress);
                _result.setProgress(_tmpProgress);
                final int _tmpStatus;
                _tmpStatus = result.getInt(downloadStatus);
                _result.setDownloadState(_tmpStatus);
                final boolean _tmpHot;
                final int _tmp_1;
                _tmp_1 = result.getInt(isHot);
                _tmpHot = _tmp_1 != 0;
                _result.setIsHot(_tmpHot);
                final String _tmpFontName;
                _tmpFontName = result.getString(fontName);
                _result.setFontName(_tmpFontName);
                final int _tmpShopPosition;
                _tmpShopPosition = result.getInt(shopPosition);
                _result.setShopPosition(_tmpShopPosition);
                final String _tmpDownloadPath;
                _tmpDownloadPath = result.getString(downloadPath_1);
                _result.setDownloadPath(_tmpDownloadPath);
                final boolean _tmpDownloaded;
                final int _tmp_2;
                _tmp_2 = result.getInt(downloaded);
                _tmpDownloaded = _tmp_2 != 0;
                _result.setDownloaded(_tmpDownloaded);
                final String _tmpLocalPath;
                _tmpLocalPath = result.getString(localPath);
                _result.setLocalPath(_tmpLocalPath);
                final String _tmpGroupName;
                _tmpGroupName = result.getString(groupName);
                _result.setGroupName(_tmpGroupName);
                final String _tmpThumbPath;
                _tmpThumbPath = result.getString(thumbPath);
                _result.setThumbPath(_tmpThumbPath);
                final String _tmpVersionCode;
                _tmpVersionCode = result.getString(versionCode);
                _result.setVersionCode(_tmpVersionCode);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            result.close();
            statement.release();
        }
    }

    @Override
    public void deleteCutoutItem(final FreeSticker cutoutItem) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Matches by primary key only. An item with no stored row changes nothing and raises
            // no error.
            cutoutItemDeleter.handle(cutoutItem);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertFontItem(Mosaic fontItem) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Single-row insert. If it throws, the rollback in finally leaves the table unchanged.
            mosaicInsertionAdapter.insert(fontItem);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteFontGroup(final SplicingSticker fontGroup) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Matches by primary key only, and the affected count is discarded.
            splicingStickerDeletionAdapter.handle(fontGroup);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteStencil(CutoutStencil cutoutStencil) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Matches by primary key only. An unsaved stencil changes nothing.
            cutoutStencilDeletionAdapter.handle(cutoutStencil);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public CutoutStencil queryCutoutById(long id) {
        final String sql = "SELECT * FROM CutoutStencil WHERE id = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        // The key is a primitive long, so unlike the String lookups there is no null case to bind.
        statement.bindLong(1, id);
        database.assertNotSuspendingTransaction();
        final Cursor result = DBUtil.query(database, statement, false, null);
        try {
            final int cutoutStencilType = CursorUtil.getColumnIndexOrThrow(result, "cutoutStencilType");
            final int position = CursorUtil.getColumnIndexOrThrow(result, "position");
            final int needPay = CursorUtil.getColumnIndexOrThrow(result, "needPay");
            final int progress = CursorUtil.getColumnIndexOrThrow(result, "progress");
            final int downloadStatus = CursorUtil.getColumnIndexOrThrow(result, "downloadState");
            final int isHot = CursorUtil.getColumnIndexOrThrow(result, "isHot");
            final int cutoutGroupName = CursorUtil.getColumnIndexOrThrow(result, "cutoutGroupName");
            final int cutoutThumbPath = CursorUtil.getColumnIndexOrThrow(result, "cutoutThumbPath");
            final int cutoutThumbHigh = CursorUtil.getColumnIndexOrThrow(result, "cutoutThumbHigh");
            final int cutoutCoverPath = CursorUtil.getColumnIndexOrThrow(result, "cutoutCoverPath");
            final int cutoutBackgroundPath = CursorUtil.getColumnIndexOrThrow(result, "cutoutBackgroundPath");
            final int cutoutX = CursorUtil.getColumnIndexOrThrow(result, "cutoutX");
            final int cutoutY = CursorUtil.getColumnIndexOrThrow(result, "cutoutY");
            final int isCutoutTransparent = CursorUtil.getColumnIndexOrThrow(result, "isCutoutTransparent");
            // The columns read here are "isBackgroundColor" and "cutoutBackgroundColor", whatever
            // the local names say.
            final int isCutoutFill = CursorUtil.getColumnIndexOrThrow(result, "isBackgroundColor");
            final int cutoutFillColor = CursorUtil.getColumnIndexOrThrow(result, "cutoutBackgroundColor");
            final int cutoutWidth = CursorUtil.getColumnIndexOrThrow(result, "cutoutWidth");
            final int cutoutHeight = CursorUtil.getColumnIndexOrThrow(result, "cutoutHeight");
            final int cutoutScale = CursorUtil.getColumnIndexOrThrow(result, "cutoutScale");
            final int cutoutFilterName = CursorUtil.getColumnIndexOrThrow(result, "cutoutFilterName");
            final int cutoutStrokePosition = CursorUtil.getColumnIndexOrThrow(result, "cutoutStrokePosition");
            final int cutoutCoverLocalPath = CursorUtil.getColumnIndexOrThrow(result, "cutoutCoverLocalPath");
            final int cutoutBackgroundLocalPath = CursorUtil.getColumnIndexOrThrow(result, "cutoutBackgroundLocalPath");
            final int cutoutCoverName = CursorUtil.getColumnIndexOrThrow(result, "cutoutCoverName");
            final int cutoutBackgroundName = CursorUtil.getColumnIndexOrThrow(result, "cutoutBackgroundName");
            final int cutoutThumbName = CursorUtil.getColumnIndexOrThrow(result, "cutoutThumbName");
            final int cutoutThumbLocalPath = CursorUtil.getColumnIndexOrThrow(result, "cutoutThumbLocalPath");
            final int isCutoutCenter = CursorUtil.getColumnIndexOrThrow(result, "isCutoutCenter");
            final int cutoutStrokeColorPosition = CursorUtil.getColumnIndexOrThrow(result, "cutoutStrokeColorPosition");
            final int cutoutStrokeColor = CursorUtil.getColumnIndexOrThrow(result, "cutoutStrokeColor");
            final int cutoutRotate = CursorUtil.getColumnIndexOrThrow(result, "cutoutRotate");
            final int isCutoutShow = CursorUtil.getColumnIndexOrThrow(result, "isCutoutShow");
            // Named id_1 because the parameter id already holds the key being searched for.
            final int id_1 = CursorUtil.getColumnIndexOrThrow(result, "id");
            final int fileName = CursorUtil.getColumnIndexOrThrow(result, "fileName");
            final int downloadPath = CursorUtil.getColumnIndexOrThrow(result, "downloadPath");
            final int downloaded = CursorUtil.getColumnIndexOrThrow(result, "downloaded");
            final int localPath = CursorUtil.getColumnIndexOrThrow(result, "localPath");
            final int groupName = CursorUtil.getColumnIndexOrThrow(result, "groupName");
            final int downloadType = CursorUtil.getColumnIndexOrThrow(result, "downloadType");
            final int thumbPath = CursorUtil.getColumnIndexOrThrow(result, "thumbPath");
            final int versionCode = CursorUtil.getColumnIndexOrThrow(result, "versionCode");
            final CutoutStencil _result;
            // The id is matched exactly, so at most the row with that key is mapped. No match
            // gives null.
            if (result.moveToFirst()) {
                final long _tmpId;
                _tmpId = result.getLong(id_1);
                final String _tmpFileName;
                _tmpFileName = result.getString(fileName);
                final String _tmpDownloadType;
                _tmpDownloadType = result.getString(downloadType);
                // Same constructor argument order as the others: id, downloadType, fileName.
                _result = new CutoutStencil(_tmpId, _tmpDownloadType,_tmpFileName);
                final int _tmpCutoutStencilType;
                _tmpCutoutStencilType = result.getInt(cutoutStencilType);
                _result.setCutoutStencilType(_tmpCutoutStencilType);
                final int _tmpPosition;
                _tmpPosition = result.getInt(position);
                _result.setPosition(_tmpPosition);
                final boolean _tmpNeedPay;
                final int _tmp;
                _tmp = result.getInt(needPay);
                _tmpNeedPay = _tmp != 0;
                _result.setNeedPay(_tmpNeedPay);
                final int _tmpProgress;
                _tmpProgress = result.getInt(progress);
                _result.setProgress(_tmpProgress);
                final int _tmpStatus;
                _tmpStatus = result.getInt(downloadStatus);
                _result.setDownloadState(_tmpStatus);
                final boolean _tmpHot;
                final int _tmp_1;
                _tmp_1 = result.getInt(isHot);
                _tmpHot = _tmp_1 != 0;
                _result.setIsHot(_tmpHot);
                final String _tmpCutoutGroupName;
                _tmpCutoutGroupName = result.getString(cutoutGroupName);
                _result.setCutoutGroupName(_tmpCutoutGroupName);
                final String _tmpCutoutThumbPath;
                _tmpCutoutThumbPath = result.getString(cutoutThumbPath);
                _result.setCutoutThumbPath(_tmpCutoutThumbPath);
                final String _tmpCutoutThumbHigh;
                _tmpCutoutThumbHigh = result.getString(cutoutThumbHigh);
                _result.setCutoutThumbHigh(_tmpCutoutThumbHigh);
                final String _tmpCutoutCoverPath;
                _tmpCutoutCoverPath = result.getString(cutoutCoverPath);
                _result.setCutoutCoverPath(_tmpCutoutCoverPath);
                final String _tmpCutoutBackgroundPath;
                _tmpCutoutBackgroundPath = result.getString(cutoutBackgroundPath);
                _result.setCutoutBackgroundPath(_tmpCutoutBackgroundPath);
                final int _tmpX;
                _tmpX = result.getInt(cutoutX);
                _result.setCutoutX(_tmpX);
                final int _tmpY;
                _tmpY = result.getInt(cutoutY);
                _result.setCutoutY(_tmpY);
                final boolean _tmpTransparent;
                final int _tmp_2;
                _tmp_2 = result.getInt(isCutoutTransparent);
                _tmpTransparent = _tmp_2 != 0;
                _result.setIsCutoutTransparent(_tmpTransparent);
                final boolean _tmpFill;
                final int _tmp_3;
                _tmp_3 = result.getInt(isCutoutFill);
                _tmpFill = _tmp_3 != 0;
                _result.setIsBackgroundColor(_tmpFill);
                final String _tmpFillColor;
                _tmpFillColor = result.getString(cutoutFillColor);
                _result.setCutoutBackgroundColor(_tmpFillColor);
                final int _tmpWidth;
                _tmpWidth = result.getInt(cutoutWidth);
                _result.setCutoutWidth(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = result.getInt(cutoutHeight);
                _result.setCutoutHeight(_tmpHeight);
                final int _tmpScale;
                _tmpScale = result.getInt(cutoutScale);
                _result.setCutoutScale(_tmpScale);
                final String _tmpFilterName;
                _tmpFilterName = result.getString(cutoutFilterName);
                _result.setCutoutFilterName(_tmpFilterName);
                final int _tmpStrokePosition;
                _tmpStrokePosition = result.getInt(cutoutStrokePosition);
                _result.setCutoutStrokePosition(_tmpStrokePosition);
                final String _tmpCutoutCoverLocalPath;
                _tmpCutoutCoverLocalPath = result.getString(cutoutCoverLocalPath);
                _result.setCutoutCoverLocalPath(_tmpCutoutCoverLocalPath);
                final String _tmpCutoutBackgroundLocalPath;
                _tmpCutoutBackgroundLocalPath = result.getString(cutoutBackgroundLocalPath);
                _result.setCutoutBackgroundLocalPath(_tmpCutoutBackgroundLocalPath);
                final String _tmpCutoutCoverName;
                _tmpCutoutCoverName = result.getString(cutoutCoverName);
                _result.setCutoutCoverName(_tmpCutoutCoverName);
                final String _tmpCutoutBackgroundName;
                _tmpCutoutBackgroundName = result.getString(cutoutBackgroundName);
                _result.setCutoutBackgroundName(_tmpCutoutBackgroundName);
                final String _tmpCutoutThumbName;
                _tmpCutoutThumbName = result.getString(cutoutThumbName);
                _result.setCutoutThumbName(_tmpCutoutThumbName);
                final String _tmpCutoutThumbLocalPath;
                _tmpCutoutThumbLocalPath = result.getString(cutoutThumbLocalPath);
                _result.setCutoutThumbLocalPath(_tmpCutoutThumbLocalPath);
                final boolean _tmpCenter;
                final int _tmp_4;
                _tmp_4 = result.getInt(isCutoutCenter);
                _tmpCenter = _tmp_4 != 0;
                _result.setIsCutoutCenter(_tmpCenter);
                final int _tmpStrokeColorPosition;
                _tmpStrokeColorPosition = result.getInt(cutoutStrokeColorPosition);
                _result.setCutoutStrokeColorPosition(_tmpStrokeColorPosition);
                final String _tmpStrokeColor;
                _tmpStrokeColor = result.getString(cutoutStrokeColor);
                _result.setCutoutStrokeColor(_tmpStrokeColor);
                final int _tmpRotate;
                _tmpRotate = result.getInt(cutoutRotate);
                _result.setCutoutRotate(_tmpRotate);
                final boolean _tmpShow;
                final int _tmp_5;
                _tmp_5 = result.getInt(isCutoutShow);
                _tmpShow = _tmp_5 != 0;
                _result.setIsCutoutShow(_tmpShow);
                final String _tmpDownloadPath;
                _tmpDownloadPath = result.getString(downloadPath);
                _result.setDownloadPath(_tmpDownloadPath);
                final boolean _tmpDownloaded;
                final int _tmp_6;
                _tmp_6 = result.getInt(downloaded);
                _tmpDownloaded = _tmp_6 != 0;
                _result.setDownloaded(_tmpDownloaded);
                final String _tmpLocalPath;
                _tmpLocalPath = result.getString(localPath);
                _result.setLocalPath(_tmpLocalPath);
                final String _tmpGroupName;
                _tmpGroupName = result.getString(groupName);
                _result.setGroupName(_tmpGroupName);
                final String _tmpThumbPath;
                _tmpThumbPath = result.getString(thumbPath);
                _result.setThumbPath(_tmpThumbPath);
                final String _tmpVersionCode;
                _tmpVersionCode = result.getString(versionCode);
                _result.setVersionCode(_tmpVersionCode);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            result.close();
            statement.release();
        }
    }

    @Override
    public void deleteSticker(Sticker sticker) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Matches by primary key only. Deleting a sticker that is not stored is a no-op.
            stickerDeleter.handle(sticker);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
