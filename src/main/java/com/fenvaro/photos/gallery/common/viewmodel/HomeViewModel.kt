/*
 * Gives screens one entry point to a gallery repository obtained through
 * GalleryRepository.getInstance. Most calls start a coroutine in viewModelScope, wait for one
 * repository call, and then either write the result into one of the LiveData fields or pass it to
 * a caller-supplied callback. Most calls also return at once without doing anything while
 * repository.isProcessing is true, so a request made during a running operation is dropped, not
 * queued, and the caller gets no signal. Bulk edits such as favorite, copy, move, trash and rename
 * report through one shared ProgressCallback, which posts ProgressData to progressLiveData.
 */
package com.fenvaro.photos.gallery.common.viewmodel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.common.data.GalleryRepository
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.SearchResult
import kotlinx.coroutines.launch
import media.gallery.core.lib.common.callback.AlbumDetailCallback
import media.gallery.core.lib.common.callback.ItemChangeListener
import media.gallery.core.lib.common.detail.holder.TimeLineDetailHolder
import com.fenvaro.photos.gallery.simple.viewmodel.ProgressData
import media.gallery.core.lib.data.ProgressListener
import media.gallery.core.lib.data.bean.MemoryItem
import media.gallery.core.lib.data.bean.TimeLineGroup
import media.gallery.core.lib.data.local.LocalDataManager
import java.util.Collections

/**
 * Extends AndroidViewModel so getApplication() is available to LocalDataManager in
 * generateFeaturedOfYear.
 */
class HomeViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Resolved once per view model; its isProcessing flag is the guard read at the top of most
     * methods below.
     */
    private val repository: GalleryRepository = GalleryRepository.getInstance(application)

    val timeLineLiveData: MutableLiveData<MutableList<TimeLineGroup>> = MutableLiveData()
    val albumsLiveData: MutableLiveData<List<AlbumItem>> = MutableLiveData()
    /**
     * Written by four loaders that differ only in the mode passed to getAlbums (4, 6, 8, 10), so
     * observers see whichever of them finished last.
     */
    val homeAlbumLiveData: MutableLiveData<List<AlbumItem>> = MutableLiveData()
    val searchResultLiveData: MutableLiveData<List<SearchResult>> = MutableLiveData()
    val searchYearLiveData: MutableLiveData<List<SearchResult>> = MutableLiveData()
    val searchLocalityLiveData: MutableLiveData<List<SearchResult>> = MutableLiveData()
    /**
     * Shared by the favorite, private, recycler bin and album-children loaders; the list carries
     * no marker of which loader produced it.
     */
    val privateMediaLiveData: MutableLiveData<MutableList<MediaItem>> = MutableLiveData()
    val memoryLiveData: MutableLiveData<List<MemoryItem>> = MutableLiveData()
    /**
     * Fed with postValue, so posts made in quick succession can be merged and an observer may see
     * only the latest state.
     */
    val progressLiveData: MutableLiveData<ProgressData> = MutableLiveData()
    val mediaItemLiveData: MutableLiveData<MediaItem?> = MutableLiveData()
    val sortMediaLiveData: MutableLiveData<List<MediaItem>> = MutableLiveData()
    /**
     * Every progress-reporting operation passes this one instance to the repository, so they all
     * write to the same progressLiveData.
     */
    private val progressCallback: ProgressCallback =
        ProgressCallback()

    /**
     * Unlike the home loaders, the mode comes from the caller and the result goes to
     * albumsLiveData; the second argument is always 0.
     */
    fun refreshOtherAlbum(mode: Int) {
        if (repository.isProcessing) return
        viewModelScope.launch {
            val list = repository.getAlbums(mode, 0)
            albumsLiveData.value = list
        }
    }

    fun refreshHomeAlbum() {
        if (repository.isProcessing) return
        viewModelScope.launch {
            val list = repository.getAlbums(4, 0)
            homeAlbumLiveData.value = list
        }
    }

    fun refreshSimpleModeAlbum() {
        if (repository.isProcessing) return
        viewModelScope.launch {
            val list = repository.getAlbums(6, 0)
            homeAlbumLiveData.value = list
        }
    }

    fun refreshNoPrivateModeAlbum() {
        if (repository.isProcessing) return
        viewModelScope.launch {
            val list = repository.getAlbums(8, 0)
            homeAlbumLiveData.value = list
        }
    }

    fun refreshGallery1Home() {
        if (repository.isProcessing) return
        viewModelScope.launch {
            val list = repository.getAlbums(10, 0)
            homeAlbumLiveData.value = list
        }
    }

    fun refreshTimeLine() {
        if (repository.isProcessing) return
        viewModelScope.launch {
            val list = repository.getTimeLine()
            timeLineLiveData.value = list
        }
    }

    fun search(searchText: String) {
        if (repository.isProcessing) return
        viewModelScope.launch {
            val list = repository.search(searchText)
            searchResultLiveData.value = list
        }
    }

    // The featured items of the year are generated only once
    fun generateFeaturedOfYear() {
        // The flag is set before the coroutine starts, so any later call, even one made while
        // generation is still running, does nothing. This path does not check isProcessing.
        if (!LocalDataManager.getInstance(getApplication()).isFeaturedOfYearGenerated()) {
            LocalDataManager.getInstance(getApplication()).setFeaturedOfYearGenerated()
            viewModelScope.launch {
                repository.generateFeaturedOfYear()
            }
        }
    }

    fun syncData() {
        if (repository.isProcessing) return
        viewModelScope.launch {
            repository.syncData()
        }
    }

    /**
     * Synchronous read with no guard; it returns whatever the repository holds at the moment of
     * the call.
     */
    fun getTotalCount(): Int {
        return repository.totalCount
    }

    fun getMediaCount(): Int {
        return repository.mediaCount
    }

    fun getFavoriteData(mediaType: Int) {
        if (repository.isProcessing) return
        viewModelScope.launch {
            val list = repository.getFavoriteData(mediaType = mediaType)
            privateMediaLiveData.value = list
        }
    }

    fun getPrivateData(mediaType: Int) {
        if (repository.isProcessing) return
        viewModelScope.launch {
            val list = repository.getPrivateData(mediaType = mediaType)
            privateMediaLiveData.value = list
        }
    }

    fun getRecyclerBinList(mediaType: Int) {
        if (repository.isProcessing) return
        viewModelScope.launch {
            val list = repository.getRecyclerBinList(mediaType = mediaType)
            privateMediaLiveData.value = list
        }
    }

    fun getAlbumChildrenList(albumItem: AlbumItem) {
        if (repository.isProcessing) return
        viewModelScope.launch {
            val list = repository.getAlbumChildrenList(albumItem = albumItem)
            privateMediaLiveData.value = list
        }
    }

    /**
     * Loads each album one after another, concatenating children in album order with no
     * de-duplication. An empty album list still calls the callback, with an empty list.
     */
    fun getAlbumDetail(albums: List<AlbumItem>, albumDetailCallback: AlbumDetailCallback) {
        if (repository.isProcessing) return
        viewModelScope.launch {
            var getAlbumDetail: MutableList<MediaItem> = mutableListOf()
            for (albumItem in albums) {
                val list = repository.getAlbumChildrenList(albumItem = albumItem)
                getAlbumDetail.addAll(list)
            }
            // The callback runs once, after all albums have loaded, on the viewModelScope
            // dispatcher (the main thread).
            albumDetailCallback.onAlbumDetailLoaded(getAlbumDetail)
        }
    }

    fun add2Favorite(
        mUpdatedMediaItems: List<MediaItem>,
        isAddFavorite: Boolean
    ) {
        if (repository.isProcessing) return
        viewModelScope.launch {
            repository.add2Favorite(
                mediaItems = mUpdatedMediaItems,
                isFavorite = isAddFavorite,
                progressListener = progressCallback
            )
        }
    }

    fun copy2Album(target: AlbumItem, mediaItems: MutableList<MediaItem>) {
        if (repository.isProcessing) return
        viewModelScope.launch {
            repository.copy2Album(target, mediaItems, progressCallback)
        }
    }

    fun move2Album(
        target: AlbumItem,
        mediaItems: MutableList<MediaItem>,
        itemChangeListener: ItemChangeListener
    ) {
        if (repository.isProcessing) return
        viewModelScope.launch {
            val list = repository.move2Album(target, mediaItems, progressCallback)

            // Assumes the repository returns at least two elements; a shorter list throws
            // IndexOutOfBoundsException inside the coroutine.
            itemChangeListener.onMovedToAlbum(list[0], list[1])
        }
    }

    fun move2Private(
        mediaItems: List<MediaItem>,
        itemChangeListener: ItemChangeListener
    ) {
        if (repository.isProcessing) return
        viewModelScope.launch {
            val moveMedia2PrivateSuccess =
                repository.move2Private(mediaItems, progressCallback)
            itemChangeListener.onMovedToPrivate(moveMedia2PrivateSuccess)
        }
    }

    fun confirmMoveMediaToPrivate(mediaItems: MutableList<MediaItem>) {
        if (repository.isProcessing) return
        viewModelScope.launch {
            repository.confirmMoveMediaToPrivate(mediaItems)
            // Runs only after confirmMoveMediaToPrivate returns, but removeFormMemory starts its
            // own coroutine and skips the isProcessing check, so this coroutine does not wait for
            // the removal.
            removeFormMemory(mediaItems)
        }
    }

    fun restoreFromPrivateAlbum(
        mediaItems: MutableList<MediaItem>,
        itemChangeListener: ItemChangeListener
    ) {
        if (repository.isProcessing) return
        viewModelScope.launch {
            val list = repository.restoreFromPrivateAlbum(
                mediaItems,
                progressCallback
            )
            itemChangeListener.onRestoredFromPrivate(list)
        }
    }

    fun restoreFromRecyclerBin(mUpdatedMediaItems: MutableList<MediaItem>) {
        if (repository.isProcessing) return
        viewModelScope.launch {
            repository.restoreFromRecyclerBin(mUpdatedMediaItems, progressCallback)
        }
    }

    fun moveMediaToTrash(mUpdatedMediaItems: MutableList<MediaItem>) {
        if (repository.isProcessing) return
        viewModelScope.launch {
            repository.moveMediaToTrash(mUpdatedMediaItems, progressCallback)
        }
    }

    /**
     * Has no isProcessing guard and no progress reporting, so it runs even while another operation
     * is in progress. The same holds for removeAndAddItems, restoreTrashedFeatureItems,
     * addToMemory and removeFormMemory.
     */
    fun markMediaTrashed(mediaItems: MutableList<MediaItem>) {
        viewModelScope.launch {
            repository.markMediaTrashed(mediaItems)
        }
    }

    fun dropMedia(mUpdatedMediaItems: MutableList<MediaItem>) {
        if (repository.isProcessing) return
        viewModelScope.launch {
            repository.dropMedia(mUpdatedMediaItems, progressCallback)
        }
    }

    fun deleteMediaFileInPrivate(mediaItems: List<MediaItem>) {
        if (repository.isProcessing) return
        viewModelScope.launch {
            repository.deleteMediaFileInPrivate(mediaItems)
        }
    }

    fun removeAndAddItems(
        removeItems: List<MediaItem>,
        addItems: List<MediaItem>,
    ) {
        viewModelScope.launch {
            repository.removeAndAddItems(removeItems, addItems)
        }

    }

    fun restoreTrashedFeatureItems(mediaItems: MutableList<MediaItem>) {
        viewModelScope.launch {
            repository.restoreTrashedFeatureItems(mediaItems)
        }
    }

    fun renameAlbum(albumItem: AlbumItem, newAlbumName: String) {
        if (repository.isProcessing) return
        viewModelScope.launch {
            repository.renameAlbum(albumItem, newAlbumName, progressCallback)
        }
    }

    fun renameAlbumAfterAndroidR(
        newAlbumName: String,
        mediaItems: MutableList<MediaItem>
    ) {
        if (repository.isProcessing) return
        viewModelScope.launch {
            repository.renameAlbumAfterAndroidR(
                newAlbumName,
                mediaItems,
                progressCallback
            )
        }
    }

    fun addToMemory(mediaList: MutableList<MediaItem>) {
        viewModelScope.launch {
            repository.addToMemory(mediaList)
        }
    }

    fun removeFormMemory(mediaList: MutableList<MediaItem>) {
        viewModelScope.launch {
            repository.removeFromMemory(mediaList)
        }
    }

    /**
     * Publishes the timeline media and the start position through TimeLineDetailHolder rather than
     * through this view model's own LiveData.
     */
    fun viewTimeLineDetailList(clickItem: MediaItem?) {
        if (repository.isProcessing) return
        viewModelScope.launch {
            val list = repository.getTimeLineMedia()
            // With a null clickItem the position LiveData is left unchanged and only the list is
            // replaced.
            if (clickItem != null) {
                // Falls back to the first position when the clicked item is not in the list
                val index = Collections.binarySearch(list, clickItem, MediaItem.getComparator())
                if (index >= 0) {
                    TimeLineDetailHolder.getPositionData().value = index
                } else {
                    TimeLineDetailHolder.getPositionData().value = 0
                }
            }
            // Set after the position, so an observer reacting to the new list can already read the
            // matching position.
            TimeLineDetailHolder.getMediaListData().value = list
        }
    }

    /**
     * This loader and the two search loaders below run regardless of isProcessing.
     */
    fun getTimeData() {
        viewModelScope.launch {
            val list = repository.getTimeData()
            memoryLiveData.value = list
        }
    }

    fun getSearchYearData() {
        viewModelScope.launch {
            val list = repository.getSearchYearData()
            searchYearLiveData.value = list
        }
    }

    fun getSearchLocalityData() {
        viewModelScope.launch {
            val list = repository.getSearchLocalityData()
            searchLocalityLiveData.value = list
        }
    }

    fun getSortMediaList() {
        if (repository.isProcessing) return
        viewModelScope.launch {
            val sortMediaList = repository.getSortMediaList()
            sortMediaLiveData.value = sortMediaList
        }
    }

    /**
     * Unguarded, so click counts are recorded even while a bulk operation is in progress.
     */
    fun addMediaClickTimes(mediaItem: MediaItem) {
        viewModelScope.launch {
            repository.addMediaClickTimes(mediaItem)
        }
    }

    /**
     * A null uri is passed through unchanged, and a null result is published as-is to
     * mediaItemLiveData.
     */
    fun getMediaItemByUri(uri: Uri?) {
        if (repository.isProcessing) return
        viewModelScope.launch {
            val mediaItem = repository.getMediaItemByUri(uri)
            mediaItemLiveData.value = mediaItem
        }
    }

    /**
     * Declared inner so it can post to the enclosing view model's progressLiveData.
     */
    inner class ProgressCallback :
        ProgressListener {

        /**
         * onStart must run before onProgress or onComplete; otherwise reading this lateinit
         * property throws UninitializedPropertyAccessException.
         */
        private lateinit var progressData: ProgressData

        override fun onStart(totalSize: Int) {
            // A new ProgressData is created for each operation, so totals from an earlier run are
            // not carried over.
            progressData = ProgressData(totalSize)
            progressData.setProcessing(true)
            progressLiveData.postValue(progressData)

        }

        /**
         * Mutates and reposts the same object, clearing both flags. For example, after onStart(10)
         * and then onProgress(4), observers see progress 4 with processing and complete both
         * false.
         */
        override fun onProgress(pos: Int) {
            progressData.setProgress(pos)
            progressData.setProcessing(false)
            progressData.setComplete(false)
            progressLiveData.postValue(progressData)
        }

        /**
         * Processing is cleared together with setting complete, so this final post is the only one
         * with complete set to true.
         */
        override fun onComplete() {
            progressData.setComplete(true)
            progressData.setProcessing(false)
            progressLiveData.postValue(progressData)
        }
    }
}
