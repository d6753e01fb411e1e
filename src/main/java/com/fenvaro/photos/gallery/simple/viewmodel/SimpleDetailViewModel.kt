/*
 * Relays detail-screen actions on media items to the shared repository instance, launching each
 * action in viewModelScope so the work is cancelled when the view model is cleared. Delete, rename
 * and album queries first check whether the repository is loading and return early if so. Album
 * query results are published through a LiveData that the screen observes.
 */
package com.fenvaro.photos.gallery.simple.viewmodel

import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.gallery.ResultListener
import app.gallery.listener.MediaItemListener
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import kotlinx.coroutines.launch
import android.app.Application

class SimpleDetailViewModel(application: Application):AndroidViewModel(application) {

    /**
     * Holds the latest album query result, which is set from a viewModelScope coroutine running on
     * the main thread, so assigning value directly is allowed.
     */
    private val childrenLiveData: MutableLiveData<Pair<Int,List<MediaItem>?>> =
        MutableLiveData<Pair<Int,List<MediaItem>?>>()

    fun markMediaTrashed(mediaItems:List<MediaItem>) {
        viewModelScope.launch {
            val instance = GalleryRepository.fetchInstance(getApplication())
            instance.addToFavorites(mediaItems)
        }
    }

    fun deleteMediaForever(mUpdatedMediaItems: List<MediaItem>) {
        viewModelScope.launch {
            val instance = GalleryRepository.fetchInstance(getApplication())
            // While the repository is loading, the delete request is dropped, not queued.
            if (instance.isLoading()){
                return@launch
            }
            instance.deleteMedia(mUpdatedMediaItems,null)
        }
    }

    fun renameItem(
        item: MediaItem,
        newName: String,
        newPath: String,
        itemChangeListener: MediaItemListener
    ) {
        viewModelScope.launch {
            val instance = GalleryRepository.fetchInstance(getApplication())
            if (instance.isLoading()){
                return@launch
            }

            val updatedMediaItem = instance.updateMediaPath(item, newName, newPath)
            // The listener is called only when the repository returns an updated item; a null
            // result gives no callback.
            if (updatedMediaItem != null) {
                itemChangeListener.onItemChanged(updatedMediaItem)
            }
        }
    }

    fun getAlbumChildrenListByPath(uri:Uri,albumPath:String?) {
        viewModelScope.launch {
            val instance = GalleryRepository.fetchInstance(getApplication())
            if (instance.isLoading()){
                return@launch
            }
            childrenLiveData.value = instance.queryMediaByUri(uri,albumPath)
        }
    }

    /**
     * Returns the mutable object itself, so callers can also write values into it.
     */
    fun getChildrenLiveData(): MutableLiveData<Pair<Int,List<MediaItem>?>> {
        return childrenLiveData
    }

    fun saveCacheFileToMediaStore(mediaItem: MediaItem, savePath: String?, saveCallback: ResultListener?) {
        viewModelScope.launch {
            // This action has no loading check, and the callback goes straight to the repository.
            val instance = GalleryRepository.fetchInstance(getApplication())
            instance.updateMediaTag(mediaItem, savePath, saveCallback)
        }
    }
}
