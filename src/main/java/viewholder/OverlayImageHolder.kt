/*
 * Adds a second overlay to image rows for items that are neither checked nor selectable. For
 * checked or selectable positions, bindSelection hides that overlay and defers to ImageHolder.
 * Otherwise it hides the checkbox and the numbered overlay and shows the second one. The zoom icon
 * is enabled on the same checked-or-selectable test.
 */
package viewholder

import android.view.View
import app.gallery.listener.GalleryItemCallback
import app.gallery.listener.PagerListener
import app.resource3.ViewIds
import com.fenvaro.photos.gallery.data.bean.MediaItem

class OverlayImageHolder(itemView: View, private val holdListener: GalleryItemCallback, clickListener: PagerListener?) : ImageHolder(itemView, holdListener, clickListener){
    private val selectOverlay2 = itemView.findViewById<View>(ViewIds.select_overlay2)!!

    override fun bindSelection(mediaItem: MediaItem) {
        val isSelect = holdListener.isItemChecked(adapterPosition)

        if (isSelect || holdListener.isSelectable(adapterPosition)) {
            // Visibility is written only when it differs, so repeated binds make no redundant
            // changes.
            if (selectOverlay2.visibility == View.VISIBLE) {
                selectOverlay2.visibility = View.GONE
            }
            super.bindSelection(mediaItem)
        } else {
            if (selectCheckBox.visibility == View.VISIBLE) {
                selectCheckBox.visibility = View.GONE
            }
            if (selectOverlay.visibility == View.VISIBLE) {
                selectOverlay.visibility = View.GONE
            }
            if (selectOverlay2.visibility != View.VISIBLE) {
                selectOverlay2.visibility = View.VISIBLE
            }
        }
    }

    override fun bindZoomIcon() {
        super.bindZoomIcon()
        val isSelect = holdListener.isItemChecked(adapterPosition)
        zoomIconView.isEnabled = isSelect || holdListener.isSelectable(adapterPosition)
    }

}
