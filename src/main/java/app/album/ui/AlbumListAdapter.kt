/*
 * Shows albums in a RecyclerView. Each position's album type becomes its view type. Type 7 gets a
 * blank holder, and every other type gets an inflated AlbumViewHolder that is bound with its album
 * and position and passes clicks to the given callback.
 */
package app.album.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.album.holder.AlbumViewHolder
import app.gallery.listener.ItemClickCallback
import app.resource3.LayoutIds

open class AlbumListAdapter constructor(
    private val layoutInflater: LayoutInflater,
    private val itemClickListener: ItemClickCallback,
) : BaseAlbumAdapter() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder) { is AlbumViewHolder -> {
            val item = getAlbum(position)
            item?.run { holder.bind(this, position) }
        } }
    }

    /**
     * A position outside the list, or an empty list, makes getAlbum return null, so the view type
     * falls back to 0.
     */
    override fun getItemViewType(position: Int): Int = getAlbum(position)?.albumType ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The processor's separator item (type 7) has no name or count: an empty holder.
        if (viewType == 7) return object : RecyclerView.ViewHolder(View(parent.context)) {}
        // attachToRoot is false because RecyclerView attaches the view itself.
        return AlbumViewHolder(layoutInflater.inflate(LayoutIds.holder_base_album_list, parent, false), itemClickListener)
    }
}
