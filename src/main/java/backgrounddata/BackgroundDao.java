/*
 * Keeps the bundled background groups and backgrounds in a SQLite file at schema version 1, with
 * one table for groups and one for backgrounds. insertGroups and insertItems each write their
 * whole list inside one transaction and upsert every row by its key. For groups the key is id; for
 * backgrounds it is the pair folder_name and id. Nothing here reads the rows back.
 */
package backgrounddata;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

import editor.background.Background;
import editor.background.BackgroundGroup;

/**
 * The bundled background groups and their backgrounds, stored once they are read (the editor's
 * onBackgroundsLoaded). A group with an id already stored, or a background with an id already
 * stored in its group's folder, is replaced.
 */
public class BackgroundDao extends SQLiteOpenHelper {

    public BackgroundDao(Context context) {
        // The schema version is 1 and onUpgrade is empty, so raising the version would leave the
        // existing tables as they are.
        super(context, "editor_backgrounds.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE background_group (id INTEGER PRIMARY KEY, name TEXT, icon TEXT)");
        // The composite key lets two folders reuse the same background id, while a repeated id
        // inside one folder collides.
        db.execSQL("CREATE TABLE background (id INTEGER, name TEXT, file_name TEXT, high_res_file_name TEXT,"
                + " folder_name TEXT, type TEXT, photo_uri TEXT, PRIMARY KEY (folder_name, id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertGroups(List<BackgroundGroup> groups) {
        SQLiteDatabase db = getWritableDatabase();
        // If the loop throws, endTransaction runs without setTransactionSuccessful, and the rows
        // already written in this batch are rolled back.
        db.beginTransaction();
        try {
            for (BackgroundGroup group : groups) {
                ContentValues values = new ContentValues();
                values.put("id", group.getId());
                values.put("name", group.getName());
                values.put("icon", group.getIcon());
                // On a duplicate id, REPLACE deletes the stored row and inserts this one, so
                // rereading the groups refreshes their names and icons.
                db.insertWithOnConflict("background_group", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void insertItems(List<Background> items) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (Background item : items) {
                ContentValues values = new ContentValues();
                values.put("id", item.getId());
                values.put("name", item.getName());
                values.put("file_name", item.getFileName());
                values.put("high_res_file_name", item.getHighResFileName());
                values.put("folder_name", item.getFolderName());
                values.put("type", item.getType());
                values.put("photo_uri", item.getPhotoUri());
                // The match is on folder_name and id together; for example, folder "a" id 3
                // replaces only the earlier "a"/3 row.
                db.insertWithOnConflict("background", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
