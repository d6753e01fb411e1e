/*
 * The concrete Room database behind MediaDatabase. createOpenHelper wraps Room's open callback in
 * a SupportSQLite helper from the configuration's factory, and the invalidation tracker watches
 * the four tables in TABLES. clearAllTables empties those tables in one transaction. Each DAO
 * getter creates its implementation once, with double-checked locking on this instance. The static
 * helpers let code outside the class set mDatabase, read mCallbacks and start invalidation
 * tracking.
 */
package com.fenvaro.video.mediadiscoverer.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.fenvaro.video.mediadiscoverer.data.db.dao.FolderDao;
import com.fenvaro.video.mediadiscoverer.data.db.dao.FolderDaoImpl;
import com.fenvaro.video.mediadiscoverer.data.db.dao.PrivateDao;
import com.fenvaro.video.mediadiscoverer.data.db.dao.PrivateDaoImpl;
import com.fenvaro.video.mediadiscoverer.data.db.dao.RecycleBinDao;
import com.fenvaro.video.mediadiscoverer.data.db.dao.RecycleBinDaoImpl;
import com.fenvaro.video.mediadiscoverer.data.db.dao.VideoDao;
import com.fenvaro.video.mediadiscoverer.data.db.dao.VideoDaoImpl;

import java.util.List;

public class MediaDatabase_Impl extends MediaDatabase {
    /**
     * Both the invalidation tracker and clearAllTables read this list, so a new table must be
     * named here to be tracked and cleared.
     */
    static final String[] TABLES = {"folder", "video", "private", "recycle_bin"};

    /**
     * These fields are volatile because each getter reads them without the lock on its fast path;
     * volatile makes sure a fully constructed DAO is seen.
     */
    public volatile FolderDao _folderDao;

    public volatile VideoDao _videoDao;

    public volatile PrivateDao _privateDao;

    public volatile RecycleBinDao _recycleBinDao;

    /**
     * Assigns the protected mDatabase field and returns the same database, so the caller can use
     * it inline.
     */
    public static SupportSQLiteDatabase setDatabase(MediaDatabase_Impl impl, SupportSQLiteDatabase database) {
        impl.mDatabase = database;
        return database;
    }

    /**
     * Returns the database's callback list itself, not a copy, so changes made through it affect
     * the database.
     */
    public static List getCallbacks(MediaDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List callbacksOf(MediaDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    /**
     * Forwards to RoomDatabase.internalInitInvalidationTracker for the opened database.
     */
    public static void initInvalidationTracker(MediaDatabase_Impl impl, SupportSQLiteDatabase database) {
        impl.internalInitInvalidationTracker(database);
    }

    public static List getCallbackList(MediaDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List callbackListOf(MediaDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List readCallbacks(MediaDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List listCallbacks(MediaDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new OpenHelperDelegate(this, 3), "9addf43af3359e187193e4aa79207a45", "59e1df59cb8bab7c0199f5c158cecf88");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The helper comes from whatever factory the configuration holds, named after
        // configuration.name.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, TABLES);
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, since deleting every row blocks.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        // The transaction begins inside try so that endTransaction always runs. If any DELETE
        // throws, setTransactionSuccessful is never reached and all tables are rolled back
        // together.
        try {
            beginTransaction();
            for (String table : TABLES) {
                // A DELETE without WHERE removes every row but keeps the table. The backquotes
                // quote each name from TABLES.
                db.execSQL("DELETE FROM `" + table + "`");
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public FolderDao getFolderDao() {
        // Fast path with no lock once the DAO exists.
        if (_folderDao != null) {
            return _folderDao;
        } else {
            synchronized(this) {
                // The second check inside the lock means that when two threads both see null, only
                // the first creates FolderDaoImpl and the second returns it.
                if(_folderDao == null) {
                    _folderDao = new FolderDaoImpl(this);
                }
                return _folderDao;
            }
        }
    }

    @Override
    public VideoDao getVideoDao() {
        // Same double-checked creation as getFolderDao.
        if (_videoDao != null) {
            return _videoDao;
        } else {
            synchronized(this) {
                if(_videoDao == null) {
                    _videoDao = new VideoDaoImpl(this);
                }
                return _videoDao;
            }
        }
    }

    @Override
    public PrivateDao getPrivateDao() {
        // Same double-checked creation as getFolderDao.
        if (_privateDao != null) {
            return _privateDao;
        } else {
            synchronized(this) {
                if(_privateDao == null) {
                    _privateDao = new PrivateDaoImpl(this);
                }
                return _privateDao;
            }
        }
    }

    @Override
    public RecycleBinDao getRecycleBinDao() {
        // Same double-checked creation as getFolderDao.
        if (_recycleBinDao != null) {
            return _recycleBinDao;
        } else {
            synchronized(this) {
                if(_recycleBinDao == null) {
                    _recycleBinDao = new RecycleBinDaoImpl(this);
                }
                return _recycleBinDao;
            }
        }
    }
}
