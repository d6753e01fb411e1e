package media

import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * A grid list as the view model hands it out: the rows (media, headers, ads), the media as the
 * repository returned them, and the image and video counts.
 */
class MediaData<T>(
    var mediaList: MutableList<T> = mutableListOf(),
    var mediaListOriginal: List<MediaItem> = emptyList(),
    var imageCount: Int = 0,
    var videoCount: Int = 0
)
