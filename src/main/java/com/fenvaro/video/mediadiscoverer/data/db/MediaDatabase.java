/*
 * Declares the Room database stored as "co_media" and its four DAOs, built once as a lazily
 * created singleton with upgrades from version 1 to 2 and from 2 to 3. databaseCreated becomes
 * true when the database file already exists at first getInstance, or when markCreated or
 * setDatabaseCreated is called.
 */
package com.fenvaro.video.mediadiscoverer.data.db;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;

import com.fenvaro.video.mediadiscoverer.data.db.dao.FolderDao;
import com.fenvaro.video.mediadiscoverer.data.db.dao.PrivateDao;
import com.fenvaro.video.mediadiscoverer.data.db.dao.RecycleBinDao;
import com.fenvaro.video.mediadiscoverer.data.db.dao.VideoDao;

public abstract class MediaDatabase extends RoomDatabase {
    /**
     * 数据库迁移
     */
    public static final Migration MIGRATION_1_2 = new Migration1To2(1, 2);
    public static final Migration MIGRATION_2_3 = new Migration2To3(2, 3);

    public abstract FolderDao getFolderDao();

    public abstract VideoDao getVideoDao();

    public abstract PrivateDao getPrivateDao();

    public abstract RecycleBinDao getRecycleBinDao();

    public final MutableLiveData<Boolean> databaseCreated = new MutableLiveData<>();
    /**
     * volatile so that a thread reading it outside the lock in getInstance sees a fully built
     * instance.
     */
    public static volatile MediaDatabase instance;

    //使用房间持久库创建数据库
    public static MediaDatabase buildDatabase(Context context) {
        // Both migrations are registered, so Room can upgrade a version 1 file step by step
        // through 2 to 3.
        return Room.databaseBuilder(context, MediaDatabase.class, "co_media")
                .addCallback(new MediaDatabaseCallback(context))
                .addMigrations(MIGRATION_1_2)
                .addMigrations(MIGRATION_2_3)
                .build();
    }

    public static void markCreated(final MediaDatabase database) {
        database.setDatabaseCreated();
    }

    //创建最后管理的单例类
    public static MediaDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (MediaDatabase.class) {
                if (instance == null) {
                    // The application context keeps the singleton from holding on to an Activity.
                    instance = buildDatabase(context.getApplicationContext());
                    // A file already on disk means an earlier run created the database, so the
                    // flag is set at once.
                    instance.checkDatabaseExists(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    //检查数据库是否存在
    public final void checkDatabaseExists(Context context) {
        final boolean exists = context.getDatabasePath("co_media").exists();
        if (exists)
            setDatabaseCreated();
    }

    public final void setDatabaseCreated() {
        // postValue may be called from any thread and is delivered on the main thread. Several
        // posts made before delivery collapse into the last one.
        databaseCreated.postValue(true);
    }


}
