/*
 * Shows time groups for a "more" list, using the same TimeLocationItem rows as the time/location
 * list but inflated from a different layout. Each holder finds its cover, title and subtitle views
 * once. bind loads or clears the cover depending on the count. It formats the subtitle from the
 * global SyncStatus.status. Taps are forwarded to the supplied ItemClickCallback with the holder's
 * position.
 */
package app.timeline

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.gallery.listener.ItemClickCallback
import app.gallery.resources.GalleryStringIds
import app.gallery.resources.LayoutIds
import app.gallery.resources.ViewIds
import com.bumptech.glide.Glide
import com.fenvaro.photos.gallery.data.SyncStatus
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem

class TimeMoreAdapter(
    private val layoutInflater: LayoutInflater,
    private val items: List<TimeLocationItem>,
    private val onItemClickListener: ItemClickCallback
) : RecyclerView.Adapter<TimeMoreAdapter.TimeMoreViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeMoreViewHolder {
        val view = layoutInflater.inflate(LayoutIds.cgallery_item_time_more, parent, false)
        return TimeMoreViewHolder(view)
    }

    override fun onBindViewHolder(holder: TimeMoreViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class TimeMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        /**
         * The !! makes a layout lacking any of these ids fail when the holder is built, not later
         * in bind.
         */
        private val imgCover: ImageView = itemView.findViewById<ImageView>(ViewIds.img_cover)!!
        private val tvTitle: AppCompatTextView = itemView.findViewById<AppCompatTextView>(ViewIds.tv_title)!!
        private val tvSubtitle: AppCompatTextView = itemView.findViewById<AppCompatTextView>(ViewIds.tv_subtitle)!!


        init {
            itemView.setOnClickListener(this)
        }

        fun bind(item: TimeLocationItem) {
            // A zero count cancels any Glide load left from the holder's previous item and empties
            // the image. Without this, a recycled row would keep the old cover.
            if (item.getCount() != 0) {
                val mediaItem = item.getCoverItem()
                val url = mediaItem?.getPath()
                // When the count is non-zero but no cover item exists, url is null, and Glide is
                // still handed that null.
                Glide.with(itemView).load(url).centerCrop().into(imgCover)
            } else {
                Glide.with(itemView).clear(imgCover)
                imgCover.setImageDrawable(null)
            }
            tvTitle.text = item.getTitle()
            val count = item.getCount()
            // Status 4 or 5 passes the count, for example 3, into cgallery_album_count_text_1.
            // Every other status shows the bare number "3".
            tvSubtitle.text = when (SyncStatus.status) {
                4, 5 -> tvSubtitle.context
                    .getString(GalleryStringIds.cgallery_album_count_text_1, count)

                else -> count.toString()
            }
        }

        /**
         * The position can be RecyclerView.NO_POSITION (-1) during a pending removal, and it is
         * forwarded unchecked.
         */
        override fun onClick(v: View?) {
            // A null view is ignored; otherwise the view and its adapter position go to the callback.
            v?.let { onItemClickListener.onItemClick(it, absoluteAdapterPosition) }
        }
    }
}
