/*
 * Holds a single GalleryDataSource for the process, built as a DataSourceSync from the arguments
 * of the first getOrCreate call. getOrCreate is synchronized on the companion, so concurrent first
 * calls still create one holder. Later calls ignore their arguments and return the existing
 * instance.
 */
package com.fenvaro.photos.gallery.simple.data

import android.content.ContentResolver
import android.content.Context
import com.fenvaro.photos.gallery.data.DataSourceSync
import app.gallery.DataChangeListener
import app.media.dao.MediaDataSource as AppMediaDao
import com.fenvaro.photos.gallery.data.GalleryDataSource

class SyncDataHolder private constructor(
    context: Context,
    contentResolver: ContentResolver,
    appMediaDao: AppMediaDao,
    listener: DataChangeListener?
) {
    val dataSource: GalleryDataSource = DataSourceSync(context, contentResolver, appMediaDao, listener)

    companion object {
        private var instance: SyncDataHolder? = null

        @Synchronized
        fun getOrCreate(
            mApplicationContext: Context,
            mContentResolver: ContentResolver,
            mAppMediaDao: AppMediaDao,
            listener: DataChangeListener?
        ): SyncDataHolder {
            if (instance == null) {
                instance = SyncDataHolder(mApplicationContext, mContentResolver, mAppMediaDao, listener)
            }
            return instance!!
        }
    }
}
