/*
 * Room database base that exposes the sticker DAO through getDao.
 */
package com.fenvaro.lib.photos.download.data;

import androidx.room.RoomDatabase;

import app.sticker.dao.StickerDao;

public abstract class DownLoadDatabase extends RoomDatabase {

    public abstract StickerDao getDao();
}
