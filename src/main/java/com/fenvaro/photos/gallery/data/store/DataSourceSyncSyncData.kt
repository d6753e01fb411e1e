/*
 * Runs one sync pass: re-saves queried images and videos, loads pending ones from both databases
 * concurrently, applies updates according to the sync-needed flag, hides progress when
 * isEmptyUpdate is true, clears syncing and notifies the listener.
 */
package com.fenvaro.photos.gallery.data.store

import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

import j8.MediaTypes
import j8.TimerLog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

internal suspend fun DataSourceSync.syncData(scope: CoroutineScope) {
    val imageCurrentDatabase = mediaDao.queryImages(MediaTypes.filter(15))
    mediaDao.saveImages(imageCurrentDatabase)

    val videoCurrentDatabase = mediaDao.queryVideos(MediaTypes.filter(15))
    mediaDao.saveVideos(videoCurrentDatabase)

    var insertImages: List<ImageItem> = ArrayList()
    var insertVideos: List<VideoItem> = ArrayList()
    // Both loads run concurrently and assign the outer vars, so they must be awaited before
    // insertImages or insertVideos are read.
    val imageAsync = scope.async {
        insertImages = imageDatabase.load(pendingImages)
    }
    val videoAsync = scope.async {
        insertVideos = videoDatabase.load(pendingVideos)
    }
    imageAsync.await()
    videoAsync.await()

    updateCache(currentMedia)
    prepareSync()

    // When no sync is flagged, pending images are updated and the flag is set; this branch always
    // yields true, so progress is hidden.
    val isEmptyUpdate = if (!isSyncNeeded()) {
        syncScope.launch {
            videoUpdater.commit()
        }
        imageUpdater.update(pendingImages)
        setSyncNeeded(true)
        true
    } else {
        val insertImagesAsync = if (insertImages.isNotEmpty()) {
            scope.async {
                imageUpdater.update(insertImages)
            }
        } else null
        val insertVideosAsync = if (insertVideos.isNotEmpty()) {
            scope.async {
                videoUpdater.update(insertVideos)
            }
        } else null

        insertImagesAsync?.await()
        insertVideosAsync?.await()

        // True when at least one loaded list was non-empty and updated; false leaves the progress
        // task shown.
        insertImagesAsync != null || insertVideosAsync != null
    }

    TimerLog.log("ProcessTimer", "syncData ---> database sync await success")

    if (isEmptyUpdate) {
        progressTask?.hide(isNotify = false)
    }

    setSyncing(false)
    syncListener.onSyncFinished(insertImages, insertVideos)

    TimerLog.log("ProcessTimer", "syncData ---> database sync end")
}
