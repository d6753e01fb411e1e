package com.fenvaro.photos.gallery.data.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.media.dao.MediaDataSource

/**
 * The gallery's database "cgallery-db"; AppMediaDatabase_Impl holds its tables. Media queries go
 * through mediaDao only.
 */
abstract class AppMediaDatabase : RoomDatabase() {
    abstract fun mediaDao(): MediaDataSource

    companion object {
        @Volatile
        private var instance: AppMediaDatabase? = null

        /** The one database of the process, opened on first use. */
        @JvmStatic
        fun get(context: Context): AppMediaDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, AppMediaDatabase::class.java, "cgallery-db")
                .build().also { instance = it }
        }
    }
}
