/*
 * Declares the operations of a media store: paging and querying media and albums, search entries,
 * favorites, visibility, time-location groups, and bulk copy, move, delete, rename and restore.
 * Most members are suspend functions and must be called from a coroutine. Bulk operations report
 * through a ProgressListener, and updateMediaTag reports through a ResultListener. Only
 * refreshVideos and reloadAll carry bodies, both empty.
 */
package app.gallery

import android.net.Uri
import app.sort.AlbumSortConfig
import app.gallery.model.SearchResultItem
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.MediaItem2
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

interface MediaDataSource {
    /**
     * Returns the input split into nested mutable lists.
     */
    suspend fun groupMediaByName(downType: String, list: MutableList<MediaItem>, progressListener: ProgressListener): MutableList<MutableList<MediaItem>>

    suspend fun getAlbumMediaPage(albumItem: AlbumItem, page: Int): List<MediaItem>

    /**
     * Callers must handle a null result; otherwise an Int comes paired with the matching list.
     */
    suspend fun queryMediaByUri(uri: Uri, downType: String): Pair<Int, List<MediaItem>>?

    suspend fun sortMediaList(list: MutableList<MediaItem>, progressListener: ProgressListener): MutableList<MediaItem>

    suspend fun setMediaVisibility(list: List<MediaItem>, visible: Boolean, progressListener: ProgressListener)

    suspend fun initialize()

    suspend fun addToFavorites(list: List<MediaItem>)

    suspend fun deleteMedia(list: List<MediaItem>, progressListener: ProgressListener)

    suspend fun deleteAlbum(albumItem: AlbumItem)

    /**
     * Not a suspend function, so it can be called outside a coroutine.
     */
    fun markHidden(list: List<MediaItem>)

    suspend fun renameMedia(mediaItem: MediaItem, downType: String)

    /**
     * Overload without downType that returns a single item or null.
     */
    suspend fun queryMediaByUri(uri: Uri): MediaItem?

    suspend fun getFavoriteMedia(i: Int): List<MediaItem>

    suspend fun moveMediaBetweenAlbums(list: List<MediaItem>, progressListener: ProgressListener)

    suspend fun getAlbumMedia(albumItem: AlbumItem): List<MediaItem>

    suspend fun getAlbums(i: Int): List<AlbumItem>

    suspend fun findEntries(str: String): List<SearchResultItem>

    suspend fun queryMediaPage(str: String, page: Int, pageSize: Int): List<MediaItem>

    suspend fun restoreMedia(list: List<MediaItem>, progressListener: ProgressListener)

    suspend fun loadMediaPage(i: Int): List<MediaItem>

    suspend fun findEntryByName(str: String): SearchResultItem?

    suspend fun updateMediaPath(mediaItem: MediaItem, str: String, downType: String): MediaItem?

    suspend fun updateMediaTag(mediaItem: MediaItem, str: String, resultListener: ResultListener)

    suspend fun groupAlbumMedia(albumItem: AlbumItem, list: MutableList<MediaItem>, progressListener: ProgressListener): MutableList<MutableList<MediaItem>>

    suspend fun copyMedia(list: List<MediaItem>, progressListener: ProgressListener): MutableList<MediaItem>

    suspend fun loadTimeLocations(): List<TimeLocationItem>

    suspend fun deleteSingleMedia(mediaItem: MediaItem)

    suspend fun renameAlbum(albumItem: AlbumItem, downType: String, progressListener: ProgressListener)

    /**
     * Plain query callable outside a coroutine.
     */
    fun isLoading(): Boolean

    fun notifyMediaChanged(list: List<MediaItem>)

    suspend fun queryMediaPageByUri(uri: Uri, downType: String): Pair<Int, List<MediaItem>>?

    fun refreshMedia(list: List<MediaItem>)

    /**
     * Empty default, so implementers may leave it out.
     */
    fun refreshVideos(list: List<VideoItem>) {}

    suspend fun isProcessing(progressListener: ProgressListener): Boolean

    suspend fun saveEntry(searchResultItem: SearchResultItem): SearchResultItem

    /**
     * The second list, and each element in it, may be null.
     */
    fun replaceMediaList(list: List<MediaItem>, other: List<MediaItem?>?)

    /**
     * Empty default, so implementers may leave it out.
     */
    fun reloadAll() {}

    suspend fun getMediaByType(i: Int): List<MediaItem>

    suspend fun getAlbumsSorted(i: Int, j: Int, comparator: AlbumSortConfig): List<AlbumItem>

    suspend fun removeFromFavorites(list: List<MediaItem>)

    suspend fun updateMediaList(list: List<MediaItem>)

    suspend fun getTimeLocation(timeLocationItem: TimeLocationItem): TimeLocationItem

    suspend fun getItems(i: Int, j: Int): List<MediaItem2>

    suspend fun fetchTimeLocations(): List<TimeLocationItem>

    suspend fun addMediaToAlbum(albumItem: AlbumItem, list: MutableList<MediaItem>, progressListener: ProgressListener)

    suspend fun getMediaByGroup(i: Int): List<MediaItem>

    suspend fun moveMediaToAlbum(str: String, list: MutableList<MediaItem>, progressListener: ProgressListener)
}
