package app.media.dao

import com.fenvaro.photos.gallery.data.bean.CacheImageItem
import com.fenvaro.photos.gallery.data.bean.CacheVideoItem
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import app.gallery.model.SortableEntry

/**
 * Single access point for the gallery's image, video, featured, cached and album lists. Lookups
 * by id or bucket id return null when no row matches.
 */
interface MediaDataSource {

    fun updateFeaturedVideos(featuredVideos: List<FeaturedVideoItem>)

    fun countPrivateVideos(): Int

    fun deleteCachedImages(cachedImages: List<CacheImageItem>)

    fun updateVideos(videos: List<VideoItem>)

    fun deleteAlbum(album: SortableEntry)

    fun getImagesWithAddress(): List<ImageItem>

    fun getVideosWithoutAddress(): List<VideoItem>

    /**
     * Counts recycled videos whose recycledDate is after the given time.
     */
    fun countRecycledVideosAfter(time: Long): Int

    fun deleteImages(images: List<ImageItem>)

    fun getAlbums(): List<SortableEntry>

    /**
     * Nullable, so callers must handle a missing
     * album.
     */
    fun getAlbum(bucketId: Int): SortableEntry?

    fun getVideosWithAddress(): List<VideoItem>

    fun deleteFeaturedVideo(featuredVideo: FeaturedVideoItem)

    fun deleteVideos(videos: List<VideoItem>)

    fun addImage(image: ImageItem)

    fun countPrivateImages(): Int

    fun getVideosWithLocation(): List<VideoItem>

    fun getCachedVideos(bucketId: Int): List<CacheVideoItem>

    /**
     * Looks the featured video up by its media id; null when none is stored.
     */
    fun getFeaturedVideo(id: Long): FeaturedVideoItem?

    fun insertFeaturedImages(featuredImages: List<FeaturedImageItem>)

    fun updateVideo(video: VideoItem)

    fun updateFeaturedImage(featuredImage: FeaturedImageItem)

    fun getFeaturedImage(id: Long): FeaturedImageItem?

    fun addAlbum(album: SortableEntry)

    /**
     * Takes a time value. Use getRecycledImagesAfter for the other side of the same cut-off.
     */
    fun getRecycledImagesUntil(time: Long): List<ImageItem>

    fun getImagesWithLocation(): List<ImageItem>

    fun updateFeaturedImages(featuredImages: List<FeaturedImageItem>)

    fun countRecycledImagesAfter(time: Long): Int

    fun removeFeaturedImage(featuredImage: FeaturedImageItem)

    fun getPrivateVideos(): List<VideoItem>

    fun getVisibleFavoriteImages(): List<ImageItem>

    /**
     * Looks the video up by its _id, given as an int; the implementation returns null when no row
     * matches.
     */
    fun getVideo(id: Int): VideoItem

    fun insertVideos(videos: List<VideoItem>)

    /**
     * Id lookups return null when no item has that id.
     */
    fun getVideoById(id: Long): VideoItem?

    fun updateImages(images: List<ImageItem>)

    fun getImagesWithoutAddress(): List<ImageItem>

    fun getCachedImages(bucketId: Int): List<CacheImageItem>

    fun getVisibleVideos(): List<VideoItem>

    fun removeFeaturedImages(featuredImages: List<FeaturedImageItem>)

    fun getPrivateImages(): List<ImageItem>

    fun getImage(id: Int): ImageItem

    fun getImageById(id: Long): ImageItem?

    fun insertFeaturedVideo(featuredVideo: FeaturedVideoItem)

    fun updateImage(image: ImageItem)

    fun insertFeaturedVideos(featuredVideos: List<FeaturedVideoItem>)

    fun removeCachedVideos(cachedVideos: List<CacheVideoItem>)

    fun removeAlbums(albums: List<SortableEntry>)

    fun getVisibleImages(): List<ImageItem>

    fun deleteImage(image: ImageItem)

    fun insertVideo(video: VideoItem)

    fun deleteVideo(video: VideoItem)

    fun insertImages(images: List<ImageItem>)

    fun getRecycledVideosUntil(date: Long): List<VideoItem>

    fun updateFeaturedVideo(featuredVideo: FeaturedVideoItem)

    fun getVisibleFavoriteVideos(): List<VideoItem>

    fun getRecycledImagesAfter(time: Long): List<ImageItem>

    fun insertFeaturedImage(featuredImage: FeaturedImageItem)

    fun deleteFeaturedVideos(featuredVideos: List<FeaturedVideoItem>)

    fun getRecycledVideosAfter(time: Long): List<VideoItem>
}
