/*
 * Reads media-store videos into sync.videoItems asynchronously and returns a Deferred for the
 * caller to await.
 */
package com.fenvaro.photos.gallery.data.store

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import q7.MediaStoreHelper

internal fun CoroutineScope.preloadVideoAsync(sync: DataSourceSync) = async {
    val cursor = MediaStoreHelper.queryVideos(sync.context)
    // A null cursor leaves videoItems unchanged.
    if (cursor != null) {
        val items = MediaStoreHelper.readVideos(cursor)
        sync.videoItems = items
        cursor.close()
    }
}
