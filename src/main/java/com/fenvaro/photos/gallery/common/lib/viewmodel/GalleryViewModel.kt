package com.fenvaro.photos.gallery.common.lib.viewmodel

import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import kotlinx.coroutines.launch

fun GalleryViewModel.restoreTrashedFeatureItems(mediaItems: List<MediaItem>) {
    // This runs in viewModelScope, so the restore is cancelled if the model is cleared first.
    viewModelScope.launch {
        // Clear the trashed flag before handing the items back to the repository
        mediaItems.forEach {
            it.setTrashed(false)
        }
        GalleryRepository.fetchInstance(getApplication()).restoreMedia(mediaItems)
    }
}
