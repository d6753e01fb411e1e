/*
 * Gives Room the build and open steps for the media database. createAllTables makes "folder",
 * "video", "private" and "recycle_bin", and dropAllTables removes each table in
 * MediaDatabase_Impl.TABLES. The create and open hooks pass each event on to the registered
 * RoomDatabase callbacks.
 */
package com.fenvaro.video.mediadiscoverer.data.db;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.List;

/** Creates, drops and opens the four tables of "co_media" at the given version. */
public class OpenHelperDelegate extends RoomOpenHelper.Delegate {
    private final MediaDatabase_Impl database;

    public OpenHelperDelegate(MediaDatabase_Impl database, int version) {
        super(version);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `folder` (`id` INTEGER NOT NULL, `name` TEXT, `path` TEXT, "
                + "`video_count` INTEGER NOT NULL, `date_modified` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // "video", "private" and "recycle_bin" use the same column string, so a new database
        // matches one built through the migrations.
        db.execSQL("CREATE TABLE IF NOT EXISTS `video` (" + Migration1To2.COLUMNS + ")");
        db.execSQL(Migration1To2.CREATE_PRIVATE);
        db.execSQL(Migration2To3.CREATE_RECYCLE_BIN);
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        for (String table : MediaDatabase_Impl.TABLES) {
            db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        dispatch(MediaDatabase_Impl.getCallbacks(database), db, true);
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // The raw database and the invalidation tracker are set before any callback runs, so both
        // are in place when callbacks are called.
        MediaDatabase_Impl.setDatabase(database, db);
        MediaDatabase_Impl.initInvalidationTracker(database, db);
        dispatch(MediaDatabase_Impl.callbacksOf(database), db, false);
    }

    /**
     * A null list calls nothing. Each entry is cast to RoomDatabase.Callback, and created chooses
     * onCreate over onOpen.
     */
    private static void dispatch(List callbacks, SupportSQLiteDatabase db, boolean created) {
        if (callbacks == null) {
            return;
        }
        for (Object callback : callbacks) {
            if (created) {
                ((RoomDatabase.Callback) callback).onCreate(db);
            } else {
                ((RoomDatabase.Callback) callback).onOpen(db);
            }
        }
    }

    @NonNull
    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
        // Accepts the opened schema as valid and compares no table against expected columns.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
