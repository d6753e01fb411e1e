/*
 * Loads and deletes album media through the shared GalleryRepository on viewModelScope. Both
 * methods return at once while the repository reports it is loading, so a request made during
 * loading is dropped, not queued. Loaded pages reach observers through mediaItems.
 */
package com.fenvaro.photos.gallery.simple.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.gallery.ProgressListener
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import kotlinx.coroutines.launch

class AlbumViewModel(application: Application) : BaseViewModel(application) {

    val mediaItems = MutableLiveData<List<MediaItem>>()

    fun getAlbumChildrenListByPath(albumPath: String, mediaType: Int, fileSourceType: Int){
        viewModelScope.launch {
            GalleryRepository.fetchInstance(getApplication()).run {
                if (isLoading()){
                   return@launch
                }
                // Replaces the whole list with the queried page.
                mediaItems.value = queryMediaPage(albumPath, mediaType, fileSourceType)
            }
        }
    }

    fun deleteMediaForever(mUpdatedMediaItems: List<MediaItem>, listener: ProgressListener?) {
        viewModelScope.launch(){
            GalleryRepository.fetchInstance(getApplication()).run {
                if (isLoading()){
                    return@launch
                }
                // Progress from the delete is reported only through the given listener, for
                // example mProgressUpdateListener.
                deleteMedia(mUpdatedMediaItems, listener)
            }
        }
    }
}
