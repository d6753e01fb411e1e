package com.fenvaro.photos.gallery.data.db

import androidx.room.RoomDatabase
import app.media.dao.MediaDataSource

/**
 * Room generates the implementation; media queries go through mediaDao only.
 */
abstract class AppMediaDatabase : RoomDatabase() {
    abstract fun mediaDao(): MediaDataSource
}
