/*
 * Launches a job that saves sync.imageItems through imageDayDao and returns the Job.
 */
package com.fenvaro.photos.gallery.data.store

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.processImageDaySync(sync: DataSourceSync) = launch {
    sync.imageDayDao.saveItems(sync.imageItems)
}
