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
import dao.MediaDao
import datasource.DataSourceListener
import datasource.MediaDataSource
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
 * Application-wide repository. Owns the app database and forwards every
 * [MediaDataSource] call to the data source built by [SyncDataHolder],
 * running the suspending calls on the IO dispatcher.
 */
class GalleryRepository private constructor(
    private val applicationContext: Context
) : MediaDataSource {

    private val contentResolver: ContentResolver = applicationContext.contentResolver

    /**
     * Room needs a path of migrations from the stored version up to the current one. Without one,
     * opening the database fails. Each step's SQL must leave the schema matching the entity
     * definitions, or Room's validation after migrating throws.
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
     * Throws NullPointerException during construction if the database returns no DAO.
     */
    private val mediaDao: MediaDao = database.mediaDao()!!

    private val listener: DataSourceListener = SyncListener()

    /**
     * Property initializers run in declaration order, so database and mediaDao are set before the
     * provider is built with them. Moving this line above them would pass uninitialised values.
     */
    private val provider: MediaDataSource = SyncDataHolder.provider.create(
        applicationContext,
        contentResolver,
        mediaDao,
        listener
    ).build()

    init {
        // Runs after every property initializer above, so the database and provider already exist
        // when GridSizer is set up.
        GridSizer.init(applicationContext)
    }

    override suspend fun addMediaClickTimes(mediaItem: MediaItem) {
        // Media in the screenshots folder is not counted.
        if (FileNameUtils.getParentPath(mediaItem.path) == CommonUtils.getScreenshotsDirectory()) {
            return
        }
        withContext(Dispatchers.IO) {
            provider.addMediaClickTimes(mediaItem)
        }
    }

    override fun onReloadAll() {
        super.onReloadAll()
        // The interface's own reload runs first and in step. The provider reload is launched
        // separately, so this returns before it finishes.
        GalleryIoContext().launch { provider.onReloadAll() }
    }

    override fun isLoading(): Boolean {
        val flag = provider.isLoading()
        // Logs on every call, at warning level.
        Logger.logWarning("DataSourceSync", "dataPreloading: $flag")
        return flag
    }

    override suspend fun renameAlbum(
        albumItem: AlbumItem,
        newAlbumName: String,
        onProgressUpdateListener: ProgressListener?
    ) = withContext(Dispatchers.IO) {
        provider.renameAlbum(albumItem, newAlbumName, onProgressUpdateListener)
    }

    override suspend fun provideSelectAlbumData(mediaType: Int): List<AlbumItem> = withContext(Dispatchers.IO) {
        provider.provideSelectAlbumData(mediaType)
    }

    override suspend fun move2ExistAlbum(
        target: AlbumItem,
        mediaItems: List<MediaItem>,
        onProgressUpdateListener: ProgressListener?
    ): List<List<MediaItem>> = withContext(Dispatchers.IO) {
        // Each inner list is returned as the provider gives it. No grouping is applied here.
        provider.move2ExistAlbum(target, mediaItems, onProgressUpdateListener)
    }

    override suspend fun addLabel(mediaItem: MediaItem, label: String) = withContext(Dispatchers.IO) {
        provider.addLabel(mediaItem, label)
    }

    override suspend fun provideTimeLineData(
        timeLineType: Int,
        mediaType: Int
    ): List<MediaItem2> = withContext(Dispatchers.IO) {
        provider.provideTimeLineData(timeLineType, mediaType)
    }

    override suspend fun getSearchResultDetail(item: SearchResultItem): SearchResultItem? = withContext(Dispatchers.IO) {
        provider.getSearchResultDetail(item)
    }

    override suspend fun provideFavoriteData(mediaType: Int): List<MediaItem> = withContext(Dispatchers.IO) {
        provider.provideFavoriteData(mediaType)
    }

    override suspend fun getSearchResultAllItem(searchText: String): SearchResultItem? = withContext(Dispatchers.IO) {
        provider.getSearchResultAllItem(searchText)
    }

    override suspend fun provideCameraAlbumChildList(
        uri: Uri,
        albumPath: String
    ): Pair<Int, List<MediaItem>> = withContext(Dispatchers.IO) {
        // The Int half of the pair is passed through from the provider unchanged.
        provider.provideCameraAlbumChildList(uri, albumPath)
    }

    override suspend fun deleteMediaForever(
        mUpdatedMediaItems: List<MediaItem>,
        onProgressUpdateListener: ProgressListener?
    ) = withContext(Dispatchers.IO) {
        // Switches to IO only for the call. Progress callbacks come from whatever thread the
        // provider reports on.
        provider.deleteMediaForever(mUpdatedMediaItems, onProgressUpdateListener)
    }

    override suspend fun copy2NewAlbum(
        newAlbumName: String,
        mediaItems: List<MediaItem>,
        onProgressUpdateListener: ProgressListener?
    ) = withContext(Dispatchers.IO) {
        provider.copy2NewAlbum(newAlbumName, mediaItems, onProgressUpdateListener)
    }

    /**
     * Not a suspending call, so it runs on the caller's thread. The same holds for the other plain
     * forwards below.
     */
    override fun markHidden(mediaItems: List<MediaItem>) = provider.markHidden(mediaItems)

    override suspend fun moveMediaToTrash(
        mUpdatedMediaItems: List<MediaItem>,
        onProgressUpdateListener: ProgressListener?
    ) = withContext(Dispatchers.IO) {
        provider.moveMediaToTrash(mUpdatedMediaItems, onProgressUpdateListener)
    }

    override suspend fun provideRecycleBinData(mediaType: Int): List<MediaItem> = withContext(Dispatchers.IO) {
        provider.provideRecycleBinData(mediaType)
    }

    override suspend fun move2PrivateAlbum(
        mediaItems: List<MediaItem>,
        onProgressUpdateListener: ProgressListener?
    ): List<MediaItem> = withContext(Dispatchers.IO) {
        provider.move2PrivateAlbum(mediaItems, onProgressUpdateListener)
    }

    override suspend fun move2NewAlbum(
        newAlbumName: String,
        mediaItems: List<MediaItem>,
        onProgressUpdateListener: ProgressListener?
    ): List<List<MediaItem>> = withContext(Dispatchers.IO) {
        provider.move2NewAlbum(newAlbumName, mediaItems, onProgressUpdateListener)
    }

    override suspend fun getMediaItemByUri(uri: Uri): MediaItem? = withContext(Dispatchers.IO) {
        provider.getMediaItemByUri(uri)
    }

    override suspend fun markAlbumTop(albumItem: AlbumItem) = withContext(Dispatchers.IO) {
        provider.markAlbumTop(albumItem)
    }

    override suspend fun renameItem(
        mediaItem: MediaItem,
        newName: String,
        newPath: String
    ): MediaItem? = withContext(Dispatchers.IO) {
        provider.renameItem(mediaItem, newName, newPath)
    }

    /**
     * Returns the same database instance that the provider's DAO uses.
     */
    fun getDatabase(): AppMediaDatabase {
        return database
    }

    override suspend fun syncData() = withContext(Dispatchers.IO) {
        provider.syncData()
    }

    override suspend fun provideSearchData(searchText: String): List<SearchResultItem> = withContext(Dispatchers.IO) {
        provider.provideSearchData(searchText)
    }

    override suspend fun provideSortedTimeLineData(mediaType: Int): List<MediaItem> = withContext(Dispatchers.IO) {
        provider.provideSortedTimeLineData(mediaType)
    }

    override fun refreshMedia(mediaItems: List<MediaItem>) = provider.refreshMedia(mediaItems)

    override suspend fun providePrivateData(mediaType: Int): List<MediaItem> = withContext(Dispatchers.IO) {
        provider.providePrivateData(mediaType)
    }

    override suspend fun provideAlbumChildListByPath(
        albumPath: String,
        mediaType: Int,
        fileSourceType: Int
    ): List<MediaItem> = withContext(Dispatchers.IO) {
        provider.provideAlbumChildListByPath(albumPath, mediaType, fileSourceType)
    }

    override suspend fun getTimeLocationDetail(item: TimeLocationItem): TimeLocationItem? = withContext(Dispatchers.IO) {
        provider.getTimeLocationDetail(item)
    }

    /**
     * This is the only suspending call here that stays on the caller's dispatcher instead of IO.
     */
    override suspend fun isProcessing(listener: ProgressListener): Boolean = provider.isProcessing(listener)

    override suspend fun provideLocalityData(): List<TimeLocationItem> = withContext(Dispatchers.IO) {
        provider.provideLocalityData()
    }

    override suspend fun confirmMoveMediaToPrivate(mediaItems: List<MediaItem>) = withContext(Dispatchers.IO) {
        provider.confirmMoveMediaToPrivate(mediaItems)
    }

    override suspend fun add2Favorite(
        mUpdatedMediaItems: List<MediaItem>,
        isAddFavorite: Boolean,
        onProgressUpdateListener: ProgressListener?
    ) = withContext(Dispatchers.IO) {
        provider.add2Favorite(mUpdatedMediaItems, isAddFavorite, onProgressUpdateListener)
    }

    override fun replaceMediaList(removeItems: List<MediaItem>, addItems: List<MediaItem>) = provider.replaceMediaList(removeItems, addItems)

    override suspend fun restoreFromPrivateAlbum(
        mediaItems: List<MediaItem>,
        onProgressUpdateListener: ProgressListener?
    ): List<MediaItem> = withContext(Dispatchers.IO) {
        provider.restoreFromPrivateAlbum(mediaItems, onProgressUpdateListener)
    }

    override suspend fun markMediaTrashed(mediaList: List<MediaItem>) = withContext(Dispatchers.IO) {
        provider.markMediaTrashed(mediaList)
    }

    override suspend fun provideAlbumData(
        albumMode: Int,
        mediaType: Int,
        sortManager: AlbumSortConfig
    ): List<AlbumItem> = withContext(Dispatchers.IO) {
        provider.provideAlbumData(albumMode, mediaType, sortManager)
    }

    override suspend fun restoreTrashedFeatureItems(mediaItems: List<MediaItem>) = withContext(Dispatchers.IO) {
        provider.restoreTrashedFeatureItems(mediaItems)
    }

    override fun notifyMediaChanged(mediaList: List<MediaItem>) = provider.notifyMediaChanged(mediaList)

    override suspend fun saveCacheFileToGallery(
        mediaItem: MediaItem,
        savePath: String,
        callback: ResultListener
    ) = withContext(Dispatchers.IO) {
        provider.saveCacheFileToGallery(mediaItem, savePath, callback)
    }

    override suspend fun copy2ExistAlbum(
        target: AlbumItem,
        mediaItems: List<MediaItem>,
        onProgressUpdateListener: ProgressListener?
    ) = withContext(Dispatchers.IO) {
        provider.copy2ExistAlbum(target, mediaItems, onProgressUpdateListener)
    }

    override suspend fun provideActionViewList(
        uri: Uri,
        mimeType: String
    ): Pair<Int, List<MediaItem>> = withContext(Dispatchers.IO) {
        // The pair is passed through from the provider unchanged.
        provider.provideActionViewList(uri, mimeType)
    }

    override suspend fun recoverMediaFromTrash(
        mUpdatedMediaItems: List<MediaItem>,
        onProgressUpdateListener: ProgressListener?
    ) = withContext(Dispatchers.IO) {
        provider.recoverMediaFromTrash(mUpdatedMediaItems, onProgressUpdateListener)
    }

    override suspend fun provideSelectAlbumChildren(
        albumItem: AlbumItem,
        mediaType: Int
    ): List<MediaItem> = withContext(Dispatchers.IO) {
        provider.provideSelectAlbumChildren(albumItem, mediaType)
    }

    override suspend fun provideTimeYearData(): List<TimeLocationItem> = withContext(Dispatchers.IO) {
        provider.provideTimeYearData()
    }

    override suspend fun provideAlbumDetailData(albumItem: AlbumItem): List<MediaItem> = withContext(Dispatchers.IO) {
        provider.provideAlbumDetailData(albumItem)
    }

    /**
     * Implements no members, so every callback falls back to the interface's defaults.
     */
    private class SyncListener : DataSourceListener

    companion object {

        /**
         * IF NOT EXISTS makes a rerun on a database that already has TopAlbum harmless. bucket_id
         * is the key, so there is at most one row per bucket.
         */
        private val migration5To6: Migration = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS 'TopAlbum' ('bucket_id' INTEGER PRIMARY KEY NOT NULL DEFAULT 0,'_data' TEXT,'add_time' INTEGER NOT NULL DEFAULT 0)")
            }
        }

        /**
         * Adds four nullable TEXT columns to six tables, including the Cache tables. Those tables
         * exist only after the 3 to 4 step, so this step must run after it.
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

        private val migration3To4: Migration = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The Cache tables are created with label already present, because 2 to 3 added
                // label only to the four older tables. They have no featuredYear column.
                database.execSQL("CREATE TABLE IF NOT EXISTS 'CacheImageItem' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'datetaken' INTEGER NOT NULL,'date_added' INTEGER NOT NULL,'date_modified' INTEGER NOT NULL,'title' TEXT,'_display_name' TEXT,'mime_type' TEXT,'width' INTEGER NOT NULL,'height' INTEGER NOT NULL,'_size' INTEGER NOT NULL,'_data' TEXT,'bucket_id' INTEGER NOT NULL,'bucket_display_name' TEXT,'latitude' REAL NOT NULL,'longitude' REAL NOT NULL,'favorite' INTEGER NOT NULL,'private' INTEGER NOT NULL,'privatePath' TEXT,'recycled' INTEGER NOT NULL,'recycledDate' INTEGER NOT NULL,'recycleBinPath' TEXT,'address' TEXT,'admin' TEXT,'locality' TEXT,'thoroughfare' TEXT,'countryName' TEXT,'clickTimes' INTEGER NOT NULL,'orientation' INTEGER NOT NULL,'label' TEXT)")
                database.execSQL("CREATE TABLE IF NOT EXISTS 'CacheVideoItem' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'datetaken' INTEGER NOT NULL,'date_added' INTEGER NOT NULL,'date_modified' INTEGER NOT NULL,'title' TEXT,'_display_name' TEXT,'mime_type' TEXT,'width' INTEGER NOT NULL,'height' INTEGER NOT NULL,'_size' INTEGER NOT NULL,'_data' TEXT,'bucket_id' INTEGER NOT NULL,'bucket_display_name' TEXT,'latitude' REAL NOT NULL,'longitude' REAL NOT NULL,'favorite' INTEGER NOT NULL,'private' INTEGER NOT NULL,'privatePath' TEXT,'recycled' INTEGER NOT NULL,'recycledDate' INTEGER NOT NULL,'recycleBinPath' TEXT,'address' TEXT,'admin' TEXT,'locality' TEXT,'thoroughfare' TEXT,'countryName' TEXT,'clickTimes' INTEGER NOT NULL,'duration' INTEGER NOT NULL,'resolution' TEXT,'label' TEXT)")
            }
        }

        private val migration2To3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Also alters the Featured tables, which must already exist from 1 to 2.
                database.execSQL("ALTER TABLE ImageItem ADD COLUMN label TEXT")
                database.execSQL("ALTER TABLE VideoItem ADD COLUMN label TEXT")
                database.execSQL("ALTER TABLE FeaturedImageItem ADD COLUMN label TEXT")
                database.execSQL("ALTER TABLE FeaturedVideoItem ADD COLUMN label TEXT")
            }
        }

        private val migration1To2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE ImageItem ADD COLUMN address TEXT")
                database.execSQL("ALTER TABLE ImageItem ADD COLUMN admin TEXT")
                database.execSQL("ALTER TABLE ImageItem ADD COLUMN locality TEXT")
                database.execSQL("ALTER TABLE ImageItem ADD COLUMN thoroughfare TEXT")
                database.execSQL("ALTER TABLE ImageItem ADD COLUMN countryName TEXT")
                // SQLite only accepts ADD COLUMN with NOT NULL when a default is given. DEFAULT 0
                // fills the rows that already exist.
                database.execSQL("ALTER TABLE ImageItem ADD COLUMN clickTimes INTEGER NOT NULL DEFAULT 0")

                database.execSQL("ALTER TABLE VideoItem ADD COLUMN address TEXT")
                database.execSQL("ALTER TABLE VideoItem ADD COLUMN admin TEXT")
                database.execSQL("ALTER TABLE VideoItem ADD COLUMN locality TEXT")
                database.execSQL("ALTER TABLE VideoItem ADD COLUMN thoroughfare TEXT")
                database.execSQL("ALTER TABLE VideoItem ADD COLUMN countryName TEXT")
                database.execSQL("ALTER TABLE VideoItem ADD COLUMN clickTimes INTEGER NOT NULL DEFAULT 0")

                // The Featured tables are created with the location and click columns already
                // present, so they need no ALTER. The label column reaches them in 2 to 3.
                database.execSQL("CREATE TABLE IF NOT EXISTS 'FeaturedImageItem' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'datetaken' INTEGER NOT NULL,'date_added' INTEGER NOT NULL,'date_modified' INTEGER NOT NULL,'title' TEXT,'_display_name' TEXT,'mime_type' TEXT,'width' INTEGER NOT NULL,'height' INTEGER NOT NULL,'_size' INTEGER NOT NULL,'_data' TEXT,'bucket_id' INTEGER NOT NULL,'bucket_display_name' TEXT,'latitude' REAL NOT NULL,'longitude' REAL NOT NULL,'favorite' INTEGER NOT NULL,'private' INTEGER NOT NULL,'privatePath' TEXT,'recycled' INTEGER NOT NULL,'recycledDate' INTEGER NOT NULL,'recycleBinPath' TEXT,'address' TEXT,'admin' TEXT,'locality' TEXT,'thoroughfare' TEXT,'countryName' TEXT,'clickTimes' INTEGER NOT NULL,'orientation' INTEGER NOT NULL,'featuredYear' TEXT)")
                database.execSQL("CREATE TABLE IF NOT EXISTS 'FeaturedVideoItem' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'datetaken' INTEGER NOT NULL,'date_added' INTEGER NOT NULL,'date_modified' INTEGER NOT NULL,'title' TEXT,'_display_name' TEXT,'mime_type' TEXT,'width' INTEGER NOT NULL,'height' INTEGER NOT NULL,'_size' INTEGER NOT NULL,'_data' TEXT,'bucket_id' INTEGER NOT NULL,'bucket_display_name' TEXT,'latitude' REAL NOT NULL,'longitude' REAL NOT NULL,'favorite' INTEGER NOT NULL,'private' INTEGER NOT NULL,'privatePath' TEXT,'recycled' INTEGER NOT NULL,'recycledDate' INTEGER NOT NULL,'recycleBinPath' TEXT,'address' TEXT,'admin' TEXT,'locality' TEXT,'thoroughfare' TEXT,'countryName' TEXT,'clickTimes' INTEGER NOT NULL,'duration' INTEGER NOT NULL,'resolution' TEXT,'featuredYear' TEXT)")
                // Room runs migrations when the database is first opened, not when it is built. If
                // this migration runs while instance is still null, the upgrade flag is never set.
                instance?.let { PreferenceStore.getInstance(it.applicationContext).setIsAppUpgrade(true) }
            }
        }

        /**
         * Read and written only inside the lock in get.
         */
        private var instance: GalleryRepository? = null

        /**
         * Construction builds Room and the provider, so it runs on IO. The first caller's context
         * is kept for the life of the process and later contexts are ignored. The check and the
         * assignment share one lock, so two concurrent first calls still create only one instance.
         */
        suspend fun get(context: Context): GalleryRepository = withContext(Dispatchers.IO) {
            synchronized(this@Companion) {
                if (instance == null) instance = GalleryRepository(context)
                instance!!
            }
        }
    }
}
