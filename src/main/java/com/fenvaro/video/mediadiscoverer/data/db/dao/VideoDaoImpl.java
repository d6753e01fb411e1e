/*
 * Keeps the "video" table in step with the media scan and feeds it to the lists. sync merges a
 * scan, while update and setTagged each write a few fields. The three list queries share live(),
 * which returns LiveData that runs again when "video" changes. Tagged rows, the vault's videos,
 * are left out of every list.
 */
package com.fenvaro.video.mediadiscoverer.data.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenvaro.video.mediadiscoverer.data.entity.Video;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class VideoDaoImpl implements VideoDao {
    private static final String[] TABLES = {"video"};
    private final RoomDatabase db;

    public VideoDaoImpl(RoomDatabase db) {
        this.db = db;
    }

    @Override
    public void sync(List<Video> scanned) {
        Set<Long> kept = new HashSet<>();
        db.beginTransaction();
        try {
            SupportSQLiteStatement update = db.compileStatement("UPDATE `video` SET `title` = ?, `path` = ?, "
                    + "`folder_id` = ?, `folder_name` = ?, `duration` = ?, `size` = ?, `date_modified` = ? WHERE `id` = ?");
            SupportSQLiteStatement insert = db.compileStatement("INSERT OR IGNORE INTO `video`" + VideoRows.INSERT);
            for (Video video : scanned) {
                kept.add(video.getId());
                VideoRows.bindText(update, 1, video.getTitle());
                VideoRows.bindText(update, 2, video.getPath());
                update.bindLong(3, video.getFolderId());
                VideoRows.bindText(update, 4, video.getFolderName());
                update.bindLong(5, video.getDuration());
                update.bindLong(6, video.getSize());
                update.bindLong(7, video.getDateModified());
                update.bindLong(8, video.getId());
                if (update.executeUpdateDelete() == 0) {
                    VideoRows.bind(insert, video);
                    insert.executeInsert();
                }
            }
            SupportSQLiteStatement delete = db.compileStatement("DELETE FROM `video` WHERE `id` = ?");
            // getAll runs inside the open transaction, so it already sees this scan's inserts.
            // Only ids missing from kept are deleted.
            for (Video stored : getAll()) {
                if (!kept.contains(stored.getId())) {
                    delete.bindLong(1, stored.getId());
                    delete.executeUpdateDelete();
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void update(Video video) {
        // Writes only the playback fields. The scanned data and the tagged flag stay as stored.
        VideoRows.write(db, "UPDATE `video` SET `play_count` = ?, `last_position` = ?, `progress` = ? WHERE `id` = ?",
                video.getPlayCount(), video.getLastPosition(), video.getProgress(), video.getId());
    }

    @Override
    public void setTagged(long id, boolean tagged) {
        // Stored as 1 or 0 to match the tagged = 0 filter of the list queries.
        VideoRows.write(db, "UPDATE `video` SET `tagged` = ? WHERE `id` = ?", tagged ? 1 : 0, id);
    }

    @Override
    public List<Video> getAll() {
        return VideoRows.videos(db, RoomSQLiteQuery.acquire("SELECT * FROM `video`", 0));
    }

    @Override
    public LiveData<List<Video>> getVideos(String sort) {
        return live("SELECT * FROM `video` WHERE `tagged` = 0 ORDER BY " + VideoRows.orderBy(sort), null);
    }

    @Override
    public LiveData<List<Video>> getFolderVideos(long folderId, String sort) {
        return live("SELECT * FROM `video` WHERE `tagged` = 0 AND `folder_id` = ? ORDER BY " + VideoRows.orderBy(sort),
                folderId);
    }

    @Override
    public LiveData<List<Video>> searchVideos(String query, String sort) {
        // Wrapping the text in % matches it anywhere in the title. A % or _ in the text also acts
        // as a wildcard.
        return live("SELECT * FROM `video` WHERE `tagged` = 0 AND `title` LIKE ? ORDER BY " + VideoRows.orderBy(sort),
                "%" + query + "%");
    }

    /**
     * A null arg means no placeholder and a String binds as text. Any other arg must be a Long, as
     * the boxed folderId is.
     */
    private LiveData<List<Video>> live(String sql, Object arg) {
        return db.getInvalidationTracker().createLiveData(TABLES, false, () -> {
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, arg == null ? 0 : 1);
            if (arg instanceof String) {
                query.bindString(1, (String) arg);
            } else if (arg != null) {
                query.bindLong(1, (Long) arg);
            }
            return VideoRows.videos(db, query);
        });
    }
}
