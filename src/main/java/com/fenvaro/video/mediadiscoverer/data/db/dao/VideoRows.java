/*
 * Holds what the video-shaped tables share: the insert column list, a check of sort strings,
 * binding a Video to twelve placeholders and reading a cursor row back. It also runs a query or a
 * single write with Room's pooled query and a transaction. VideoDaoImpl and PrivateDaoImpl build
 * on it, and FolderDaoImpl reuses orderBy and bindText.
 */
package com.fenvaro.video.mediadiscoverer.data.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenvaro.video.mediadiscoverer.data.entity.Video;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Column list, row binding and row reading shared by the "video" and "private" tables. */
final class VideoRows {
    /**
     * Appended after a table name. Its placeholder order is the index order bind uses, 1 for id
     * through 12 for tagged.
     */
    static final String INSERT = " (`id`,`title`,`path`,`folder_id`,`folder_name`,`duration`,`size`,`date_modified`,"
            + "`play_count`,`last_position`,`progress`,`tagged`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    /**
     * Only these exact names can reach an ORDER BY clause. "name" and "video_count" serve the
     * folder table.
     */
    private static final List<String> SORTABLE = Arrays.asList("title", "date_modified", "size", "duration", "name",
            "video_count");

    private VideoRows() {
    }

    /** A stored sort preference such as "date_modified desc", or the default when it names no column. */
    static String orderBy(String sort) {
        // For example, "size asc" gives "size ASC" and "title" gives "title DESC". null, "" (which
        // splits into one empty part), an unknown name or a differently cased one such as "Title"
        // all give "date_modified DESC". Any second word other than asc sorts descending.
        String[] parts = sort == null ? new String[0] : sort.trim().split("\\s+");
        if (parts.length == 0 || !SORTABLE.contains(parts[0])) {
            return "date_modified DESC";
        }
        boolean asc = parts.length > 1 && parts[1].equalsIgnoreCase("asc");
        return parts[0] + (asc ? " ASC" : " DESC");
    }

    static void bind(SupportSQLiteStatement stmt, Video video) {
        stmt.bindLong(1, video.getId());
        bindText(stmt, 2, video.getTitle());
        bindText(stmt, 3, video.getPath());
        stmt.bindLong(4, video.getFolderId());
        bindText(stmt, 5, video.getFolderName());
        stmt.bindLong(6, video.getDuration());
        stmt.bindLong(7, video.getSize());
        stmt.bindLong(8, video.getDateModified());
        stmt.bindLong(9, video.getPlayCount());
        stmt.bindLong(10, video.getLastPosition());
        stmt.bindLong(11, video.getProgress());
        stmt.bindLong(12, video.isTagged() ? 1 : 0);
    }

    /**
     * Lets the nullable text fields be stored as NULL instead of passing null to bindString.
     */
    static void bindText(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    /**
     * Fills and returns the object it is given, so the caller picks the type, such as Video or
     * MediaTag. A missing column throws, and any nonzero tagged value reads as true.
     */
    static <T extends Video> T read(Cursor c, T video) {
        video.setId(c.getLong(c.getColumnIndexOrThrow("id")));
        video.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
        video.setPath(c.getString(c.getColumnIndexOrThrow("path")));
        video.setFolderId(c.getLong(c.getColumnIndexOrThrow("folder_id")));
        video.setFolderName(c.getString(c.getColumnIndexOrThrow("folder_name")));
        video.setDuration(c.getLong(c.getColumnIndexOrThrow("duration")));
        video.setSize(c.getLong(c.getColumnIndexOrThrow("size")));
        video.setDateModified(c.getLong(c.getColumnIndexOrThrow("date_modified")));
        video.setPlayCount(c.getInt(c.getColumnIndexOrThrow("play_count")));
        video.setLastPosition(c.getInt(c.getColumnIndexOrThrow("last_position")));
        video.setProgress(c.getInt(c.getColumnIndexOrThrow("progress")));
        video.setTagged(c.getInt(c.getColumnIndexOrThrow("tagged")) != 0);
        return video;
    }

    /** Runs a query and reads every row as a Video. */
    static List<Video> videos(RoomDatabase db, RoomSQLiteQuery query) {
        List<Video> list = new ArrayList<>();
        // The cursor closes with the try, and finally returns the query to Room's pool even when a
        // read fails.
        try (Cursor c = db.query(query)) {
            while (c.moveToNext()) {
                list.add(read(c, new Video()));
            }
        } finally {
            query.release();
        }
        return list;
    }

    /** Runs one write statement inside its own transaction. */
    static void write(RoomDatabase db, String sql, Object... args) {
        // Args bind in order from index 1. A String binds as text and any other value must be a
        // Number, so (1, 42L) binds 1 and 42. The IOException comes from closing the statement and
        // is rethrown unchecked. Without setTransactionSuccessful the write rolls back.
        db.beginTransaction();
        try (SupportSQLiteStatement stmt = db.compileStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                if (args[i] instanceof String) {
                    stmt.bindString(i + 1, (String) args[i]);
                } else {
                    stmt.bindLong(i + 1, ((Number) args[i]).longValue());
                }
            }
            stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            db.endTransaction();
        }
    }
}
