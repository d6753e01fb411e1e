/*
 * Appends all items the image provider loads onto the caller's removeItems list.
 */
package com.fenvaro.photos.gallery.data.store

import com.fenvaro.photos.gallery.data.bean.MediaItem

internal suspend fun DataSourceSync.imageExistsSync(
    removeItems: MutableList<MediaItem>
) = imageProvider.load(mutableListOf()).let {
    removeItems.addAll(it)
}
