package app.media.task

import app.gallery.ProgressListener
import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * Runs a batch job over mediaItems: each item goes through the per-item steps a subclass
 * overrides, progress is reported 1-based after each item, then the collected changes are
 * committed and the listener is told the batch is complete.
 */
internal abstract class BaseMediaProcessor(
    private val mediaItems: List<MediaItem>,
    private val progressListener: ProgressListener?
) {
    fun run() {
        progressListener?.onStart(mediaItems.size)
        mediaItems.forEachIndexed { index, mediaItem ->
            toggleFeatured(mediaItem)
            moveItem(mediaItem)
            progressListener?.onItemDone(index + 1)
        }
        commit()
        progressListener?.onComplete()
    }

    open fun toggleFeatured(mediaItem: MediaItem) {}

    open fun moveItem(mediaItem: MediaItem) {}

    open fun commit() {
        commitChanges()
    }

    open fun commitChanges() {}
}
