/*
 * Queries the video DAO asynchronously with sync.videoItems, which must already be loaded.
 */
package com.fenvaro.photos.gallery.data.store

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal fun CoroutineScope.preloadVideoDatabaseSync(sync: DataSourceSync) = async {
    sync.videoDao.query(sync.videoItems)
}
