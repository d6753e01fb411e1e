/*
 * Gallery repository that obtains one GalleryDataSource from DataSourceProvider and forwards its
 * operations to it. The suspend overrides wrap the call in withContext(Dispatchers.IO), except
 * isSyncRunning, so they can be called from the main thread. The plain overrides call the delegate
 * on the caller's thread. A single shared instance is created lazily by get, and each construction
 * also runs StorageHelper.moveInternet2Local. ChangeNotifier, handed to the provider, turns a
 * change flag into a DataChangedEvent for c_2. notifyVideoItems is the one override that does not
 * reach the delegate.
 */
package com.fenvaro.photos.gallery.data

import android.content.ContentResolver
import android.content.Context
import android.net.Uri

import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLineItem
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.data.db.AppMediaDatabase

import dao.MediaDao

import event.DataChangedEvent

import files.PathUtils

import ij.c_2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import listener.CacheSaveCallback
import listener.DataChangeListener
import listener.OnProgressUpdateListener

import search.SearchResultItem

import sort.SortManager

import util.BackgroundScope
import util.Logger
import util.StorageHelper
import util.StoragePaths

class GalleryRepository(private val context: Context) : GalleryDataSource {

    /**
     * Listener given to DataSourceProvider at construction. Each onDataChanged call wraps the same
     * Boolean it received in a new DataChangedEvent and passes that to c_2.c().l.
     */
    class ChangeNotifier  : DataChangeListener {
        override fun onDataChanged(changed: Boolean) {
            c_2.c().l(DataChangedEvent(changed))
        }
    }

    companion object {
        /**
         * Shared instance, written only inside the synchronized block in get and never cleared in
         * this class, so once set it is returned to every later caller.
         */
        private var instance: GalleryRepository? = null
        /**
         * Construction obtains the database, builds the delegate and runs moveInternet2Local, so
         * it is done on Dispatchers.IO. Locking on the companion means concurrent first calls
         * build one repository: a second caller waits for the lock, then finds instance already
         * set. The Context from the first call is the one kept; contexts passed to later calls are
         * ignored.
         */
        suspend fun get(context: Context): GalleryRepository = withContext(Dispatchers.IO) {
            return@withContext synchronized(this@Companion) {
                instance ?: run {
                    GalleryRepository(context).apply {
                        instance = this
                    }
                }
            }
        }
    }

    /**
     * Property initializers run top to bottom, and delegate is built from contentResolver, dao and
     * listener, so it has to stay declared after all three.
     */
    private val contentResolver: ContentResolver = context.contentResolver
    private val database: AppMediaDatabase = AppMediaDatabase.get(context)
    private val dao: MediaDao = database.mediaDao()
    private val listener: DataChangeListener = ChangeNotifier()
    /**
     * Every forwarded call below goes through this one object, whose implementation is chosen by
     * DataSourceProvider.
     */
    private val delegate: GalleryDataSource =
        DataSourceProvider.get(context, contentResolver, dao, listener).provideDataSource()

    /**
     * Init blocks run in declaration order with the properties, so this happens after delegate
     * exists; through get it runs once for the shared instance.
     */
    init {
        StorageHelper.moveInternet2Local(context)
    }

    /**
     * Pattern for the suspend overrides below: the delegate call runs inside
     * withContext(Dispatchers.IO), which suspends the caller until the call finishes, then returns
     * its value or rethrows its exception unchanged.
     */
    override suspend fun renameItem(
        mediaItem: MediaItem,
        newName: String,
        newPath: String
    ): MediaItem = withContext(Dispatchers.IO) { delegate.renameItem(mediaItem, newName, newPath) }

    override suspend fun saveCacheFileToGallery(
        mediaItem: MediaItem,
        savePath: String,
        callback: CacheSaveCallback
    ) = withContext(Dispatchers.IO) { delegate.saveCacheFileToGallery(mediaItem, savePath, callback) }

    override suspend fun addLabel(mediaItem: MediaItem, label: String) =
        withContext(Dispatchers.IO) { delegate.addLabel(mediaItem, label) }

    /**
     * Unlike its neighbours, this calls the delegate in the caller's coroutine context without
     * switching to IO. A null listener is passed on as is.
     */
    override suspend fun isSyncRunning(onProgressUpdateListener: OnProgressUpdateListener?): Boolean =
        delegate.isSyncRunning(onProgressUpdateListener)

    override suspend fun syncData() = withContext(Dispatchers.IO) { delegate.syncData() }

    override suspend fun deleteMediaForever(
        mUpdatedMediaItems: List<MediaItem>,
        onProgressUpdateListener: OnProgressUpdateListener?
    ) =
        withContext(Dispatchers.IO) { delegate.deleteMediaForever(mUpdatedMediaItems, onProgressUpdateListener) }

    /**
     * The mutable list is only handed on; any change made to it is made by the delegate.
     */
    override suspend fun restoreFromPrivateAlbum(
        mediaItems: MutableList<MediaItem>,
        onProgressUpdateListener: OnProgressUpdateListener?
    ): List<MediaItem> =
        withContext(Dispatchers.IO) { delegate.restoreFromPrivateAlbum(mediaItems, onProgressUpdateListener) }

    override suspend fun move2NewAlbum(
        newAlbumName: String,
        mediaItems: MutableList<MediaItem>,
        onProgressUpdateListener: OnProgressUpdateListener?
    ): List<List<MediaItem>> =
        withContext(Dispatchers.IO) {
            delegate.move2NewAlbum(
                newAlbumName,
                mediaItems,
                onProgressUpdateListener
            )
        }

    override suspend fun move2ExistAlbum(
        target: AlbumItem,
        mediaItems: MutableList<MediaItem>,
        onProgressUpdateListener: OnProgressUpdateListener?
    ): List<List<MediaItem>> =
        withContext(Dispatchers.IO) {
            delegate.move2ExistAlbum(
                target,
                mediaItems,
                onProgressUpdateListener
            )
        }

    override suspend fun copy2NewAlbum(
        newAlbumName: String,
        mediaItems: MutableList<MediaItem>,
        onProgressUpdateListener: OnProgressUpdateListener?
    ) =
        withContext(Dispatchers.IO) { delegate.copy2NewAlbum(newAlbumName, mediaItems, onProgressUpdateListener) }

    override suspend fun copy2ExistAlbum(
        target: AlbumItem,
        mediaItems: MutableList<MediaItem>,
        onProgressUpdateListener: OnProgressUpdateListener?
    ) =
        withContext(Dispatchers.IO) { delegate.copy2ExistAlbum(target, mediaItems, onProgressUpdateListener) }

    override suspend fun recoverMediaFromTrash(
        mUpdatedMediaItems: List<MediaItem>,
        onProgressUpdateListener: OnProgressUpdateListener?
    ) =
        withContext(Dispatchers.IO) { delegate.recoverMediaFromTrash(mUpdatedMediaItems, onProgressUpdateListener) }

    override suspend fun markMediaTrashed(mediaList: List<MediaItem>) =
        withContext(Dispatchers.IO) { delegate.markMediaTrashed(mediaList) }

    override suspend fun markAlbumTop(albumItem: AlbumItem) =
        withContext(Dispatchers.IO) { delegate.markAlbumTop(albumItem) }

    override suspend fun restoreTrashedFeatureItems(mediaItems: List<MediaItem>) =
        withContext(Dispatchers.IO) { delegate.restoreTrashedFeatureItems(mediaItems) }

    override suspend fun add2Favorite(
        mUpdatedMediaItems: List<MediaItem>,
        isAddFavorite: Boolean,
        onProgressUpdateListener: OnProgressUpdateListener?
    ) =
        withContext(Dispatchers.IO) {
            delegate.add2Favorite(
                mUpdatedMediaItems,
                isAddFavorite,
                onProgressUpdateListener
            )
        }

    override suspend fun moveMediaToTrash(
        mUpdatedMediaItems: List<MediaItem>,
        onProgressUpdateListener: OnProgressUpdateListener?
    ) =
        withContext(Dispatchers.IO) { delegate.moveMediaToTrash(mUpdatedMediaItems, onProgressUpdateListener) }

    override suspend fun renameAlbum(
        albumItem: AlbumItem,
        newAlbumName: String,
        onProgressUpdateListener: OnProgressUpdateListener?
    ) =
        withContext(Dispatchers.IO) {
            delegate.renameAlbum(
                albumItem,
                newAlbumName,
                onProgressUpdateListener
            )
        }

    override suspend fun move2PrivateAlbum(
        mediaItems: List<MediaItem>,
        onProgressUpdateListener: OnProgressUpdateListener?
    ): List<MediaItem> =
        withContext(Dispatchers.IO) {
            delegate.move2PrivateAlbum(
                mediaItems,
                onProgressUpdateListener
            )
        }

    /**
     * mediaType is passed through as an uninterpreted Int. The repository adds no filtering or
     * caching of its own to any provide* call.
     */
    override suspend fun providePrivateData(mediaType: Int): List<MediaItem> =
        withContext(Dispatchers.IO) { delegate.providePrivateData(mediaType) }

    override suspend fun confirmMoveMediaToPrivate(mediaItems: List<MediaItem>) =
        withContext(Dispatchers.IO) { delegate.confirmMoveMediaToPrivate(mediaItems) }

    override suspend fun provideRecycleBinData(mediaType: Int): List<MediaItem> =
        withContext(Dispatchers.IO) { delegate.provideRecycleBinData(mediaType) }

    /**
     * Both parts of the Pair come straight from the delegate.
     */
    override suspend fun provideCameraAlbumChildList(
        uri: Uri,
        albumPath: String
    ): Pair<Int, List<MediaItem>> =
        withContext(Dispatchers.IO) { delegate.provideCameraAlbumChildList(uri, albumPath) }

    override suspend fun provideActionViewList(uri: Uri, mimeType: String) =
        withContext(Dispatchers.IO) { delegate.provideActionViewList(uri, mimeType) }

    override suspend fun provideAlbumChildListByPath(
        albumPath: String,
        mediaType: Int,
        fileSourceType: Int
    ): List<MediaItem> =
        withContext(Dispatchers.IO) {
            delegate.provideAlbumChildListByPath(
                albumPath,
                mediaType,
                fileSourceType
            )
        }

    override suspend fun provideAlbumData(
        albumMode: Int,
        mediaType: Int,
        sortManager: SortManager
    ): List<AlbumItem> =
        withContext(Dispatchers.IO) {
            delegate.provideAlbumData(
                albumMode,
                mediaType,
                sortManager
            )
        }

    override suspend fun provideAlbumDetailData(albumItem: AlbumItem): List<MediaItem> =
        withContext(Dispatchers.IO) { delegate.provideAlbumDetailData(albumItem) }

    override suspend fun provideFavoriteData(mediaType: Int): List<MediaItem> =
        withContext(Dispatchers.IO) { delegate.provideFavoriteData(mediaType) }

    override suspend fun provideLocalityData(): List<TimeLocationItem> =
        withContext(Dispatchers.IO) { delegate.provideLocalityData() }

    override suspend fun getTimeLocationDetail(item: TimeLocationItem): TimeLocationItem =
        withContext(Dispatchers.IO) { delegate.getTimeLocationDetail(item) }

    override suspend fun provideSortedTimeLineData(mediaType: Int): List<MediaItem> =
        withContext(Dispatchers.IO) { delegate.provideSortedTimeLineData(mediaType) }

    override suspend fun provideTimeLineData(
        timeLineType: Int,
        mediaType: Int
    ): List<TimeLineItem> =
        withContext(Dispatchers.IO) { delegate.provideTimeLineData(timeLineType, mediaType) }

    override suspend fun provideTimeYearData(): List<TimeLocationItem> =
        withContext(Dispatchers.IO) { delegate.provideTimeYearData() }

    override suspend fun provideSearchData(searchText: String): List<SearchResultItem> =
        withContext(Dispatchers.IO) { delegate.provideSearchData(searchText) }

    override suspend fun getSearchResultDetail(item: SearchResultItem): SearchResultItem =
        withContext(Dispatchers.IO) { delegate.getSearchResultDetail(item) }

    override suspend fun getSearchResultAllItem(searchText: String): SearchResultItem =
        withContext(Dispatchers.IO) { delegate.getSearchResultAllItem(searchText) }

    override suspend fun provideSelectAlbumData(mediaType: Int): List<AlbumItem> =
        withContext(Dispatchers.IO) { delegate.provideSelectAlbumData(mediaType) }

    override suspend fun provideSelectAlbumChildren(
        albumItem: AlbumItem,
        mediaType: Int
    ): List<MediaItem> =
        withContext(Dispatchers.IO) { delegate.provideSelectAlbumChildren(albumItem, mediaType) }

    override suspend fun getMediaItemByUri(uri: Uri): MediaItem? =
        withContext(Dispatchers.IO) { delegate.getMediaItemByUri(uri) }

    /**
     * The exclusion check runs in the caller's context before any switch to IO. When the parent
     * path equals StoragePaths.getExcludedDir(), the method returns at once and the delegate is
     * never called. The test is plain equality on the parent path rather than a prefix match, so
     * the result depends entirely on what getParentPath returns for the item.
     */
    override suspend fun addMediaClickTimes(mediaItem: MediaItem) {
        // Items inside the excluded directory are not counted
        if (PathUtils.getParentPath(mediaItem.path) == StoragePaths.getExcludedDir()) {
            return
        }
        withContext(Dispatchers.IO) { delegate.addMediaClickTimes(mediaItem) }
    }

    /**
     * Runs the interface's default onReloadAll first, then starts the delegate's reload in a new
     * coroutine on a fresh BackgroundScope and returns without waiting. Callers therefore cannot
     * tell when the reload ends, and any exception it throws is raised in that scope rather than
     * here.
     */
    override fun onReloadAll() {
        super.onReloadAll()
        BackgroundScope().launch { delegate.onReloadAll() }
    }

    /**
     * Synchronous query answered by the delegate; the value is logged under the DataSourceSync tag
     * and then returned unchanged.
     */
    override fun isDataPreloading(): Boolean {
        val isDataPreloading = delegate.isDataPreloading()
        Logger.debug("DataSourceSync", "dataPreloading: $isDataPreloading")
        return isDataPreloading
    }

    /**
     * Only calls GalleryDataSource's default implementation, so the delegate does not receive
     * these video items through this override.
     */
    override fun notifyVideoItems(videoItems: List<VideoItem>) {
        super.notifyVideoItems(videoItems)
    }

    /**
     * These non-suspend refresh, replace and remove calls run on the caller's thread and go
     * straight to the delegate, with no dispatcher switch or lock.
     */
    override fun refreshMediaList(mediaList: List<MediaItem>) {
        delegate.refreshMediaList(mediaList)
    }

    override fun refreshMediaItems(mediaItems: List<MediaItem>) {
        delegate.refreshMediaItems(mediaItems)
    }

    override fun replaceMediaItems(removeItems: List<MediaItem>, addItems: List<MediaItem>) {
        delegate.replaceMediaItems(removeItems, addItems)
    }

    override fun removeMediaItems(mediaItems: List<MediaItem>) {
        delegate.removeMediaItems(mediaItems)
    }
}
