/*
 * Backs a media-picking screen. Each loader gets the shared GalleryRepository instance, returns
 * early while the repository reports it is loading, and publishes its result to a LiveData field
 * that the UI observes. Album lists can be narrowed to media folders on Android 11 and later. An
 * album's contents are filtered, optionally prefixed with sample items and a camera entry, then
 * split into grid pages. Copy, move and reload requests go to the repository, and copy and move
 * also pass the inherited progress listener.
 */
package com.fenvaro.photos.gallery.simple.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.sort.AlbumSortConfig
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.MediaItem2
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import app.gallery.utils.CommonUtils
import app.gallery.utils.MediaFileHelper
import app.selection.SelectedItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.gallery.model.GalleryMediaItem
import app.gallery.model.NamedMediaItem
import java.io.File

class SelectViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Holds the grid-split list shown to the user together with rawList, the filtered media
     * without the sample and camera entries.
     */
    val pagedItems = MutableLiveData<PageResult<MediaItem2>?>()
    val albumList = MutableLiveData<List<AlbumItem>?>()
    val mediaList = MutableLiveData<List<MediaItem>?>()
    val itemList = MutableLiveData<List<SelectedItem>?>()
    val selectedPostList = MutableLiveData<MutableList<MediaItem>>()

    fun copy2NewAlbum(albumName: String, mediaItems: List<MediaItem>) {
        viewModelScope.launch {
            val galleryRepository = GalleryRepository.fetchInstance(getApplication())
            // A request made while the repository is loading is dropped, not queued, so observers
            // get no update for it.
            if (galleryRepository.isLoading()) return@launch
            galleryRepository.copyMediaToAlbum(albumName, mediaItems, mProgressUpdateListener)
        }
    }

    /**
     * Sorting comes from the repository, and the filter below keeps that order.
     */
    fun getAlbumData(albumMode: Int, mediaType: Int, supportMovies: Boolean, sortManager: AlbumSortConfig?) {
        viewModelScope.launch {
            val galleryRepository = GalleryRepository.fetchInstance(getApplication())
            if (galleryRepository.isLoading()) return@launch
            val albumsSorted = galleryRepository.getAlbumsSorted(albumMode, mediaType, sortManager)
            val list = mutableListOf<AlbumItem>()
            // On Android 11 and later, an album is kept only if it has a path and isInMediaDir
            // accepts its folder. Earlier versions keep every album.
            if (CommonUtils.isAndroid11OrLater()) {
                // keep only albums whose folder is an accessible media directory
                albumsSorted.forEach {
                    val path = it.getPath()
                    if (path != null) {
                        val file = File(path)
                        if (MediaFileHelper.isInMediaDir(file, supportMovies)) {
                            list.add(it)
                        }
                    }
                }
            } else {
                list.addAll(albumsSorted)
            }
            albumList.value = list
        }
    }

    fun getAlbumList(mediaType: Int) {
        viewModelScope.launch {
            val galleryRepository = GalleryRepository.fetchInstance(getApplication())
            if (galleryRepository.isLoading()) return@launch
            albumList.value = galleryRepository.getAlbums(mediaType)
        }
    }

    fun getSelectAlbumChildrenList(
        albumItem: AlbumItem?,
        mediaType: Int,
        stepLength: Int = 0,
        spanCount: Int,
        containCameraBtn: Boolean = false,
        sampleItems: List<NamedMediaItem> = emptyList(),
        filterOutGif: Boolean = false,
    ) {
        viewModelScope.launch {
            val galleryRepository = GalleryRepository.fetchInstance(getApplication())
            if (galleryRepository.isLoading()) return@launch
            val albumMediaItems = galleryRepository.getAlbumMedia(albumItem, mediaType)
            // 排除不符合条件的视频
            val list = mutableListOf<MediaItem>()
            albumMediaItems.forEach {
                if (it is VideoItem) {
                    // A video is kept only if its duration is above 1000, whatever filterOutGif
                    // says. The GIF check applies only to items that are not videos.
                    if (it.duration > 1000) list.add(it)
                } else if (!filterOutGif || !TextUtils.equals(it.mimeType, "image/gif")) {
                    list.add(it)
                }
            }
            // Copies the list so that the prefixes added below stay out of rawList.
            val items = list.toMutableList<MediaItem2>()
            if (sampleItems.isNotEmpty()) {
                items.addAll(0, sampleItems)
            }
            // The camera entry is inserted after the samples, so it lands in front of them. For
            // example, two samples and three media give camera, s1, s2, m1, m2, m3.
            if (containCameraBtn) {
                val prefixItem: MediaItem2 = GalleryMediaItem()
                items.add(0, prefixItem)
            }
            // GridSplitter only runs on a non-empty list. When the list is empty, mediaList is
            // that empty list.
            var page = if (items.isNotEmpty()) {
                val paged = GridSplitter.split(items, stepLength, spanCount)
                PageResult(mediaList = paged, rawList = list)
            } else {
                PageResult(mediaList = items, rawList = list)
            }
            pagedItems.value = page
        }
    }

    fun move2NewAlbum(albumName: String, mediaItems: List<MediaItem>) {
        viewModelScope.launch {
            val galleryRepository = GalleryRepository.fetchInstance(getApplication())
            if (galleryRepository.isLoading()) return@launch
            val list = galleryRepository.moveMediaToAlbum(albumName, mediaItems, mProgressUpdateListener)
            // The first two elements returned by the move are passed to replaceMediaList in order.
            galleryRepository.replaceMediaList(list[0], list[1])
        }
    }

    fun reloadAll() {
        viewModelScope.launch {
            val galleryRepository = GalleryRepository.fetchInstance(getApplication())
            if (galleryRepository.isLoading()) return@launch
            // Only the reload runs on the IO dispatcher. The loading check above runs in the
            // launching coroutine.
            withContext(Dispatchers.IO) {
                galleryRepository.reloadAll()
            }
        }
    }

    fun setItemList(items: List<SelectedItem>) {
        // Sets the value directly instead of posting it, so this must be called on the main
        // thread.
        this.itemList.value = items
    }
}
