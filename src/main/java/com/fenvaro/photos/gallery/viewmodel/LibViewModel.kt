/*
 * Loads album lists into the single albums LiveData. Each refresh launches on viewModelScope and
 * quits if the repository is still loading. It then fetches sorted albums with its own first
 * argument and wraps them as hiddenAlbums in a new AlbumData. computeAlbumData from
 * GalleryViewModel fills that AlbumData before it is published.
 */
package com.fenvaro.photos.gallery.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import kotlinx.coroutines.launch
import model.AlbumData

class LibViewModel(application: Application) : GalleryViewModel(application) {

    val albums = MutableLiveData<AlbumData>()

    fun refreshCameraAlbum() {
        viewModelScope.launch {
            val repository = GalleryRepository.fetchInstance(getApplication())
            if (repository.isLoading()) return@launch
            val camera = repository.getAlbumsSorted(8, 1, null)
            val data = AlbumData(hiddenAlbums = camera)
            computeAlbumData(camera, data)
            // Both refreshes write this one LiveData, so the last to finish is what observers see.
            albums.value = data
        }
    }

    fun refreshFileManagerAlbum() {
        viewModelScope.launch {
            val repository = GalleryRepository.fetchInstance(getApplication())
            if (repository.isLoading()) return@launch
            val mRecycleBin = repository.getAlbumsSorted(16, 1, null)
            val data = AlbumData(hiddenAlbums = mRecycleBin)
            computeAlbumData(mRecycleBin, data)
            albums.value = data
        }
    }
}
