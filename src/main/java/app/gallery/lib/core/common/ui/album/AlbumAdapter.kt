/*
 * Turns the album list into grid cells and keeps its own selection on top of it. Taps come back
 * from each AlbumViewHolder through itemCallback, and long presses through the listener set in
 * onBindViewHolder; both change selectMode or selected, redraw, and then tell selectListener. The
 * fragment drives the mode from outside with setSelectMode, selectAll and clearSelected, and reads
 * the result with getSelectedAlbums or getSelectedCount.
 */
package app.gallery.lib.core.common.ui.album

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.album.holder.AlbumViewHolder
import app.gallery.lib.core.common.interfaces.OnAlbumEntryListener
import app.gallery.lib.core.common.interfaces.OnCreateAlbumListener
import app.gallery.lib.core.common.interfaces.OnItemSelectListener
import app.gallery.listener.ItemClickCallback
import app.resource3.LayoutIds
import com.fenvaro.photos.gallery.data.bean.AlbumItem

/**
 * The album grid of the home albums tab over the list its fragment owns (the fragment refills it
 * and notifies). A tap opens the album, or toggles it in select mode; a long press starts select
 * mode with that album selected.
 */
class AlbumAdapter(
    private val albums: List<AlbumItem>,
    private val clickListener: ItemClickCallback,
    private val selectListener: OnItemSelectListener,
    private val createAlbumListener: OnCreateAlbumListener,
    private val entryListener: OnAlbumEntryListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var selectMode = false
    /**
     * Holds AlbumItem objects rather than positions; contains and remove match them through
     * AlbumItem's equals.
     */
    private val selected = mutableListOf<AlbumItem>()

    /** Every album takes one cell. */
    val spanSizeLookup: GridLayoutManager.SpanSizeLookup = GridLayoutManager.DefaultSpanSizeLookup()

    private val itemCallback = object : ItemClickCallback {
        override fun onItemClick(view: View, position: Int) {
            if (selectMode) {
                // getOrNull ignores a position that is no longer in the list, for example a tap
                // that lands after the list shrank.
                val album = albums.getOrNull(position) ?: return
                // remove returns false when the album was not selected, so this one line toggles:
                // a selected album is dropped, any other is added.
                if (!selected.remove(album)) selected.add(album)
                notifyItemChanged(position)
                selectListener.onItemSelect(view, position)
            } else {
                clickListener.onItemClick(view, position)
            }
        }
    }

    fun isSelectMode(): Boolean = selectMode

    fun setSelectMode(selectMode: Boolean) {
        this.selectMode = selectMode
        // Leaving select mode drops the selection; entering it keeps whatever is already there.
        if (!selectMode) selected.clear()
        notifyDataSetChanged()
    }

    fun clearSelected() {
        selected.clear()
        notifyDataSetChanged()
    }

    fun selectAll() {
        selected.clear()
        // Copies every album now in the list; selectMode is left as it is.
        selected.addAll(albums)
        notifyDataSetChanged()
    }

    /**
     * Returns a copy, so the caller can keep it while the selection goes on changing.
     */
    fun getSelectedAlbums(): List<AlbumItem> = selected.toList()

    fun getSelectedCount(): Int = selected.size

    override fun getItemCount(): Int = albums.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        AlbumViewHolder(
            LayoutInflater.from(parent.context).inflate(LayoutIds.holder_base_album_list, parent, false),
            itemCallback
        )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val album = albums[position]
        (holder as AlbumViewHolder).bind(album, position)
        holder.itemView.isSelected = selected.contains(album)
        // Set again on each bind so the lambda captures this position's album; in select mode a
        // long press is still consumed by returning true but changes nothing.
        holder.itemView.setOnLongClickListener {
            if (!selectMode) {
                selectMode = true
                selected.add(album)
                // notifyDataSetChanged rebinds every cell, so each one's isSelected flag is
                // refreshed, not only the pressed one.
                notifyDataSetChanged()
                selectListener.onItemSelect(it, position)
            }
            true
        }
    }
}
