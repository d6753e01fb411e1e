package app.location

import android.content.ContentResolver
import android.content.Context
import android.location.Geocoder
import app.media.dao.MediaDataSource
import com.fenvaro.photos.gallery.data.GalleryDataSource
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import java.io.IOException

/**
 * Fills in the address of media that carry a location, through the platform Geocoder (where there
 * is one), and saves it to the media database and the memory cache.
 */
class AddressDecoder(
    private val context: Context,
    private val mediaDao: MediaDataSource,
    private val contentResolver: ContentResolver,
    private val dataSource: GalleryDataSource
) {

    /** Media located but without an address; all located media when the language changed. */
    fun decodeAll(languageChanged: Boolean) {
        if (languageChanged) {
            decodeMedia(mediaDao.getImagesWithLocation(), mediaDao.getVideosWithLocation())
        } else {
            decodeMedia(mediaDao.getImagesWithoutAddress(), mediaDao.getVideosWithoutAddress())
        }
    }

    fun decodeMedia(images: List<ImageItem>, videos: List<VideoItem>) {
        if (!Geocoder.isPresent()) return
        val geocoder = Geocoder(context)
        val decodedImages = images.filter { decode(geocoder, it) }
        val decodedVideos = videos.filter { decode(geocoder, it) }
        // The DAO's updates of the ImageItem and VideoItem rows.
        if (decodedImages.isNotEmpty()) mediaDao.updateImages(decodedImages)
        if (decodedVideos.isNotEmpty()) mediaDao.updateVideos(decodedVideos)
        if (decodedImages.isNotEmpty() || decodedVideos.isNotEmpty()) {
            dataSource.notifyMediaChanged(decodedImages + decodedVideos)
        }
    }

    private fun decode(geocoder: Geocoder, item: MediaItem): Boolean {
        if (item.latitude == 0.0 && item.longitude == 0.0) return false
        return try {
            val address = geocoder.getFromLocation(item.latitude, item.longitude, 1)?.firstOrNull()
                ?: return false
            item.address = address.getAddressLine(0)
            item.admin = address.adminArea
            item.locality = address.locality
            item.thoroughfare = address.thoroughfare
            item.countryName = address.countryName
            true
        } catch (e: IOException) {
            false
        }
    }
}
