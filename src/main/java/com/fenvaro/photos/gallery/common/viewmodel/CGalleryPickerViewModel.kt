/*
 * Loads album and media lists for a picker from the shared GalleryRepository into three LiveData
 * fields, and starts move and copy jobs into a new album. Each public method returns at once while
 * the repository is busy. Otherwise it runs its call in viewModelScope, which is cancelled when
 * the ViewModel is cleared and whose main dispatcher allows setting value directly.
 */
package com.fenvaro.photos.gallery.common.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.common.data.GalleryRepository
import com.fenvaro.photos.gallery.data.ProgressListener
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.util.GalleryConfig
import com.fenvaro.photos.gallery.data.util.MediaFileChecker
import kotlinx.coroutines.launch
import java.io.File

class CGalleryPickerViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = GalleryRepository.getInstance(application)

    val albumsLiveData = MutableLiveData<List<AlbumItem>>()

    /**
     * Both getAlbumChildrenList and getSelectListData write here, so observers get whichever of
     * the two loads finished last.
     */
    val mediaItemsLiveData = MutableLiveData<List<MediaItem>>()

    val popAlbumsLiveData = MutableLiveData<List<AlbumItem>>()

    fun getAlbumData(albumMode: Int, mediaType: Int, supportMovies: Boolean) {
        // A busy repository drops the request without any LiveData update, so observers keep the
        // old list.
        if (repository.isBusy()) return

        viewModelScope.launch {
            val albums = repository.getAlbums(albumMode, mediaType)
            val albumsList = arrayListOf<AlbumItem>()
            // With filtering on, albums whose path is null or fails the support check are dropped;
            // with it off, every album is kept.
            if (GalleryConfig.isFilterEnabled()) {
                albums.forEach { album ->
                    album.getPath()?.let {
                        if (MediaFileChecker.isSupported(File(it), supportMovies)) {
                            albumsList.add(album)
                        }
                    }
                }
            } else {
                albumsList.addAll(albums)
            }
            albumsLiveData.value = albumsList
        }
    }

    fun getAlbumChildrenList(albumItem: AlbumItem, mediaType: Int) {
        if (repository.isBusy()) return
        viewModelScope.launch {
            val mediaList = repository.getAlbumChildren(albumItem, mediaType)
            mediaItemsLiveData.value = mediaList
        }
    }

    fun getPopAlbumList(mediaType: Int, supportMovies: Boolean) {
        if (repository.isBusy()) return
        viewModelScope.launch {
            // Mode 3 is fixed here, independent of any mode passed to getAlbumData.
            val albums = repository.getAlbums(3, mediaType)
            val allAlbum = repository.getAllMediaAlbum()
            val arrayList = arrayListOf<AlbumItem>()
            // Type 1 keeps albums with images and type 2 keeps those with videos, with the
            // all-media album first when it qualifies; e.g. type 1 with image counts all=0, A=2,
            // B=0 gives [A]. Any other type keeps everything.
            when (mediaType) {
                1 -> {
                    if (allAlbum.getImageCount() > 0) {
                        arrayList.add(allAlbum)
                    }
                    albums.indices.forEach { i ->
                        if (albums[i].getImageCount() > 0) {
                            arrayList.add(albums[i])
                        }
                    }
                }
                2 -> {
                    if (allAlbum.getVideoCount() > 0) {
                        arrayList.add(allAlbum)
                    }
                    albums.indices.forEach { i ->
                        if (albums[i].getVideoCount() > 0) {
                            arrayList.add(albums[i])
                        }
                    }
                }
                else -> {
                    arrayList.add(allAlbum)
                    arrayList.addAll(albums)
                }
            }
            popAlbumsLiveData.value = arrayList
        }
    }

    fun getSelectListData(mediaType: Int) {
        if (repository.isBusy()) return
        viewModelScope.launch {
            // Only type 1 narrows the list to images; every other value loads all media.
            val data = if (mediaType != 1) {
                repository.getMediaItems()
            } else {
                repository.getImageItems()
            }
            mediaItemsLiveData.value = data
        }
    }

    fun move2NewAlbum(albumName: String, mediaItems: List<MediaItem>, onProgressUpdateListener: ProgressListener?) {
        if (repository.isBusy()) return
        viewModelScope.launch {
            val lists = repository.moveToNewAlbum(albumName, mediaItems, onProgressUpdateListener)
            // Reads the first two returned lists, so this expects moveToNewAlbum to return at
            // least two.
            repository.notifyMediaMoved(lists[0], lists[1])
        }
    }

    fun copy2NewAlbum(albumName: String, mediaItems: List<MediaItem>, onProgressUpdateListener: ProgressListener?) {
        if (repository.isBusy()) return
        viewModelScope.launch {
            // No LiveData is updated after copying; the listener, if given, is only passed on to
            // the repository.
            repository.copyToNewAlbum(albumName, mediaItems, onProgressUpdateListener)
        }
    }
}
