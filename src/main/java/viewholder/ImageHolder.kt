/*
 * Binds image rows, loading the zoom icon once at creation. bindSelection runs the base binding,
 * hides the checkbox, and then may write the item's 1-based selection order into the overlay.
 */
package viewholder

import android.view.View
import android.widget.TextView
import app.gallery.holder.MediaViewHolder
import app.gallery.listener.GalleryItemCallback
import app.gallery.listener.PagerListener
import app.resource3.DrawableResources
import com.bumptech.glide.Glide
import com.fenvaro.photos.gallery.data.bean.MediaItem

open class ImageHolder(itemView: View, private val holdListener: GalleryItemCallback, val clickListener: PagerListener?) : MediaViewHolder(itemView, holdListener)
{
    init {
        Glide.with(itemView.context).load(DrawableResources.ic_select_zoom).into(zoomIconView)
    }
    override fun bindSelection(mediaItem: MediaItem) {
        super.bindSelection(mediaItem)
        selectCheckBox.visibility = View.GONE
        // Only a TextView overlay on a selectable position is changed. A null clickListener counts
        // as active, so the overlay is hidden. The text branch does not touch visibility.
        if (selectOverlay is TextView && holdListener.isSelectable(adapterPosition)) {
            if (clickListener?.isActive() == false) {
                val i = holdListener.getItemPosition(mediaItem)
                // -1: the item has no place in the selection order
                val text = if (i == -1) "" else (i + 1).toString()
                (selectOverlay as TextView).text = text
            } else {
                selectOverlay.visibility = View.GONE
            }
        }
    }
}
