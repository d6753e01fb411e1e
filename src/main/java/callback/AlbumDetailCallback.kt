package callback

import com.fenvaro.photos.gallery.data.bean.MediaItem2

/** Receives the media of the albums asked for, with the mode it was asked in. */
interface AlbumDetailCallback {
    fun onAlbumDetailLoaded(list: List<MediaItem2>, mode: Int)
}
