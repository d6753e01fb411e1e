/*
 * Appends all items the video provider loads onto the caller's removeItems list.
 */
package com.fenvaro.photos.gallery.data.store

import com.fenvaro.photos.gallery.data.bean.MediaItem

internal suspend fun DataSourceSync.videoExistsSync(
    removeItems: MutableList<MediaItem>,
) = videoProvider.load(mutableListOf()).let {
    removeItems.addAll(it)
}
