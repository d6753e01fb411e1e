/*
 * Looks up the media page for a given URI in the GalleryRepository and publishes the result
 * through actionViewList. Callers observe that LiveData and call provideActionViewList to start
 * each lookup.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import kotlinx.coroutines.launch

class ActionViewModel(application: Application) : AndroidViewModel(application) {

    val actionViewList = MutableLiveData<Pair<Int, List<MediaItem>>>()

    fun provideActionViewList(uri: Uri, mimeType: String?) {
        viewModelScope.launch {
            val repo = GalleryRepository.fetchInstance(getApplication())
            // Before the first sync the lists are empty; the MemoryUpdateEvent at its end asks again.
            if (repo.isLoading()) return@launch
            // postValue delivers on the main thread; if several results are posted before
            // delivery, only the last one reaches observers.
            actionViewList.postValue(repo.queryMediaPageByUri(uri, mimeType))
        }
    }
}
