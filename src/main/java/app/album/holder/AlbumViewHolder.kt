/*
 * Fills an album row from an AlbumItem and forwards taps to the shared click callback, passing the
 * position given at bind time.
 */
package app.album.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.gallery.listener.ItemClickCallback
import app.resource3.ViewIds
import com.bumptech.glide.Glide
import com.fenvaro.photos.gallery.data.bean.AlbumItem

/**
 * One album row: its cover, name and media count; a tap reports the row's position.
 */
class AlbumViewHolder(itemView: View, private val listener: ItemClickCallback) :
    RecyclerView.ViewHolder(itemView) {
    private val thumbView: ImageView = itemView.findViewById<ImageView>(ViewIds.album_item_thumb)!!
    private val titleView: TextView = itemView.findViewById<TextView>(ViewIds.album_item_title)!!
    private val countView: TextView = itemView.findViewById<TextView>(ViewIds.album_item_count)!!

    fun bind(album: AlbumItem, position: Int) {
        titleView.text = album.getDisplayName(itemView.context)
        // The count is shown as a bare number, with no label or plural form.
        countView.text = album.count.toString()
        Glide.with(thumbView).load(album.coverItem?.path).centerCrop().into(thumbView)
        // The click listener is replaced on each bind and captures that call's position, so a row
        // reports the position it was last bound with.
        itemView.setOnClickListener { listener.onItemClick(it, position) }
    }
}
