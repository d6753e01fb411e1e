/*
 * Appends to removeItems every item that trashSyncCache.sync returns when given an empty list.
 */
package com.fenvaro.photos.gallery.data

import com.fenvaro.photos.gallery.data.bean.MediaItem

internal suspend fun DataSourceSync.videoExistsSync(removeItems: MutableList<MediaItem>) =
    removeItems.addAll(trashSyncCache.sync(arrayListOf()))
