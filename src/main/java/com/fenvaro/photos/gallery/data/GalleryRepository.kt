package com.fenvaro.photos.gallery.data

import android.content.Context
import event.DataChangedEvent
import ij.c_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import listener.DataChangeListener

class GalleryRepository private constructor(
    applicationContext: Context
) {

    class ChangeNotifier  : DataChangeListener {
        override fun onDataChanged(changed: Boolean) {
            c_2.c().l(DataChangedEvent(changed))
        }
    }

    companion object {
        @Volatile
        private var INSTANCE: GalleryRepository? = null
        /**
         * Only the first call's context builds the instance; later arguments are ignored.
         */
        suspend fun get(applicationContext: Context): GalleryRepository = withContext(Dispatchers.IO) {
            if (INSTANCE == null) {
                synchronized(GalleryRepository::class.java) {
                    // Checked again under the lock so concurrent first callers create one
                    // instance.
                    if (INSTANCE == null) {
                        INSTANCE = GalleryRepository(applicationContext)
                    }
                }
            }
            INSTANCE!!
        }
    }
}
