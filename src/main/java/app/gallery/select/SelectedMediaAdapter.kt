/*
 * Shows the caller's list of chosen media as thumbnails. A video row shows its formatted duration
 * and a first-frame thumbnail, and other items hide the duration. Taps are reported through
 * ItemClickCallback with the adapter position. The list is held by reference, so whoever changes
 * selectedList must issue the matching notify calls.
 */
package app.gallery.select

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.gallery.listener.ItemClickCallback
import app.resource3.R
import com.bumptech.glide.Glide
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

class SelectedMediaAdapter(
    private val layoutInflater: LayoutInflater,
    private val selectedList: MutableList<MediaItem>,
    private val listener: ItemClickCallback
) :
    RecyclerView.Adapter<SelectedMediaAdapter.SelectedMediaHolder>() {

    override fun onBindViewHolder(holder: SelectedMediaHolder, position: Int) {
        // The tag holds the position at bind time. It does not follow rows that shift without a
        // rebind, unlike getAdapterPosition used in onClick.
        holder.itemView.setTag(position)
        holder.bind(this.selectedList.get(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedMediaHolder {
        return SelectedMediaHolder(
            layoutInflater.inflate(
                R.layout.cgallery_selected_item,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return selectedList.size
    }


    inner class SelectedMediaHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        /**
         * The !! makes holder creation throw at once if the layout lacks these ids.
         */
        val thumbView: ImageView = itemView.findViewById<ImageView>(R.id.cgallery_multi_picker_thumb)!!
        val durationView: TextView = itemView.findViewById<TextView>(R.id.cgallery_multi_picker_duration)!!
        fun bind(mediaItem: MediaItem) {
            // Holders are recycled between videos and images, so each bind resets the duration
            // visibility in both directions.
            this.itemView.setOnClickListener(this)
            if (mediaItem is VideoItem) {
                this.durationView.setVisibility(View.VISIBLE)
                this.durationView.setText(app.gallery.utils.TimeFormatter.formatDuration(mediaItem.duration))
                // Glide's frame(0) requests the frame at 0 microseconds, which is the video's
                // first frame, as the thumbnail.
                Glide.with(this.thumbView).load(mediaItem.mediaUri)
                    .frame(0)
                    .into(this.thumbView)
                return
            }
            this.durationView.setVisibility(View.GONE)
            Glide.with(this.thumbView).load(mediaItem.mediaUri)
                .into(this.thumbView)
        }

        override fun onClick(v: View?) {
            if (v != null) {
                // getAdapterPosition can be NO_POSITION (-1) for a row being removed, and it is
                // passed on unchanged.
                listener.onItemClick(v, getAdapterPosition())
            }
        }
    }
}
