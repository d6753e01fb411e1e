package com.fenvaro.photos.gallery.data

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import app.gallery.utils.Logger
import app.gallery.MediaStoreReader

internal class DataSourceSync {

    private suspend fun preloadData(startTime: Long) = coroutineScope {
        val imageAsync = async {
            MediaStoreReader.queryImages(contentResolver)?.let {
                setImageList(MediaStoreReader.readImages(it))
                it.close()
            }
        }
        val videoAsync = async {
            MediaStoreReader.queryVideos(contentResolver)?.let {
                setVideoList(MediaStoreReader.readVideos(it))
                it.close()
            }
        }
        // Both queries run concurrently, and both must finish before the caches are cleared and
        // the syncs below read imageList and videoList.
        imageAsync.await()
        videoAsync.await()

        clearCachesStatic()
        val executorDuration = System.currentTimeMillis() - startTime
        Logger.logWarning("ProcessTimer", "preloadData ---> Load media store success  $executorDuration")

        val imageDatabaseSync = async {
            imageDataHelper.g(imageList)
        }
        val videoDatabaseSync = async {
            imageSyncCache.g(videoList)
        }
        // Date grouping runs on this coroutine while the two syncs proceed in parallel.
        processDateStatic()
        imageDatabaseSync.await()
        videoDatabaseSync.await()
        // Flags are set only after both syncs finish. A failing child cancels the scope first, so
        // they stay unset.
        setAlbumsLoaded(true)
        setMediaLoaded(true)
        Logger.logWarning("ProcessTimer", "preloadData ---> memory cache await success")
    }

    /**
     * Returns only once all six jobs complete.
     */
    private suspend fun processDate() = coroutineScope {
        val imageDaySync = async {
            albumMediaSource.b(imageList)
        }
        val imageMonthSync = async {
            videoMediaSource.b(imageList)
        }
        val imageYearSync = async {
            imageMediaSource.b(imageList)
        }
        val videoDaySync = async {
            featuredSource.b(videoList)
        }
        val videoMonthSync = async {
            privateAlbumSource.b(videoList)
        }
        val videoYearSync = async {
            favoriteSource.b(videoList)
        }
        imageDaySync.await()
        imageMonthSync.await()
        imageYearSync.await()
        videoDaySync.await()
        videoMonthSync.await()
        videoYearSync.await()
    }
}
