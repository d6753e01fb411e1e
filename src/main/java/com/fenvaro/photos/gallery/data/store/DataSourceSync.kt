/*
 * Keeps the gallery's media data in one place. It holds in-memory lists of images and videos
 * loaded from the app database and sorted by the default comparator, and answers UI queries from
 * those lists, the database or MediaStore. Edits such as trash, rename, move, label and favorite
 * write through dedicated stores or the DAO. A content observer on a background handler thread is
 * registered for MediaStore image and video changes. A reload runs preloadData to refill the lists
 * and then syncData to rebuild date groupings and drop missing media. A single Mutex orders
 * preload, sync and writes, and cache edits are launched as coroutines that take this lock and are
 * skipped while a preload runs.
 */
package com.fenvaro.photos.gallery.data.store

import address.AlbumAddressStore
import address.FeatureAddressStore
import address.ImageAddressStore
import address.VideoAddressStore
import android.content.ContentResolver
import android.content.Context
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.provider.MediaStore
import android.util.Log
import callback.DataChangeListener
import callback.EditCallback
import callback.OperationCallback
import com.fenvaro.photos.gallery.data.GalleryDataSource
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.SectionItem
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.data.processor.album.AlbumDataProcessor
import config.DataConfig
import dao.AppMediaDao
import edit.MediaEditor
import entity.AlbumTopRecord
import entity.MediaGroup
import filter.AlbumFilter
import group.MediaGroupProcessor
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.ConcurrentModificationException
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import loader.AlbumStore
import loader.FeatureStore
import loader.ImageStore
import loader.VideoStore
import location.LocationDecoder
import location.LocationProvider
import memory.MemoryLocationProvider
import observer.MediaContentObserver
import operation.AlbumMoveStore
import operation.AlbumRenameStore
import operation.AlbumRenameTask
import operation.AlbumTrashStore
import operation.FavoriteTask
import operation.ImageTrashStore
import operation.ItemLabelStore
import operation.ItemRenameStore
import place.PlaceStore
import search.MediaSearcher
import section.SectionProcessor
import timeline.ImageExistSource
import timeline.TimeAllSource
import timeline.TimeExistSource
import timeline.TimeImageSource
import timeline.TimeVideoSource
import timeline.VideoExistSource
import util.LogUtils
import util.NumberUtils
import util.RepositoryScope
import util.SdkUtils

/**
 * 数据仓库
 * 统一处理媒体数据的加载与更新
 */
class DataSourceSync(
    private val mApplicationContext: Context,
    private val mContentResolver: ContentResolver,
    private val mAppMediaDao: AppMediaDao,
    private val listener: DataChangeListener?
) : GalleryDataSource {

    /**
     * Set to true only at the end of syncData and never reset in this class; isLoadingIncomplete
     * reads it.
     */
    private var isAlbumsLoading = false

    /**
     * Set alongside isAlbumsLoading when syncData finishes, so both flags become true together.
     */
    private var isLoaded = false

    /** 是否正在刷新媒体库 */
    private var isRefreshing = false

    /** 是否需要重新加载 */
    private var isReloadPending = false

    /** 是否正在多媒体库数据同步 */
    private var isSyncing = false

    /** 是否正在预加载 */
    private var isPreloading = false

    /**
     * Holds the last result of checkReload; decodeAddress clears it right after launching the
     * decode, not when decoding ends.
     */
    private var isDecodingAddress = false

    private var isSynced = false

    /**
     * Assigned asynchronously in init, so it is null until that coroutine runs. While null,
     * checkReload treats no reload as required and decodeAddress treats addresses as not yet
     * decoded.
     */
    private var addressDecoder: DataConfig? = null

    /**
     * The image, album, video and feature stores share the same DAO; syncData drives the image and
     * video ones through processDate and processMediaExist.
     */
    private val imageStore = ImageStore(mAppMediaDao)
    private val albumStore = AlbumStore(mAppMediaDao)
    private val videoStore = VideoStore(mAppMediaDao)
    private val featureStore = FeatureStore(mAppMediaDao)
    /**
     * These three timeline sources are registered on imageStore in init and are marked dirty
     * together by checkReload.
     */
    private val timeImageSource = TimeImageSource()
    private val timeVideoSource = TimeVideoSource()
    private val timeAllSource = TimeAllSource()
    private val imageAddressStore = ImageAddressStore(mAppMediaDao)
    private val albumAddressStore = AlbumAddressStore(mAppMediaDao)
    /**
     * Receives this repository so it can call back into it, unlike the other address stores.
     */
    private val videoAddressStore = VideoAddressStore(mAppMediaDao, this)
    private val featureAddressStore = FeatureAddressStore(mAppMediaDao)
    /**
     * Registered on imageAddressStore in init and reset by checkReload together with the timeline
     * sources.
     */
    private val imageExistSource = ImageExistSource()
    private val videoExistSource = VideoExistSource()
    private val timeExistSource = TimeExistSource()

    /**
     * The operation stores below perform trash, rename, move, label and location work against both
     * the DAO and MediaStore through the content resolver.
     */
    private val imageTrashStore = ImageTrashStore(mAppMediaDao, mContentResolver)
    private val albumTrashStore = AlbumTrashStore(mAppMediaDao, mContentResolver)
    private val albumRenameStore = AlbumRenameStore(mAppMediaDao, mContentResolver, this)
    private val albumMoveStore = AlbumMoveStore(mAppMediaDao, mContentResolver)
    private val itemRenameStore = ItemRenameStore(mAppMediaDao, mContentResolver)
    private val itemLabelStore = ItemLabelStore(mAppMediaDao, mContentResolver)
    /**
     * Decodes addresses for newly found items in provideMediaItem and decodeVideoAddress, and for
     * everything in decodeAddress.
     */
    private val shareStore = LocationDecoder(mApplicationContext, mAppMediaDao, mContentResolver, this)
    /**
     * Passed into every AlbumDataProcessor built by createAlbumProcessor.
     */
    private val locationStore = PlaceStore(mAppMediaDao, mContentResolver)

    /**
     * 创建UriMatcher对象，用于匹配内容提供者的Uri并区分不同类型的Uri
     */
    private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)

    /**
     * 协程作用域
     */
    private val scope = RepositoryScope()

    /**
     * 互斥锁用于数据同步操作
     */
    private val mutex: Mutex
    @Volatile
    private var memoryImages: MutableList<ImageItem>
    /**
     * Same ordering rule as memoryImages; readers copy from whichever list reference is current
     * when they start.
     */
    @Volatile
    private var memoryVideos: MutableList<VideoItem>

    /**
     * The observer and the stores are wired first, then the preload is launched, then the URI
     * codes are registered.
     */
    init {
        // The observer's callbacks run on this dedicated thread instead of the main thread; the
        // thread is started here and never stopped in this class.
        val dataThread = HandlerThread("data-repo").also { it.start() }
        val dataHandler = Handler(dataThread.looper)
        // One observer instance is shared by both the image and the video registrations below.
        val contentObserver = MediaContentObserver(this, dataHandler)
        // Passing true for notifyForDescendants means changes to single-item URIs under the images
        // collection also notify the observer.
        mContentResolver.registerContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            true,
            contentObserver
        )
        mContentResolver.registerContentObserver(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            true,
            contentObserver
        )
        // This one lock serializes preload, sync and every write; Mutex is not reentrant, so code
        // holding it must not call withLock on it directly again.
        mutex = Mutex()
        // Registers the timeline sources on imageStore so the store's date sync updates them.
        imageStore.addSource(timeImageSource)
        imageStore.addSource(timeVideoSource)
        imageStore.addSource(timeAllSource)
        imageAddressStore.addSource(imageExistSource)
        imageAddressStore.addSource(videoExistSource)
        imageAddressStore.addSource(timeExistSource)
        // Load the data config, then preload the memory cache
        scope.launch {
            // DataConfig must exist before preloadData because later checkReload and decodeAddress
            // consult it.
            addressDecoder = DataConfig.getInstance(mApplicationContext)
            preloadData()
        }
        // Codes 1 and 2 are what provideMediaItem switches on. Both the external and the
        // external_primary volume paths map to the same code, and # matches only a numeric id
        // segment.
        uriMatcher.addURI("media", "/external/images/media/#", 1)
        uriMatcher.addURI("media", "/external_primary/images/media/#", 1)
        uriMatcher.addURI("media", "/external/video/media/#", 2)
        uriMatcher.addURI("media", "/external_primary/video/media/#", 2)
        // The lists start empty here; preloadData later swaps in full sorted lists loaded from the
        // database.
        memoryImages = ArrayList()
        memoryVideos = ArrayList()
    }

    /**
     * Forced to reload
     * 强制重新加载
     */
    override fun onReloadAll() {
        // First check is doing refresh
        if (isRefreshing) {
            // A second request during a refresh is not dropped: it is remembered and replayed once
            // the current preload finishes.
            LogUtils.d("ProcessTimer", "Now is refreshing media store, ignore it.")
            isReloadPending = true
            return
        }
        // Set before launching so that calls arriving before the coroutine starts are treated as
        // overlapping.
        isRefreshing = true
        scope.launch {
            preloadData()
            isRefreshing = false
            // If a request came in during the preload, the whole reload runs again before any
            // sync. For example, three rapid calls give one preload plus one replay, not three.
            if (isReloadPending) {
                isReloadPending = false
                LogUtils.d("ProcessTimer", "Refresh media store again, because of need to reload.")
                // Calls itself again rather than syncing, so syncData runs only after a preload
                // that saw no new request.
                onReloadAll()
            } else {
                // Sync multi-media library data
                syncData()
            }
        }
    }

    /**
     * Both flags become true only when syncData completes, so this returns true until the first
     * full sync has finished.
     */
    override fun isLoadingIncomplete() = !isAlbumsLoading || !isLoaded

    override suspend fun provideAlbumChildList(item: AlbumItem): List<com.fenvaro.photos.gallery.data.bean.MediaItem> =
        createAlbumProcessor().getAlbumChildren(item)

    /** Memory data for source type 0, database data otherwise */
    override suspend fun provideTimeLocationDetail(item: TimeLocationItem): TimeLocationItem? =
        if (item.getSourceType() == 0) MemoryLocationProvider(memoryImages, memoryVideos).getLocation(item)
        else LocationProvider(mAppMediaDao).getLocation(item)

    override suspend fun provideAllMedia(limit: Int): List<com.fenvaro.photos.gallery.data.bean.MediaItem> {
        // Builds a fresh processor over the current memory lists on each call.
        return createAlbumProcessor().getAllMedia(limit)
    }

    /**
     * 通过查找某个URI与分组信息获取该URI当前所在的列表，以及在该列表中的位置索引 Pager
     *
     * @param uri Image或者Video的Uri
     * @param key 相册标识，为空时使用全部媒体
     */
    override suspend fun provideCameraAlbumChildList(uri: Uri, key: String?): Pair<Int, List<com.fenvaro.photos.gallery.data.bean.MediaItem>> {
        // The item may come from the DAO or, if it is not there yet, from MediaStore, in which
        // case it is also stored.
        val item = provideMediaItem(uri)
        var index: Int
        // With no key the whole memory cache is used, sorted by defaultComparator, so the binary
        // search below uses the same ordering. An album key is turned into an album id by
        // getAlbumChildList.
        val list = if (key != null) getAlbumChildList(key) else getAllMemoryMedia()
        index = Collections.binarySearch(list, item, com.fenvaro.photos.gallery.data.bean.MediaItem.defaultComparator())
        // A negative result means the item is not in the list, for example because it is trashed
        // or not yet cached. The pager then opens at the first item instead of failing.
        if (index < 0) {
            index = 0
        }
        return index to list
    }

    /**
     * 通过查找某个URI获取该URI当前所在的列表，以及在该列表中的位置索引  Viewer
     * @param uri Image或者Video的Uri
     * @param mimeType 媒体类型
     */
    override suspend fun provideActionViewList(uri: Uri, mimeType: String?): Pair<Int, List<com.fenvaro.photos.gallery.data.bean.MediaItem>> {
        // Queries MediaStore directly by mime type and does not add the result to the database or
        // the cache.
        val item = queryMediaItem(uri, mimeType)
        var index = -1
        // A fresh combined copy of both memory lists, so sorting it does not disturb the cached
        // lists.
        val list: ArrayList<com.fenvaro.photos.gallery.data.bean.MediaItem> = ArrayList()
        list.addAll(memoryImages)
        list.addAll(memoryVideos)
        // The list is sorted by viewerComparator, not by the default order, so the search on the
        // next line must use the same comparator to be valid.
        Collections.sort(list, com.fenvaro.photos.gallery.data.bean.MediaItem.viewerComparator())
        index = Collections.binarySearch(list, item, com.fenvaro.photos.gallery.data.bean.MediaItem.viewerComparator())
        // If the item is absent, the viewer opens at index 0.
        if (index < 0) {
            index = 0
        }
        return index to list
    }

    /** 根据URI获取媒体文件 */
    override suspend fun provideMediaItem(uri: Uri?): com.fenvaro.photos.gallery.data.bean.MediaItem? {
        if (uri == null) return null
        val scheme = uri.lastPathSegment ?: return null
        if (!NumberUtils.isNumber(scheme)) return null
        val id = scheme.toLong()
        // The code registered in init picks the table: 1 reads images and 2 reads videos; any
        // other URI gives null.
        return when (uriMatcher.match(uri)) {
            // image
            1 -> mAppMediaDao.getImage(id) ?: run {
                // On Android 11 and later the query also requires is_trashed=0, so trashed media
                // there is not returned. Earlier versions query without a selection.
                val cursor = if (SdkUtils.isAtLeastR()) mContentResolver.query(
                    uri,
                    ImageItem.CREATOR.getProjection(),
                    "is_trashed=?",
                    arrayOf("0"),
                    null
                ) else mContentResolver.query(
                    uri,
                    ImageItem.CREATOR.getProjection(),
                    null,
                    null,
                    null
                )
                cursor?.use {
                    if (it.moveToFirst()) {
                        val item = ImageItem.CREATOR.fromCursor(it, false)
                        if (item != null) {
                            // A newly found image is saved to the database, gets its address
                            // decoded and is added to memory. The cache add is launched, so it may
                            // land after this method returns, and it is skipped during a preload.
                            mAppMediaDao.insertImage(item)
                            shareStore.decode(listOf(item), emptyList())
                            addToMemoryCache(listOf(item))
                            item
                        } else null
                    } else null
                }
            }
            // video
            2 -> mAppMediaDao.getVideo(id) ?: run {
                val cursor = if (SdkUtils.isAtLeastR()) mContentResolver.query(
                    uri,
                    VideoItem.CREATOR.getProjection(),
                    "is_trashed=?",
                    arrayOf("0"),
                    null
                ) else mContentResolver.query(
                    uri,
                    VideoItem.CREATOR.getProjection(),
                    null,
                    null,
                    null
                )
                cursor?.use {
                    if (it.moveToFirst()) {
                        // Mirrors the image path: a parsed video is stored, address-decoded and
                        // queued for the memory cache, then returned; a null parse gives null.
                        VideoItem.CREATOR.fromCursor(it, false)?.apply {
                            mAppMediaDao.insertVideo(this)
                            shareStore.decode(emptyList(), listOf(this))
                            addToMemoryCache(listOf(this))
                        }
                    } else null
                }
            }
            // otherwise
            else -> null
        }
    }

    /** 将入口文件列表从内存缓存中移除 */
    override fun removeFromMemoryCache(mediaItems: List<com.fenvaro.photos.gallery.data.bean.MediaItem>) {
        // During a preload the call is dropped, since preloadData replaces the lists from the
        // database anyway.
        if (isPreloading) return
        // The caller does not wait. The removal runs in a new coroutine once the mutex is free, so
        // callers that already hold the lock queue it instead of deadlocking.
        scope.launch {
            mutex.lock()
            try {
                removeFromMemory(mediaItems)
                listener?.onDataChanged()
            } finally {
                mutex.unlock()
            }
        }
    }

    /**
     * 将媒体文件列表移除并添加到列表中以更新。 *
     */
    override fun removeAndAddToMemoryCache(
        removeItems: List<com.fenvaro.photos.gallery.data.bean.MediaItem>,
        addItems: List<com.fenvaro.photos.gallery.data.bean.MediaItem>
    ) {
        // Dropped during a preload, like the other cache edits.
        if (isPreloading) {
            return
        }
        scope.launch {
            mutex.lock()
            try {
                // Removal runs before addition under one lock hold, so replacing an item with an
                // updated copy notifies listeners only once.
                removeFromMemory(removeItems)
                addToMemory(addItems)
                listener?.onDataChanged()
            } finally {
                mutex.unlock()
            }
        }
    }

    /** 将媒体文件添加到列表以进行更新. */
    override fun addToMemoryCache(mediaItems: List<com.fenvaro.photos.gallery.data.bean.MediaItem>) {
        // Dropped during a preload; otherwise it inserts asynchronously under the mutex and then
        // notifies the listener.
        if (isPreloading) return
        scope.launch {
            mutex.lock()
            try {
                addToMemory(mediaItems)
                listener?.onDataChanged()
            } finally {
                mutex.unlock()
            }
        }
    }

    /**
     * Fire-and-forget: this decodes only the given videos, outside the mutex.
     */
    override fun decodeVideoAddress(videoList: List<VideoItem>) {
        scope.launch {
            shareStore.decode(emptyList(), videoList)
        }
    }

    /**
     * Built from the memory lists, while provideDatabaseTimeLocationList below reads the database
     * instead.
     */
    override suspend fun provideTimeLocationList(): List<TimeLocationItem> = MemoryLocationProvider(memoryImages, memoryVideos).getLocations()

    override suspend fun provideDatabaseTimeLocationList(): List<TimeLocationItem> {
        val dao = mAppMediaDao
        return LocationProvider(dao).getLocations()
    }

    override suspend fun copy2NewAlbum(
        albumName: String,
        list: List<com.fenvaro.photos.gallery.data.bean.MediaItem>,
        notifier: OperationCallback
    ) {
        // Held under the mutex so the copy does not interleave with a preload or other writes.
        mutex.withLock {
            albumRenameStore.copyToNewAlbum(list, albumName, notifier)
        }
    }

    /** 为所选项目添加标签 */
    override suspend fun addLabel(item: com.fenvaro.photos.gallery.data.bean.MediaItem, label: String) {
        // The label is written to the item and to its counterpart in the other table, so the plain
        // and featured records stay equal.
        mutex.withLock {
            // Set new label
            item.setLabel(label)
            // Find the paired item of the other table
            var legacyItem: com.fenvaro.photos.gallery.data.bean.MediaItem? = null
            var protectedItem: com.fenvaro.photos.gallery.data.bean.MediaItem? = null
            // A featured item looks up its plain record by media id, and a plain image or video
            // looks up its featured copy. Other types have no counterpart. For example, labelling
            // a plain ImageItem with media id 7 also updates the featured image with media id 7 if
            // one exists.
            when (item) {
                is FeaturedImageItem -> {
                    protectedItem = item
                    legacyItem = mAppMediaDao.queryImage(item.getMediaId())
                }
                is FeaturedVideoItem -> {
                    protectedItem = item
                    legacyItem = mAppMediaDao.queryVideo(item.getMediaId())
                }
                else -> {
                    protectedItem = when (item) {
                        is ImageItem -> mAppMediaDao.queryFeaturedImage(item.getMediaId())
                        is VideoItem -> mAppMediaDao.queryFeaturedVideo(item.getMediaId())
                        else -> null
                    }
                    legacyItem = item
                }
            }
            // Only ImageItem and VideoItem records are written through the DAO here; other types
            // only get the in-memory label.
            legacyItem?.let { mediaItem ->
                mediaItem.setLabel(label)
                when (mediaItem) {
                    is ImageItem -> mAppMediaDao.updateImage(mediaItem)
                    is VideoItem -> mAppMediaDao.updateVideo(mediaItem)
                }
            }
            // The featured copy, when found, gets the label and is saved to the featured table.
            protectedItem?.let { mediaItem ->
                mediaItem.setLabel(label)
                when (mediaItem) {
                    is FeaturedImageItem -> mAppMediaDao.updateFeaturedImage(mediaItem)
                    is FeaturedVideoItem -> mAppMediaDao.updateFeaturedVideo(mediaItem)
                }
            }
            // Update all things
            updateMemoryCache(listOf(item))
            // This runs while the lock is still held, before the launched updateMemoryCache call
            // has replaced the cached item.
            listener?.onDataChanged()
        }
    }

    override suspend fun editMedia(item: com.fenvaro.photos.gallery.data.bean.MediaItem, text: String, color: EditCallback) {
        // A new editor is built for each call, and this call is not wrapped in the mutex.
        MediaEditor(mApplicationContext, mContentResolver, color).save(item, text)
    }

    override suspend fun deleteMediaForever(items: List<com.fenvaro.photos.gallery.data.bean.MediaItem>, moduleName: OperationCallback) {
        mutex.withLock {
            // The trash store returns the items it deleted, and those are removed from memory
            // after this lock is released.
            removeFromMemoryCache(imageTrashStore.deleteForever(items, moduleName, mContentResolver))
        }
    }

    /** 用于将媒体内容移至回收站 */
    override suspend fun moveMediaToTrash(items: List<com.fenvaro.photos.gallery.data.bean.MediaItem>, moduleName: OperationCallback) {
        mutex.withLock {
            // Only items the store reports as moved leave the memory cache.
            removeFromMemoryCache(imageTrashStore.moveToTrash(items, moduleName))
        }
    }

    /** 从回收站恢复*/
    override suspend fun recoverMediaFromTrash(items: List<com.fenvaro.photos.gallery.data.bean.MediaItem>, moduleName: OperationCallback) {
        mutex.withLock {
            // Recovered items go back into memory in sorted position once the lock is free.
            addToMemoryCache(imageTrashStore.recover(items, moduleName))
        }
    }

    /**
     * Every item is flagged private in memory, but only images and videos, and their featured
     * copies, are saved. The DAO is called once per non-empty group, not once per item.
     */
    override suspend fun confirmMoveMediaToPrivate(items: List<com.fenvaro.photos.gallery.data.bean.MediaItem>) {
        mutex.withLock {
            val featuredImages = mutableListOf<FeaturedImageItem>()
            val featuredVideos = mutableListOf<FeaturedVideoItem>()
            val sourceImages = mutableListOf<ImageItem>()
            val sourceVideos = mutableListOf<VideoItem>()
            // Mark the items and their featured copies as private
            items.forEach {
                // The flag is set before the type check, so items of other types are changed in
                // memory but not persisted.
                it.setPrivate(true)
                when (it) {
                    is ImageItem -> {
                        val featured = mAppMediaDao.queryFeaturedImage(it.getMediaId())
                        featured?.let { mediaItem ->
                            mediaItem.setPrivate(true)
                            featuredImages.add(mediaItem)
                        }
                        sourceImages.add(it)
                    }
                    is VideoItem -> {
                        val featured = mAppMediaDao.queryFeaturedVideo(it.getMediaId())
                        featured?.let { mediaItem ->
                            mediaItem.setPrivate(true)
                            featuredVideos.add(mediaItem)
                        }
                        sourceVideos.add(it)
                    }
                }
            }
            if (sourceImages.isNotEmpty()) {
                mAppMediaDao.markImagesPrivate(sourceImages)
            }
            if (sourceVideos.isNotEmpty()) {
                mAppMediaDao.markVideosPrivate(sourceVideos)
            }
            if (featuredImages.isNotEmpty()) {
                mAppMediaDao.updateFeaturedImages(featuredImages)
            }
            if (featuredVideos.isNotEmpty()) {
                mAppMediaDao.updateFeaturedVideos(featuredVideos)
            }
        }
    }

    /**
     * Plain records are marked trashed in the database and leave memory. Featured copies are
     * flagged trashed and hidden, and are saved to the featured table. A featured input resolves
     * to its plain record by media id.
     */
    override suspend fun markMediaTrashed(mediaList: List<com.fenvaro.photos.gallery.data.bean.MediaItem>) {
        mutex.withLock {
            val updateItems = mutableListOf<com.fenvaro.photos.gallery.data.bean.MediaItem>()
            val updateImages = mutableListOf<ImageItem>()
            val updateVideos = mutableListOf<VideoItem>()
            val hiddenImages = mutableListOf<FeaturedImageItem>()
            val hiddenVideos = mutableListOf<FeaturedVideoItem>()
            // If a ConcurrentModificationException occurs while iterating, it is logged and the
            // items gathered so far are still written.
            try {
                mediaList.forEach {
                    var legacyItem: com.fenvaro.photos.gallery.data.bean.MediaItem? = null
                    var protectedItem: com.fenvaro.photos.gallery.data.bean.MediaItem? = null
                    when (it) {
                        is FeaturedImageItem -> {
                            protectedItem = it
                            legacyItem = mAppMediaDao.queryImage(it.getMediaId())
                        }
                        is FeaturedVideoItem -> {
                            protectedItem = it
                            legacyItem = mAppMediaDao.queryVideo(it.getMediaId())
                        }
                        else -> {
                            protectedItem = when (it) {
                                is ImageItem -> mAppMediaDao.queryFeaturedImage(it.getMediaId())
                                is VideoItem -> mAppMediaDao.queryFeaturedVideo(it.getMediaId())
                                else -> null
                            }
                            legacyItem = it
                        }
                    }
                    legacyItem?.apply {
                        when (this) {
                            is ImageItem -> updateImages.add(this)
                            is VideoItem -> updateVideos.add(this)
                        }
                        // Only plain records are collected for cache removal, because featured
                        // items are not held in the memory lists.
                        updateItems.add(this)
                    }
                    // Hidden as well as trashed, so the featured copy is no longer shown.
                    protectedItem?.apply {
                        this.setTrashed(true)
                        this.setVisible(false)
                        when (this) {
                            is FeaturedImageItem -> hiddenImages.add(this)
                            is FeaturedVideoItem -> hiddenVideos.add(this)
                        }
                    }
                }
            } catch (e: ConcurrentModificationException) {
                Log.e("ProcessTimer", "markMediaTrashed error: $e")
            }
            if (updateImages.isNotEmpty()) {
                mAppMediaDao.markImagesTrashed(updateImages)
            }
            if (updateVideos.isNotEmpty()) {
                mAppMediaDao.markVideosTrashed(updateVideos)
            }
            if (hiddenImages.isNotEmpty()) {
                mAppMediaDao.updateFeaturedImages(hiddenImages)
            }
            if (hiddenVideos.isNotEmpty()) {
                mAppMediaDao.updateFeaturedVideos(hiddenVideos)
            }
            removeFromMemoryCache(updateItems)
        }
    }

    /** 置顶或取消置顶相册 */
    override suspend fun markAlbumTop(item: AlbumItem) {
        mutex.withLock {
            // Toggles pinning. A pinned item with a stored record deletes the record, an unpinned
            // item without a record inserts one stamped with the current time, and the other two
            // combinations change nothing. The listener is told in every case.
            val isTop = item.isTop()
            val albumId = item.getBucketId()
            val topRecord = mAppMediaDao.getAlbumTopRecord(albumId)
            if (isTop || topRecord != null) {
                if (isTop && topRecord != null) {
                    mAppMediaDao.deleteAlbumTopRecord(topRecord)
                }
            } else {
                mAppMediaDao.insertAlbumTopRecord(AlbumTopRecord(albumId, item.getAlbumPath(), System.currentTimeMillis()))
            }
            listener?.onDataChanged()
        }
    }

    /**
     * Clears the trashed flag on the featured copies of the given plain items; inputs without a
     * featured copy are skipped.
     */
    override suspend fun restoreTrashedFeatureItems(list: List<com.fenvaro.photos.gallery.data.bean.MediaItem>) {
        mutex.withLock {
            val featuredImages = ArrayList<FeaturedImageItem>()
            val featuredVideos = ArrayList<FeaturedVideoItem>()
            for (item in list) {
                val featuredItem: com.fenvaro.photos.gallery.data.bean.MediaItem? = when (item) {
                    is ImageItem -> mAppMediaDao.queryFeaturedImage(item.getMediaId())
                    is VideoItem -> mAppMediaDao.queryFeaturedVideo(item.getMediaId())
                    else -> null
                }
                if (featuredItem != null) {
                    featuredItem.setTrashed(false)
                    if (featuredItem is FeaturedImageItem) {
                        featuredImages.add(featuredItem)
                    } else {
                        // Any featured result that is not an image is cast to FeaturedVideoItem,
                        // which holds as long as queryFeaturedVideo returns that type.
                        featuredVideos.add(featuredItem as FeaturedVideoItem)
                    }
                }
            }
            if (featuredImages.isNotEmpty()) {
                mAppMediaDao.updateFeaturedImages(featuredImages)
            }
            if (featuredVideos.isNotEmpty()) {
                mAppMediaDao.updateFeaturedVideos(featuredVideos)
            }
        }
    }

    override suspend fun provideRecycleBinData(limit: Int): List<com.fenvaro.photos.gallery.data.bean.MediaItem> {
        val albumProcessor = createAlbumProcessor()
        // On Android 11 and later the recycle bin is read without the mutex; older versions read
        // it under the lock.
        if (SdkUtils.isAtLeastR()) {
            return albumProcessor.getRecycleBinMedia(limit)
        }
        return mutex.withLock {
            albumProcessor.getRecycleBinMedia(limit)
        }
    }

    /**
     * 只统计拍摄于今年的媒体的点击次数
     */
    override suspend fun addMediaClickTimes(item: com.fenvaro.photos.gallery.data.bean.MediaItem) {
        // Counts a click only for media whose timestamp falls in the same calendar field value as
        // now, which the method doc describes as this year; older media keep their count.
        mutex.withLock {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = System.currentTimeMillis()
            val currentYear = calendar.get(1)
            calendar.timeInMillis = item.getTimestamp()
            if (calendar.get(1) == currentYear) {
                // The incremented count is saved only for ImageItem and VideoItem.
                item.setClickTimes(item.getClickTimes() + 1)
                when (item) {
                    is ImageItem -> mAppMediaDao.updateImage(item)
                    is VideoItem -> mAppMediaDao.updateVideo(item)
                }
            }
        }
    }

    /** 更新相册名称 */
    override suspend fun renameAlbum(
        item: AlbumItem,
        newTitle: String,
        notifier: OperationCallback
    ) {
        mutex.withLock {
            // The album's children are captured under the lock, so the rename task works on a list
            // that no other write changes midway.
            val originalItems = provideAlbumChildList(item)
            AlbumRenameTask(
                item,
                newTitle,
                mContentResolver,
                this,
                originalItems,
                mAppMediaDao,
                notifier
            ).run()
        }
    }

    override suspend fun renameItem(
        item: com.fenvaro.photos.gallery.data.bean.MediaItem,
        newName: String,
        newPath: String
    ): com.fenvaro.photos.gallery.data.bean.MediaItem? {
        return mutex.withLock {
            // A null result means the rename did not happen, and the cache is left untouched.
            val renamedItem = itemRenameStore.rename(item, newName, newPath)
            if (renamedItem != null) {
                // The old entry is swapped for the renamed one asynchronously after the lock is
                // released.
                removeAndAddToMemoryCache(listOf(item), listOf(renamedItem))
            }
            renamedItem
        }
    }

    override suspend fun copy2ExistAlbum(
        album: AlbumItem,
        items: List<com.fenvaro.photos.gallery.data.bean.MediaItem>,
        notifier: OperationCallback
    ) {
        mutex.withLock {
            albumRenameStore.copyToAlbum(items, album, notifier)
        }
    }

    override suspend fun move2ExistAlbum(
        album: AlbumItem,
        items: List<com.fenvaro.photos.gallery.data.bean.MediaItem>,
        notifier: OperationCallback
    ) : List<List<com.fenvaro.photos.gallery.data.bean.MediaItem>> {
        return mutex.withLock {
            // The nested lists returned by the move store are passed back to the caller unchanged.
            albumMoveStore.moveToAlbum(items, album, notifier)
        }
    }

    override suspend fun move2NewAlbum(
        album: String,
        items: List<com.fenvaro.photos.gallery.data.bean.MediaItem>,
        notifier: OperationCallback
    ): List<List<com.fenvaro.photos.gallery.data.bean.MediaItem>> {
        return mutex.withLock {
            albumMoveStore.moveToNewAlbum(items, album, notifier)
        }
    }

    override suspend fun restoreAllPrivateAlbum(notifier: OperationCallback): Boolean {
        // Returns the store's success flag under the lock.
        return mutex.withLock {
            albumTrashStore.restoreAll(notifier)
        }
    }

    override suspend fun add2Favorite(
        items: List<com.fenvaro.photos.gallery.data.bean.MediaItem>,
        favorite: Boolean,
        notifier: OperationCallback
    ) {
        mutex.withLock {
            // The task gets this repository so it can update the cache itself; it runs
            // synchronously inside the lock.
            FavoriteTask(
                mAppMediaDao,
                items,
                favorite,
                this,
                notifier
            ).run()
        }
    }

    override suspend fun move2PrivateAlbum(items: List<com.fenvaro.photos.gallery.data.bean.MediaItem>, moduleName: OperationCallback): List<com.fenvaro.photos.gallery.data.bean.MediaItem> {
        return mutex.withLock {
            albumTrashStore.moveToPrivate(items, moduleName)
        }
    }

    /**
     * Only below Android 11 are restored items put back into memory here.
     */
    override suspend fun restoreFromPrivateAlbum(items: List<com.fenvaro.photos.gallery.data.bean.MediaItem>, moduleName: OperationCallback): List<com.fenvaro.photos.gallery.data.bean.MediaItem> {
        return mutex.withLock {
            val restoredItems = albumTrashStore.restoreFromPrivate(items, moduleName)
            if (!SdkUtils.isAtLeastR()) {
                addToMemoryCache(restoredItems)
            }
            restoredItems
        }
    }

    override suspend fun provideAlbumMediaList(item: AlbumItem, type: Int): List<com.fenvaro.photos.gallery.data.bean.MediaItem> =
        createAlbumProcessor().getAlbumMediaByType(item, type)

    override suspend fun provideFilteredAlbumList(type: Int, source: Int, filter: AlbumFilter): List<AlbumItem> {
        return createAlbumProcessor().getFilteredAlbums(type, source, filter)
    }

    /** source: 1 图片和视频, 2 图片, 4 视频 */
    override suspend fun provideSectionList(type: Int, source: Int): List<SectionItem> {
        val mediaItems = mutableListOf<com.fenvaro.photos.gallery.data.bean.MediaItem>()
        when (source) {
            1 -> {
                mediaItems.addAll(memoryImages)
                mediaItems.addAll(memoryVideos)
            }
            2 -> {
                mediaItems.addAll(memoryImages)
            }
            4 -> {
                mediaItems.addAll(memoryVideos)
            }
        }
        return SectionProcessor(mediaItems).process(type)
    }

    override suspend fun provideAlbumList(source: Int): List<AlbumItem> = createAlbumProcessor().getAlbums(source)

    /** source: 1 图片和视频, 2 图片, 4 视频 */
    override suspend fun provideMediaList(source: Int): List<com.fenvaro.photos.gallery.data.bean.MediaItem> {
        val items: MutableList<com.fenvaro.photos.gallery.data.bean.MediaItem> = mutableListOf()
        when (source) {
            1 -> {
                items.addAll(memoryImages)
                items.addAll(memoryVideos)
            }
            2 -> {
                items.addAll(memoryImages)
            }
            4 -> {
                items.addAll(memoryVideos)
            }
        }
        Collections.sort(items, com.fenvaro.photos.gallery.data.bean.MediaItem.defaultComparator())
        return items
    }

    /**
     * Both tables are always read from the database, even when source selects only one type.
     */
    override suspend fun provideDatabaseMediaList(source: Int): List<com.fenvaro.photos.gallery.data.bean.MediaItem> {
        val galleryImages = mAppMediaDao.getAllImages()
        val galleryVideos = mAppMediaDao.getAllVideos()
        val galleryItems = mutableListOf<com.fenvaro.photos.gallery.data.bean.MediaItem>()
        if (source == 1 || source == 2) galleryItems.addAll(galleryImages)
        if (source == 1 || source == 4) galleryItems.addAll(galleryVideos)
        galleryItems.sortWith(com.fenvaro.photos.gallery.data.bean.MediaItem.defaultComparator())
        return galleryItems
    }

    override suspend fun provideMediaGroup(key: String): MediaGroup? {
        return MediaGroupProcessor(memoryImages, memoryVideos, mAppMediaDao).getGroup(key)
    }

    override suspend fun provideMediaGroupList(key: String): List<MediaGroup> {
        return MediaGroupProcessor(memoryImages, memoryVideos, mAppMediaDao).getGroups(key)
    }

    override suspend fun refreshMediaGroup(item: MediaGroup): MediaGroup? {
        return MediaGroupProcessor(memoryImages, memoryVideos, mAppMediaDao).refresh(item)
    }

    override suspend fun provideSearchResult(mediaId: String, limit: Int, type: Int): List<com.fenvaro.photos.gallery.data.bean.MediaItem> {
        // Type 1 searches the database by text; any other type treats the text as an album key and
        // hashes it the same way getAlbumChildList does.
        if (type == 1) {
            return MediaSearcher(mAppMediaDao).search(mediaId, limit)
        }
        // Lowercasing first makes "Camera" and "camera" give the same hash and so the same album
        // id.
        val lowerCaseId = mediaId.lowercase(Locale.ROOT)
        val albumId = lowerCaseId.hashCode()
        return createAlbumProcessor().getAlbumMediaByKey(albumId, limit)
    }

    /** 按排序位置插入内存缓存中尚不存在的项目 */
    private fun addToMemory(items: List<com.fenvaro.photos.gallery.data.bean.MediaItem>) {
        // The caller must hold the mutex. Items already present, meaning they compare equal under
        // the default comparator, are skipped, so repeats are not cached twice.
        if (isPreloading) return
        val length = items.size
        for (i in 0 until length) {
            when (val item = items[i]) {
                is ImageItem -> {
                    val index = Collections.binarySearch(memoryImages, item, com.fenvaro.photos.gallery.data.bean.MediaItem.defaultComparator())
                    if (index < 0) {
                        // binarySearch returns minus the insertion point minus one when the item
                        // is missing. For example, -3 gives abs(-3) - 1 = 2, so the item is
                        // inserted at index 2 and the list stays sorted.
                        memoryImages.add((Math.abs(index) - 1), item)
                    }
                }
                is VideoItem -> {
                    val index = Collections.binarySearch(memoryVideos, item, com.fenvaro.photos.gallery.data.bean.MediaItem.defaultComparator())
                    if (index < 0) {
                        memoryVideos.add((Math.abs(index) - 1), item)
                    }
                }
            }
        }
    }

    /**
     * The caller must hold the mutex. Each item is found by binary search under the default order,
     * and items not found are ignored.
     */
    private fun removeFromMemory(items: List<com.fenvaro.photos.gallery.data.bean.MediaItem>) {
        if (isPreloading) return
        val length = items.size
        for (i in 0 until length) {
            when (val item = items[i]) {
                is ImageItem -> {
                    Collections.binarySearch(memoryImages, item, com.fenvaro.photos.gallery.data.bean.MediaItem.defaultComparator()).let {
                        if (it >= 0) {
                            memoryImages.removeAt(it)
                        }
                    }
                }
                is VideoItem -> {
                    Collections.binarySearch(memoryVideos, item, com.fenvaro.photos.gallery.data.bean.MediaItem.defaultComparator()).let {
                        if (it >= 0) {
                            memoryVideos.removeAt(it)
                        }
                    }
                }
            }
        }
    }

    /** 用新的项目替换内存缓存中的同一项目 */
    override fun updateMemoryCache(mediaList: List<com.fenvaro.photos.gallery.data.bean.MediaItem>) {
        // Skipped during a preload; otherwise it replaces matching entries in place under the
        // mutex and then notifies the listener.
        if (isPreloading) return
        scope.launch {
            mutex.withLock {
                for (i in mediaList.indices) {
                    when (val item = mediaList[i]) {
                        is ImageItem -> {
                            Collections.binarySearch(memoryImages, item, com.fenvaro.photos.gallery.data.bean.MediaItem.defaultComparator()).let {
                                if (it >= 0) {
                                    // The new item is put where the old one was found. This keeps
                                    // the order only if the replacement still sorts to the same
                                    // position.
                                    memoryImages[it] = item
                                }
                            }
                        }
                        is VideoItem -> {
                            Collections.binarySearch(memoryVideos, item, com.fenvaro.photos.gallery.data.bean.MediaItem.defaultComparator()).let {
                                if (it >= 0) {
                                    memoryVideos[it] = item
                                }
                            }
                        }
                        else -> Unit
                    }
                }
                listener?.onDataChanged()
            }
        }
    }

    /** 按媒体类型从MediaStore查询媒体，类型为空时按URI查找 */
    suspend fun queryMediaItem(uri: Uri, mimeType: String?): com.fenvaro.photos.gallery.data.bean.MediaItem? {
        // Without a mime type this falls back to the URI-code lookup in provideMediaItem, which
        // also saves new items; the typed path below only reads.
        if (mimeType == null) return provideMediaItem(uri)
        // The check ignores case. Any type not containing "image", for example "video/mp4" or
        // "application/octet-stream", is queried as a video.
        val mediaType = when (mimeType.contains("image", true)) {
            // image
            true -> 1
            // video
            else -> 2
        }
        var item: com.fenvaro.photos.gallery.data.bean.MediaItem? = null
        when (mediaType) {
            1 -> {
                val cursor: Cursor? = if (SdkUtils.isAtLeastR()) {
                    mContentResolver.query(
                        uri,
                        ImageItem.CREATOR.getProjection(),
                        "is_trashed=?",
                        arrayOf("0"), null
                    )
                } else {
                    mContentResolver.query(uri, ImageItem.CREATOR.getProjection(), null, null, null)
                }
                // Reads only the first row, and the cursor is closed whether or not a row was
                // found.
                cursor?.apply {
                    if (moveToFirst()) item = ImageItem.CREATOR.fromCursor(this, false)
                    close()
                }
            }
            2 -> {
                val cursor: Cursor? = if (SdkUtils.isAtLeastR()) {
                    mContentResolver.query(
                        uri,
                        VideoItem.CREATOR.getProjection(),
                        "is_trashed=?",
                        arrayOf("0"), null
                    )
                } else {
                    mContentResolver.query(uri, VideoItem.CREATOR.getProjection(), null, null, null)
                }
                cursor?.apply {
                    if (moveToFirst()) {
                        item = VideoItem.CREATOR.fromCursor(this, false)
                    }
                    close()
                }
            }
        }
        return item
    }

    /**
     * Album ids are the hash of the lowercased key, so the key's case does not matter.
     */
    fun getAlbumChildList(albumId: String): List<com.fenvaro.photos.gallery.data.bean.MediaItem> {
        return createAlbumProcessor().getAlbumMediaByKey(albumId.lowercase(Locale.ROOT).hashCode())
    }

    /**
     * 获取内存中按时间排序的所有媒体项目
     * */
    fun getAllMemoryMedia(): List<com.fenvaro.photos.gallery.data.bean.MediaItem> {
        // A fresh merged copy of both lists, sorted once by the default comparator.
        val item = mutableListOf<com.fenvaro.photos.gallery.data.bean.MediaItem>()
        item.addAll(memoryImages)
        item.addAll(memoryVideos)
        Collections.sort(item, com.fenvaro.photos.gallery.data.bean.MediaItem.defaultComparator())
        return item
    }

    /** Preload the memory cache from the database */
    private suspend fun preloadData() {
        LogUtils.d("ProcessTimer", "preloadData ---> start")
        // Becomes true when the database gave at least one image or video, and is passed on to the
        // listener.
        var needBroadcastSyncComplete = false
        mutex.withLock {
            // While this is true, all cache edits return at once, so nothing edits the lists as
            // they are being replaced.
            isPreloading = true
            val start = System.currentTimeMillis()
            withContext(Dispatchers.IO) {
                // The DAO results are copied into new ArrayLists so they can be sorted and later
                // edited in place.
                val images = ArrayList(mAppMediaDao.getAllImages())
                val videos = ArrayList(mAppMediaDao.getAllVideos())
                Collections.sort(images, com.fenvaro.photos.gallery.data.bean.MediaItem.defaultComparator())
                Collections.sort(videos, com.fenvaro.photos.gallery.data.bean.MediaItem.defaultComparator())
                // The lists are swapped whole; readers that copied the old references keep reading
                // the old data.
                memoryImages = images
                memoryVideos = videos
                needBroadcastSyncComplete = images.isNotEmpty() || videos.isNotEmpty()
                LogUtils.d("ProcessTimer", "preloadData ---> loaded in ${System.currentTimeMillis() - start}ms")
            }
            LogUtils.d("ProcessTimer", "preloadData ---> memory cache loaded")
            // Cleared before the listener is notified, so handlers can edit the cache again.
            isPreloading = false
            listener?.onDataChanged(needBroadcastSyncComplete)
        }
    }

    /**
     * 并行处理图片和视频的年、月、日分组
     */
    private suspend fun processDate() {
        // Six year, month and day groupings run in parallel on the IO dispatcher. The method
        // returns only after all six finish, and the first failure is rethrown when it is awaited.
        withContext(Dispatchers.IO) {
            val imageYearSync = async { imageStore.syncYear() }
            val imageMonthSync = async { imageStore.syncMonth() }
            val imageDaySync = async { imageStore.syncDay() }
            val videoYearSync = async { videoStore.syncYear() }
            val videoMonthSync = async { videoStore.syncMonth() }
            val videoDaySync = async { videoStore.syncDay() }
            imageYearSync.await()
            imageMonthSync.await()
            imageDaySync.await()
            videoYearSync.await()
            videoMonthSync.await()
            videoDaySync.await()
        }
    }

    /** 获取用于创建相册的数据处理器 */
    fun createAlbumProcessor(): AlbumDataProcessor {
        // Each processor captures the list references current at creation, so a later preload does
        // not change a processor that was already built.
        return AlbumDataProcessor(
            mApplicationContext,
            memoryImages,
            memoryVideos,
            mAppMediaDao,
            mContentResolver,
            locationStore
        )
    }

    /**
     * 需要重新加载时重置各数据源
     *
     * @return Whether need to reload
     */
    private fun checkReload(): Boolean {
        // A missing config counts as no reload.
        isDecodingAddress = addressDecoder?.isReloadRequired() ?: false
        if (isDecodingAddress) {
            // Dirty flags are set on the image store, image address store and all six registered
            // sources, so their next sync starts over.
            imageStore.setDirty(true)
            imageAddressStore.setDirty(true)
            timeImageSource.setDirty(true)
            timeVideoSource.setDirty(true)
            timeAllSource.setDirty(true)
            imageExistSource.setDirty(true)
            videoExistSource.setDirty(true)
            timeExistSource.setDirty(true)
            // Clearing the flag means a second call returns false. For example, syncData's first
            // check gets true and starts a reload, and the follow-up sync then proceeds.
            addressDecoder?.clearReloadRequired()
        }
        return isDecodingAddress
    }

    /**
     * 获取并进行同步 Database
     */
    override suspend fun syncData() {
        // A call made while a sync is running returns at once.
        if (isSyncing) {
            return
        }
        if (checkReload()) {
            // When the config asks for a reload, the sync is replaced by a full reload, which
            // calls syncData again after its preload.
            onReloadAll()
            return
        }
        mutex.withLock {
            // Set only after the lock is taken, so a second caller arriving before this point
            // passes the check above and waits on the lock instead.
            isSyncing = true
            LogUtils.d("ProcessTimer", "syncData ---> database sync start")
            withContext(Dispatchers.IO) {
                // Checked again inside the lock, but a true result here only marks the sources
                // dirty; the sync then continues.
                checkReload()
                processDate()
                // Launches a separate coroutine, so the sync completes before missing items are
                // removed from memory.
                processMediaExist()
                isAlbumsLoading = true
                isLoaded = true
                isSynced = true
                // The flags are set in this order only after date processing finishes without an
                // exception.
                isSyncing = false
            }
        }
    }

    /**
     * 从内存缓存中移除已不存在的媒体
     * */
    private fun processMediaExist() {
        // Both stores add the items they can no longer find to one shared list, and the two tasks
        // are awaited before it is used.
        scope.launch {
            val missingItems = ArrayList<com.fenvaro.photos.gallery.data.bean.MediaItem>()
            val imageExistsSync = async { imageStore.collectMissing(missingItems) }
            val videoExistsSync = async { videoStore.collectMissing(missingItems) }
            imageExistsSync.await()
            videoExistsSync.await()
            // If nothing is missing, the coroutine ends without taking the lock.
            if (missingItems.isEmpty()) return@launch
            mutex.withLock {
                // removeFromMemoryCache launches its own coroutine, so the removal runs after this
                // lock is released.
                removeFromMemoryCache(missingItems)
            }
        }
    }

    /**
     * Runs in the background. Addresses are decoded again when they were never decoded or when
     * languageChange is true, and the flag is passed on to the decoder.
     */
    fun decodeAddress(languageChange: Boolean) {
        // Decode the addresses again if not decoded yet or the language changed
        scope.launch {
            if (addressDecoder?.isAddressDecoded() != true || languageChange) shareStore.decodeAll(languageChange)
        }
        isDecodingAddress = false
    }

    companion object
}
