/*
 * Keeps the "folder" table. replaceAll swaps its contents in one transaction. getFolders returns
 * LiveData that runs its query again whenever the table changes, with the sort string checked by
 * VideoRows.orderBy and then mapped to folder columns.
 */
package com.fenvaro.video.mediadiscoverer.data.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fenvaro.video.mediadiscoverer.data.entity.Folder;

import java.util.ArrayList;
import java.util.List;

public final class FolderDaoImpl implements FolderDao {
    private final RoomDatabase db;

    public FolderDaoImpl(RoomDatabase db) {
        this.db = db;
    }

    @Override
    public void replaceAll(List<Folder> folders) {
        // The delete and the inserts share one transaction. If an insert throws, endTransaction
        // rolls everything back and the old folders stay. An empty list leaves the table empty.
        db.beginTransaction();
        try {
            db.compileStatement("DELETE FROM `folder`").executeUpdateDelete();
            // Compiled once and rebound for each folder. Indexes 1 to 5 follow the column list.
            SupportSQLiteStatement insert = db.compileStatement("INSERT OR REPLACE INTO `folder` "
                    + "(`id`,`name`,`path`,`video_count`,`date_modified`) VALUES (?,?,?,?,?)");
            for (Folder folder : folders) {
                insert.bindLong(1, folder.id);
                VideoRows.bindText(insert, 2, folder.name);
                VideoRows.bindText(insert, 3, folder.path);
                insert.bindLong(4, folder.videoCount);
                insert.bindLong(5, folder.dateModified);
                insert.executeInsert();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public LiveData<List<Folder>> getFolders(String sort) {
        // Maps video sort columns to folder ones. For example, "title asc" becomes "title ASC",
        // then "name ASC". "size" and "duration" both sort by video_count, and "date_modified" is
        // kept as it is.
        String order = VideoRows.orderBy(sort).replace("title", "name").replace("size", "video_count")
                .replace("duration", "video_count");
        return db.getInvalidationTracker().createLiveData(new String[]{"folder"}, false, () -> {
            // No placeholders are used. finally returns the query to Room's pool even when a read
            // fails.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `folder` ORDER BY " + order, 0);
            List<Folder> list = new ArrayList<>();
            try (Cursor c = db.query(query)) {
                while (c.moveToNext()) {
                    Folder folder = new Folder();
                    folder.id = c.getLong(c.getColumnIndexOrThrow("id"));
                    folder.name = c.getString(c.getColumnIndexOrThrow("name"));
                    folder.path = c.getString(c.getColumnIndexOrThrow("path"));
                    folder.videoCount = c.getInt(c.getColumnIndexOrThrow("video_count"));
                    folder.dateModified = c.getLong(c.getColumnIndexOrThrow("date_modified"));
                    list.add(folder);
                }
            } finally {
                query.release();
            }
            return list;
        });
    }
}
