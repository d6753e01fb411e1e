/*
 * Queries the image DAO asynchronously with sync.imageItems, which must already be loaded.
 */
package com.fenvaro.photos.gallery.data.store

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal fun CoroutineScope.preloadImageDatabaseSync(sync: DataSourceSync) = async {
    sync.imageDao.query(sync.imageItems)
}
