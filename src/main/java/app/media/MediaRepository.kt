/*
 * Sets up state for grouping media. It resolves the public Pictures, DCIM and Downloads
 * directories once at construction and builds Screenshots and ScreenRecorder paths under both
 * Pictures and DCIM. It keeps five CleanItem albums, built with the numbers 1 to 5, next to a list
 * of media items and a multimap from integer keys to nullable media items.
 */
package app.media

import android.content.ContentResolver
import android.os.Environment

import app.gallery.model.CleanItem
import app.media.dao.MediaDataSource

import com.fenvaro.photos.gallery.data.bean.MediaItem

import java.io.File

import org.apache.commons.collections4.multimap.ArrayListValuedHashMap

class MediaRepository constructor(
    private val mediaDao: MediaDataSource,
    private val contentResolver: ContentResolver,
) {

    private val mediaItems = mutableListOf<MediaItem>()

    private val picturesDir =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()
    private val dcimDir =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString()
    private val downloadsDir =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()

    private var picturesScreenshotsDir = "$picturesDir${File.separator}Screenshots"
    private var dcimScreenshotsDir = "$dcimDir${File.separator}Screenshots"
    private var picturesRecorderDir = "$picturesDir${File.separator}ScreenRecorder"
    private var dcimRecorderDir = "$dcimDir${File.separator}ScreenRecorder"

    var screenshotAlbum = CleanItem(1)
        private set
    private var recorderAlbum = CleanItem(2)
    private var cameraAlbum = CleanItem(4)
    private var downloadAlbum = CleanItem(5)
    private var pictureAlbum = CleanItem(3)

    /**
     * Each key can hold several items, duplicates included, kept in insertion order in an array
     * list.
     */
    private val mediaMap = ArrayListValuedHashMap<Int, MediaItem?>()

    companion object
}
