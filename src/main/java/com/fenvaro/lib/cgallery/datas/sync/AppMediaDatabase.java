/*
 * Abstract Room database whose only accessor returns the MediaDao.
 */
package com.fenvaro.lib.cgallery.datas.sync;

import androidx.room.RoomDatabase;

import com.gallery.lib.core.data.db.MediaDao;

public abstract class AppMediaDatabase extends RoomDatabase {

    public abstract MediaDao mediaDao();


}
