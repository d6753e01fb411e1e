/*
 * Holds one sample thumbnail. A tap sends the adapter position to the pager listener, and
 * bindSample loads the item's name as the image source with the callback's placeholder.
 */
package viewholder

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.gallery.listener.GalleryItemCallback
import app.gallery.listener.PagerListener
import app.gallery.model.NamedMediaItem
import app.resource3.ViewIds

class SampleHolder(itemView: View, private val holdListener: GalleryItemCallback, val clickListener: PagerListener?) : RecyclerView.ViewHolder(itemView) {

    val sampleImage: ImageView = itemView.findViewById<ImageView>(ViewIds.sample_img)!!
    init {
        itemView.setOnClickListener {
            clickListener?.onPageChanged(adapterPosition)
        }
    }

    fun bindSample(sampleItem: NamedMediaItem) {
        // If imageRequest is null, nothing loads and the previous image stays.
        holdListener.imageRequest?.load(sampleItem.name)
            ?.placeholder(holdListener.placeholder)?.into(sampleImage)
    }
}
