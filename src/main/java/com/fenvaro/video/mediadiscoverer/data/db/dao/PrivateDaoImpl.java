/*
 * Writes and reads the "private" table through VideoRows, the helper also used for "video", so
 * vault rows keep all twelve video fields. getAll gives LiveData, newest date_modified first, that
 * updates whenever the table changes.
 */
package com.fenvaro.video.mediadiscoverer.data.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenvaro.video.mediadiscoverer.data.entity.MediaTag;

import java.util.ArrayList;
import java.util.List;

public final class PrivateDaoImpl implements PrivateDao {
    private final RoomDatabase db;

    public PrivateDaoImpl(RoomDatabase db) {
        this.db = db;
    }

    @Override
    public void insert(MediaTag mediaTag) {
        db.beginTransaction();
        try {
            // OR REPLACE means adding a tag whose id is already in the vault overwrites that row
            // instead of failing.
            SupportSQLiteStatement stmt = db.compileStatement("INSERT OR REPLACE INTO `private`" + VideoRows.INSERT);
            VideoRows.bind(stmt, mediaTag);
            stmt.executeInsert();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void delete(MediaTag mediaTag) {
        // Matches on id alone, so any MediaTag with the stored id removes that row.
        VideoRows.write(db, "DELETE FROM `private` WHERE `id` = ?", mediaTag.getId());
    }

    @Override
    public LiveData<List<MediaTag>> getAll() {
        return db.getInvalidationTracker().createLiveData(new String[]{"private"}, false, () -> {
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `private` ORDER BY `date_modified` DESC", 0);
            List<MediaTag> list = new ArrayList<>();
            try (Cursor c = db.query(query)) {
                while (c.moveToNext()) {
                    // read fills a fresh MediaTag, so every list item is a MediaTag rather than a
                    // plain Video.
                    list.add(VideoRows.read(c, new MediaTag()));
                }
            } finally {
                query.release();
            }
            return list;
        });
    }
}
