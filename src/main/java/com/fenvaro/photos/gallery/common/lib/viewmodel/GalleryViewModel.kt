/*
 * Exposes gallery data to the UI as LiveData and passes user actions on albums and media to the
 * GalleryRepository singleton. Each public method launches a coroutine in viewModelScope and
 * fetches the repository. Most of them then return early while the repository is still loading, so
 * those calls do nothing and must be repeated later. Loader methods wrap repository lists in
 * MediaData or AlbumData and fill in the counts through computeMediaCounts or computeAlbumData.
 * Some also insert ads through AdHelper before assigning a LiveData the screens observe. Action
 * methods only call the repository and report back through a ProgressListener or a selection
 * callback.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.gallery.ProgressListener
import app.gallery.model.MediaSizeItem
import app.gallery.model.SearchResultItem
import callback.AlbumDetailCallback
import app.listener.MediaSelectionListener
import app.sort.AlbumSortConfig
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.MediaItem2
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import com.fenvaro.photos.gallery.simple.viewmodel.BaseViewModel
import net.fenvaro.android.xmlparser.ads.AdHelper
import media.MediaData
import shared.Analytics
import model.AlbumData
import java.util.Collections
import kotlinx.coroutines.launch

/**
 * Open so that other view models can extend it. mProgressUpdateListener, used below as the default
 * progress listener, is inherited from BaseViewModel.
 */
open class GalleryViewModel(application: Application) : BaseViewModel(application) {
    val albumData: MutableLiveData<AlbumData> = MutableLiveData()
    val timeLineData = MutableLiveData<MediaData<MediaItem2>>()
    private val recyclerBinData = MutableLiveData<MediaData<MediaItem2>>()
    val favoriteData = MutableLiveData<MediaData<MediaItem2>>()
    private val privateData = MutableLiveData<MediaData<MediaItem2>>()

    val searchResultAllData = MutableLiveData<SearchResultItem>()
    val searchResults = MutableLiveData<List<SearchResultItem>>()
    val clickSearchResultData: MutableLiveData<SearchResultItem> = MutableLiveData()

    val timeYearLiveData = MutableLiveData<List<TimeLocationItem>>()
    val localityLiveData = MutableLiveData<List<TimeLocationItem>>()
    val timeLocationMoreData = MutableLiveData<List<TimeLocationItem>>()
    /**
     * timeLocationMoreData is filled from either of the two time and location sources, depending
     * on the type passed to getTimeLocationMoreData.
     */
    val clickTimeLocationData: MutableLiveData<TimeLocationItem> = MutableLiveData()

    /**
     * Adds one to albumData.count for each album whose isCounted() is true, on top of any count
     * the object already holds. targetIndex gets the index of the last album whose type is 16 or
     * 7, because a later match overwrites an earlier one. For album types [7, 3, 16], targetIndex
     * ends at 2. With no match, targetIndex is left untouched.
     */
    fun computeAlbumData(albums: List<AlbumItem>, albumData: AlbumData) {
        albums.forEachIndexed { index, albumItem ->
            if (albumItem.isCounted()) {
                albumData.count++
            }
            if (albumItem.albumType == 16 || albumItem.albumType == 7) {
                albumData.targetIndex = index
            }
        }
    }

    /**
     * Overwrites both totals on mediaData, counting only entries that are ImageItem or VideoItem;
     * entries of any other type are skipped. For [image, video, other, image] this sets imageCount
     * to 2 and videoCount to 1.
     */
    fun computeMediaCounts(
        list: List<MediaItem2>,
        mediaData: MediaData<*>
    ) {
        var imageCount = 0
        var videoCount = 0
        for (i in list) {
            if (i is ImageItem) {
                imageCount++
            } else if (i is VideoItem) {
                videoCount++
            }
        }
        mediaData.imageCount = imageCount
        mediaData.videoCount = videoCount
    }

    fun refreshOtherAlbum(mode: Int, sortManager: AlbumSortConfig?) {
        // viewModelScope runs on the main dispatcher, so assigning .value directly is allowed
        // here. The coroutine is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            val repository = GalleryRepository.fetchInstance(getApplication())
            // While the repository is still loading, the request is dropped rather than queued.
            if (repository.isLoading()) return@launch
            val list = repository.getAlbumsSorted(mode, 1, sortManager)
            val albumData = AlbumData(albums = list)
            // The counts and targetIndex are filled in before the AlbumData is published, so
            // observers never see a half-built object.
            computeAlbumData(list, albumData)
            this@GalleryViewModel.albumData.value = albumData
        }
    }

    /**
     * When ads apply, favoriteData is set twice. Observers first receive the plain list, then a
     * second MediaData whose list has ads placed by AdHelper using stepLength and spanCount.
     */
    fun getAlbumChildrenList(
        albumItem: AlbumItem,
        stepLength: Int,
        spanCount: Int,
        containAd: Boolean
    ) {
        viewModelScope.launch {
            val repository = GalleryRepository.fetchInstance(getApplication())
            if (repository.isLoading()) return@launch
            val list = repository.getAlbumMedia(albumItem)
            val mediaDataList = mutableListOf<MediaItem2>()
            mediaDataList.addAll(list)
            // mediaListOriginal keeps the repository list, so the ad-free list stays reachable
            // even when mediaList holds ads.
            val mediaData = MediaData(mediaList = mediaDataList, mediaListOriginal = list)
            computeMediaCounts(mediaDataList, mediaData)
            this@GalleryViewModel.favoriteData.value = mediaData
            // An empty album never gets ads, and its first, ad-free emission is the only one.
            if (containAd && mediaDataList.size > 0) {
                val mediaList = AdHelper.insertAds(mediaDataList, stepLength, spanCount)
                val mediaDataAd = MediaData(mediaList = mediaList,mediaListOriginal = list)
                computeMediaCounts(mediaList, mediaDataAd)
                this@GalleryViewModel.favoriteData.value = mediaDataAd

            }
        }
    }

    /**
     * The listener defaults to the inherited mProgressUpdateListener. The name is forwarded
     * unchanged to the repository's renameAlbum.
     */
    fun renameAlbum(
        albumItem: AlbumItem,
        newAlbumName: String,
        listener: ProgressListener? = mProgressUpdateListener
    ) {
        viewModelScope.launch {
            val repository = GalleryRepository.fetchInstance(getApplication())
            if (repository.isLoading()) return@launch
            repository.renameAlbum(albumItem, newAlbumName, listener)
        }
    }

    /**
     * Hands the album to the repository's deleteAlbum call.
     */
    fun markAlbumTop(albumItem: AlbumItem) {
        viewModelScope.launch {
            val repository = GalleryRepository.fetchInstance(getApplication())
            if (repository.isLoading()) return@launch
            repository.deleteAlbum(albumItem)
        }
    }

    /**
     * Hands the items and listener to the repository's restoreMedia call.
     */
    fun moveMediaToTrash(
        mUpdatedMediaItems: List<MediaItem>,
        listener: ProgressListener? = mProgressUpdateListener
    ) {
        viewModelScope.launch {
            val repository = GalleryRepository.fetchInstance(getApplication())
            if (repository.isLoading()) return@launch
            repository.restoreMedia(mUpdatedMediaItems, listener)
        }
    }

    /**
     * Unlike most actions, this has no isLoading check, so it reaches the repository even during
     * the first sync.
     */
    fun markMediaTrashed(mediaItems: List<MediaItem>) {
        viewModelScope.launch {
            val repository = GalleryRepository.fetchInstance(getApplication())
            repository.markTrashed(mediaItems)
        }
    }

    /**
     * Forwards the items to moveMediaBetweenAlbums together with the progress listener.
     */
    fun restoreFromRecyclerBin(
        mUpdatedMediaItems: List<MediaItem>,
        listener: ProgressListener? = mProgressUpdateListener
    ) {
        viewModelScope.launch {
            val repository = GalleryRepository.fetchInstance(getApplication())
            if (repository.isLoading()) return@launch
            repository.moveMediaBetweenAlbums(mUpdatedMediaItems, listener)
        }
    }

    /**
     * isAddFavorite is forwarded as the flag for setMediaVisibility.
     */
    fun add2Favorite(
        mUpdatedMediaItems: List<MediaItem>,
        isAddFavorite: Boolean,
        listener: ProgressListener? = mProgressUpdateListener
    ) {
        viewModelScope.launch {
            val repository = GalleryRepository.fetchInstance(getApplication())
            if (repository.isLoading()) return@launch
            repository.setMediaVisibility(mUpdatedMediaItems, isAddFavorite, listener)
        }
    }

    /**
     * Sends a mutable copy of sortMediaList's result to callback.onMediaListLoaded. While the
     * repository is loading, the callback is never called.
     */
    fun restoreFromPrivateAlbum(
        mediaItems: List<MediaItem>,
        callback: MediaSelectionListener,
        listener: ProgressListener? = mProgressUpdateListener
    ) {
        viewModelScope.launch {
            val repository = GalleryRepository.fetchInstance(getApplication())
            if (repository.isLoading()) return@launch
            val list = repository.sortMediaList(mediaItems, listener)
            callback.onMediaListLoaded(list.toMutableList())
        }
    }

    /**
     * The trashed flag is changed on the caller's own objects, so the change is visible to the
     * caller whatever the repository does. This method has no loading check.
     */
    fun restoreTrashedFeatureItems(mediaItems: List<MediaItem>) {
        viewModelScope.launch {
            // Clear the trashed flag before handing the items back to the repository
            mediaItems.forEach {
                it.setTrashed(false)
            }
            GalleryRepository.fetchInstance(getApplication()).restoreTrashedFeatureItems(mediaItems)
        }
    }

    /**
     * Forwards the new name and the items to groupMediaByName.
     */
    fun renameAlbumAfterAndroidR(
        newAlbumName: String,
        mediaItems: MutableList<MediaItem>,
        listener: ProgressListener? = mProgressUpdateListener
    ) {
        viewModelScope.launch {
            val repository = GalleryRepository.fetchInstance(getApplication())
            if (repository.isLoading()) return@launch
            repository.groupMediaByName(newAlbumName, mediaItems, listener)
        }
    }

    /**
     * Forwards the item to deleteSingleMedia, with no loading check.
     */
    fun addMediaClickTimes(mediaItem: MediaItem) {
        viewModelScope.launch {
            val repository = GalleryRepository.fetchInstance(getApplication())
            repository.deleteSingleMedia(mediaItem)
        }
    }

    /**
     * The repository result must contain at least two lists. list[0] and list[1] go to
     * onMediaListDiffed as mutable copies, and a shorter result throws IndexOutOfBoundsException
     * inside the coroutine. The progress listener is always mProgressUpdateListener here.
     */
    fun move2Album(
        target: AlbumItem,
        mediaItems: MutableList<MediaItem>,
        itemChangeListener: MediaSelectionListener
    ) {
        viewModelScope.launch {
            val repository = GalleryRepository.fetchInstance(getApplication())
            if (repository.isLoading()) return@launch
            val list = repository.groupAlbumMedia(target, mediaItems, mProgressUpdateListener)
            itemChangeListener.onMediaListDiffed(list[0].toMutableList(), list[1].toMutableList())
        }
    }

    /**
     * Uses the inherited mProgressUpdateListener. There is no callback, so completion is reported
     * only through that listener.
     */
    fun copy2Album(target: AlbumItem, mediaItems: MutableList<MediaItem>) {
        viewModelScope.launch {
            val repository = GalleryRepository.fetchInstance(getApplication())
            if (repository.isLoading()) return@launch
            repository.addMediaToAlbum(target, mediaItems, mProgressUpdateListener)
        }
    }

    /**
     * Calls markHidden without a loading check. confirmMoveMediaToPrivate also uses this method.
     */
    fun removeFromMemoryCache(mediaList: List<MediaItem>) {
        viewModelScope.launch {
            val repository = GalleryRepository.fetchInstance(getApplication())
            repository.markHidden(mediaList)
        }
    }

    /**
     * Both lists go to replaceMediaList in a single call, removals first as arguments.
     */
    fun removeAndAddItems(removeItems: List<MediaItem>, addItems: List<MediaItem>) {
        viewModelScope.launch {
            val repository = GalleryRepository.fetchInstance(getApplication())
            repository.replaceMediaList(removeItems, addItems)
        }
    }

    /**
     * Calls refreshMedia on the items, with no loading check.
     */
    fun addToMemory(mediaList: List<MediaItem>) {
        viewModelScope.launch {
            val repository = GalleryRepository.fetchInstance(getApplication())
            repository.refreshMedia(mediaList)
        }
    }

    /**
     * Passes a mutable copy of copyMedia's result to onMediaListChanged.
     */
    fun move2Private(
        mediaItems: List<MediaItem>,
        itemChangeCallback: MediaSelectionListener,
        listener: ProgressListener? = mProgressUpdateListener
    ) {
        viewModelScope.launch {
            val repository = GalleryRepository.fetchInstance(getApplication())
            if (repository.isLoading()) return@launch
            val list = repository.copyMedia(mediaItems, listener)
            itemChangeCallback.onMediaListChanged(list.toMutableList())
        }
    }

    /**
     * Forwards the items and listener to deleteMedia.
     */
    fun dropMedia(
        mUpdatedMediaItems: MutableList<MediaItem>,
        listener: ProgressListener? = mProgressUpdateListener
    ) {
        viewModelScope.launch {
            val repository = GalleryRepository.fetchInstance(getApplication())
            if (repository.isLoading()) return@launch
            repository.deleteMedia(mUpdatedMediaItems, listener)
        }
    }

    /**
     * Calls renameMedia with the label, with no loading check.
     */
    fun addLabel(item: MediaItem, label: String) {
        viewModelScope.launch {
            val repository = GalleryRepository.fetchInstance(getApplication())
            repository.renameMedia(item, label)
        }
    }

    /**
     * Concatenates the media of the given albums, in album order, into one list and reports it
     * together with mode through the callback.
     */
    fun getAlbumDetail(
        albums: List<AlbumItem>,
        albumDetailCallback: AlbumDetailCallback,
        mode: Int
    ) {
        viewModelScope.launch {
            val repository = GalleryRepository.fetchInstance(getApplication())
            if (repository.isLoading()) return@launch
            val list = mutableListOf<MediaItem2>()
            // An exception stops the loop, but the albums already read are still delivered. A
            // failure therefore yields a partial list rather than a missing callback.
            try {
                for (album in albums) {
                    list.addAll(repository.getAlbumMedia(album))
                }
            } catch (e: Exception) {
                Log.e("GalleryViewModel", "getAlbumDetail: $e")
            }

            albumDetailCallback.onAlbumDetailLoaded(list, mode)
        }
    }

    /**
     * No loading check: the result of loadTimeLocations is assigned as soon as it returns.
     */
    fun getLocalityData() {
        viewModelScope.launch {
            localityLiveData.value =
                GalleryRepository.fetchInstance(getApplication()).loadTimeLocations()
        }
    }

    fun getTimeYearData() {
        viewModelScope.launch {
            timeYearLiveData.value = GalleryRepository.fetchInstance(getApplication()).fetchTimeLocations()
        }
    }

    /**
     * Uses the same two-step favoriteData publishing as getAlbumChildrenList, but reads
     * getFavoriteMedia(mediaType).
     */
    fun getPrivateData(mediaType: Int, stepLength: Int, spanCount: Int, containAd: Boolean) {
        viewModelScope.launch {
            val repository = GalleryRepository.fetchInstance(getApplication())
            if (repository.isLoading()) return@launch
            val list = repository.getFavoriteMedia(mediaType)
            val mediaDataList = mutableListOf<MediaItem2>()
            mediaDataList.addAll(list)
            val mediaData = MediaData(mediaList = mediaDataList, mediaListOriginal = list)
            computeMediaCounts(mediaDataList, mediaData)
            this@GalleryViewModel.favoriteData.value = mediaData
            if (containAd && mediaDataList.size > 0) {
                val mediaList = AdHelper.insertAds(mediaDataList, stepLength, spanCount)
                val mediaDataAd = MediaData(mediaList = mediaList,mediaListOriginal = list)
                computeMediaCounts(mediaList, mediaDataAd)
                this@GalleryViewModel.favoriteData.value = mediaDataAd
            }
        }
    }

    /**
     * A type of 0 selects fetchTimeLocations, the same source as timeYearLiveData. Any other value
     * selects loadTimeLocations, the same source as localityLiveData.
     */
    fun getTimeLocationMoreData(type: Int) {
        viewModelScope.launch {
            if (type == 0) {
                timeLocationMoreData.value = GalleryRepository.fetchInstance(getApplication()).fetchTimeLocations()
            } else {
                timeLocationMoreData.value = GalleryRepository.fetchInstance(getApplication()).loadTimeLocations()
            }
        }
    }

    /**
     * Loads the timeline with loadPageItems(timeLineType, 1) and sets timeLineData once.
     */
    fun refreshTimeLine(
        timeLineType: Int = 2, containHeader: Boolean = false,
        showHeaderSearch: Boolean = true
    ) {
        viewModelScope.launch {
            val repository = GalleryRepository.fetchInstance(getApplication())
            if (repository.isLoading()) return@launch
            val mediaDataList = mutableListOf<MediaItem2>()
            mediaDataList.addAll(repository.loadPageItems(timeLineType, 1))
            val mediaData = MediaData<MediaItem2>(mediaList = mediaDataList)
            // Counts are taken before the header is added, so the header shows media totals and
            // never counts itself.
            computeMediaCounts(mediaDataList, mediaData)
            if (containHeader && !mediaDataList.isEmpty()) {
                // The header takes the first item's groupTitle, so it carries the same group title
                // as the entry it is placed before.
                val groupTitle = mediaDataList[0].groupTitle
                val header = MediaSizeItem(mediaData.imageCount, mediaData.videoCount, showHeaderSearch)
                header.groupTitle = groupTitle
                mediaDataList.add(0, header)
            }
            this@GalleryViewModel.timeLineData.value = mediaData
        }
    }

    /**
     * Works like refreshTimeLine, then replaces mediaList with AdHelper's output. imageCount and
     * videoCount are not recomputed, so they keep the media-only totals. Unlike the favoriteData
     * loaders, timeLineData is set once, already containing the ads.
     */
    fun refreshTimeLineWithNativeAd(
        timeLineType: Int = 2, containHeader: Boolean = false,
        showHeaderSearch: Boolean = true,
        stepLength: Int = 0,
        spanCount: Int,
        containAd: Boolean = true
    ) {
        viewModelScope.launch {
            val repository = GalleryRepository.fetchInstance(getApplication())
            if (repository.isLoading()) return@launch
            val mediaDataList = mutableListOf<MediaItem2>()
            mediaDataList.addAll(repository.loadPageItems(timeLineType, 1))
            val mediaData = MediaData<MediaItem2>(mediaList = mediaDataList)
            computeMediaCounts(mediaDataList, mediaData)
            if (containHeader && !mediaDataList.isEmpty()) {
                val groupTitle = mediaDataList[0].groupTitle
                val header = MediaSizeItem(mediaData.imageCount, mediaData.videoCount, showHeaderSearch)
                header.groupTitle = groupTitle
                mediaDataList.add(0, header)
            }
            // The size check runs after the header step, so the header alone counts as an entry
            // here.
            if (containAd && mediaDataList.size > 0) {
                val mediaList = AdHelper.insertAds(mediaDataList, stepLength, spanCount)
                mediaData.mediaList = mediaList
            }
            this@GalleryViewModel.timeLineData.value = mediaData
        }
    }

    /**
     * findEntryByName runs even while the repository is loading.
     */
    fun getSearchResultAllItem(searchText: String) {
        viewModelScope.launch {
            val repository = GalleryRepository.fetchInstance(getApplication())
            searchResultAllData.value = repository.findEntryByName(searchText)
        }
    }

    fun getClickSearchResultItem(item: SearchResultItem) {
        viewModelScope.launch {
            val repository = GalleryRepository.fetchInstance(getApplication())
            clickSearchResultData.value = repository.findSearchResultItem(item)
        }
    }

    fun getClickTimeLocationItem(timeLocationItem: TimeLocationItem) {
        viewModelScope.launch {
            val repository = GalleryRepository.fetchInstance(getApplication())
            clickTimeLocationData.value = repository.findTimeLocationItem(timeLocationItem)
        }
    }

    /**
     * Uses the same two-step favoriteData publishing as getAlbumChildrenList, but reads
     * loadMediaPage(mediaType).
     */
    fun getRecyclerBinList(mediaType: Int = 1, stepLength: Int = 0, spanCount: Int, containAd: Boolean = true) {
        viewModelScope.launch {
            val repository = GalleryRepository.fetchInstance(getApplication())
            if (repository.isLoading()) return@launch
            val list = repository.loadMediaPage(mediaType)
            val mediaDataList = mutableListOf<MediaItem2>()
            mediaDataList.addAll(list)
            val mediaData = MediaData(mediaList = mediaDataList, mediaListOriginal = list)
            computeMediaCounts(mediaDataList, mediaData)
            this@GalleryViewModel.favoriteData.value = mediaData
            if (containAd && mediaDataList.size > 0) {
                val mediaList = AdHelper.insertAds(mediaDataList, stepLength, spanCount)
                val mediaDataAd = MediaData(mediaList = mediaList, mediaListOriginal = list)
                computeMediaCounts(mediaList, mediaDataAd)
                this@GalleryViewModel.favoriteData.value = mediaDataAd
            }
        }
    }

    /**
     * Uses the same two-step favoriteData publishing, reading getMediaByType(mediaType).
     */
    fun getFavoriteData(mediaType: Int = 1, stepLength: Int = 0, spanCount: Int, containAd: Boolean = true) {
        viewModelScope.launch {
            val repository = GalleryRepository.fetchInstance(getApplication())
            if (repository.isLoading()) return@launch
            val list = repository.getMediaByType(mediaType)
            val mediaDataList = mutableListOf<MediaItem2>()
            mediaDataList.addAll(list)
            val mediaData = MediaData(mediaList = mediaDataList, mediaListOriginal = list)
            computeMediaCounts(mediaDataList, mediaData)
            this@GalleryViewModel.favoriteData.value = mediaData
            if (containAd && mediaDataList.size > 0) {
                val mediaList = AdHelper.insertAds(mediaDataList, stepLength, spanCount)
                val mediaDataAd = MediaData(mediaList = mediaList,mediaListOriginal = list)
                computeMediaCounts(mediaList, mediaDataAd)
                this@GalleryViewModel.favoriteData.value = mediaDataAd
            }
        }
    }

    /**
     * Writes the grouped media list, and the tapped item's index when it is found, to the shared
     * Analytics holders. The select* pair is used when inSelect is true.
     */
    fun viewTimeLineDetailList(clickItem: MediaItem?, mediaType: Int = 1, inSelect: Boolean) {
        viewModelScope.launch {
            val repository = GalleryRepository.fetchInstance(getApplication())
            if (repository.isLoading()) return@launch
            val list = repository.getMediaByGroup(mediaType)
            if (clickItem != null) {
                // binarySearch only gives a correct index if the list is sorted by
                // MediaItem.comparator. A miss returns a negative insertion marker, e.g. -3 for
                // insertion point 2. That value is ignored, so the stored position keeps its old
                // value.
                val searchBinary = Collections.binarySearch(list, clickItem, MediaItem.comparator)
                if (searchBinary >= 0) {
                    if (inSelect) {
                        Analytics.selectPosition.value = searchBinary
                    } else {
                        Analytics.position.value = searchBinary
                    }
                }
            }
            // The list is assigned after the position, so an observer of the list already sees the
            // updated position.
            if (inSelect) {
                Analytics.selectMediaList.value = list
            } else {
                Analytics.mediaList.value = list
            }
        }
    }

    /**
     * Calls favoriteMedia, then removeFromMemoryCache. That method starts its own coroutine to
     * mark the same items hidden, and this one does not wait for it.
     */
    fun confirmMoveMediaToPrivate(mediaItems: List<MediaItem>) {
        viewModelScope.launch {
            val repository = GalleryRepository.fetchInstance(getApplication())
            if (repository.isLoading()) return@launch
            repository.favoriteMedia(mediaItems)
            removeFromMemoryCache(mediaItems)
        }
    }

    /**
     * findEntries' result replaces searchResults entirely, and each search overwrites the previous
     * one.
     */
    fun search(searchText: String) {
        viewModelScope.launch {
            val repository = GalleryRepository.fetchInstance(getApplication())
            if (repository.isLoading()) return@launch
            searchResults.value = repository.findEntries(searchText)
        }
    }

    companion object {
    }
}
