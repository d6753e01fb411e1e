/*
 * Launches a job that saves sync.videoItems through videoDayDao and returns the Job.
 */
package com.fenvaro.photos.gallery.data.store

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.processVideoDaySync(sync: DataSourceSync) = launch {
    sync.videoDayDao.saveItems(sync.videoItems)
}
