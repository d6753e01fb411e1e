/*
 * Fills in missing image dimensions and saves the changed items and their featured copies. It
 * reads the EXIF tags first and, if either size is still 0, decodes only the bitmap bounds. Only
 * items with a zero width or height and a non-null path are touched, and data is updated in place
 * and returned. Any exception silently ends the scan, but items measured before it are still
 * saved.
 */
package app.processor

import android.graphics.BitmapFactory
import androidx.exifinterface.media.ExifInterface
import app.gallery.MediaSorter
import app.gallery.utils.StringUtils
import app.media.dao.MediaDataSource
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.ImageItem

class ImageSizeProcessor(private val mediaDao: MediaDataSource) :
    MediaSorter<ImageItem>() {
    override fun sortItems(data: MutableList<ImageItem>): MutableList<ImageItem> {
        val addItems = mutableListOf<ImageItem>()
        val insertItems = mutableListOf<FeaturedImageItem>()
        try {
            for (item in data.listIterator()) {
                if (item.width == 0 || item.height == 0) {
                    val path: String? = item.path
                    if (path != null) {
                        var width = 0
                        var height = 0
                        var rot = 0
                        // EXIF is read only when the item has a mime type. A missing tag gives 0,
                        // while a non-numeric tag throws and ends the scan through the catch
                        // below.
                        if (StringUtils.hasContent(item.mimeType)) {
                            val exif = ExifInterface(path)
                            width = exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH)?.toInt()?: 0
                            height = exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH)?.toInt()?: 0
                            rot = exif.rotationDegrees
                        }
                        // A bounds-only decode fills outWidth and outHeight without loading
                        // pixels. A failed decode leaves negative values, which are clamped to 0
                        // here.
                        if (width == 0 || height == 0) {
                            val options = BitmapFactory.Options()
                            options.inJustDecodeBounds = true
                            BitmapFactory.decodeFile(path, options)
                            width = maxOf(options.outWidth, 0)
                            height = maxOf(options.outHeight, 0)

                        }
                        // Width and height are swapped only when both rotations are odd multiples of 90
                        if (item.orientation / 90 % 2 != 0 && rot / 90 % 2 != 0){
                            // For example, orientation 90 with EXIF rotation 270 and a 4000×3000
                            // reading stores width 3000 and height 4000.
                            item.height = width
                            item.width = height
                        } else {
                            item.width = width
                            item.height = height
                        }
                        // The item is queued even if both sizes are still 0, because the measured
                        // values are written regardless.
                        addItems.add(item)
                        // The featured copy gets the final dimensions, so both stored records
                        // agree.
                        val featured = mediaDao.getFeaturedImage(item.mediaId)
                        if (featured != null) {
                            featured.width = item.width
                            featured.height = item.height
                            insertItems.add(featured)
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
        // Both updates run after the loop, even after a caught exception, using whatever was
        // collected so far.
        mediaDao.updateImages(addItems)
        mediaDao.updateFeaturedImages(insertItems)
        return data
    }

    companion object
}
