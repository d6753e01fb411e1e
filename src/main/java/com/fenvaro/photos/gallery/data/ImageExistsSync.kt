/*
 * Appends to removeItems every item that featureDataHelper.sync returns when given an empty list.
 */
package com.fenvaro.photos.gallery.data

import com.fenvaro.photos.gallery.data.bean.MediaItem

internal suspend fun DataSourceSync.imageExistsSync(removeItems: MutableList<MediaItem>) =
    removeItems.addAll(featureDataHelper.sync(arrayListOf()))
