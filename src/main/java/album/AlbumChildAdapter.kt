package album

import android.view.LayoutInflater
import androidx.recyclerview.widget.AsyncListDiffer
import app.gallery.listener.GalleryItemCallback
import app.media.adapter.MediaAdapter
import com.fenvaro.photos.gallery.data.bean.MediaItem2

/** The media grid of one album: MediaAdapter's media cells, with no group headers. */
class AlbumChildAdapter(
    layoutInflater: LayoutInflater,
    diffCallback: AsyncListDiffer.ListListener<MediaItem2>,
    mediaItemListener: GalleryItemCallback
) : MediaAdapter(layoutInflater, diffCallback, mediaItemListener)
