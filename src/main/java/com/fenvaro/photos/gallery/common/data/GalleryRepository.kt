/*
 * Supplies the app's one gallery data source. It opens the Room database "cgallery-db" with a
 * version 1 to 2 migration, builds a delegate through DataSourceFactory from the content resolver,
 * the DAO and a listener, and hands each DataSource call to that delegate. Construction order
 * matters, because each property initializer reads ones declared above it. Synchronous overrides
 * run on the caller's thread, and most suspend overrides switch to Dispatchers.IO before calling
 * the delegate; prepareData stays on the caller's dispatcher. The migration and the singleton
 * share the companion's instance field, which the migration reads to reach the preferences helper.
 */
package com.fenvaro.photos.gallery.common.data

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.SearchResult
import com.fenvaro.photos.gallery.data.db.AppMediaDatabase
import e.e.d.a.a.n.a.DataSourceFactory
import e.e.d.a.b.DataSource
import e.e.d.a.b.DataSourceListener
import e.e.d.a.b.ProgressListener
import e.e.d.a.b.i.MemoryItem
import e.e.d.a.b.i.TimeLineGroup
import e.e.d.a.b.j.MediaDao
import e.e.d.a.b.l.PrefsHelper
import e.e.d.a.b.n.Keys
import e.e.d.a.b.n.b.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import o.a.a.b.c

/**
 * The private constructor means callers reach this class only through getInstance, so one database
 * handle and one delegate back every caller.
 */
class GalleryRepository private constructor(private val applicationContext: Context) : DataSource {

    companion object {
        /**
         * Null until the first getInstance call has returned; the migration below also reads it.
         */
        private var instance: GalleryRepository? = null

        // Adds the location and click-count columns and creates the featured item tables.
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            // Room runs this when a version-1 database is first opened, which happens on first
            // access rather than at build(). The NOT NULL clickTimes columns need DEFAULT 0
            // because SQLite cannot add a NOT NULL column to existing rows without a default.
            // After this returns, Room checks the tables against the entity classes, so each
            // column name, type and nullability here must match them or opening the database
            // fails.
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
                // Repeats the item columns, including the ones added above, plus orientation and
                // featuredYear; IF NOT EXISTS lets the statement pass if the table is already
                // there.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'FeaturedImageItem' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'datetaken' INTEGER NOT NULL,'date_added' INTEGER NOT NULL,'date_modified' INTEGER NOT NULL,'title' TEXT,'_display_name' TEXT,'mime_type' TEXT,'width' INTEGER NOT NULL,'height' INTEGER NOT NULL,'_size' INTEGER NOT NULL,'_data' TEXT,'bucket_id' INTEGER NOT NULL,'bucket_display_name' TEXT,'latitude' REAL NOT NULL,'longitude' REAL NOT NULL,'favorite' INTEGER NOT NULL,'private' INTEGER NOT NULL,'privatePath' TEXT,'recycled' INTEGER NOT NULL,'recycledDate' INTEGER NOT NULL,'recycleBinPath' TEXT,'address' TEXT,'admin' TEXT,'locality' TEXT,'thoroughfare' TEXT,'countryName' TEXT,'clickTimes' INTEGER NOT NULL,'orientation' INTEGER NOT NULL,'featuredYear' TEXT)"
                )
                // Same layout as the featured image table, with duration and resolution in place
                // of orientation.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'FeaturedVideoItem' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'datetaken' INTEGER NOT NULL,'date_added' INTEGER NOT NULL,'date_modified' INTEGER NOT NULL,'title' TEXT,'_display_name' TEXT,'mime_type' TEXT,'width' INTEGER NOT NULL,'height' INTEGER NOT NULL,'_size' INTEGER NOT NULL,'_data' TEXT,'bucket_id' INTEGER NOT NULL,'bucket_display_name' TEXT,'latitude' REAL NOT NULL,'longitude' REAL NOT NULL,'favorite' INTEGER NOT NULL,'private' INTEGER NOT NULL,'privatePath' TEXT,'recycled' INTEGER NOT NULL,'recycledDate' INTEGER NOT NULL,'recycleBinPath' TEXT,'address' TEXT,'admin' TEXT,'locality' TEXT,'thoroughfare' TEXT,'countryName' TEXT,'clickTimes' INTEGER NOT NULL,'duration' INTEGER NOT NULL,'resolution' TEXT,'featuredYear' TEXT)"
                )
                // The flag is set only when instance is non-null at migration time. Because
                // instance is assigned only after the constructor returns, a first open that
                // happened during construction, for example inside the delegate's build, would
                // find it null and leave the flag as it was.
                instance?.apply {
                    PrefsHelper.getInstance(applicationContext).setFlag(true)
                }
            }
        }

        /**
         * Synchronized on the companion so two threads cannot both see null and build two
         * databases. Only the first call's context is kept; contexts passed on later calls are
         * ignored, and the kept one is held for the object's lifetime.
         */
        @Synchronized
        fun getInstance(applicationContext: Context): GalleryRepository {
            if (instance == null) {
                instance = GalleryRepository(applicationContext)
            }
            // The !! cannot throw here, since the branch above has just assigned instance while
            // the lock is held.
            return instance!!
        }
    }

    private val contentResolver: ContentResolver = applicationContext.contentResolver

    /**
     * Room opens the file lazily, so build() only creates the handle and the migration runs on the
     * first query.
     */
    private val database: AppMediaDatabase =
        Room.databaseBuilder(applicationContext, AppMediaDatabase::class.java, "cgallery-db")
            .addMigrations(MIGRATION_1_2)
            .build()

    /**
     * Throws NullPointerException during construction if the database yields no DAO, so
     * getInstance fails instead of returning a half-built object.
     */
    private val mediaDao: MediaDao = database.mediaDao()!!

    /**
     * Created before delegate because property initializers run in declaration order, and the
     * factory needs it as its listener.
     */
    private val dataCallback: DataSourceListener = GalleryRepositoryListener()

    /**
     * Must stay below contentResolver, mediaDao and dataCallback; moved above them, it would read
     * those properties before they are assigned. Each override below forwards to this object.
     */
    private val delegate = DataSourceFactory.create(
        applicationContext,
        contentResolver,
        mediaDao,
        dataCallback
    ).build()

    /**
     * The non-suspend cache, lookup and count methods call the delegate directly on the caller's
     * thread with no dispatcher switch.
     */
    override fun cacheMediaList(mediaList: List<MediaItem>) {
        delegate.cacheMediaList(mediaList)
    }

    override fun cacheMediaItems(mediaItems: List<MediaItem>) {
        delegate.cacheMediaItems(mediaItems)
    }

    override fun uncacheMediaItems(mediaItems: List<MediaItem>) {
        delegate.uncacheMediaItems(mediaItems)
    }

    override fun updateMediaItems(
        removeItems: List<MediaItem>,
        addItems: List<MediaItem>
    ) {
        delegate.updateMediaItems(removeItems, addItems)
    }

    override fun getCachedMediaItems(): MutableList<MediaItem> {
        return delegate.getCachedMediaItems()
    }

    override fun getAlbumByDirPath(dirPath: String): AlbumItem? {
        return delegate.getAlbumByDirPath(dirPath)
    }

    override fun getMediaCount(): Int {
        return delegate.getMediaCount()
    }

    override fun getMediaTotal(): Int {
        return delegate.getMediaTotal()
    }

    /**
     * Forwards only; the singleton, database and delegate remain, so later calls go to the same
     * delegate.
     */
    override fun clear() {
        delegate.clear()
    }

    /**
     * Unlike the other suspend methods this is not wrapped in withContext, so it starts on
     * whatever dispatcher the caller uses.
     */
    override suspend fun prepareData(onProgressUpdateListener: ProgressListener): Boolean {
        return delegate.prepareData(onProgressUpdateListener)
    }

    /**
     * This and the following providers wrap the delegate call in withContext(Dispatchers.IO): the
     * caller suspends while the work runs on the IO pool, and the result resumes on the caller's
     * dispatcher.
     */
    override suspend fun providePrivateData(mediaType: Int): List<MediaItem> {
        return withContext(Dispatchers.IO) { delegate.providePrivateData(mediaType) }
    }

    override suspend fun provideFavoriteData(mediaType: Int): List<MediaItem> {
        return withContext(Dispatchers.IO) { delegate.provideFavoriteData(mediaType) }
    }

    override suspend fun provideRecycleBinData(mediaType: Int): List<MediaItem> {
        return withContext(Dispatchers.IO) { delegate.provideRecycleBinData(mediaType) }
    }

    override suspend fun provideAlbumData(
        albumMode: Int,
        mediaType: Int
    ): MutableList<AlbumItem> {
        return withContext(Dispatchers.IO) { delegate.provideAlbumData(albumMode, mediaType) }
    }

    override suspend fun provideSortedImageData(): List<MediaItem> {
        return withContext(Dispatchers.IO) { delegate.provideSortedImageData() }
    }

    override suspend fun provideSortedVideoData(): List<MediaItem> {
        return withContext(Dispatchers.IO) { delegate.provideSortedVideoData() }
    }

    override suspend fun provideSortedTimeLineData(): List<MediaItem> {
        return withContext(Dispatchers.IO) { delegate.provideSortedTimeLineData() }
    }

    /**
     * The listener is handed over unchanged; this wrapper adds no switch back to the main thread
     * for its callbacks.
     */
    override suspend fun moveMediaToTrash(
        mUpdatedMediaItems: List<MediaItem>,
        onProgressUpdateListener: ProgressListener
    ) {
        return withContext(Dispatchers.IO) {
            delegate.moveMediaToTrash(
                mUpdatedMediaItems,
                onProgressUpdateListener
            )
        }
    }

    /**
     * The only operation here that accepts a null listener; null is forwarded as is.
     */
    override suspend fun deleteMediaForever(
        mUpdatedMediaItems: List<MediaItem>,
        onProgressUpdateListener: ProgressListener?
    ) {
        return withContext(Dispatchers.IO) {
            delegate.deleteMediaForever(
                mUpdatedMediaItems,
                onProgressUpdateListener
            )
        }
    }

    override suspend fun recoverMediaFromTrash(
        mUpdatedMediaItems: List<MediaItem>,
        onProgressUpdateListener: ProgressListener
    ) {
        return withContext(Dispatchers.IO) {
            delegate.recoverMediaFromTrash(
                mUpdatedMediaItems,
                onProgressUpdateListener
            )
        }
    }

    override suspend fun markMediaTrashed(mediaList: List<MediaItem>) {
        return withContext(Dispatchers.IO) { delegate.markMediaTrashed(mediaList) }
    }

    override suspend fun add2Favorite(
        mUpdatedMediaItems: List<MediaItem>,
        isAddFavorite: Boolean,
        onProgressUpdateListener: ProgressListener
    ) {
        return withContext(Dispatchers.IO) {
            delegate.add2Favorite(
                mUpdatedMediaItems,
                isAddFavorite,
                onProgressUpdateListener
            )
        }
    }

    /**
     * The delegate's list is returned as is; this wrapper neither copies nor filters it.
     */
    override suspend fun move2PrivateAlbum(
        mediaItems: List<MediaItem>,
        onProgressUpdateListener: ProgressListener
    ): MutableList<MediaItem> {
        return withContext(Dispatchers.IO) {
            delegate.move2PrivateAlbum(
                mediaItems,
                onProgressUpdateListener
            )
        }
    }

    override suspend fun restoreFromPrivateAlbum(
        mediaItems: MutableList<MediaItem>,
        onProgressUpdateListener: ProgressListener
    ): MutableList<MediaItem> {
        return withContext(Dispatchers.IO) {
            delegate.restoreFromPrivateAlbum(
                mediaItems,
                onProgressUpdateListener
            )
        }
    }

    override suspend fun confirmMoveMediaToPrivate(mediaItems: List<MediaItem>) {
        return withContext(Dispatchers.IO) { delegate.confirmMoveMediaToPrivate(mediaItems) }
    }

    override suspend fun restoreTrashedFeatureItems(mediaItems: List<MediaItem>) {
        return withContext(Dispatchers.IO) { delegate.restoreTrashedFeatureItems(mediaItems) }
    }

    override suspend fun deleteMediaFileInPrivate(mediaItems: List<MediaItem>) {
        return withContext(Dispatchers.IO) { delegate.deleteMediaFileInPrivate(mediaItems) }
    }

    /**
     * The nested list result comes straight from the delegate; this wrapper only changes the
     * dispatcher.
     */
    override suspend fun move2ExistAlbum(
        target: AlbumItem,
        mediaItems: MutableList<MediaItem>,
        onProgressUpdateListener: ProgressListener
    ): MutableList<MutableList<MediaItem>> {
        return withContext(Dispatchers.IO) {
            delegate.move2ExistAlbum(
                target,
                mediaItems,
                onProgressUpdateListener
            )
        }
    }

    override suspend fun move2NewAlbum(
        newAlbumName: String,
        mediaItems: MutableList<MediaItem>,
        onProgressUpdateListener: ProgressListener
    ): MutableList<MutableList<MediaItem>> {
        return withContext(Dispatchers.IO) {
            delegate.move2NewAlbum(
                newAlbumName,
                mediaItems,
                onProgressUpdateListener
            )
        }
    }

    override suspend fun renameAlbum(
        albumItem: AlbumItem,
        newAlbumName: String,
        onProgressUpdateListener: ProgressListener
    ) {
        return withContext(Dispatchers.IO) {
            delegate.renameAlbum(
                albumItem,
                newAlbumName,
                onProgressUpdateListener
            )
        }
    }

    override suspend fun copy2ExistAlbum(
        target: AlbumItem,
        mediaItems: MutableList<MediaItem>,
        onProgressUpdateListener: ProgressListener
    ) {
        return withContext(Dispatchers.IO) {
            delegate.copy2ExistAlbum(
                target,
                mediaItems,
                onProgressUpdateListener
            )
        }
    }

    override suspend fun copy2NewAlbum(
        newAlbumName: String,
        mediaItems: MutableList<MediaItem>,
        onProgressUpdateListener: ProgressListener
    ) {
        return withContext(Dispatchers.IO) {
            delegate.copy2NewAlbum(
                newAlbumName,
                mediaItems,
                onProgressUpdateListener
            )
        }
    }

    override suspend fun syncData() {
        return withContext(Dispatchers.IO) { delegate.syncData() }
    }

    /**
     * A null or empty searchText is forwarded untouched; no trimming or check happens here.
     */
    override suspend fun provideSearchData(searchText: String?): List<SearchResult> {
        return withContext(Dispatchers.IO) { delegate.provideSearchData(searchText) }
    }

    override suspend fun provideAlbumDetailData(albumItem: AlbumItem): List<MediaItem> {
        return withContext(Dispatchers.IO) { delegate.provideAlbumDetailData(albumItem) }
    }

    /**
     * Overload adding mediaType; each overload goes to the delegate overload with the same
     * parameters.
     */
    override suspend fun provideAlbumDetailData(
        albumItem: AlbumItem,
        mediaType: Int
    ): List<MediaItem> {
        return withContext(Dispatchers.IO) { delegate.provideAlbumDetailData(albumItem, mediaType) }
    }

    override suspend fun getMediaItemByUri(uri: Uri): MediaItem {
        return withContext(Dispatchers.IO) { delegate.getMediaItemByUri(uri) }
    }

    override suspend fun provideTimeData(): List<MemoryItem> {
        return withContext(Dispatchers.IO) { delegate.provideTimeData() }
    }

    override suspend fun provideTimeLineData(): List<TimeLineGroup> {
        return withContext(Dispatchers.IO) { delegate.provideTimeLineData() }
    }

    override suspend fun addMediaClickTimes(mediaItem: MediaItem) {
        // Returns before any dispatcher switch when c.e of the item's mediaPath equals
        // Keys.getDefaultKey(), so for such items the delegate's addMediaClickTimes is never
        // called.
        if (c.e(mediaItem.mediaPath) == Keys.getDefaultKey()) return
        return withContext(Dispatchers.IO) { delegate.addMediaClickTimes(mediaItem) }
    }

    override suspend fun provideRecentAlbum(): AlbumItem? {
        return withContext(Dispatchers.IO) { delegate.provideRecentAlbum() }
    }

    /**
     * The nullable result is passed through, so callers must handle null as well as an empty list;
     * the same holds for provideLocalityData.
     */
    override suspend fun provideSearchYearData(): MutableList<SearchResult>? {
        return withContext(Dispatchers.IO) { delegate.provideSearchYearData() }
    }

    override suspend fun provideLocalityData(): MutableList<SearchResult>? {
        return withContext(Dispatchers.IO) { delegate.provideLocalityData() }
    }

    /**
     * Not suspend; the flag is read on the caller's thread and logged under the "DataSourceSync"
     * tag on every call.
     */
    override fun isDataPreloading(): Boolean {
        val dataPreloading = delegate.isDataPreloading()
        Logger.d("DataSourceSync", "dataPreloading: $dataPreloading")
        return dataPreloading
    }

    override suspend fun generateFeaturedOfYear() {
        return withContext(Dispatchers.IO) { delegate.generateFeaturedOfYear() }
    }

    /**
     * Returns the same Room instance that the DAO and delegate use, so writes through it are
     * visible to them, and closing it also closes the database they read from.
     */
    fun getDatabase(): AppMediaDatabase {
        return database
    }

}
