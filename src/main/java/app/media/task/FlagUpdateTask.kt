/*
 * Queues featured-flag changes for a batch of media items and writes them out together. Each
 * toggleFeatured call resolves the stored item and its featured entry, flips the flag on both when
 * it differs from the requested value, and files them into per-type lists. commit then sends each
 * non-empty list to the DAO and reports every changed item to the data source. The lists are state
 * shared by the two methods, so commit writes only what earlier toggleFeatured calls queued.
 */
package app.media.task

import com.fenvaro.photos.gallery.data.GalleryDataSource as MediaDataSource2
import app.gallery.ProgressListener
import app.media.dao.MediaDataSource
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

internal class FlagUpdateTask(
    private val appMediaDao: MediaDataSource,
    updatedMediaItems: List<MediaItem>,
    private val featured: Boolean,
    private val dataSource: MediaDataSource2,
    progressListener: ProgressListener?
) : BaseMediaProcessor (updatedMediaItems, progressListener) {

    /**
     * Every changed item of any type, handed to notifyMediaChanged so image and video changes are
     * reported in one call.
     */
    private val mediaItems = mutableListOf<MediaItem>()
    private val imageItems = mutableListOf<ImageItem>()
    private val videoItems = mutableListOf<VideoItem>()
    private val featuredImageItems = mutableListOf<FeaturedImageItem>()
    private val featuredVideoItems = mutableListOf<FeaturedVideoItem>()

    /**
     * Calls super first, then skips each empty list so the DAO is never asked to write nothing.
     */
    override fun commit() {
        super.commit()

        if (imageItems.isNotEmpty()) {
            appMediaDao.updateImages(imageItems)
        }

        if (videoItems.isNotEmpty()) {
            appMediaDao.updateVideos(videoItems)
        }

        if (featuredImageItems.isNotEmpty()) {
            appMediaDao.updateFeaturedImages(featuredImageItems)
        }

        if (featuredVideoItems.isNotEmpty()) {
            appMediaDao.updateFeaturedVideos(featuredVideoItems)
        }

        if (mediaItems.size > 0) {
            dataSource.notifyMediaChanged(mediaItems)
        }
    }

    override fun toggleFeatured(mediaItem: MediaItem) {
        // A featured entry is resolved back to the stored image or video with the same id, while a
        // plain item looks up its featured entry and uses copyItem's result as the item to change;
        // a missing stored item queues nothing.
        val srcItem: MediaItem?
        var featuredItem: MediaItem?

        if (mediaItem is FeaturedImageItem) {
            srcItem = appMediaDao.getImageById(mediaItem.id)
            featuredItem = mediaItem

        } else if (mediaItem is FeaturedVideoItem) {
            srcItem = appMediaDao.getVideoById(mediaItem.id)
            featuredItem = mediaItem

        } else {
            featuredItem = when (mediaItem) {
                is ImageItem -> {
                    appMediaDao.getFeaturedImage(mediaItem.id)
                }

                is VideoItem -> {
                    appMediaDao.getFeaturedVideo(mediaItem.id)
                }

                else -> {
                    null
                }
            }
            srcItem = mediaItem.copyItem()
        }

        if (srcItem == null) return

        var isChanged = false
        // Only a real change is queued: featuring an already featured item, or unfeaturing an
        // unfeatured one, leaves isChanged false.
        if (featured && !srcItem.isFeatured) {
            srcItem.isFeatured = true
            featuredItem?.isFeatured = true
            isChanged = true

        } else if (!featured && srcItem.isFeatured) {
            srcItem.isFeatured = false
            featuredItem?.isFeatured = false
            isChanged = true
        }

        // A featured entry is queued only when its kind matches the source item, and an item that
        // is neither image nor video reaches mediaItems but no DAO list.
        if (isChanged) {
            mediaItems.add(srcItem)

            when (srcItem) {
                is ImageItem -> {
                    imageItems.add(srcItem)
                    if (featuredItem is FeaturedImageItem) {
                        featuredImageItems.add(featuredItem)
                    }
                }

                is VideoItem -> {
                    videoItems.add(srcItem)
                    if (featuredItem is FeaturedVideoItem) {
                        featuredVideoItems.add(featuredItem)
                    }
                }
            }
        }
    }
}
