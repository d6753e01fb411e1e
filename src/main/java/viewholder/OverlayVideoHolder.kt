/*
 * Adds a second overlay to video rows for items that are neither checked nor selectable. For those
 * items, bindSelection hides the checkbox and the numbered overlay and shows the second overlay,
 * without calling VideoHolder. Checked or selectable items hide the second overlay and get
 * VideoHolder's numbered-overlay binding.
 */
package viewholder

import android.view.View
import app.gallery.listener.GalleryItemCallback
import app.gallery.listener.PagerListener
import app.resource3.ViewIds
import com.fenvaro.photos.gallery.data.bean.MediaItem

class OverlayVideoHolder(itemView: View, private val holdListener: GalleryItemCallback, clickListener: PagerListener?) : VideoHolder(itemView, holdListener, clickListener) {
    private val selectOverlay2: View = itemView.findViewById<View>(ViewIds.select_overlay2)!!

    override fun bindSelection(mediaItem: MediaItem) {
        val isSelect = holdListener.isItemChecked(adapterPosition)

        // VideoHolder's own else branch is reached only through other holders.
        if (isSelect || holdListener.isSelectable(adapterPosition)) {
            if (selectOverlay2.visibility == View.VISIBLE) {
                selectOverlay2.visibility = View.GONE
            }
            super.bindSelection(mediaItem)
        } else {
            if (selectCheckBox.visibility == View.VISIBLE) {
                selectCheckBox.visibility = View.GONE
            }
            // The parent would force selectOverlay visible here, but it is skipped, so the overlay
            // is hidden and selectOverlay2 is shown.
            if (selectOverlay.visibility == View.VISIBLE) {
                selectOverlay.visibility = View.GONE
            }
            if (selectOverlay2.visibility != View.VISIBLE) {
                selectOverlay2.visibility = View.VISIBLE
            }
        }
    }

    override fun bindZoomIcon() {
        // The enabled state is set after the base binding, so this test takes precedence over
        // anything the base sets.
        super.bindZoomIcon()
        val isSelect = holdListener.isItemChecked(adapterPosition)
        zoomIconView.isEnabled = isSelect || holdListener.isSelectable(adapterPosition)
    }
}
