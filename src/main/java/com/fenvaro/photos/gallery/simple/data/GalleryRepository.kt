package com.fenvaro.photos.gallery.simple.data

import android.content.Context
import dao.AppMediaDao
import datasource.DataSyncListener
import dj.c_2
import app.event.MemoryUpdateEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GalleryRepository private constructor(context: Context) {
    companion object {
        private var instance: GalleryRepository? = null
        /**
         * Creation runs on the IO dispatcher. The second null check inside the lock stops two
         * callers that both saw null from building two instances.
         */
        suspend fun get(applicationContext: Context): GalleryRepository = withContext(Dispatchers.IO) {
            instance ?: synchronized(GalleryRepository::class.java) {
                instance ?: run {
                    instance = GalleryRepository(applicationContext)
                    instance
                }
            }!!
        }
    }

    class SyncListener : DataSyncListener {
        /**
         * Each completed sync posts a fresh MemoryUpdateEvent.
         */
        override fun onSynced() {
            c_2.c().l(MemoryUpdateEvent())
        }
    }
}
