package com.fenvaro.video.mediadiscoverer.data.db;

import android.content.Context;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

/** Marks the database as created once Room has made the file. */
public class MediaDatabaseCallback extends RoomDatabase.Callback {
    private final Context context;

    public MediaDatabaseCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        MediaDatabase.markCreated(MediaDatabase.getInstance(context));
    }
}
