/*
 * Serves the gallery's media data. It keeps sorted in-memory lists of images and videos, runs
 * media operations against the app's media database, and brings that database in line with the
 * device MediaStore. Most operations that write the database take one shared, non-reentrant Mutex.
 * The small cache edits (refreshMedia, markHidden, replaceMediaList, notifyMediaChanged) launch
 * their own locked coroutine, so they apply only after the caller's lock is released, and they are
 * dropped while isPaused is set. A full pass goes syncData, then syncDatabase, then
 * checkLanguageChanged, processMediaExist and preloadData(startTime), which reloads the lists from
 * the MediaStore and feeds them to the processor chains wired in init.
 */
package com.fenvaro.photos.gallery.data

import android.content.ContentResolver
import android.content.Context
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.provider.MediaStore
import android.util.Log
import app.gallery.DataChangeListener
import app.gallery.MediaStoreObserver
import app.gallery.MediaStoreReader
import app.gallery.ProgressListener
import app.gallery.ResultListener
import app.gallery.cache.AlbumMediaLoader
import app.gallery.model.SortableEntry
import app.gallery.model.SearchResultItem
import app.gallery.pager.MediaPager
import app.gallery.utils.CommonUtils
import app.gallery.utils.GalleryIoContext
import app.gallery.utils.Logger
import app.gallery.utils.isDigitsOnly
import com.fenvaro.photos.gallery.data.bean.MediaItem2
import app.location.AddressDecoder
import app.location.TimeLocationLoader
import app.media.MediaRepository
import app.media.dao.MediaDataSource as AppMediaDao
import app.media.sync.AlbumCache
import app.media.sync.FavoriteSource
import app.media.sync.FeaturedSource
import app.media.sync.ImageCache
import app.media.sync.PrivateAlbumSource
import app.media.sync.VideoCache
import app.media.tag.MediaTagUpdater
import app.media.task.AlbumMoveProcessor
import app.media.task.FlagUpdateTask
import app.media.task.MediaCopyProcessor
import app.media.task.MediaProcessor
import app.media.task.MediaMover
import app.media.task.MediaRecordUpdater
import app.media.task.RenameItemProcessor
import app.prefs.PreferenceStore
import app.processor.ImageCompareProcessor
import app.processor.ImageExistsProcessor
import app.processor.ImageMediaStoreProcessor
import app.processor.ImageSizeProcessor
import app.search.SearchManager
import app.sort.AlbumSortConfig
import app.timeline.TimeLocationProcessor
import app.video.process.VideoCompareProcessor
import app.video.process.VideoExistsProcessor
import app.video.process.VideoMediaStoreProcessor
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.data.processor.album.AlbumDataProcessor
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

/**
 * 图库业务实现部分
 */
class DataSourceSync(
    //ApplicationContext
    mApplicationContext: Context,
    mContentResolver: ContentResolver,
    //数据库接口
    mAppMediaDao: AppMediaDao,
    //数据库变更回调接口
    private val changeListener: DataChangeListener?,
) : GalleryDataSource {

    //专辑、媒体数据是否同步完成
    private var album_sync_end = false
    /**
     * Both flags are set together in syncDatabase and at the end of preloadData(startTime).
     * isLoading reports loading until both are true, and nothing in this class sets them back to
     * false.
     */
    private var media_sync_end = false

    /**
     * Together with shouldRefreshAgain, this is used only by reloadAll to coalesce reloads.
     */
    private var isRefreshing = false
    /**
     * A reloadAll call that arrives during a refresh only sets this flag. Any number of such calls
     * therefore collapse into one extra reload once the current one ends.
     */
    private var shouldRefreshAgain = false

    //数据库是否在同步中
    private var isSyncing = false

    //内存缓存是否暂停更新（true：暂停内存缓存刷新，false：不暂停）
    private var isPaused = false

    //语言是否发生变化
    private var isLanguageChanged = false

    private var media_fail_update_end = false

    /**
     * Null until the coroutine launched in init assigns it. Until then, every check made through
     * ?. treats the language as unchanged, and decodeAddress treats geo processing as not yet
     * done.
     */
    private var userInfo: PreferenceStore? = null

    /**
     * Application context; passed on to PreferenceStore, to every AlbumDataProcessor and to
     * MediaTagUpdater.
     */
    private val context: Context = mApplicationContext

    //ContentResolver
    private val contentResolver = mContentResolver

    private val appMediaDao = mAppMediaDao

    /**
     * Receives a copy of the MediaStore image list in preloadData(startTime) through sortItems.
     * The three cache sources added in the second init block are its processors, and
     * albumDataHelper is its parent.
     */
    private val imageDataHelper = ImageMediaStoreProcessor(mAppMediaDao)
    private val albumDataHelper = ImageCompareProcessor(mAppMediaDao)
    private val videoDataHelper = ImageSizeProcessor(mAppMediaDao)
    /**
     * Used only in processMediaExist, where its sortItems result, called with an empty list, is
     * taken as the image entries to drop from the cache.
     */
    private val featureDataHelper = ImageExistsProcessor(mAppMediaDao)

    /**
     * Each of these three cache sources runs over imageList in processDate, and
     * checkLanguageChanged forces them to redo their work.
     */
    private val imageMediaSource = ImageCache()
    private val videoMediaSource = VideoCache()
    private val albumMediaSource = AlbumCache()

    /**
     * Video counterpart of imageDataHelper: it gets a copy of videoList in preloadData(startTime),
     * with favoriteSource, privateAlbumSource and featuredSource as processors and albumSyncCache
     * as parent. checkLanguageChanged sets its fullRescan instead of calling setForceUpdate.
     */
    private val imageSyncCache = VideoMediaStoreProcessor(mAppMediaDao)
    private val albumSyncCache = VideoCompareProcessor(mAppMediaDao)
    /**
     * Video side of the existence check in processMediaExist; a null result there is treated as an
     * empty list.
     */
    private val trashSyncCache = VideoExistsProcessor(mAppMediaDao)

    /**
     * These sources run over videoList in processDate and are forced by checkLanguageChanged.
     */
    private val favoriteSource = FavoriteSource()
    private val privateAlbumSource = PrivateAlbumSource()
    private val featuredSource = FeaturedSource()

    /**
     * 数据库操作类
     */
    //删除、移入回收站、从回收站恢复
    private val imageOperator = MediaProcessor(mAppMediaDao, mContentResolver)

    //私密专辑的移入与恢复
    private val albumOperator = MediaRecordUpdater(mAppMediaDao, mContentResolver)

    //复制到专辑
    private val albumCopyOperator = MediaCopyProcessor(mAppMediaDao, mContentResolver, this)

    //移动到专辑
    private val albumMoveOperator = MediaMover(mAppMediaDao, mContentResolver)

    //媒体改名
    private val renameOperator = RenameItemProcessor(mAppMediaDao, mContentResolver)

    //流程：解析地址
    private val addressDecoder = AddressDecoder(mApplicationContext, mAppMediaDao, mContentResolver, this)

    /**
     * Handed only to the AlbumDataProcessor built by localAlbumProcessor.
     */
    private val geoSource = MediaRepository(mAppMediaDao, mContentResolver)

    /**
     * Starts with NO_MATCH, so a uri that matches none of the patterns added in init gives -1, and
     * getMediaItemByUri returns null for it.
     */
    private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)

    /**
     * Scope for fire-and-forget work: loading user info, the locked cache edits, the existence
     * check and address decoding. Callers of those methods return before the work runs.
     */
    private val coroutineScope = GalleryIoContext()

    init {
        /**
         * 外部媒体库刷新
         */
        //监听外部图库Image和Video数据变化
        val handlerThread = HandlerThread("data-repo")
        // The thread must be started before its looper is read, because HandlerThread.getLooper
        // returns null for a thread that is not alive.
        handlerThread.start()
        // The observer's callbacks run on the data-repo thread, not on the main thread.
        val storeObserver = MediaStoreObserver(this, Handler(handlerThread.looper))
        //注册数据源监听
        mContentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, storeObserver)
        // notifyForDescendants is true, so changes to single-item uris under the image and video
        // collections also reach the observer.
        mContentResolver.registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, storeObserver)
    }

    /**
     * Mutex is not reentrant, so code holding it must not call a method of this class that locks
     * inline. This is why the cache-edit methods launch a new coroutine instead of locking
     * directly.
     */
    private val mutex = Mutex()

    init {
        // Attaches the cache sources to imageDataHelper in this order. processDate does not go
        // through this chain; it calls the sources directly.
        imageDataHelper.addProcessor(imageMediaSource)
        imageDataHelper.addProcessor(videoMediaSource)
        imageDataHelper.addProcessor(albumMediaSource)

        imageSyncCache.addProcessor(favoriteSource)
        imageSyncCache.addProcessor(privateAlbumSource)
        imageSyncCache.addProcessor(featuredSource)

        // The store readers hand the stored rows to the comparers, which insert, update and
        // delete database rows to match the MediaStore.
        imageDataHelper.parent = albumDataHelper
        imageSyncCache.parent = albumSyncCache

        //获取UserInfo
        coroutineScope.launch {
            // preloadData runs only after the preferences are loaded, so userInfo is set by the
            // time the first memory-cache load finishes.
            userInfo = PreferenceStore.getInstance(context)

            //预加载内存缓存
            preloadData()
        }

        //匹配单个媒体的Uri
        uriMatcher.addURI(MediaStore.AUTHORITY, "/external/images/media/#", 1)
        // Code 1 marks a single image and code 2 a single video. '#' matches only a numeric final
        // segment, and both the external and external_primary volume names are covered.
        uriMatcher.addURI(MediaStore.AUTHORITY, "/external_primary/images/media/#", 1)
        uriMatcher.addURI(MediaStore.AUTHORITY, "/external/video/media/#", 2)
        uriMatcher.addURI(MediaStore.AUTHORITY, "/external_primary/video/media/#", 2)
    }

    /**
     * 媒体数据查询缓存
     */
    @Volatile
    private var imageList: MutableList<ImageItem> = ArrayList()

    /**
     * Both lists are kept sorted with MediaItem.getDefaultComparator, and the binary searches in
     * insertIntoMemoryCache, removeMediaFromCache and notifyMediaChanged rely on that order.
     * Volatile makes a whole-list replacement by either preloadData visible to other threads.
     * Edits inside a list happen under the mutex, while many readers copy the lists without it.
     */
    @Volatile
    private var videoList: MutableList<VideoItem> = ArrayList()

    /**
     * Holds the lock for the whole rename. getAlbumMedia takes no lock itself, so calling it here
     * cannot deadlock. The album's media are fetched first and handed to AlbumMoveProcessor
     * together with this source.
     */
    override suspend fun renameAlbum(album: AlbumItem, newPath: String, listener: ProgressListener?) {
        mutex.withLock {
            val items = this.getAlbumMedia(album)
            val op = AlbumMoveProcessor(
                album,
                newPath,
                contentResolver,
                this,
                items,
                appMediaDao,
                listener
            )
            op.run()
        }
    }


    override suspend fun move2ExistAlbum(
        album: AlbumItem,
        medias: List<MediaItem>,
        listener: ProgressListener?
    ): List<List<MediaItem>> {
        mutex.withLock {
            // The input is copied into a mutable list before it is handed over, and the list of
            // lists from moveAllToAlbum is returned as is.
            return albumMoveOperator.moveAllToAlbum(medias.toMutableList(), album, listener)
        }
    }

    /**
     * Keeps the label on a media row and on its featured counterpart in step. A featured item
     * looks up its base image or video by media id, and any other item looks up its featured row.
     * For example, labelling an ImageItem with media id 7 also updates the featured image for id 7
     * if one exists.
     */
    override suspend fun addLabel(item: MediaItem, label: String?) {
        mutex.withLock {
            // The passed item is labelled first, so it carries the label whichever of mediaItem0
            // or mediaItem1 it ends up as.
            item.setLabel(label)
            var mediaItem0: MediaItem? = null
            var mediaItem1: MediaItem? = null

            when (item) {
                is FeaturedImageItem -> {
                    mediaItem0 = appMediaDao.getImageById(item.getMediaId())
                    mediaItem1 = item
                }
                is FeaturedVideoItem -> {
                    mediaItem0 = appMediaDao.getVideoById(item.getMediaId())
                    mediaItem1 = item
                }
                else -> {
                    mediaItem1 = when (item) {
                        is ImageItem -> appMediaDao.getFeaturedImage(item.getMediaId())
                        is VideoItem -> appMediaDao.getFeaturedVideo(item.getMediaId())
                        else -> null
                    }
                    mediaItem0 = item
                }
            }

            mediaItem0?.let {
                it.setLabel(label)
                // A base item that is neither ImageItem nor VideoItem is labelled but not saved.
                when(it) {
                    is ImageItem -> {
                        appMediaDao.updateImage(it)
                    }
                    is VideoItem -> {
                        appMediaDao.updateVideo(it)
                    }
                }

            }

            mediaItem1?.let {
                it.setLabel(label)
                when(it) {
                    is FeaturedImageItem -> {
                        appMediaDao.updateFeaturedImage(it)
                    }
                    is FeaturedVideoItem -> {
                        appMediaDao.updateFeaturedVideo(it)
                    }
                }
            }

            // notifyMediaChanged launches its own locked coroutine, which runs only after this
            // lock is released. onDataChanged below therefore fires before the cached copy is
            // replaced, and fires again once it is.
            val newItem = ArrayList<MediaItem>().apply {
                add(item)
            }
            notifyMediaChanged(newItem)
            changeListener?.onDataChanged()
        }
    }

    /**
     * filter 1 takes images and videos, 2 only images, and 4 only videos; any other value pages an
     * empty list. In the combined case, images come before videos, each part in default order, not
     * merged into one order.
     */
    override suspend fun loadPageItems(page: Int, filter: Int): List<MediaItem2> {
        val data = arrayListOf<MediaItem>()
        when (filter) {
            1 -> {
                data.addAll(imageList)
                data.addAll(videoList)
            }
            2 -> {
                data.addAll(imageList)
            }
            4 -> {
                data.addAll(videoList)
            }
        }
        val pager = MediaPager(data)
        return pager.getPage(page)
    }

    override suspend fun saveEntry(entry: SearchResultItem): SearchResultItem {
        // A new SearchManager is built over the current lists on each call, and no lock is taken.
        return SearchManager(imageList, videoList, appMediaDao).refreshResult(entry)
    }

    override suspend fun queryMediaByAlbumKey(albumKey: String?): SearchResultItem {
        // A null album key is searched as an empty string.
        return SearchManager(imageList, videoList, appMediaDao).searchResult(albumKey ?: "")
    }

    override suspend fun provideCameraAlbumChildList(
        uri: Uri,
        albumKey: String?
    ): Pair<Int, List<MediaItem>> {
        // getMediaItemByUri may add a missing row to the database and to the cache as a side
        // effect.
        val item = getMediaItemByUri(uri)
        val data = if (albumKey != null) {
            getBucketMediaList(albumKey)
        } else {
            getAllMediaSorted()
        }
        // The position is found with the default comparator, so the list must be in that order. A
        // negative result, meaning the item is absent, falls back to 0 rather than to its
        // insertion point: -3 gives 0, not 2.
        var index = if (item == null) -1 else Collections.binarySearch(data, item, MediaItem.getDefaultComparator())
        if (index < 0) {
            index = 0
        }
        return Pair(index, data)
    }

    override suspend fun deleteMediaForever(medias: List<MediaItem>, listener: ProgressListener?) {
        mutex.withLock {
            // Rows that deleteForever reports as deleted are then dropped from the memory cache,
            // and markHidden runs that removal after this lock is released.
            val list = imageOperator.deleteForever(medias, listener, contentResolver)
            markHidden(list)
        }
    }

    override suspend fun copy2NewAlbum(
        key: String,
        medias: List<MediaItem>,
        listener: ProgressListener?
    ) {
        mutex.withLock {
            albumCopyOperator.copyToNewAlbum(medias, key, listener)
        }
    }


    /**
     * Not suspending. While isPaused is set the update is dropped rather than queued; otherwise
     * the insert and the listener call run later under the lock. Callers that already hold the
     * mutex, such as recoverMediaFromTrash, only queue this work.
     */
    override fun refreshMedia(mediaItems: List<MediaItem>) {
        if (isPaused) {
            //预加载内存缓存期间不更新
        } else {
            coroutineScope.launch {
                mutex.withLock {
                    insertIntoMemoryCache(mediaItems)
                    changeListener?.onDataChanged()
                }
            }
        }


    }

    /**
     * Takes no lock itself; callers in this class run it under the mutex. An item already present
     * by the default comparator is skipped, and items that are neither ImageItem nor VideoItem are
     * ignored.
     */
    fun insertIntoMemoryCache(addMedias: List<MediaItem>) {
        if (isPaused) {
            //预加载内存缓存期间不更新
        } else {
            for (i in addMedias.indices) {
                val item = addMedias[i]
                if (item is ImageItem) {
                    val index = Collections.binarySearch(imageList, item, MediaItem.getDefaultComparator())
                    if (index < 0) {
                        // binarySearch returns -(insertion point) - 1 when the key is absent, so
                        // abs(index) - 1 is the insertion point. For example, -4 gives position 3,
                        // which keeps the list sorted.
                        imageList.add(
                            Math.abs(index) - 1,
                            item
                        )
                    }
                } else if (item is VideoItem) {
                    val index: Int =
                        Collections.binarySearch(videoList, item, MediaItem.getDefaultComparator())
                    if (index < 0) {
                        videoList.add(
                            Math.abs(index) - 1,
                            item
                        )
                    }
                }
            }
        }
    }

    override suspend fun moveMediaToTrash(medias: List<MediaItem>, listener: ProgressListener?) {
        mutex.withLock {
            // Rows returned by updateMedia are then removed from the cache through markHidden.
            markHidden(imageOperator.updateMedia(medias, listener))
        }
    }

    //解析媒体地址
    fun decodeAddress(languageChange: Boolean) {
        // Decoding runs when geo processing has not been recorded as done, including while
        // userInfo is still null, or when the language changed.
        coroutineScope.launch {
            if (userInfo?.isGeoProcessSuccess() != true || languageChange) {
                addressDecoder.decodeAll(languageChange)
            }

        }
        // Cleared right away, before the launched decode runs, not after it finishes.
        isLanguageChanged = false
    }

    override suspend fun provideRecycleBinData(page: Int): List<MediaItem> {
        val processor = localAlbumProcessor()
        // From Android 11 the recycle-bin page is loaded without the lock. On earlier versions it
        // waits for any locked operation in progress.
        if (CommonUtils.isAndroid11OrLater()) {
            return processor.loadMediaItemsByType(page)
        }
        mutex.withLock {
            return processor.loadMediaItemsByType(page)
        }
    }

    fun getBucketMediaList(albumKey: String): List<MediaItem> {
        // The key is lowercased with Locale.ROOT before hashing, so keys differing only in case,
        // such as Camera and camera, give the same id. Locale.ROOT keeps the result the same under
        // any device language. queryMediaPage derives its id the same way.
        val hashCode = albumKey.lowercase(Locale.ROOT).hashCode()
        return localAlbumProcessor().getMediaItemsById(hashCode)
    }

    override suspend fun move2PrivateAlbum(
        medias: List<MediaItem>,
        listener: ProgressListener?
    ): List<MediaItem> {
        mutex.withLock {
            // Returns whatever updateItems reports; the memory cache is not changed here.
            return albumOperator.updateItems(medias, listener)
        }
    }

    suspend fun queryMediaItem(uri: Uri, mimeType: String?): MediaItem? {
        // With no mime type the lookup falls back to getMediaItemByUri, which checks the database
        // first and may insert the row.
        if (mimeType == null) {
            return getMediaItemByUri(uri)
        }
        var media: MediaItem? = null
        // Only a prefix of image, in any letter case, selects the image query; every other mime
        // type is read as a video.
        val mediaType = if (mimeType.startsWith("image", true)) 1 else 2
        when (mediaType) {
            1 -> {
                val cursor: Cursor? = if (CommonUtils.isAndroid11OrLater()) {
                    // On Android 11 and later only rows with is_trashed = 0 are returned, so a
                    // trashed item gives null. The MediaStore row is read directly, and nothing is
                    // written to the database or the cache.
                    contentResolver.query(uri, ImageItem.CREATOR.getProjection(), "is_trashed=?", arrayOf("0"), null)
                } else {
                    contentResolver.query(uri, ImageItem.CREATOR.getProjection(), null, null, null)
                }
                if (cursor != null && cursor.moveToFirst()) {
                    // Only the first row is read.
                    media = ImageItem.CREATOR.fromCursor(cursor, false)
                }
                cursor?.close()
            }
            2 -> {
                val cursor: Cursor? = if (CommonUtils.isAndroid11OrLater()) {
                    contentResolver.query(uri, VideoItem.CREATOR.getProjection(), "is_trashed=?", arrayOf("0"), null)
                } else {
                    contentResolver.query(uri, VideoItem.CREATOR.getProjection(), null, null, null)
                }
                if (cursor != null && cursor.moveToFirst()) {
                    media = VideoItem.CREATOR.fromCursor(cursor, false)
                }
                cursor?.close()
            }
        }
        return media
    }

    override suspend fun addMediaClickTimes(item: MediaItem) {
        mutex.withLock {
            // Clicks count only when the media's timestamp, read as epoch milliseconds in the
            // default time zone, falls in the current calendar year. For example, an item taken in
            // an earlier year keeps its count.
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = System.currentTimeMillis()
            val currentYear = calendar.get(Calendar.YEAR)
            calendar.timeInMillis = item.getTimestamp()
            //只统计今年的媒体点击次数
            if (calendar.get(Calendar.YEAR) == currentYear) {
                item.setClickTimes(item.getClickTimes() + 1)
                // Items that are neither ImageItem nor VideoItem get the new count in memory but
                // are not saved.
                when (item) {
                    is ImageItem -> appMediaDao.updateImage(item)
                    is VideoItem -> appMediaDao.updateVideo(item)
                }
            }
        }
    }

    /**
     * Concatenates both lists and sorts the whole copy by the default comparator; no lock is taken
     * while copying.
     */
    fun getAllMediaSorted(): List<MediaItem> {
        val data = arrayListOf<MediaItem>()
        data.addAll(imageList)
        data.addAll(videoList)
        Collections.sort(data, MediaItem.getDefaultComparator())
        return data
    }

    override suspend fun move2NewAlbum(
        key: String,
        medias: List<MediaItem>,
        listener: ProgressListener?
    ): List<List<MediaItem>> {
        mutex.withLock {
            // Same as move2ExistAlbum, except that the target album is given by key.
            return albumMoveOperator.moveAllToAlbumName(medias.toMutableList(), key, listener)
        }
    }

    //预加载内存缓存，加载期间暂停内存缓存更新
    private suspend fun preloadData() {
        // Fills the memory cache from the database's visible rows, not from the MediaStore. Each
        // list is then sorted so the binary searches work.
        Logger.logWarning(TIME_TAG, "preloadData ---> start")
        mutex.withLock {
            // While isPaused is set, every cache-edit entry point and both cache helpers do
            // nothing. Edits already queued on the mutex passed their check before the pause, so
            // they run after this block, with isPaused false again, against the newly loaded
            // lists.
            isPaused = true
            withContext(Dispatchers.IO) {
                // Fresh ArrayLists replace the old ones instead of the old ones being cleared, so
                // anything already holding the old list objects keeps them.
                imageList = ArrayList(appMediaDao.getVisibleImages())
                videoList = ArrayList(appMediaDao.getVisibleVideos())
                Collections.sort(imageList, MediaItem.getDefaultComparator())
                Collections.sort(videoList, MediaItem.getDefaultComparator())
            }
            Logger.logWarning(TIME_TAG, "preloadData ---> memory cache loaded")
            isPaused = false
            changeListener?.onDataChanged()
        }
    }

    override suspend fun getMediaItemByUri(uri: Uri?): MediaItem? {
        var media: MediaItem? = null
        if (uri == null) {
            return null
        }
        val lastPathSegment = uri.lastPathSegment
        // Only uris whose last segment is all digits are resolved; for example, a uri ending in
        // images/media/42 gives id 42 and matcher code 1. Anything else returns null.
        if (lastPathSegment != null && lastPathSegment.isDigitsOnly()) {
            val id = lastPathSegment.toLong()
            when (uriMatcher.match(uri)) {
                1 -> {
                    // The database row is preferred, and the MediaStore is queried only when that
                    // row is missing.
                    media = appMediaDao.getImageById(id)
                    if (media == null) {
                        val cursor: Cursor? = if (CommonUtils.isAndroid11OrLater()) {
                            contentResolver.query(uri, ImageItem.CREATOR.getProjection(), "is_trashed=?", arrayOf("0"), null)
                        } else {
                            contentResolver.query(uri, ImageItem.CREATOR.getProjection(), null, null, null)
                        }
                        // use closes the cursor even if reading throws.
                        cursor?.use {
                            if (it.moveToFirst()) {
                                val imageItem = ImageItem.CREATOR.fromCursor(it, false)
                                if (imageItem != null) {
                                    // A row found only in the MediaStore is inserted into the
                                    // database, queued for address decoding and added to the
                                    // memory cache before it is returned.
                                    appMediaDao.addImage(imageItem)
                                    addressDecoder.decodeMedia(listOf(imageItem), emptyList())
                                    refreshMedia(listOf(imageItem))
                                    media = imageItem
                                }
                            }
                        }
                    }
                }
                2 -> {
                    media = appMediaDao.getVideoById(id)
                    if (media == null) {
                        val cursor: Cursor? = if (CommonUtils.isAndroid11OrLater()) {
                            contentResolver.query(uri, VideoItem.CREATOR.getProjection(), "is_trashed=?", arrayOf("0"), null)
                        } else {
                            contentResolver.query(uri, VideoItem.CREATOR.getProjection(), null, null, null)
                        }
                        cursor?.use {
                            if (it.moveToFirst()) {
                                val videoItem = VideoItem.CREATOR.fromCursor(it, false)
                                if (videoItem != null) {
                                    appMediaDao.insertVideo(videoItem)
                                    addressDecoder.decodeMedia(emptyList(), listOf(videoItem))
                                    refreshMedia(listOf(videoItem))
                                    media = videoItem
                                }
                            }
                        }
                    }
                }
            }
        }
        return media
    }

    override suspend fun markAlbumTop(album: AlbumItem) {
        mutex.withLock {
            // isTop is the album's state before this call, so the method toggles it. A non-top
            // album without a record gets a new SortableEntry stamped with the current time, and a
            // top album with a record has that record removed. The other two combinations change
            // nothing, but listeners are still notified.
            val isTop = album.isTop()
            val bucketId = album.getBucketId()
            val record = appMediaDao.getAlbum(bucketId)
            if (!isTop && record == null) {
                val newRecord = SortableEntry(bucketId.toLong(), album.getPath(), System.currentTimeMillis())
                appMediaDao.addAlbum(newRecord)
            } else if (isTop && record != null) {
                appMediaDao.removeAlbums(listOf(record))
            }
            changeListener?.onDataChanged()
        }
    }

    //语言变化时，标记各处理器需要重新处理
    private suspend fun checkLanguageChanged() {
        // The persisted flag decides, and isLanguageChanged is overwritten with it. It stays true
        // afterwards until decodeAddress clears it, which keeps syncData from starting another
        // full reload.
        val changed = userInfo?.isLanguageChanged() ?: false
        isLanguageChanged = changed
        if (changed) {
            imageDataHelper.setForceUpdate(true)
            imageSyncCache.fullRescan = true
            imageMediaSource.setForceUpdate(true)
            videoMediaSource.setForceUpdate(true)
            albumMediaSource.setForceUpdate(true)
            favoriteSource.setForceUpdate(true)
            privateAlbumSource.setForceUpdate(true)
            featuredSource.setForceUpdate(true)
            // Clearing the persisted flag here stops the next sync from forcing the processors
            // again.
            userInfo?.clearLanguageChanged()
        }
    }

    override suspend fun renameItem(item: MediaItem, newName: String, newPath: String): MediaItem? {
        mutex.withLock {
            // On success, the old item is swapped for the new one in the cache after this lock is
            // released. On null, the cache is left as it is.
            val newItem = renameOperator.renameItem(item, newName, newPath)
            if (newItem != null) {
                replaceMediaList(listOf(item), listOf(newItem))
            }
            return newItem
        }
    }

    /**
     * Takes no lock itself; callers here run it under the mutex. An item is found only if it still
     * compares equal to its cached copy by the default comparator, so an item whose sort fields
     * changed since caching is not removed. At most one entry is removed per item.
     */
    fun removeMediaFromCache(removeMedias: List<MediaItem>) {
        if (isPaused) {
            //预加载内存缓存期间不更新
        } else {
            for (i in removeMedias.indices) {
                val item = removeMedias[i]
                if (item is ImageItem) {
                    val index: Int = Collections.binarySearch(imageList, item, MediaItem.getDefaultComparator())
                    if (index >= 0) {
                        imageList.removeAt(index)

                    }
                } else if (item is VideoItem) {
                    val index: Int =
                        Collections.binarySearch(videoList, item, MediaItem.getDefaultComparator())
                    if (index >= 0) {
                        videoList.removeAt(index)
                    }
                }
            }
        }
    }

    /**
     * A new processor is built on every call, with the list objects current at that moment; later
     * replacements of imageList or videoList do not reach it.
     */
    private fun localAlbumProcessor(): AlbumDataProcessor {
        return AlbumDataProcessor(
            context,
            imageList,
            videoList,
            appMediaDao,
            contentResolver,
            geoSource
        )
    }

    override suspend fun syncData() {
        // This check is made before the lock. isSyncing is set only once the lock is taken, and it
        // is cleared at the end of syncDatabase.
        if (isSyncing) {
            //已经在同步过程中
            return
        }
        // A language change triggers a full reload first. reloadAll calls syncData itself when
        // the reload ends.
        // The reload ends in syncData again, which then goes on to the sync (isLanguageChanged is
        // set), where checkLanguageChanged forces the processors.
        if (!isLanguageChanged && userInfo?.isLanguageChanged() == true) {
            isLanguageChanged = true
            reloadAll()
            return
        }
        // The lock is held for the whole database sync, which runs on the IO dispatcher, so every
        // locked operation waits for it.
        mutex.withLock {
            isSyncing = true

            Logger.logWarning(TIME_TAG, "syncData ---> database sync start")

            withContext(Dispatchers.IO) {
                syncDatabase()
            }
        }
    }

    //同步数据库入口
    private suspend fun syncDatabase() {
        // The language check comes first so that the force flags are set before
        // preloadData(startTime) runs the processors. processMediaExist is launched without being
        // awaited; its removal waits for the mutex syncData still holds, so it applies after this
        // sync.
        checkLanguageChanged()
        processMediaExist()
        preloadData(System.currentTimeMillis())
        // Both flags were already set by preloadData(startTime). isSyncing is cleared while
        // syncData still holds the lock.
        album_sync_end = true
        media_sync_end = true
        isSyncing = false
        // The screens wait on this to load the synced albums and media.
        changeListener?.onDataChanged()
    }

    override suspend fun findEntries(keyword: String?): List<SearchResultItem> {
        // A null keyword is searched as an empty string.
        return SearchManager(imageList, videoList, appMediaDao).searchAll(keyword ?: "")
    }

    override suspend fun getMediaByGroup(groupType: Int): List<MediaItem> {
        val data = arrayListOf<MediaItem>()
        // Uses the same filter codes as loadPageItems (1 both, 2 images, 4 videos, anything else
        // empty), but the result is sorted into one default order.
        when (groupType) {
            1 -> {
                data.addAll(imageList)
                data.addAll(videoList)
            }
            2 -> {
                data.addAll(imageList)
            }
            4 -> {
                data.addAll(videoList)
            }
        }
        Collections.sort(data, MediaItem.getDefaultComparator())
        return data
    }

    /**
     * Counterpart of refreshMedia for removal: dropped while paused; otherwise removed later under
     * the lock and followed by onDataChanged.
     */
    override fun markHidden(mediaItems: List<MediaItem>) {
        if (isPaused) {
            //预加载内存缓存期间不更新
        } else {
            coroutineScope.launch {
                mutex.withLock {
                    removeMediaFromCache(mediaItems)
                    changeListener?.onDataChanged()
                }
            }
        }
    }

    override suspend fun getFavoriteMedia(filter: Int): List<MediaItem> {
        // Reads the database's private image and video rows rather than the memory cache, and
        // merges them into one default order.
        val images = appMediaDao.getPrivateImages()
        val videos = appMediaDao.getPrivateVideos()
        val data = arrayListOf<MediaItem>()

        data.addAll(images)
        data.addAll(videos)

        Collections.sort(data, MediaItem.getDefaultComparator())
        return data

    }

    override suspend fun queryMediaPage(
        albumKey: String,
        page: Int,
        filterType: Int
    ): List<MediaItem> {
        // filterType 1 loads the album page from the database through AlbumMediaLoader. Any other
        // value pages the memory cache by the hashed key, as getBucketMediaList does.
        return if (filterType == 1) {
            AlbumMediaLoader(appMediaDao).loadMedia(albumKey, page)
        } else {
            localAlbumProcessor().getMediaItemsById(albumKey.lowercase(Locale.ROOT).hashCode(), page)
        }

    }

    /**顶部Location栏数据加载*/
    override suspend fun getTimeLocation(item: TimeLocationItem): TimeLocationItem {
        // Type 0 is built from the memory lists; every other type is loaded from the database.
        return if (item.getType() == 0) {
            TimeLocationProcessor(imageList, videoList).loadItem(item)
        } else {
            TimeLocationLoader(appMediaDao).loadItem(item)
        }
    }

    override suspend fun restoreAllPrivateAlbum(listener: ProgressListener?): Boolean {
        mutex.withLock {
            return albumOperator.isAllItemsUpdated(listener)
        }
    }

    override suspend fun confirmMoveMediaToPrivate(medias: List<MediaItem>) {
        mutex.withLock {
            // Despite the names, favoriteTrashImages and favoriteVideos collect the base image and
            // video rows, while favoriteImages and favoriteTrashVideos collect their featured
            // counterparts. Each item, and any featured row found for it, is flagged private.
            val favoriteImages = arrayListOf<FeaturedImageItem>()
            val favoriteTrashImages = arrayListOf<ImageItem>()
            val favoriteVideos = arrayListOf<VideoItem>()
            val favoriteTrashVideos = arrayListOf<FeaturedVideoItem>()
            medias.forEach { item->
                item.setPrivate(true)
                when (item) {
                    is ImageItem -> {
                        val mediaItem = appMediaDao.getFeaturedImage(item.getMediaId())
                        mediaItem?.let { i ->
                            i.setPrivate(true)
                            favoriteImages.add(i)
                        }
                        favoriteTrashImages.add(item)
                    }
                    is VideoItem -> {
                        val mediaItem = appMediaDao.getFeaturedVideo(item.getMediaId())
                        mediaItem?.let { i ->
                            i.setPrivate(true)
                            favoriteTrashVideos.add(i)
                        }
                        favoriteVideos.add(item)
                    }
                }
            }
            // Each list is written in one batch, and only when it is non-empty. The memory cache
            // is not changed here.
            if (favoriteTrashImages.isNotEmpty()) {
                appMediaDao.updateImages(favoriteTrashImages)
            }
            if (favoriteVideos.isNotEmpty()) {
                appMediaDao.updateVideos(favoriteVideos)
            }
            if (favoriteImages.isNotEmpty()) {
                appMediaDao.updateFeaturedImages(favoriteImages)
            }
            if (favoriteTrashVideos.isNotEmpty()) {
                appMediaDao.updateFeaturedVideos(favoriteTrashVideos)
            }
        }
    }

    override suspend fun add2Favorite(
        medias: List<MediaItem>,
        checked: Boolean,
        listener: ProgressListener?
    ) {
        mutex.withLock {
            // checked is passed through to FlagUpdateTask together with this source, and the whole
            // task runs under the lock.
            val processor =
                FlagUpdateTask(appMediaDao, medias, checked, this, listener)
            processor.run()
        }
    }

    override fun replaceMediaList(
        removeItems: List<MediaItem>,
        addItems: List<MediaItem>
    ) {
        if (isPaused) {
            //预加载内存缓存期间不更新
        } else {
            coroutineScope.launch {
                mutex.withLock {
                    // Removal runs before insertion within one locked step. If the new item
                    // compares equal to the old one, inserting first would be skipped as a
                    // duplicate, and the removal would then drop the only copy. Listeners are
                    // notified once, after both steps.
                    removeMediaFromCache(removeItems)
                    insertIntoMemoryCache(addItems)
                    changeListener?.onDataChanged()

                }
            }
        }
    }

    /**
     * Not suspending. The first call launches a reload of the memory cache from the database, and
     * calls during it only set shouldRefreshAgain. When the reload ends, a pending request starts
     * another reload; otherwise syncData runs. For example, three calls during one reload, with
     * none after, lead to one more reload and then one sync.
     */
    override fun reloadAll() {
        if (!isRefreshing) {
            isRefreshing = true
            coroutineScope.launch {
                preloadData()

                isRefreshing = false
                if (shouldRefreshAgain) {
                    shouldRefreshAgain = false
                    Logger.logWarning(TIME_TAG, "Refresh media store again, because of need to reload.")
                    reloadAll()
                } else {
                    syncData()
                }
            }
        } else {
            //正在刷新，标记刷新结束后需要再次刷新
            Logger.logWarning(TIME_TAG, "Now is refreshing media store, ignore it.")
            shouldRefreshAgain = true
        }
    }


    override suspend fun restoreFromPrivateAlbum(
        medias: List<MediaItem>,
        listener: ProgressListener?
    ): List<MediaItem> {
        mutex.withLock {
            val op = albumOperator.refreshItems(medias.toMutableList(), listener)
            // Before Android 11 the restored items are added to the memory cache; from Android 11
            // the cache is left as it is.
            if (!CommonUtils.isAndroid11OrLater()) {
                refreshMedia(op)
            }
            return op
        }
    }

    override suspend fun markMediaTrashed(medias: List<MediaItem>) {
        mutex.withLock {
            // A featured input looks up its base row by media id, and a base input looks up its
            // featured row. Base rows get the trashed flag, while featured rows get trashed and
            // lose featured. The base rows are then dropped from the memory cache.
            val list = arrayListOf<MediaItem>()
            val listImages = arrayListOf<ImageItem>()
            val listVideos = arrayListOf<VideoItem>()

            val markedFavoriteImages = arrayListOf<FeaturedImageItem>()
            val markedFavoriteVideos = arrayListOf<FeaturedVideoItem>()

            // If a ConcurrentModificationException stops the loop it is only logged, and the rows
            // gathered before it are still written below.
            try {
                medias.forEach { i ->
                    var item: MediaItem? = i
                    var favoriteItem: MediaItem? = null
                    when (i) {
                        is FeaturedImageItem -> {
                            item = appMediaDao.getImageById(i.getMediaId())
                            favoriteItem = i

                        }
                        is FeaturedVideoItem -> {
                            item = appMediaDao.getVideoById(i.getMediaId())
                            favoriteItem = i

                        }
                        is ImageItem -> favoriteItem = appMediaDao.getFeaturedImage(i.getMediaId())
                        is VideoItem -> favoriteItem = appMediaDao.getFeaturedVideo(i.getMediaId())
                    }
                    item?.let { ii ->
                        when (ii) {
                            is ImageItem -> listImages.add(ii)
                            is VideoItem -> listVideos.add(ii)
                        }
                        list.add(ii)
                    }

                    favoriteItem?.let { f ->
                        f.setTrashed(true)
                        f.setFeatured(false)

                        when (f) {
                            is FeaturedImageItem -> {
                                markedFavoriteImages.add(f)
                            }
                            is FeaturedVideoItem -> {
                                markedFavoriteVideos.add(f)
                            }
                        }
                    }
                }
            } catch (e: ConcurrentModificationException) {
                Log.e(TIME_TAG,"markMediaTrashed " + "error: $e")
            }


            if (listImages.isNotEmpty()) {
                // The trashed flag is set on base rows only here, after the loop, just before the
                // batch write.
                listImages.forEach { it.setTrashed(true) }
                appMediaDao.updateImages(listImages)
            }
            if (listVideos.isNotEmpty()) {
                listVideos.forEach { it.setTrashed(true) }
                appMediaDao.updateVideos(listVideos)
            }
            if (markedFavoriteImages.isNotEmpty()) {
                appMediaDao.updateFeaturedImages(markedFavoriteImages)
            }
            if (markedFavoriteVideos.isNotEmpty()) {
                appMediaDao.updateFeaturedVideos(markedFavoriteVideos)
            }
            // Only base rows are removed from the cache, and only after this lock is released.
            markHidden(list)
        }
    }

    override suspend fun restoreTrashedFeatureItems(medias: List<MediaItem>) {
        // Clears the trashed flag on the featured rows of the given items. The items themselves
        // are not written, and the featured flag cleared by markMediaTrashed is not set back.
        // Inputs that are neither ImageItem nor VideoItem are skipped.
        mutex.withLock {
            val favoriteImages = arrayListOf<FeaturedImageItem>()
            val favoriteVideos = arrayListOf<FeaturedVideoItem>()

            medias.forEach { i ->
                val item = when (i) {
                    is ImageItem -> {
                        appMediaDao.getFeaturedImage(i.getMediaId())
                    }
                    is VideoItem -> {
                        appMediaDao.getFeaturedVideo(i.getMediaId())
                    }
                    else -> null
                }

                item?.let { f ->
                    f.setTrashed(false)
                    when (f) {
                        is FeaturedImageItem -> {
                            favoriteImages.add(f)
                        }
                        else -> {
                            // Any featured row that is not a FeaturedImageItem is treated as a
                            // FeaturedVideoItem.
                            favoriteVideos.add(f as FeaturedVideoItem)
                        }
                    }
                }
            }
            if (favoriteImages.isNotEmpty()) {
                appMediaDao.updateFeaturedImages(favoriteImages)
            }
            if (favoriteVideos.isNotEmpty()) {
                appMediaDao.updateFeaturedVideos(favoriteVideos)
            }
        }
    }

    /**
     * Replaces cached items in place with the given objects. An item is found only if it compares
     * equal to its cached copy by the default comparator, and an item not found is not added.
     * Dropped while paused, like the other cache edits.
     */
    override fun notifyMediaChanged(mediaList: List<MediaItem>) {
        if (isPaused) {
            //预加载内存缓存期间不更新
        } else {
            coroutineScope.launch {
                mutex.withLock {
                    for (i in mediaList.indices) {
                        val item = mediaList[i]
                        if (item is ImageItem) {
                            val index = Collections.binarySearch(
                                imageList,
                                item,
                                MediaItem.getDefaultComparator()
                            )
                            if (index >= 0) {
                                imageList[index] = item
                            }
                        } else if (item is VideoItem) {
                            val index =
                                Collections.binarySearch(
                                    videoList,
                                    item,
                                    MediaItem.getDefaultComparator()
                                )
                            if (index >= 0) {
                                videoList[index] = item
                            }
                        }
                    }
                    changeListener?.onDataChanged()
                }
            }
        }
    }


    override suspend fun updateMediaTag(item: MediaItem, tag: String, listener: ResultListener?) {
        // Runs without the lock, and MediaTagUpdater reports through the listener.
        val tagProcessor =
            MediaTagUpdater(context, contentResolver, listener)
        tagProcessor.update(item, tag)
    }

    override suspend fun copy2ExistAlbum(
        album: AlbumItem?,
        medias: List<MediaItem>,
        listener: ProgressListener?
    ) {
        // album may be null and is passed through as is.
        mutex.withLock {
            albumCopyOperator.copyToExistAlbum(
                medias,
                album,
                listener
            )
        }
    }

    override suspend fun provideActionViewList(
        uri: Uri,
        albumKey: String?
    ): Pair<Int, List<MediaItem>> {
        // The item is resolved before the lock is taken. Only the copy of the two lists is made
        // under the lock, so no cache edit can change them mid-copy.
        val item = queryMediaItem(uri, albumKey)

        var data = arrayListOf<MediaItem>()
        mutex.withLock {
            data.addAll(imageList)
            data.addAll(videoList)
        }
        Collections.sort(data, MediaItem.getViewComparator())

        // The list is sorted with the view comparator just above because binary search needs the
        // same ordering it searches with. A missing item (a uri with no row is one) falls back to
        // position 0.
        var index = if (item == null) -1 else Collections.binarySearch(data, item, MediaItem.getViewComparator())
        if (index < 0) {
            index = 0
        }
        return Pair(index, data)
    }

    override suspend fun recoverMediaFromTrash(medias: List<MediaItem>, listener: ProgressListener?) {
        mutex.withLock {
            // Items returned by syncMedia are inserted into the memory cache after this lock is
            // released.
            refreshMedia(imageOperator.syncMedia(medias, listener))
        }
    }

    /**
     * 图库业务Api
     */
    override suspend fun getAlbums(albumType: Int): List<AlbumItem> {
        // Each call builds a fresh processor over the current lists.
        return localAlbumProcessor().buildAlbumsByType(albumType)
    }

    override suspend fun getMediaByType(mediaType: Int): List<MediaItem> {
        return localAlbumProcessor().loadMediaList(mediaType)
    }

    //处理Image Video的Year\Month\Day信息
    private suspend fun processDate() = kotlinx.coroutines.coroutineScope {
        // Six processors run concurrently inside a coroutineScope, which returns only after all of
        // them finish and cancels the rest if one fails. Each receives the live list object, not a
        // copy, so they read the same lists the database syncs copy from.
        val imageDaySync = async {
            albumMediaSource.process(imageList)
        }
        val imageMonthSync = async {
            videoMediaSource.process(imageList)
        }
        val imageYearSync = async {
            imageMediaSource.process(imageList)
        }
        val videoDaySync = async {
            featuredSource.process(videoList)
        }
        val videoMonthSync = async {
            privateAlbumSource.process(videoList)
        }
        val videoYearSync = async {
            favoriteSource.process(videoList)
        }
        imageDaySync.await()
        imageMonthSync.await()
        imageYearSync.await()
        videoDaySync.await()
        videoMonthSync.await()
        videoYearSync.await()
    }

    /**
     * Reads the MediaStore into the memory cache, then brings the media database in line with it
     * while the time groups are worked out.
     */
    private suspend fun preloadData(startTime: Long) = kotlinx.coroutines.coroutineScope {
        // If a query returns a null cursor, the matching list keeps its previous contents.
        val imageAsync = async {
            MediaStoreReader.queryImages(contentResolver)?.let {
                imageList = ArrayList(MediaStoreReader.readImages(it))
                it.close()
            }
        }
        val videoAsync = async {
            MediaStoreReader.queryVideos(contentResolver)?.let {
                videoList = ArrayList(MediaStoreReader.readVideos(it))
                it.close()
            }
        }
        // Both queries run concurrently, and both must finish before the syncs below read
        // imageList and videoList.
        imageAsync.await()
        videoAsync.await()

        // Time since syncDatabase started; it is only logged.
        val executorDuration = System.currentTimeMillis() - startTime
        Logger.logWarning("ProcessTimer", "preloadData ---> Load media store success  $executorDuration")

        val imageDatabaseSync = async {
            // Each database sync gets its own copy of the list and runs concurrently with
            // processDate. The method returns only after processDate and both syncs finish.
            imageDataHelper.sortItems(ArrayList(imageList))
        }
        val videoDatabaseSync = async {
            imageSyncCache.sortItems(ArrayList(videoList))
        }
        processDate()
        imageDatabaseSync.await()
        videoDatabaseSync.await()
        album_sync_end = true
        media_sync_end = true
        Logger.logWarning("ProcessTimer", "preloadData ---> memory cache await success")
    }

    //检查媒体文件是否仍然存在，不存在的从内存缓存中移除
    private fun processMediaExist() {
        // Runs in its own coroutine, so syncDatabase goes on without waiting. Both existence
        // processors are called with empty lists and run concurrently.
        coroutineScope.launch {
            val notExistMedias = ArrayList<MediaItem>()
            val imageExistsSync = async { featureDataHelper.sortItems(ArrayList()) }
            val videoExistsSync = async { trashSyncCache.sortItems(ArrayList()) }
            notExistMedias.addAll(imageExistsSync.await())
            notExistMedias.addAll(videoExistsSync.await() ?: emptyList())

            // When there is nothing to remove, no lock is taken and listeners are not notified.
            if (notExistMedias.isEmpty()) {
                return@launch
            }
            // markHidden launches its own locked update, so calling it under this lock
            // does not deadlock.
            mutex.withLock {
                markHidden(notExistMedias)
            }
        }
    }

    override fun decodeVideoAddress(videoList: List<VideoItem>) {
        // Decoding runs in the background without the lock.
        coroutineScope.launch {
            addressDecoder.decodeMedia(emptyList(), videoList)
        }
    }

    override suspend fun queryTimeLocationList(): List<TimeLocationItem> {
        // Read from the database, while provideTimeLocationList builds its list from the memory
        // cache.
        return TimeLocationLoader(appMediaDao).getItems()
    }

    override suspend fun getAlbumsSorted(
        sortField: Int,
        sortDirection: Int,
        sortConfig: AlbumSortConfig?
    ): List<AlbumItem> {
        return localAlbumProcessor().getAlbumsByMode(sortField, sortDirection, sortConfig)
    }

    override fun isLoading(): Boolean {
        // True until both sync flags are set. Since they are set together and never cleared, this
        // stays false once the first sync or MediaStore load finishes.
        return !album_sync_end || !media_sync_end
    }

    //分页查询Album媒体
    override suspend fun getAlbumMediaPage(album: AlbumItem?, page: Int): List<MediaItem> {

        // album may be null, and paging is left to the processor.
        return localAlbumProcessor().getMediaItemsOfAlbum(album, page)

    }

    override suspend fun provideTimeLocationList(): List<TimeLocationItem> {
        return TimeLocationProcessor(imageList, videoList).getItems()
    }

    /**
     * Takes no lock, which lets renameAlbum call it while holding the mutex.
     */
    override suspend fun getAlbumMedia(album: AlbumItem): List<MediaItem> {
        return localAlbumProcessor().getAlbumMediaItems(album)
    }

    companion object {
        /**
         * preloadData(startTime) logs with the same tag text, written out as a literal.
         */
        private const val TIME_TAG = "ProcessTimer"
    }
}
