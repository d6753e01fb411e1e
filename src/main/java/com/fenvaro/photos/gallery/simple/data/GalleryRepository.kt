/*
 * Process-wide singleton that fronts the gallery's media data. Building it opens the Room database
 * with five chained migrations and takes its media DAO. It then gets the shared GalleryDataSource
 * from SyncDataHolder, passing a listener that posts a MemoryUpdateEvent on EventBus for each data
 * change. Nearly every public method forwards one call to that data source. Most are suspending
 * and switch to Dispatchers.IO first, while markHidden, refreshMedia, replaceMediaList,
 * notifyMediaChanged, isLoading and isProcessing run on the caller's thread or coroutine context.
 * Instances come only from fetchInstance, which creates the first one under a lock and hands it to
 * every later caller.
 */
package com.fenvaro.photos.gallery.simple.data

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.MediaItem2
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.data.db.AppMediaDatabase
import app.event.MemoryUpdateEvent
import app.gallery.DataChangeListener
import app.media.dao.MediaDataSource as MediaDao
import com.fenvaro.photos.gallery.data.GalleryDataSource
import org.greenrobot.eventbus.EventBus
import app.gallery.ProgressListener
import app.gallery.ResultListener
import files.FileNameUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.gallery.model.SearchResultItem
import app.prefs.PreferenceStore
import app.sort.AlbumSortConfig
import app.gallery.utils.CommonUtils
import app.gallery.utils.GalleryIoContext
import app.gallery.utils.GridSizer
import app.gallery.utils.Logger

/**
 * Application-wide repository. Owns the app database and forwards every call to the
 * [GalleryDataSource] built by [SyncDataHolder], running the suspending calls on the IO
 * dispatcher.
 */
class GalleryRepository private constructor(
    private val applicationContext: Context
) {

    private val contentResolver: ContentResolver = applicationContext.contentResolver

    /**
     * Room picks each migration by its start and end version, so the order listed here does not
     * matter, and a database at version 1 is walked through all five in turn. No destructive
     * fallback is configured, so Room throws when it opens a database whose version has no
     * migration path. Changing the file name would open a separate, empty database instead of the
     * existing one.
     */
    private val database: AppMediaDatabase = Room.databaseBuilder(
        applicationContext, AppMediaDatabase::class.java, "cgallery-db"
    ).addMigrations(
        migration1To2,
        migration2To3,
        migration3To4,
        migration4To5,
        migration5To6
    ).build()

    /**
     * The !! throws during construction if the database returns no DAO; fetchInstance then
     * propagates that exception and leaves instance null.
     */
    private val mediaDao: MediaDao = database.mediaDao()!!

    /**
     * Handed to the data source below, which turns its onDataChanged callbacks into EventBus posts
     * through SyncListener.
     */
    private val listener: DataChangeListener = SyncListener()

    /**
     * SyncDataHolder keeps its own process-wide instance, so these arguments are used only when it
     * is first created; any later caller of getOrCreate shares this data source, DAO and listener.
     */
    private val provider: GalleryDataSource = SyncDataHolder.getOrCreate(
        applicationContext,
        contentResolver,
        mediaDao,
        listener
    ).dataSource

    /**
     * Kotlin runs this after the property initializers above it, so GridSizer is set up only once
     * the database and data source exist.
     */
    init {
        GridSizer.init(applicationContext)
    }

    /**
     * The check is plain, case-sensitive String equality on the parent path. Any item that does
     * not match is passed to addMediaClickTimes on IO.
     */
    suspend fun deleteSingleMedia(mediaItem: MediaItem) {
        // Media in the screenshots folder is not counted.
        if (FileNameUtils.getParentPath(mediaItem.path) == CommonUtils.screenshotsDirectory) {
            return
        }
        withContext(Dispatchers.IO) {
            provider.addMediaClickTimes(mediaItem)
        }
    }

    fun reloadAll() {
        // The provider reload is launched separately, so this returns before it finishes.
        GalleryIoContext().launch { provider.reloadAll() }
    }

    /**
     * Logs every call at warning level under the DataSourceSync tag, then returns the provider's
     * flag unchanged. The flag is read on the caller's thread, not on IO.
     */
    fun isLoading(): Boolean {
        val flag = provider.isLoading()
        Logger.logWarning("DataSourceSync", "dataPreloading: $flag")
        return flag
    }

    /**
     * The caller suspends until syncData returns on IO, and its result is returned as is.
     */
    suspend fun initialize() = withContext(Dispatchers.IO) {
        provider.syncData()
    }

    suspend fun renameAlbum(
        albumItem: AlbumItem,
        newAlbumName: String,
        onProgressUpdateListener: ProgressListener?
    ) = withContext(Dispatchers.IO) {
        provider.renameAlbum(albumItem, newAlbumName, onProgressUpdateListener)
    }

    suspend fun getAlbums(mediaType: Int): List<AlbumItem> = withContext(Dispatchers.IO) {
        provider.getAlbums(mediaType)
    }

    suspend fun groupAlbumMedia(
        target: AlbumItem,
        mediaItems: List<MediaItem>,
        onProgressUpdateListener: ProgressListener?
    ): List<List<MediaItem>> = withContext(Dispatchers.IO) {
        provider.move2ExistAlbum(target, mediaItems, onProgressUpdateListener)
    }

    suspend fun renameMedia(mediaItem: MediaItem, label: String?) = withContext(Dispatchers.IO) {
        provider.addLabel(mediaItem, label)
    }

    suspend fun loadPageItems(timeLineType: Int, mediaType: Int): List<MediaItem2> = withContext(Dispatchers.IO) {
        provider.loadPageItems(timeLineType, mediaType)
    }

    suspend fun findSearchResultItem(item: SearchResultItem): SearchResultItem = withContext(Dispatchers.IO) {
        provider.saveEntry(item)
    }

    suspend fun getFavoriteMedia(mediaType: Int): List<MediaItem> = withContext(Dispatchers.IO) {
        provider.getFavoriteMedia(mediaType)
    }

    suspend fun findEntryByName(searchText: String): SearchResultItem = withContext(Dispatchers.IO) {
        provider.queryMediaByAlbumKey(searchText)
    }

    /**
     * Overload of the single-argument queryMediaByUri further down. This one returns the Int and
     * list pair from provideCameraAlbumChildList; the other returns at most one item.
     */
    suspend fun queryMediaByUri(
        uri: Uri,
        albumPath: String?
    ): Pair<Int, List<MediaItem>> = withContext(Dispatchers.IO) {
        provider.provideCameraAlbumChildList(uri, albumPath)
    }

    suspend fun deleteMedia(
        mUpdatedMediaItems: List<MediaItem>,
        onProgressUpdateListener: ProgressListener?
    ) = withContext(Dispatchers.IO) {
        provider.deleteMediaForever(mUpdatedMediaItems, onProgressUpdateListener)
    }

    suspend fun copyMediaToAlbum(
        newAlbumName: String,
        mediaItems: List<MediaItem>,
        onProgressUpdateListener: ProgressListener?
    ) = withContext(Dispatchers.IO) {
        provider.copy2NewAlbum(newAlbumName, mediaItems, onProgressUpdateListener)
    }

    /**
     * Not suspending and not moved to IO, so the provider call runs on whatever thread calls this,
     * and any blocking work inside it blocks that thread. The same holds for refreshMedia,
     * replaceMediaList and notifyMediaChanged.
     */
    fun markHidden(mediaItems: List<MediaItem>) = provider.markHidden(mediaItems)

    suspend fun restoreMedia(
        mUpdatedMediaItems: List<MediaItem>,
        onProgressUpdateListener: ProgressListener?
    ) = withContext(Dispatchers.IO) {
        provider.moveMediaToTrash(mUpdatedMediaItems, onProgressUpdateListener)
    }

    suspend fun loadMediaPage(mediaType: Int): List<MediaItem> = withContext(Dispatchers.IO) {
        provider.provideRecycleBinData(mediaType)
    }

    suspend fun copyMedia(
        mediaItems: List<MediaItem>,
        onProgressUpdateListener: ProgressListener?
    ): List<MediaItem> = withContext(Dispatchers.IO) {
        provider.move2PrivateAlbum(mediaItems, onProgressUpdateListener)
    }

    suspend fun moveMediaToAlbum(
        newAlbumName: String,
        mediaItems: List<MediaItem>,
        onProgressUpdateListener: ProgressListener?
    ): List<List<MediaItem>> = withContext(Dispatchers.IO) {
        provider.move2NewAlbum(newAlbumName, mediaItems, onProgressUpdateListener)
    }

    /**
     * Alias of moveMediaToAlbum with the same arguments, so both reach move2NewAlbum on IO and
     * return the same nested list.
     */
    suspend fun groupMediaByName(
        newAlbumName: String,
        mediaItems: List<MediaItem>,
        onProgressUpdateListener: ProgressListener?
    ): List<List<MediaItem>> = moveMediaToAlbum(newAlbumName, mediaItems, onProgressUpdateListener)

    /**
     * The nullable result of getMediaItemByUri is returned without a fallback, so callers must
     * handle null.
     */
    suspend fun queryMediaByUri(uri: Uri): MediaItem? = withContext(Dispatchers.IO) {
        provider.getMediaItemByUri(uri)
    }

    suspend fun deleteAlbum(albumItem: AlbumItem) = withContext(Dispatchers.IO) {
        provider.markAlbumTop(albumItem)
    }

    suspend fun updateMediaPath(
        mediaItem: MediaItem,
        newName: String,
        newPath: String
    ): MediaItem? = withContext(Dispatchers.IO) {
        provider.renameItem(mediaItem, newName, newPath)
    }

    /**
     * Returns the same Room instance the provider's DAO came from, so anything written through it
     * lands in the database the data source queries.
     */
    fun getDatabase(): AppMediaDatabase {
        return database
    }

    suspend fun findEntries(searchText: String): List<SearchResultItem> = withContext(Dispatchers.IO) {
        provider.findEntries(searchText)
    }

    suspend fun getMediaByGroup(mediaType: Int): List<MediaItem> = withContext(Dispatchers.IO) {
        provider.getMediaByGroup(mediaType)
    }

    fun refreshMedia(mediaItems: List<MediaItem>) = provider.refreshMedia(mediaItems)

    suspend fun getMediaByType(mediaType: Int): List<MediaItem> = withContext(Dispatchers.IO) {
        provider.getMediaByType(mediaType)
    }

    suspend fun queryMediaPage(
        albumPath: String,
        mediaType: Int,
        fileSourceType: Int
    ): List<MediaItem> = withContext(Dispatchers.IO) {
        provider.queryMediaPage(albumPath, mediaType, fileSourceType)
    }

    suspend fun findTimeLocationItem(item: TimeLocationItem): TimeLocationItem = withContext(Dispatchers.IO) {
        provider.getTimeLocation(item)
    }

    /**
     * Unlike its neighbours it has no withContext, so restoreAllPrivateAlbum runs in the caller's
     * coroutine context, and its Boolean is returned unchanged.
     */
    suspend fun isProcessing(listener: ProgressListener?): Boolean = provider.restoreAllPrivateAlbum(listener)

    suspend fun loadTimeLocations(): List<TimeLocationItem> = withContext(Dispatchers.IO) {
        provider.queryTimeLocationList()
    }

    suspend fun favoriteMedia(mediaItems: List<MediaItem>) = withContext(Dispatchers.IO) {
        provider.confirmMoveMediaToPrivate(mediaItems)
    }

    suspend fun setMediaVisibility(
        mUpdatedMediaItems: List<MediaItem>,
        isAddFavorite: Boolean,
        onProgressUpdateListener: ProgressListener?
    ) = withContext(Dispatchers.IO) {
        provider.add2Favorite(mUpdatedMediaItems, isAddFavorite, onProgressUpdateListener)
    }

    fun replaceMediaList(removeItems: List<MediaItem>, addItems: List<MediaItem>) =
        provider.replaceMediaList(removeItems, addItems)

    suspend fun sortMediaList(
        mediaItems: List<MediaItem>,
        onProgressUpdateListener: ProgressListener?
    ): List<MediaItem> = withContext(Dispatchers.IO) {
        provider.restoreFromPrivateAlbum(mediaItems, onProgressUpdateListener)
    }

    suspend fun markTrashed(mediaList: List<MediaItem>) = withContext(Dispatchers.IO) {
        provider.markMediaTrashed(mediaList)
    }

    /**
     * Alias of markTrashed, so the list reaches markMediaTrashed on IO.
     */
    suspend fun addToFavorites(mediaList: List<MediaItem>) = markTrashed(mediaList)

    suspend fun getAlbumsSorted(
        albumMode: Int,
        mediaType: Int,
        sortManager: AlbumSortConfig?
    ): List<AlbumItem> = withContext(Dispatchers.IO) {
        provider.getAlbumsSorted(albumMode, mediaType, sortManager)
    }

    suspend fun restoreTrashedFeatureItems(mediaItems: List<MediaItem>) = withContext(Dispatchers.IO) {
        provider.restoreTrashedFeatureItems(mediaItems)
    }

    fun notifyMediaChanged(mediaList: List<MediaItem>) = provider.notifyMediaChanged(mediaList)

    suspend fun updateMediaTag(
        mediaItem: MediaItem,
        savePath: String?,
        callback: ResultListener?
    ) = withContext(Dispatchers.IO) {
        // A null savePath never reaches the provider. If a callback is present, it gets onFailure
        // on an IO thread; without a callback the call does nothing at all.
        if (savePath == null) callback?.onFailure()
        else provider.updateMediaTag(mediaItem, savePath, callback)
    }

    suspend fun addMediaToAlbum(
        target: AlbumItem,
        mediaItems: List<MediaItem>,
        onProgressUpdateListener: ProgressListener?
    ) = withContext(Dispatchers.IO) {
        provider.copy2ExistAlbum(target, mediaItems, onProgressUpdateListener)
    }

    suspend fun queryMediaPageByUri(
        uri: Uri,
        mimeType: String?
    ): Pair<Int, List<MediaItem>> = withContext(Dispatchers.IO) {
        provider.provideActionViewList(uri, mimeType)
    }

    suspend fun moveMediaBetweenAlbums(
        mUpdatedMediaItems: List<MediaItem>,
        onProgressUpdateListener: ProgressListener?
    ) = withContext(Dispatchers.IO) {
        provider.recoverMediaFromTrash(mUpdatedMediaItems, onProgressUpdateListener)
    }

    /**
     * This overload takes a nullable album plus a media type and goes to getAlbumMediaPage. The
     * single-argument overload below goes to getAlbumMedia instead.
     */
    suspend fun getAlbumMedia(albumItem: AlbumItem?, mediaType: Int): List<MediaItem> = withContext(Dispatchers.IO) {
        provider.getAlbumMediaPage(albumItem, mediaType)
    }

    suspend fun fetchTimeLocations(): List<TimeLocationItem> = withContext(Dispatchers.IO) {
        provider.provideTimeLocationList()
    }

    suspend fun getAlbumMedia(albumItem: AlbumItem): List<MediaItem> = withContext(Dispatchers.IO) {
        provider.getAlbumMedia(albumItem)
    }

    /**
     * Each data change posts a fresh MemoryUpdateEvent.
     */
    private class SyncListener : DataChangeListener {
        override fun onDataChanged() {
            // Delivery starts on whichever thread the data source calls onDataChanged from;
            // EventBus moves it to another thread only for subscribers that declare a different
            // thread mode.
            EventBus.getDefault().post(MemoryUpdateEvent())
        }
    }

    companion object {

        /**
         * Creates TopAlbum keyed by bucket_id, with a nullable _data path and a non-null add_time
         * defaulting to 0. IF NOT EXISTS lets it run where the table is already present. Room
         * compares the migrated schema with its entities, so types, nullability and the primary
         * key must match the TopAlbum entity.
         */
        private val migration5To6: Migration = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS 'TopAlbum' ('bucket_id' INTEGER PRIMARY KEY NOT NULL DEFAULT 0,'_data' TEXT,'add_time' INTEGER NOT NULL DEFAULT 0)")
            }
        }

        /**
         * Adds four nullable TEXT columns to ImageItem and VideoItem, to the Featured tables from
         * the 1-to-2 step and to the Cache tables from the 3-to-4 step. ADD COLUMN fails if the
         * column already exists, so each statement must appear in exactly one migration. Existing
         * rows read the new columns as NULL.
         */
        private val migration4To5: Migration = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE ImageItem ADD COLUMN mediaYear TEXT")
                database.execSQL("ALTER TABLE ImageItem ADD COLUMN mediaMonth TEXT")
                database.execSQL("ALTER TABLE ImageItem ADD COLUMN mediaDay TEXT")
                database.execSQL("ALTER TABLE ImageItem ADD COLUMN mediaTimelineMonth TEXT")

                database.execSQL("ALTER TABLE VideoItem ADD COLUMN mediaYear TEXT")
                database.execSQL("ALTER TABLE VideoItem ADD COLUMN mediaMonth TEXT")
                database.execSQL("ALTER TABLE VideoItem ADD COLUMN mediaDay TEXT")
                database.execSQL("ALTER TABLE VideoItem ADD COLUMN mediaTimelineMonth TEXT")

                database.execSQL("ALTER TABLE FeaturedImageItem ADD COLUMN mediaYear TEXT")
                database.execSQL("ALTER TABLE FeaturedImageItem ADD COLUMN mediaMonth TEXT")
                database.execSQL("ALTER TABLE FeaturedImageItem ADD COLUMN mediaDay TEXT")
                database.execSQL("ALTER TABLE FeaturedImageItem ADD COLUMN mediaTimelineMonth TEXT")

                database.execSQL("ALTER TABLE FeaturedVideoItem ADD COLUMN mediaYear TEXT")
                database.execSQL("ALTER TABLE FeaturedVideoItem ADD COLUMN mediaMonth TEXT")
                database.execSQL("ALTER TABLE FeaturedVideoItem ADD COLUMN mediaDay TEXT")
                database.execSQL("ALTER TABLE FeaturedVideoItem ADD COLUMN mediaTimelineMonth TEXT")

                database.execSQL("ALTER TABLE CacheImageItem ADD COLUMN mediaYear TEXT")
                database.execSQL("ALTER TABLE CacheImageItem ADD COLUMN mediaMonth TEXT")
                database.execSQL("ALTER TABLE CacheImageItem ADD COLUMN mediaDay TEXT")
                database.execSQL("ALTER TABLE CacheImageItem ADD COLUMN mediaTimelineMonth TEXT")

                database.execSQL("ALTER TABLE CacheVideoItem ADD COLUMN mediaYear TEXT")
                database.execSQL("ALTER TABLE CacheVideoItem ADD COLUMN mediaMonth TEXT")
                database.execSQL("ALTER TABLE CacheVideoItem ADD COLUMN mediaDay TEXT")
                database.execSQL("ALTER TABLE CacheVideoItem ADD COLUMN mediaTimelineMonth TEXT")
            }
        }

        /**
         * Creates the Cache tables with the column set the 1-to-2 step gave the Featured tables,
         * except that label takes the place of featuredYear. The image table carries orientation,
         * and the video table carries duration and resolution. Because label is included here, no
         * later step has to add it.
         */
        private val migration3To4: Migration = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS 'CacheImageItem' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'datetaken' INTEGER NOT NULL,'date_added' INTEGER NOT NULL,'date_modified' INTEGER NOT NULL,'title' TEXT,'_display_name' TEXT,'mime_type' TEXT,'width' INTEGER NOT NULL,'height' INTEGER NOT NULL,'_size' INTEGER NOT NULL,'_data' TEXT,'bucket_id' INTEGER NOT NULL,'bucket_display_name' TEXT,'latitude' REAL NOT NULL,'longitude' REAL NOT NULL,'favorite' INTEGER NOT NULL,'private' INTEGER NOT NULL,'privatePath' TEXT,'recycled' INTEGER NOT NULL,'recycledDate' INTEGER NOT NULL,'recycleBinPath' TEXT,'address' TEXT,'admin' TEXT,'locality' TEXT,'thoroughfare' TEXT,'countryName' TEXT,'clickTimes' INTEGER NOT NULL,'orientation' INTEGER NOT NULL,'label' TEXT)")
                database.execSQL("CREATE TABLE IF NOT EXISTS 'CacheVideoItem' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'datetaken' INTEGER NOT NULL,'date_added' INTEGER NOT NULL,'date_modified' INTEGER NOT NULL,'title' TEXT,'_display_name' TEXT,'mime_type' TEXT,'width' INTEGER NOT NULL,'height' INTEGER NOT NULL,'_size' INTEGER NOT NULL,'_data' TEXT,'bucket_id' INTEGER NOT NULL,'bucket_display_name' TEXT,'latitude' REAL NOT NULL,'longitude' REAL NOT NULL,'favorite' INTEGER NOT NULL,'private' INTEGER NOT NULL,'privatePath' TEXT,'recycled' INTEGER NOT NULL,'recycledDate' INTEGER NOT NULL,'recycleBinPath' TEXT,'address' TEXT,'admin' TEXT,'locality' TEXT,'thoroughfare' TEXT,'countryName' TEXT,'clickTimes' INTEGER NOT NULL,'duration' INTEGER NOT NULL,'resolution' TEXT,'label' TEXT)")
            }
        }

        /**
         * Adds a nullable label column to the four tables present at version 2. The Cache tables
         * created in the next step declare it in their CREATE statements instead.
         */
        private val migration2To3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE ImageItem ADD COLUMN label TEXT")
                database.execSQL("ALTER TABLE VideoItem ADD COLUMN label TEXT")
                database.execSQL("ALTER TABLE FeaturedImageItem ADD COLUMN label TEXT")
                database.execSQL("ALTER TABLE FeaturedVideoItem ADD COLUMN label TEXT")
            }
        }

        /**
         * Adds the location text columns and clickTimes to the two base tables, then creates the
         * Featured tables. SQLite accepts a NOT NULL column on ADD COLUMN only with a default, so
         * existing rows start with clickTimes at 0.
         */
        private val migration1To2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE ImageItem ADD COLUMN address TEXT")
                database.execSQL("ALTER TABLE ImageItem ADD COLUMN admin TEXT")
                database.execSQL("ALTER TABLE ImageItem ADD COLUMN locality TEXT")
                database.execSQL("ALTER TABLE ImageItem ADD COLUMN thoroughfare TEXT")
                database.execSQL("ALTER TABLE ImageItem ADD COLUMN countryName TEXT")
                database.execSQL("ALTER TABLE ImageItem ADD COLUMN clickTimes INTEGER NOT NULL DEFAULT 0")

                database.execSQL("ALTER TABLE VideoItem ADD COLUMN address TEXT")
                database.execSQL("ALTER TABLE VideoItem ADD COLUMN admin TEXT")
                database.execSQL("ALTER TABLE VideoItem ADD COLUMN locality TEXT")
                database.execSQL("ALTER TABLE VideoItem ADD COLUMN thoroughfare TEXT")
                database.execSQL("ALTER TABLE VideoItem ADD COLUMN countryName TEXT")
                database.execSQL("ALTER TABLE VideoItem ADD COLUMN clickTimes INTEGER NOT NULL DEFAULT 0")

                database.execSQL("CREATE TABLE IF NOT EXISTS 'FeaturedImageItem' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'datetaken' INTEGER NOT NULL,'date_added' INTEGER NOT NULL,'date_modified' INTEGER NOT NULL,'title' TEXT,'_display_name' TEXT,'mime_type' TEXT,'width' INTEGER NOT NULL,'height' INTEGER NOT NULL,'_size' INTEGER NOT NULL,'_data' TEXT,'bucket_id' INTEGER NOT NULL,'bucket_display_name' TEXT,'latitude' REAL NOT NULL,'longitude' REAL NOT NULL,'favorite' INTEGER NOT NULL,'private' INTEGER NOT NULL,'privatePath' TEXT,'recycled' INTEGER NOT NULL,'recycledDate' INTEGER NOT NULL,'recycleBinPath' TEXT,'address' TEXT,'admin' TEXT,'locality' TEXT,'thoroughfare' TEXT,'countryName' TEXT,'clickTimes' INTEGER NOT NULL,'orientation' INTEGER NOT NULL,'featuredYear' TEXT)")
                database.execSQL("CREATE TABLE IF NOT EXISTS 'FeaturedVideoItem' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'datetaken' INTEGER NOT NULL,'date_added' INTEGER NOT NULL,'date_modified' INTEGER NOT NULL,'title' TEXT,'_display_name' TEXT,'mime_type' TEXT,'width' INTEGER NOT NULL,'height' INTEGER NOT NULL,'_size' INTEGER NOT NULL,'_data' TEXT,'bucket_id' INTEGER NOT NULL,'bucket_display_name' TEXT,'latitude' REAL NOT NULL,'longitude' REAL NOT NULL,'favorite' INTEGER NOT NULL,'private' INTEGER NOT NULL,'privatePath' TEXT,'recycled' INTEGER NOT NULL,'recycledDate' INTEGER NOT NULL,'recycleBinPath' TEXT,'address' TEXT,'admin' TEXT,'locality' TEXT,'thoroughfare' TEXT,'countryName' TEXT,'clickTimes' INTEGER NOT NULL,'duration' INTEGER NOT NULL,'resolution' TEXT,'featuredYear' TEXT)")
                // fetchInstance assigns instance only after the constructor returns, and Room runs
                // migrations when the database is first opened. The upgrade flag is therefore
                // written only if that first open happens after construction has finished.
                instance?.let { PreferenceStore.getInstance(it.applicationContext).setIsAppUpgrade(true) }
            }
        }

        /**
         * Read and written only inside the lock in fetchInstance.
         */
        private var instance: GalleryRepository? = null

        /**
         * Construction builds Room and the provider, so it runs on IO. The first caller's application
         * context is kept for the life of the process and later contexts are ignored. The check and the
         * assignment share one lock, so two concurrent first calls still create only one instance.
         */
        suspend fun fetchInstance(context: Context): GalleryRepository = withContext(Dispatchers.IO) {
            synchronized(this@Companion) {
                if (instance == null) instance = GalleryRepository(context.applicationContext)
                instance!!
            }
        }
    }
}
