/*
 * Reads media-store images into sync.imageItems asynchronously and returns a Deferred for the
 * caller to await.
 */
package com.fenvaro.photos.gallery.data.store

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import q7.MediaStoreHelper

internal fun CoroutineScope.preloadImageAsync(sync: DataSourceSync) = async {
    val cursor = MediaStoreHelper.queryImages(sync.context)
    // A null cursor leaves imageItems unchanged.
    if (cursor != null) {
        val items = MediaStoreHelper.readImages(cursor)
        sync.imageItems = items
        cursor.close()
    }
}
