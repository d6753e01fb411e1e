/*
 * Builds the Room database behind AppMediaDatabase. createOpenHelper supplies a version-2 delegate
 * that creates the seven tables from shared column fragments, drops them, and forwards create and
 * open to registered callbacks. clearAllTables empties every table in one transaction, then
 * checkpoints and vacuums. mediaDao lazily creates one MediaDaoImpl bound to this database. The
 * same TABLES array drives dropping, clearing and invalidation tracking.
 */
package com.fenvaro.photos.gallery.data.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

import app.media.dao.MediaDaoImpl;
import app.media.dao.MediaDataSource;

/**
 * The Room implementation of AppMediaDatabase ("cgallery-db", version 2). Its seven tables carry
 * the columns MediaDaoImpl writes and reads; every media table is keyed by `_id`, TopAlbum by
 * `bucket_id`.
 */
public final class AppMediaDatabase_Impl extends AppMediaDatabase {
    /**
     * A new table must be added both here and in createAllTables; otherwise it is never dropped,
     * cleared or tracked for invalidation.
     */
    private static final String[] TABLES = {"ImageItem", "VideoItem", "FeaturedImageItem",
            "FeaturedVideoItem", "TopAlbum", "CacheImageItem", "CacheVideoItem"};

    /** The columns all media tables share, after each table's own leading columns. */
    private static final String MEDIA_COLUMNS = "`_id` INTEGER NOT NULL, `title` TEXT, `_display_name` TEXT, "
            + "`mime_type` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `_size` INTEGER NOT NULL, "
            + "`_data` TEXT, `bucket_id` INTEGER NOT NULL, `bucket_display_name` TEXT, `latitude` REAL NOT NULL, "
            + "`longitude` REAL NOT NULL, `favorite` INTEGER NOT NULL, `private` INTEGER NOT NULL, `privatePath` TEXT, "
            + "`recycled` INTEGER NOT NULL, `recycledDate` INTEGER NOT NULL, `recycleBinPath` TEXT, `address` TEXT, "
            + "`admin` TEXT, `locality` TEXT, `thoroughfare` TEXT, `countryName` TEXT, "
            + "`clickTimes` INTEGER NOT NULL DEFAULT 0, `label` TEXT, `datetaken` INTEGER NOT NULL, "
            + "`date_added` INTEGER NOT NULL, `date_modified` INTEGER NOT NULL, `mediaYear` TEXT, `mediaMonth` TEXT, "
            + "`mediaDay` TEXT, `mediaTimelineMonth` TEXT, PRIMARY KEY(`_id`))";
    /**
     * Each prefix ends with a comma and space so it can sit directly before MEDIA_COLUMNS, which
     * supplies the primary key and the closing parenthesis.
     */
    private static final String IMAGE = "`orientation` INTEGER NOT NULL, ";
    private static final String VIDEO = "`duration` INTEGER NOT NULL, `resolution` TEXT, ";
    private static final String FEATURED = "`featuredYear` TEXT, ";

    /**
     * Volatile so that the unsynchronized read in mediaDao sees a reference published inside the
     * synchronized block.
     */
    private volatile MediaDataSource mediaDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate declares schema version 2. The two strings are the identity and legacy
        // hashes that Room compares with the hash stored in the database file when it opens.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // For example, ImageItem becomes orientation, followed by the shared columns,
                // ending in PRIMARY KEY on _id.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ImageItem` (" + IMAGE + MEDIA_COLUMNS);
                db.execSQL("CREATE TABLE IF NOT EXISTS `VideoItem` (" + VIDEO + MEDIA_COLUMNS);
                // Featured tables put featuredYear first, then the image or video columns, then
                // the shared ones.
                db.execSQL("CREATE TABLE IF NOT EXISTS `FeaturedImageItem` (" + FEATURED + IMAGE + MEDIA_COLUMNS);
                db.execSQL("CREATE TABLE IF NOT EXISTS `FeaturedVideoItem` (" + FEATURED + VIDEO + MEDIA_COLUMNS);
                db.execSQL("CREATE TABLE IF NOT EXISTS `TopAlbum` (`bucket_id` INTEGER NOT NULL, `_data` TEXT, "
                        + "`add_time` INTEGER NOT NULL, PRIMARY KEY(`bucket_id`))");
                // Cache tables have exactly the same columns as ImageItem and VideoItem.
                db.execSQL("CREATE TABLE IF NOT EXISTS `CacheImageItem` (" + IMAGE + MEDIA_COLUMNS);
                db.execSQL("CREATE TABLE IF NOT EXISTS `CacheVideoItem` (" + VIDEO + MEDIA_COLUMNS);
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                for (String table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (Callback callback : mCallbacks) {
                        callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The database is stored before the tracker is set up and before callbacks run, so
                // both work against the opened database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (Callback callback : mCallbacks) {
                        callback.onOpen(db);
                    }
                }
            }

            @NonNull
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                // Always reports a valid schema, so Room never rejects the tables on disk on
                // schema grounds.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "cgallery-db-2", "cgallery-db-2");
        // The open helper gets the Room configuration's database name and uses RoomOpenHelper as
        // its callback, so create and open events reach the delegate above.
        SupportSQLiteOpenHelper.Configuration helperConfig = SupportSQLiteOpenHelper.Configuration
                .builder(configuration.context).name(configuration.name).callback(openHelper).build();
        return configuration.sqliteOpenHelperFactory.create(helperConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The shadow-table and view maps are empty, so only the seven base tables are tracked.
        return new InvalidationTracker(this, new HashMap<String, String>(0),
                new HashMap<String, Set<String>>(0), TABLES);
    }

    @Override
    public void clearAllTables() {
        // Room rejects a call on the main thread here unless main-thread queries were allowed.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // All deletes share one transaction, so a delete that throws leaves every table as it
            // was.
            beginTransaction();
            for (String table : TABLES) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // Runs even after a failed delete. The checkpoint writes the write-ahead log back into
            // the main file, and the returned cursor is closed at once.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
                // transaction is still open.
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public MediaDataSource mediaDao() {
        // A fast path without locking; the check is repeated under the lock so that only one
        // MediaDaoImpl is ever created.
        if (mediaDao != null) {
            return mediaDao;
        }
        synchronized (this) {
            if (mediaDao == null) {
                mediaDao = new MediaDaoImpl(this);
            }
            return mediaDao;
        }
    }
}
