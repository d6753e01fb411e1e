/*
 * Launches a job that saves sync.imageItems through imageMonthDao; the returned Job tracks
 * completion.
 */
package com.fenvaro.photos.gallery.data.store

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.processImageMonthSync(sync: DataSourceSync) = launch {
    sync.imageMonthDao.saveItems(sync.imageItems)
}
