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
 * come in three forms, and callers must respect which one they use.
 */
interface MediaDataSource {

    fun setFeaturedVideos(featuredVideos: List<FeaturedVideoItem>)

    fun getItemCount(): Int

    fun setCachedImages(cachedImages: List<CacheImageItem>)

    fun replaceVideos(videos: List<VideoItem>)

    fun setAlbum(album: SortableEntry)

    fun getImages(): List<ImageItem>

    fun getVideos(): List<VideoItem>

    /**
     * The returned position is meant to be used with getImage(index).
     */
    fun getImagePosition(id: Long): Int

    fun setImages(images: List<ImageItem>)

    fun getAlbums(): List<SortableEntry>

    /**
     * Nullable, unlike the image and video index getters below, so callers must handle a missing
     * album.
     */
    fun getAlbum(index: Int): SortableEntry?

    fun getAllVideos(): List<VideoItem>

    fun addFeaturedVideo(featuredVideo: FeaturedVideoItem)

    fun addVideos(videos: List<VideoItem>)

    fun addImage(image: ImageItem)

    fun getImageCount(): Int

    fun getRecentVideos(): List<VideoItem>

    fun getCachedVideos(index: Int): List<CacheVideoItem>

    /**
     * Looks the featured video up by its media id; null when none is stored.
     */
    fun getFeaturedVideo(id: Long): FeaturedVideoItem?

    fun setFeaturedImages(featuredImages: List<FeaturedImageItem>)

    fun removeVideo(video: VideoItem)

    fun addFeaturedImage(featuredImage: FeaturedImageItem)

    fun getFeaturedImage(id: Long): FeaturedImageItem?

    fun addAlbum(album: SortableEntry)

    /**
     * Takes a time value. Use getImagesBefore for the other side of the same cut-off.
     */
    fun getImagesSince(time: Long): List<ImageItem>

    fun getRecentImages(): List<ImageItem>

    fun addFeaturedImages(featuredImages: List<FeaturedImageItem>)

    fun getVideoPosition(id: Long): Int

    fun removeFeaturedImage(featuredImage: FeaturedImageItem)

    fun getAllVideoItems(): List<VideoItem>

    fun getAllImages(): List<ImageItem>

    /**
     * Index getters like this one return non-null, so the index must come from the list currently
     * held.
     */
    fun getVideo(index: Int): VideoItem

    fun removeVideos(videos: List<VideoItem>)

    /**
     * Id lookups return null when no item has that id, unlike the index getters.
     */
    fun getVideoById(id: Long): VideoItem?

    fun removeImages(images: List<ImageItem>)

    fun getHiddenImages(): List<ImageItem>

    fun getCachedImages(index: Int): List<CacheImageItem>

    fun getFavoriteVideos(): List<VideoItem>

    fun removeFeaturedImages(featuredImages: List<FeaturedImageItem>)

    fun getFavoriteImages(): List<ImageItem>

    fun getImage(index: Int): ImageItem

    fun getImageById(id: Long): ImageItem?

    fun removeFeaturedVideo(featuredVideo: FeaturedVideoItem)

    fun removeImage(image: ImageItem)

    fun removeFeaturedVideos(featuredVideos: List<FeaturedVideoItem>)

    fun removeCachedVideos(cachedVideos: List<CacheVideoItem>)

    fun removeAlbums(albums: List<SortableEntry>)

    fun getSecretImages(): List<ImageItem>

    fun deleteImage(image: ImageItem)

    fun deleteVideo(video: VideoItem)

    fun hideVideo(video: VideoItem)

    fun hideImages(images: List<ImageItem>)

    fun getVideosByDate(date: Long): List<VideoItem>

    fun hideFeaturedVideo(featuredVideo: FeaturedVideoItem)

    fun getSecretVideos(): List<VideoItem>

    fun getImagesBefore(time: Long): List<ImageItem>

    fun hideFeaturedImage(featuredImage: FeaturedImageItem)

    fun hideFeaturedVideos(featuredVideos: List<FeaturedVideoItem>)

    fun getVideosAfter(time: Long): List<VideoItem>
}
