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
import app.room.entity.CutoutBackgroundGroup;
import app.room.entity.CutoutStencil;
import app.room.entity.CutoutStencilGroup;
import app.room.entity.Font;
import app.room.entity.FontGroup;
import app.room.entity.FreeGroup;
import app.room.entity.MosaicGroup;
import entity.MosaicSticker;
import app.room.entity.PosterSticker;
import app.room.entity.SplicingGroup;
import app.room.entity.SplicingSticker;
import app.room.entity.Sticker;
import app.room.entity.StickerItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Hand-written Room-style implementation of StickerDao. Every write runs in its own transaction
 * through an entity adapter. Reads use pooled RoomSQLiteQuery objects that must be released
 * exactly once.
 */
public final class StickerDaoImpl implements StickerDao {
    /**
     * All reads and writes go through this one database, whose invalidation tracker drives the
     * LiveData queries.
     */
    public final RoomDatabase db;
    public final EntityInsertionAdapter<StickerItem> insertionAdapterOfStickerItem;
    public final EntityInsertionAdapter<Sticker> insertionAdapterOfSticker;
    public final EntityInsertionAdapter<FreeGroup> insertionAdapterOfFreeGroup;
    public final EntityInsertionAdapter<CutoutBackground> insertionAdapterOfCutoutBackground;
    public final EntityInsertionAdapter<MosaicGroup> insertionAdapterOfMosaicGroup;
    public final EntityInsertionAdapter<Font> insertionAdapterOfFont;
    public final EntityDeletionOrUpdateAdapter<StickerItem> deleteOrUpdateAdapterOfStickerItem;
    public final EntityDeletionOrUpdateAdapter<PosterSticker> deleteOrUpdateAdapterOfPosterSticker;
    public final EntityDeletionOrUpdateAdapter<SplicingGroup> deleteOrUpdateAdapterOfSplicingGroup;
    public final EntityDeletionOrUpdateAdapter<SplicingSticker> deleteOrUpdateAdapterOfSplicingSticker;
    public final EntityDeletionOrUpdateAdapter<CutoutBackgroundGroup> deleteOrUpdateAdapterOfCutoutBackgroundGroup;
    public final EntityDeletionOrUpdateAdapter<CutoutBackground> deleteOrUpdateAdapterOfCutoutBackground;
    public final EntityDeletionOrUpdateAdapter<CutoutStencilGroup> deleteOrUpdateAdapterOfCutoutStencilGroup;
    public final EntityDeletionOrUpdateAdapter<CutoutStencil> deleteOrUpdateAdapterOfCutoutStencil;
    public final EntityDeletionOrUpdateAdapter<MosaicSticker> deleteOrUpdateAdapterOfMosaicSticker;
    public final EntityDeletionOrUpdateAdapter<MosaicGroup> deleteOrUpdateAdapterOfMosaicGroup;
    public final EntityDeletionOrUpdateAdapter<FontGroup> deleteOrUpdateAdapterOfFontGroup;

    @Override
    public void deleteSplicingGroups(List<SplicingGroup> list) {
        // This must come before beginTransaction. It stops a blocking write from opening a second
        // transaction while a suspending transaction is already running.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // Each entity is deleted by its key inside the one transaction, so a list either goes
            // entirely or not at all. An empty list runs nothing and commits an empty transaction.
            // The returned row count is ignored, so entities with no matching row go unnoticed.
            deleteOrUpdateAdapterOfSplicingGroup.handleMultiple(list);
            // Without this mark, endTransaction rolls back. If handleMultiple throws, this line is
            // skipped and the finally block discards every row change made so far.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void insertBackground(CutoutBackground background) {
        // This write also checks for a suspending transaction first, then commits only if insert
        // returns normally.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // Conflict handling on an existing key belongs to the adapter; a throw here rolls the
            // insert back.
            insertionAdapterOfCutoutBackground.insert(background);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public StickerItem getStickerGroup(long groupId) {
        // The argument count 1 must match the single ? placeholder; bindLong uses 1-based indexes.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM StickerGroup WHERE id = ?", 1);
        query.bindLong(1, groupId);
        db.assertNotSuspendingTransaction();
        // Blocking read on the caller's thread. The column lookups below run before moveToFirst,
        // so a missing column throws IllegalArgumentException even when no row matches.
        Cursor cursor = DBUtil.query(db, query, false, null);
        StickerItem stickerItem;
        try {
            int indexOfStoreImg = CursorUtil.getColumnIndexOrThrow(cursor, "storeImg");
            int indexOfNeedPay = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            int indexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int indexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int indexOfBgColor = CursorUtil.getColumnIndexOrThrow(cursor, "bgColor");
            int indexOfEnName = CursorUtil.getColumnIndexOrThrow(cursor, "enName");
            int indexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(cursor, "downloadTime");
            int indexOfShopPosition = CursorUtil.getColumnIndexOrThrow(cursor, "shopPosition");
            int indexOfDisplayImg = CursorUtil.getColumnIndexOrThrow(cursor, "displayImg");
            int indexOfModelImg = CursorUtil.getColumnIndexOrThrow(cursor, "modelImg");
            int indexOfStickerSize = CursorUtil.getColumnIndexOrThrow(cursor, "stickerSize");
            int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int indexOfFileName = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int indexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            int indexOfDownloaded = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            int indexOfLocalPath = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int indexOfGroupName = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int indexOfDownloadType = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            int indexOfThumbPath = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            int indexOfVersionCode = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            // Only the first row is read; null is returned when no group has this id.
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(indexOfId);
                String fileName = cursor.getString(indexOfFileName);
                String downloadType = cursor.getString(indexOfDownloadType);
                // The constructor takes downloadType before fileName. Both are Strings, so
                // swapping them compiles and silently mixes the two fields.
                stickerItem = new StickerItem(id, downloadType, fileName);
                stickerItem.setStoreImg(cursor.getString(indexOfStoreImg));
                // SQLite stores booleans as integers; any non-zero value reads as true.
                stickerItem.setNeedPay(cursor.getInt(indexOfNeedPay) != 0);
                stickerItem.setType(cursor.getInt(indexOfType));
                stickerItem.setPosition(cursor.getLong(indexOfPosition));
                stickerItem.setBgColor(cursor.getString(indexOfBgColor));
                stickerItem.setEnName(cursor.getString(indexOfEnName));
                stickerItem.setDownloadTime(cursor.getLong(indexOfDownloadTime));
                stickerItem.setShopPosition(cursor.getInt(indexOfShopPosition));
                stickerItem.setDisplayImg(cursor.getString(indexOfDisplayImg));
                stickerItem.setModelImg(cursor.getString(indexOfModelImg));
                stickerItem.setStickerSize(cursor.getInt(indexOfStickerSize));
                stickerItem.setDownloadPath(cursor.getString(indexOfDownloadPath));
                stickerItem.setDownloaded(cursor.getInt(indexOfDownloaded) != 0);
                stickerItem.setLocalPath(cursor.getString(indexOfLocalPath));
                stickerItem.setGroupName(cursor.getString(indexOfGroupName));
                stickerItem.setThumbPath(cursor.getString(indexOfThumbPath));
                stickerItem.setVersionCode(cursor.getString(indexOfVersionCode));
            } else {
                stickerItem = null;
            }
        } finally {
            // The cursor is closed before the pooled query is returned, and both happen even if
            // mapping throws.
            cursor.close();
            query.release();
        }
        return stickerItem;
    }

    @Override
    public void deleteMosaicGroups(List<MosaicGroup> list) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // Same all-or-nothing batch delete as deleteSplicingGroups, applied to MosaicGroup
            // rows.
            deleteOrUpdateAdapterOfMosaicGroup.handleMultiple(list);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public LiveData<List<Sticker>> getStickersByGroup(String groupName) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Sticker WHERE groupName = ?", 1);
        // Binding null turns the filter into groupName = NULL, which SQL never treats as true. A
        // null group name therefore gives an empty list, not the rows whose groupName is NULL.
        if (groupName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, groupName);
        }
        // The query object is built once and shared by every re-run of call(), so call() must
        // never release it. Room re-runs the Callable each time the listed "Sticker" table is
        // invalidated, and only while the LiveData has observers.
        return db.getInvalidationTracker().createLiveData(new String[]{"Sticker"}, false, new Callable<List<Sticker>>() {
            @Override
            public List<Sticker> call() {
                // Only the cursor is closed per run; the shared query stays open for the next
                // invalidation.
                Cursor cursor = DBUtil.query(StickerDaoImpl.getDatabase(StickerDaoImpl.this), query, false, null);
                List<Sticker> list;
                try {
                    int indexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int indexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                    int indexOfLastClickTime = CursorUtil.getColumnIndexOrThrow(cursor, "lastClickTime");
                    int indexOfClickCount = CursorUtil.getColumnIndexOrThrow(cursor, "clickCount");
                    int indexOfIsSvg = CursorUtil.getColumnIndexOrThrow(cursor, "isSvg");
                    int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int indexOfFileName = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                    int indexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
                    int indexOfDownloaded = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
                    int indexOfLocalPath = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
                    int indexOfGroupName = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
                    int indexOfDownloadType = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
                    int indexOfThumbPath = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
                    int indexOfVersionCode = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
                    // Sized from the row count so the list does not grow while being filled; a
                    // group with no rows yields an empty list, never null.
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(indexOfId);
                        String fileName = cursor.getString(indexOfFileName);
                        String downloadType = cursor.getString(indexOfDownloadType);
                        Sticker sticker = new Sticker(id, downloadType, fileName);
                        sticker.setType(cursor.getInt(indexOfType));
                        sticker.setPosition(cursor.getLong(indexOfPosition));
                        sticker.setLastClickTime(cursor.getLong(indexOfLastClickTime));
                        sticker.setClickCount(cursor.getLong(indexOfClickCount));
                        int isSvg = cursor.getInt(indexOfIsSvg);
                        boolean downloaded = true;
                        sticker.setSvg(isSvg != 0);
                        sticker.setDownloadPath(cursor.getString(indexOfDownloadPath));
                        // The flag starts true and is cleared only for a stored 0, which is the
                        // same rule as the != 0 tests elsewhere.
                        if (cursor.getInt(indexOfDownloaded) == 0) {
                            downloaded = false;
                        }
                        sticker.setDownloaded(downloaded);
                        sticker.setLocalPath(cursor.getString(indexOfLocalPath));
                        sticker.setGroupName(cursor.getString(indexOfGroupName));
                        sticker.setThumbPath(cursor.getString(indexOfThumbPath));
                        sticker.setVersionCode(cursor.getString(indexOfVersionCode));
                        list.add(sticker);
                    }
                } finally {
                    cursor.close();
                }
                return list;
            }

            // The pooled query is handed back only when this Callable is garbage collected.
            // Releasing it earlier would leave later re-runs binding into a statement that may
            // already be reused elsewhere.
            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    @Override
    public LiveData<List<PosterSticker>> getPosterStickersByGroup(String groupName) {
        // ORDER BY position puts the list in ascending position order; this is the only list query
        // here with a defined order.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM PosterSticker WHERE groupName = ? ORDER BY position", 1);
        if (groupName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, groupName);
        }
        // Invalidated only by changes to PosterSticker; edits to other tables do not refresh this
        // list.
        return db.getInvalidationTracker().createLiveData(new String[]{"PosterSticker"}, false, new Callable<List<PosterSticker>>() {
            @Override
            public List<PosterSticker> call() {
                // Reads are not wrapped in a transaction, so each run sees the table as it stands
                // at that moment.
                Cursor cursor = DBUtil.query(StickerDaoImpl.getDatabase(StickerDaoImpl.this), query, false, null);
                List<PosterSticker> list;
                try {
                    int indexOfPosterType = CursorUtil.getColumnIndexOrThrow(cursor, "posterType");
                    int indexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                    int indexOfNeedPay = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
                    int indexOfProgress = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
                    int indexOfDownloadState = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
                    int indexOfIsHot = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
                    int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int indexOfFileName = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                    int indexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
                    int indexOfDownloaded = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
                    int indexOfLocalPath = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
                    int indexOfGroupName = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
                    int indexOfDownloadType = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
                    int indexOfThumbPath = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
                    int indexOfVersionCode = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(indexOfId);
                        String fileName = cursor.getString(indexOfFileName);
                        String downloadType = cursor.getString(indexOfDownloadType);
                        PosterSticker posterSticker = new PosterSticker(id, downloadType, fileName);
                        posterSticker.setPosterType(cursor.getInt(indexOfPosterType));
                        // Position is read as an int here, while Sticker and StickerItem read it
                        // as a long.
                        posterSticker.setPosition(cursor.getInt(indexOfPosition));
                        int needPay = cursor.getInt(indexOfNeedPay);
                        boolean downloaded = true;
                        posterSticker.setNeedPay(needPay != 0);
                        posterSticker.setProgress(cursor.getInt(indexOfProgress));
                        posterSticker.setDownloadState(cursor.getInt(indexOfDownloadState));
                        posterSticker.setHot(cursor.getInt(indexOfIsHot) != 0);
                        posterSticker.setDownloadPath(cursor.getString(indexOfDownloadPath));
                        if (cursor.getInt(indexOfDownloaded) == 0) {
                            downloaded = false;
                        }
                        posterSticker.setDownloaded(downloaded);
                        posterSticker.setLocalPath(cursor.getString(indexOfLocalPath));
                        posterSticker.setGroupName(cursor.getString(indexOfGroupName));
                        posterSticker.setThumbPath(cursor.getString(indexOfThumbPath));
                        posterSticker.setVersionCode(cursor.getString(indexOfVersionCode));
                        list.add(posterSticker);
                    }
                } finally {
                    cursor.close();
                }
                return list;
            }

            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    @Override
    public void deletePosterStickers(List<PosterSticker> list) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // Deleting poster stickers changes PosterSticker, which re-runs any live
            // getPosterStickersByGroup query.
            deleteOrUpdateAdapterOfPosterSticker.handleMultiple(list);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public CutoutStencilGroup getCutoutStencilGroup(long groupId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CutoutStencilGroup WHERE id = ?", 1);
        query.bindLong(1, groupId);
        db.assertNotSuspendingTransaction();
        // The single-row lookup pattern is the same as getStickerGroup: columns are resolved
        // first, then the first row is mapped, and null is returned when the id is absent.
        Cursor cursor = DBUtil.query(db, query, false, null);
        CutoutStencilGroup group;
        try {
            int indexOfStoreImg = CursorUtil.getColumnIndexOrThrow(cursor, "storeImg");
            int indexOfNeedPay = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            int indexOfCutoutStencilType = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutStencilType");
            int indexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int indexOfBgColor = CursorUtil.getColumnIndexOrThrow(cursor, "bgColor");
            int indexOfEnName = CursorUtil.getColumnIndexOrThrow(cursor, "enName");
            int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int indexOfFileName = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int indexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            int indexOfDownloaded = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            int indexOfLocalPath = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int indexOfGroupName = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int indexOfDownloadType = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            int indexOfThumbPath = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            int indexOfVersionCode = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(indexOfId);
                String fileName = cursor.getString(indexOfFileName);
                String downloadType = cursor.getString(indexOfDownloadType);
                // The constructor argument order is again id, downloadType, fileName; every other
                // column is set afterwards.
                group = new CutoutStencilGroup(id, downloadType, fileName);
                group.setStoreImg(cursor.getString(indexOfStoreImg));
                group.setNeedPay(cursor.getInt(indexOfNeedPay) != 0);
                group.setCutoutStencilType(cursor.getInt(indexOfCutoutStencilType));
                group.setPosition(cursor.getInt(indexOfPosition));
                group.setBgColor(cursor.getString(indexOfBgColor));
                group.setEnName(cursor.getString(indexOfEnName));
                group.setDownloadPath(cursor.getString(indexOfDownloadPath));
                group.setDownloaded(cursor.getInt(indexOfDownloaded) != 0);
                group.setLocalPath(cursor.getString(indexOfLocalPath));
                group.setGroupName(cursor.getString(indexOfGroupName));
                group.setThumbPath(cursor.getString(indexOfThumbPath));
                group.setVersionCode(cursor.getString(indexOfVersionCode));
            } else {
                group = null;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return group;
    }

    @Override
    public void deleteCutoutBackgroundGroups(List<CutoutBackgroundGroup> list) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // Removes only the group rows passed in. Their CutoutBackground rows are untouched
            // unless the schema itself cascades.
            deleteOrUpdateAdapterOfCutoutBackgroundGroup.handleMultiple(list);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public SplicingGroup getSplicingGroup(long groupId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM SplicingGroup WHERE id = ?", 1);
        query.bindLong(1, groupId);
        db.assertNotSuspendingTransaction();
        // Blocking call; it runs on whatever thread invokes it and returns null when no
        // SplicingGroup has this id.
        Cursor cursor = DBUtil.query(db, query, false, null);
        SplicingGroup group;
        try {
            int indexOfStoreImg = CursorUtil.getColumnIndexOrThrow(cursor, "storeImg");
            int indexOfNeedPay = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            int indexOfSplicingType = CursorUtil.getColumnIndexOrThrow(cursor, "splicingType");
            int indexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int indexOfBgColor = CursorUtil.getColumnIndexOrThrow(cursor, "bgColor");
            int indexOfEnName = CursorUtil.getColumnIndexOrThrow(cursor, "enName");
            int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int indexOfFileName = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int indexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            int indexOfDownloaded = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            int indexOfLocalPath = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int indexOfGroupName = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int indexOfDownloadType = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            int indexOfThumbPath = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            int indexOfVersionCode = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(indexOfId);
                String fileName = cursor.getString(indexOfFileName);
                String downloadType = cursor.getString(indexOfDownloadType);
                group = new SplicingGroup(id, downloadType, fileName);
                group.setStoreImg(cursor.getString(indexOfStoreImg));
                group.setNeedPay(cursor.getInt(indexOfNeedPay) != 0);
                group.setSplicingType(cursor.getInt(indexOfSplicingType));
                group.setPosition(cursor.getInt(indexOfPosition));
                group.setBgColor(cursor.getString(indexOfBgColor));
                group.setEnName(cursor.getString(indexOfEnName));
                group.setDownloadPath(cursor.getString(indexOfDownloadPath));
                group.setDownloaded(cursor.getInt(indexOfDownloaded) != 0);
                group.setLocalPath(cursor.getString(indexOfLocalPath));
                group.setGroupName(cursor.getString(indexOfGroupName));
                group.setThumbPath(cursor.getString(indexOfThumbPath));
                group.setVersionCode(cursor.getString(indexOfVersionCode));
            } else {
                group = null;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return group;
    }

    @Override
    public LiveData<StickerItem> getStickerGroupByFileName(String fileName) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM StickerGroup WHERE fileName = ?", 1);
        if (fileName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, fileName);
        }
        // Re-queried whenever StickerGroup changes; the observer gets null while no row has this
        // fileName.
        return db.getInvalidationTracker().createLiveData(new String[]{"StickerGroup"}, false, new Callable<StickerItem>() {
            @Override
            public StickerItem call() {
                // Same shared-query rule as in getStickersByGroup: close the cursor here and leave
                // the release to finalize.
                Cursor cursor = DBUtil.query(StickerDaoImpl.getDatabase(StickerDaoImpl.this), query, false, null);
                StickerItem stickerItem;
                try {
                    int indexOfStoreImg = CursorUtil.getColumnIndexOrThrow(cursor, "storeImg");
                    int indexOfNeedPay = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
                    int indexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int indexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                    int indexOfBgColor = CursorUtil.getColumnIndexOrThrow(cursor, "bgColor");
                    int indexOfEnName = CursorUtil.getColumnIndexOrThrow(cursor, "enName");
                    int indexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(cursor, "downloadTime");
                    int indexOfShopPosition = CursorUtil.getColumnIndexOrThrow(cursor, "shopPosition");
                    int indexOfDisplayImg = CursorUtil.getColumnIndexOrThrow(cursor, "displayImg");
                    int indexOfModelImg = CursorUtil.getColumnIndexOrThrow(cursor, "modelImg");
                    int indexOfStickerSize = CursorUtil.getColumnIndexOrThrow(cursor, "stickerSize");
                    int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int indexOfFileName = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                    int indexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
                    int indexOfDownloaded = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
                    int indexOfLocalPath = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
                    int indexOfGroupName = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
                    int indexOfDownloadType = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
                    int indexOfThumbPath = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
                    int indexOfVersionCode = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
                    // Nothing here orders the rows. If several groups share a fileName, which one
                    // is returned is left to SQLite.
                    if (cursor.moveToFirst()) {
                        long id = cursor.getLong(indexOfId);
                        // Kept apart from the outer fileName parameter, which the anonymous class
                        // captures for the binding.
                        String rowFileName = cursor.getString(indexOfFileName);
                        String downloadType = cursor.getString(indexOfDownloadType);
                        stickerItem = new StickerItem(id, downloadType, rowFileName);
                        stickerItem.setStoreImg(cursor.getString(indexOfStoreImg));
                        stickerItem.setNeedPay(cursor.getInt(indexOfNeedPay) != 0);
                        stickerItem.setType(cursor.getInt(indexOfType));
                        stickerItem.setPosition(cursor.getLong(indexOfPosition));
                        stickerItem.setBgColor(cursor.getString(indexOfBgColor));
                        stickerItem.setEnName(cursor.getString(indexOfEnName));
                        stickerItem.setDownloadTime(cursor.getLong(indexOfDownloadTime));
                        stickerItem.setShopPosition(cursor.getInt(indexOfShopPosition));
                        stickerItem.setDisplayImg(cursor.getString(indexOfDisplayImg));
                        stickerItem.setModelImg(cursor.getString(indexOfModelImg));
                        stickerItem.setStickerSize(cursor.getInt(indexOfStickerSize));
                        stickerItem.setDownloadPath(cursor.getString(indexOfDownloadPath));
                        stickerItem.setDownloaded(cursor.getInt(indexOfDownloaded) != 0);
                        stickerItem.setLocalPath(cursor.getString(indexOfLocalPath));
                        stickerItem.setGroupName(cursor.getString(indexOfGroupName));
                        stickerItem.setThumbPath(cursor.getString(indexOfThumbPath));
                        stickerItem.setVersionCode(cursor.getString(indexOfVersionCode));
                    } else {
                        stickerItem = null;
                    }
                } finally {
                    cursor.close();
                }
                return stickerItem;
            }

            @Override
            public void finalize() {
                query.release();
            }
        });
    }
}
