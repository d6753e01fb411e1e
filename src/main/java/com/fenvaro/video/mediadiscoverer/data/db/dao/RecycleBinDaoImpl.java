/*
 * Holds the database for the "recycle_bin" table but offers no reads or writes.
 */
package com.fenvaro.video.mediadiscoverer.data.db.dao;

import androidx.room.RoomDatabase;

public final class RecycleBinDaoImpl implements RecycleBinDao {
    private final RoomDatabase db;

    public RecycleBinDaoImpl(RoomDatabase db) {
        this.db = db;
    }
}
