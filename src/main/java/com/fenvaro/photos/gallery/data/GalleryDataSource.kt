/*
 * Declares the calls the gallery screens make to load and change media, albums, the recycle bin,
 * the private album, favourites, labels, search entries and time-location lists. All but seven
 * members are suspend functions and must be called from a coroutine; the other seven, such as
 * reloadAll and isLoading, are plain calls that any code can make. Each ProgressListener and
 * ResultListener parameter is nullable, so an implementation has to accept calls that pass no
 * listener.
 */
package com.fenvaro.photos.gallery.data

import android.net.Uri
import app.gallery.ProgressListener
import app.gallery.ResultListener
import app.gallery.model.SearchResultItem
import app.sort.AlbumSortConfig
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem2
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

/**
 * What the gallery's data source offers: the media and album lists kept in memory and in the
 * media database, and the operations on them. DataSourceSync implements it; the repository
 * forwards to it.
 */
interface GalleryDataSource {
    suspend fun renameAlbum(album: AlbumItem, newPath: String, listener: ProgressListener?)

    suspend fun move2ExistAlbum(album: AlbumItem, medias: List<MediaItem>, listener: ProgressListener?): List<List<MediaItem>>

    suspend fun addLabel(item: MediaItem, label: String?)

    /**
     * Returns MediaItem2, the common base of MediaItem, GroupItem and GalleryItem, so a page may
     * hold group and non-media grid rows as well as media; callers check the type of each entry.
     */
    suspend fun loadPageItems(page: Int, filter: Int): List<MediaItem2>

    suspend fun saveEntry(entry: SearchResultItem): SearchResultItem

    suspend fun queryMediaByAlbumKey(albumKey: String?): SearchResultItem

    suspend fun provideCameraAlbumChildList(uri: Uri, albumKey: String?): Pair<Int, List<MediaItem>>

    suspend fun deleteMediaForever(medias: List<MediaItem>, listener: ProgressListener?)

    suspend fun copy2NewAlbum(key: String, medias: List<MediaItem>, listener: ProgressListener?)

    fun refreshMedia(mediaItems: List<MediaItem>)

    suspend fun moveMediaToTrash(medias: List<MediaItem>, listener: ProgressListener?)

    suspend fun provideRecycleBinData(page: Int): List<MediaItem>

    suspend fun move2PrivateAlbum(medias: List<MediaItem>, listener: ProgressListener?): List<MediaItem>

    suspend fun addMediaClickTimes(item: MediaItem)

    suspend fun move2NewAlbum(key: String, medias: List<MediaItem>, listener: ProgressListener?): List<List<MediaItem>>

    /**
     * Both the uri and the result are nullable: callers must handle a null answer, and
     * implementations must accept a null uri.
     */
    suspend fun getMediaItemByUri(uri: Uri?): MediaItem?

    suspend fun markAlbumTop(album: AlbumItem)

    /**
     * The nullable result leaves room for a rename that yields no item; callers must check it
     * before use.
     */
    suspend fun renameItem(item: MediaItem, newName: String, newPath: String): MediaItem?

    suspend fun syncData()

    suspend fun findEntries(keyword: String?): List<SearchResultItem>

    suspend fun getMediaByGroup(groupType: Int): List<MediaItem>

    fun markHidden(mediaItems: List<MediaItem>)

    suspend fun getFavoriteMedia(filter: Int): List<MediaItem>

    suspend fun queryMediaPage(albumKey: String, page: Int, filterType: Int): List<MediaItem>

    suspend fun getTimeLocation(item: TimeLocationItem): TimeLocationItem

    suspend fun restoreAllPrivateAlbum(listener: ProgressListener?): Boolean

    suspend fun confirmMoveMediaToPrivate(medias: List<MediaItem>)

    suspend fun add2Favorite(medias: List<MediaItem>, checked: Boolean, listener: ProgressListener?)

    fun replaceMediaList(removeItems: List<MediaItem>, addItems: List<MediaItem>)

    fun reloadAll()

    suspend fun restoreFromPrivateAlbum(medias: List<MediaItem>, listener: ProgressListener?): List<MediaItem>

    suspend fun markMediaTrashed(medias: List<MediaItem>)

    suspend fun restoreTrashedFeatureItems(medias: List<MediaItem>)

    fun notifyMediaChanged(mediaList: List<MediaItem>)

    suspend fun updateMediaTag(item: MediaItem, tag: String, listener: ResultListener?)

    /**
     * Unlike move2ExistAlbum, the target album here is nullable.
     */
    suspend fun copy2ExistAlbum(album: AlbumItem?, medias: List<MediaItem>, listener: ProgressListener?)

    suspend fun provideActionViewList(uri: Uri, albumKey: String?): Pair<Int, List<MediaItem>>

    suspend fun recoverMediaFromTrash(medias: List<MediaItem>, listener: ProgressListener?)

    suspend fun getAlbums(albumType: Int): List<AlbumItem>

    suspend fun getMediaByType(mediaType: Int): List<MediaItem>

    fun decodeVideoAddress(videoList: List<VideoItem>)

    suspend fun queryTimeLocationList(): List<TimeLocationItem>

    /**
     * The sort config is nullable, so the two ints alone must be enough to call it.
     */
    suspend fun getAlbumsSorted(sortField: Int, sortDirection: Int, sortConfig: AlbumSortConfig?): List<AlbumItem>

    /**
     * Not a suspend function, so it can be asked from a listener or view without a coroutine.
     */
    fun isLoading(): Boolean

    /**
     * The album is nullable here, while getAlbumMedia requires one and returns the album's media
     * in one list instead of a page.
     */
    suspend fun getAlbumMediaPage(album: AlbumItem?, page: Int): List<MediaItem>

    suspend fun provideTimeLocationList(): List<TimeLocationItem>

    suspend fun getAlbumMedia(album: AlbumItem): List<MediaItem>
}
