/*
 * Holds the album list behind a RecyclerView adapter. setAlbums replaces the whole list and
 * redraws everything, refreshAlbums rebinds every current row without changing the list, and
 * getAlbum returns null for any position outside the list.
 */
package app.album.ui

import androidx.recyclerview.widget.RecyclerView

import com.fenvaro.photos.gallery.data.bean.AlbumItem

abstract  class BaseAlbumAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    protected val albums = mutableListOf<AlbumItem>()

    fun getAlbum(position: Int): AlbumItem? {
        return when {
            albums.isEmpty() || position < 0 || position >= albums.size -> null
            else -> albums[position]
        }
    }

    fun setAlbums(updated: List<AlbumItem>) {
        albums.clear()
        albums.addAll(updated)
        notifyDataSetChanged()
    }

    fun refreshAlbums() {
        notifyItemRangeChanged(0, itemCount)
    }

    override fun getItemCount(): Int {
        return albums.size
    }
}
