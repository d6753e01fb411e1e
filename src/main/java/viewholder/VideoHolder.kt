/*
 * Binds video rows and loads the zoom icon once at creation. bind writes the duration as mm:ss
 * unless the callback reports loading. bindSelection hides the checkbox. Items that are checked or
 * selectable show their 1-based selection order while the pager listener is inactive. All other
 * items have the overlay forced visible.
 */
package viewholder

import android.view.View
import android.widget.TextView
import app.gallery.holder.MediaViewHolder
import app.gallery.listener.GalleryItemCallback
import app.gallery.listener.PagerListener
import app.gallery.utils.TimeFormatter
import app.resource3.DrawableResources
import app.resource3.ViewIds
import com.bumptech.glide.Glide
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

open class VideoHolder(itemView: View, private val holdListener: GalleryItemCallback, val clickListener: PagerListener?) : MediaViewHolder(itemView, holdListener) {
    private var durationView: TextView = itemView.findViewById<TextView>(ViewIds.cgallery_video_duration)!!

    init {
        Glide.with(itemView.context).load(DrawableResources.ic_select_zoom).into(zoomIconView)
    }

    override fun bindSelection(mediaItem: MediaItem) {
        super.bindSelection(mediaItem)
        selectCheckBox.visibility = View.GONE
        val isSelect = holdListener.isItemChecked(adapterPosition)
        val isChecked = holdListener.isSelectable(adapterPosition)

        // isChecked holds the selectable result. A checked but non-selectable item skips the inner
        // branch, so its overlay keeps the state left by the base binding.
        if (isSelect || isChecked) {
            if (selectOverlay is TextView && isChecked) {
                // A null clickListener compares unequal to false, so the overlay is hidden.
                if (clickListener?.isActive() == false) {
                    val i = holdListener.getItemPosition(mediaItem)
                    // -1: the item has no place in the selection order
                    val text = if (i == -1) "" else (i + 1).toString()
                    (selectOverlay as TextView).text = text
                    selectOverlay.visibility = View.VISIBLE
                } else {
                    selectOverlay.visibility = View.GONE
                }
            }
        } else {
            if (selectCheckBox.visibility == View.VISIBLE) {
                selectCheckBox.visibility = View.GONE
            }
            if (selectOverlay.visibility != View.VISIBLE) {
                selectOverlay.visibility = View.VISIBLE
            }
        }
    }

    override fun bind(mediaItem: MediaItem) {
        super.bind(mediaItem)
        // Non-video items, or any item while loading, keep whatever duration text was there
        // before.
        if (mediaItem is VideoItem && !holdListener.isLoading) {
            val duration = mediaItem.duration
            durationView.text = TimeFormatter.formatDuration(duration)
        }
    }
}
