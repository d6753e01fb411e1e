/*
 * Passes gallery actions from a detail screen to the shared GalleryRepository, with each public
 * method starting its own coroutine on viewModelScope, so every method returns at once and any
 * unfinished work is cancelled when the ViewModel is cleared. Each coroutine gets the repository
 * through fetchInstance with the application context. Most methods first check repo.isLoading()
 * and silently drop the request if it is true, so nothing is queued or retried. Results reach the
 * caller through listener callbacks or through mediaItemLiveData.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.gallery.ProgressListener
import app.gallery.listener.MediaItemListener
import app.listener.MediaSelectionListener
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import kotlinx.coroutines.launch

class DetailViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Written only by getMediaItemByUri, and only with a non-null item, so a failed lookup keeps
     * whatever value was there before.
     */
    val mediaItemLiveData = MutableLiveData<MediaItem?>()

    //Add media clicks
    fun addMediaClickTimes(mediaItem: MediaItem) {
        // This method and the others without an isLoading check run even while the repository is
        // loading.
        viewModelScope.launch {
            val repo = GalleryRepository.fetchInstance(getApplication())
            repo.deleteSingleMedia(mediaItem)
        }
    }

    fun removeAndAddItems(removeItems: List<MediaItem>, addItems: List<MediaItem>) {
        viewModelScope.launch {
            val repo = GalleryRepository.fetchInstance(getApplication())
            repo.replaceMediaList(removeItems, addItems)
        }
    }

    fun restoreFromRecyclerBin(
        mUpdatedMediaItems: MutableList<MediaItem>
    ) {
        viewModelScope.launch {
            val repo = GalleryRepository.fetchInstance(getApplication())
            // A request made while loading is lost without any callback, so the caller cannot tell
            // it was skipped.
            if (repo.isLoading()) return@launch
            repo.moveMediaBetweenAlbums(mUpdatedMediaItems, null)
        }
    }

    fun moveMediaToTrash(
        mUpdatedMediaItems: MutableList<MediaItem>
    ) {
        viewModelScope.launch {
            val repo = GalleryRepository.fetchInstance(getApplication())
            if (repo.isLoading()) return@launch
            repo.restoreMedia(mUpdatedMediaItems, null)
        }
    }

    fun restoreTrashedFeatureItems(mediaItems: MutableList<MediaItem>) {
        viewModelScope.launch {
            val repo = GalleryRepository.fetchInstance(getApplication())
            repo.restoreTrashedFeatureItems(mediaItems)
        }
    }

    fun deleteMediaForever(
        mUpdatedMediaItems: MutableList<MediaItem>
    ) {
        viewModelScope.launch {
            val repo = GalleryRepository.fetchInstance(getApplication())
            if (repo.isLoading()) return@launch
            repo.deleteMedia(mUpdatedMediaItems, null)
        }
    }

    fun confirmMoveMediaToPrivate(
        mediaItems: MutableList<MediaItem>
    ) {
        viewModelScope.launch {
            val repo = GalleryRepository.fetchInstance(getApplication())
            if (repo.isLoading()) return@launch
            repo.favoriteMedia(mediaItems)
            // This starts a second coroutine only after favoriteMedia returns. That coroutine
            // skips the isLoading check, so markHidden runs even if loading began in between.
            removeFromMemoryCache(mediaItems);
        }
    }

    fun removeFromMemoryCache(mediaList: MutableList<MediaItem>) {
        viewModelScope.launch {
            val repo = GalleryRepository.fetchInstance(getApplication())
            repo.markHidden(mediaList);
        }
    }

    fun restoreFromPrivateAlbum(
        mediaItems: MutableList<MediaItem>,
        itemChangeListener: MediaSelectionListener
    ) {
        viewModelScope.launch {
            val repo = GalleryRepository.fetchInstance(getApplication())
            if (repo.isLoading()) return@launch
            // null is passed as the repository's last argument here, as in the other list
            // operations. The returned list is copied to a MutableList before the listener gets
            // it.
            val result = repo.sortMediaList(mediaItems, null)
            itemChangeListener.onMediaListLoaded(result.toMutableList())
        }
    }


    fun move2Album(
        target: AlbumItem,
        mediaItems: MutableList<MediaItem>,
        itemChangeListener: MediaSelectionListener
    ) {
        viewModelScope.launch {
            val repo = GalleryRepository.fetchInstance(getApplication())
            if (repo.isLoading()) return@launch
            // The result must hold at least two lists. Index 0 and index 1 are passed as the two
            // arguments of onMediaListDiffed, and a shorter result throws.
            val result = repo.groupAlbumMedia(target, mediaItems, null)
            itemChangeListener.onMediaListDiffed(result[0].toMutableList(), result[1].toMutableList())
        }
    }

    fun copy2Album(
        target: AlbumItem,
        mediaItems: MutableList<MediaItem>
    ) {
        viewModelScope.launch {
            val repo = GalleryRepository.fetchInstance(getApplication())
            if (repo.isLoading()) return@launch
            repo.addMediaToAlbum(target, mediaItems, null)
        }
    }

    fun move2Private(
        mediaItems: List<MediaItem>,
        itemChangeListener: MediaSelectionListener
    ) {
        viewModelScope.launch {
            val repo = GalleryRepository.fetchInstance(getApplication())
            if (repo.isLoading()) return@launch
            val result = repo.copyMedia(mediaItems, null)
            itemChangeListener.onMediaListChanged(result.toMutableList())
        }
    }

    fun add2Favorite(
        mUpdatedMediaItems: List<MediaItem>,
        isAddFavorite: Boolean,
        listener: ProgressListener? = null
    ) {
        viewModelScope.launch {
            val repo = GalleryRepository.fetchInstance(getApplication())
            if (repo.isLoading()) return@launch
            // isAddFavorite and the optional listener go straight to setMediaVisibility. When the
            // call is dropped while loading, the listener gets no progress either.
            repo.setMediaVisibility(mUpdatedMediaItems, isAddFavorite, listener)
        }
    }

    fun addToMemory(mediaList: MutableList<MediaItem>) {
        viewModelScope.launch {
            val repo = GalleryRepository.fetchInstance(getApplication())
            repo.refreshMedia(mediaList);
        }
    }

    fun getMediaItemByUri(uri: Uri?) {
        viewModelScope.launch {
            val repo = GalleryRepository.fetchInstance(getApplication())
            if (repo.isLoading()) return@launch
            // A null uri ends the coroutine here, after the loading check, so neither the
            // repository query nor the LiveData is touched.
            val item = repo.queryMediaByUri(uri ?: return@launch)
            if (item != null) {
                // viewModelScope runs on the main dispatcher, so setting value directly rather
                // than through postValue is allowed.
                mediaItemLiveData.value = item
            }
        }
    }

    fun renameItem(
        item: MediaItem,
        newName: String,
        newPath: String,
        itemChangeListener: MediaItemListener
    ) {
        viewModelScope.launch {
            val repo = GalleryRepository.fetchInstance(getApplication())
            if (repo.isLoading()) return@launch
            val result = repo.updateMediaPath(item, newName, newPath)
            // A null result from updateMediaPath means the listener is not called, so the caller
            // gets no failure signal.
            if (result != null) {
                itemChangeListener.onItemChanged(result)
            }
        }
    }

    fun markMediaTrashed(mediaItems: MutableList<MediaItem>) {
        viewModelScope.launch {
            val repo = GalleryRepository.fetchInstance(getApplication())
            repo.markTrashed(mediaItems)
        }
    }
}
