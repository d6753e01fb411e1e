/*
 * Runs one database sync pass for DataSourceSync. It reloads the last 15 days of images and videos
 * from appMediaDao, then syncs the image and video lists concurrently and waits for both. After
 * that it decodes addresses and runs the existence check. A follow-up sync covers the full image
 * list on the first pass and only the newly inserted items afterwards. It then notifies the change
 * listener, clears the syncing flag and hands the inserted lists to addressDecoder.
 */
package com.fenvaro.photos.gallery.data

import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

import app.gallery.utils.Logger
import app.gallery.utils.TimeFormatter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.syncData(dataSourceSync: DataSourceSync) {
    // Both queries use a cut-off 15 days before now; the image result goes to setImages while the
    // video result goes to addVideos.
    dataSourceSync.appMediaDao.setImages(dataSourceSync.appMediaDao.getImagesSince(TimeFormatter.instance.daysAgoMillis(15)))
    dataSourceSync.appMediaDao.addVideos(dataSourceSync.appMediaDao.getVideosByDate(TimeFormatter.instance.daysAgoMillis(15)))

    var insertImageItems: List<ImageItem> = arrayListOf()
    var insertVideoItems: List<VideoItem> = arrayListOf()

    // Both syncs run concurrently as children of this scope, each writing a local var; both are
    // awaited before those vars are read.
    val imageDatabaseSync = async {
        insertImageItems = dataSourceSync.albumDataHelper.sync(dataSourceSync.imageList)
    }
    val videoDatabaseSync = async {
        insertVideoItems = dataSourceSync.albumSyncCache.sync(dataSourceSync.videoList)
    }
    imageDatabaseSync.await()
    videoDatabaseSync.await()

    dataSourceSync.decodeAddress(dataSourceSync.isAddressDecoding)
    dataSourceSync.processMediaExistSync()

    var notifyDataChanged = false

    // Until dates are processed, handle the full image list; afterwards only the newly inserted items
    if (!dataSourceSync.isDateProcessed) {
        // This is launched in dataSourceSync.coroutineScope and is not awaited, so this function
        // can finish while syncAll still runs.
        dataSourceSync.coroutineScope.launch { dataSourceSync.mediaSyncCache.syncAll() }
        dataSourceSync.videoDataHelper.sync(dataSourceSync.imageList)
        dataSourceSync.isDateProcessed = true
        notifyDataChanged = true
    } else {
        // Only non-empty inserted lists start a follow-up sync, so when nothing was inserted no
        // listener call happens.
        var progress01: Deferred<List<ImageItem>>? = null
        var progress02: Deferred<List<VideoItem>>? = null
        if (insertImageItems.isNotEmpty()) {
            progress01 = async { dataSourceSync.videoDataHelper.sync(insertImageItems) }
            notifyDataChanged = true
        }
        if (insertVideoItems.isNotEmpty()) {
            progress02 = async { dataSourceSync.mediaSyncCache.sync(insertVideoItems) }
            notifyDataChanged = true
        }
        progress01?.await()
        progress02?.await()
    }
    Logger.logWarning("ProcessTimer", "syncData ---> database sync await success")
    if (notifyDataChanged) {
        dataSourceSync.changeListener?.onDataChanged()
    }
    // Cleared only after the follow-up syncs here complete; on the first pass, syncAll may still
    // be running.
    dataSourceSync.setDatabaseSyncing(false)
    dataSourceSync.addressDecoder.replaceMediaList(insertImageItems, insertVideoItems)
    Logger.logWarning("ProcessTimer", "syncData ---> database sync end")
}
