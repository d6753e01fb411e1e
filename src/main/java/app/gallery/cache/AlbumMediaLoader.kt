/*
 * Loads the cached media records of one album folder from the data source and keeps those whose
 * files still exist. Records whose files are gone are deleted, and the survivors are returned
 * sorted by MediaItem.mediaComparator.
 */
package app.gallery.cache

import app.media.dao.MediaDataSource
import com.fenvaro.photos.gallery.data.bean.CacheImageItem
import com.fenvaro.photos.gallery.data.bean.CacheVideoItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import java.io.File
import java.util.Locale

class AlbumMediaLoader(private val mDao: MediaDataSource) {

    /**
     * type 1 loads images and videos, 2 only images and 4 only videos. Any other type, or a path
     * that is not an existing directory, gives an empty list and deletes nothing.
     */
    fun loadMedia(albumPath: String, type: Int): List<MediaItem> {
        val result: MutableList<MediaItem> = ArrayList()
        var imageItems: List<CacheImageItem> = emptyList()
        var videoCacheItems: List<CacheVideoItem> = emptyList()
        val file = File(albumPath)
        if (file.exists() && file.isDirectory) {
            when (type) {
                1 -> {
                    // Records are keyed by the hash of the lower-cased path, so paths that differ
                    // only in case read the same records.
                    imageItems = mDao.getCachedImages(albumPath.lowercase(Locale.ROOT).hashCode())
                    videoCacheItems = mDao.getCachedVideos(albumPath.lowercase(Locale.ROOT).hashCode())
                }
                2 -> imageItems = mDao.getCachedImages(albumPath.lowercase(Locale.ROOT).hashCode())
                4 -> videoCacheItems =
                    mDao.getCachedVideos(albumPath.lowercase(Locale.ROOT).hashCode())
            }
        }

        val invalidImages: MutableList<CacheImageItem> = ArrayList()
        for (item in imageItems) {
            val path = item.path
            // Records with a null path are neither returned nor deleted.
            if (path != null) {
                if (File(path).exists()) {
                    result.add(item)
                } else {
                    invalidImages.add(item)
                }
            }
        }

        val invalidVideos: MutableList<CacheVideoItem> = ArrayList()
        for (item in videoCacheItems) {
            val path = item.path
            if (path != null) {
                if (File(path).exists()) {
                    result.add(item)
                } else {
                    invalidVideos.add(item)
                }
            }
        }

        // Deletion runs only after both lists are scanned, and only when something is stale.
        if (invalidImages.isNotEmpty()) {
            mDao.deleteCachedImages(invalidImages)
        }
        if (invalidVideos.isNotEmpty()) {
            mDao.removeCachedVideos(invalidVideos)
        }
        result.sortWith(MediaItem.mediaComparator())
        return result
    }
}
