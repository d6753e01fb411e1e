package com.fenvaro.photos.gallery.common.lib.ui.album

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.album.ui.AlbumListAdapter
import app.event.SelectModeEvent
import app.event.SelectSizeChangeEvent
import app.gallery.listener.ItemClickCallback
import app.gallery.res.IdRes
import app.gallery.resources.ViewIds
import app.sort.AlbumSortConfig
import com.fenvaro.photos.gallery.common.lib.ui.child.AlbumChildFragment
import com.fenvaro.photos.gallery.common.lib.ui.child.RecyclerBinFragment
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.simple.ext.addFragmentInActivity
import model.AlbumData
import org.greenrobot.eventbus.EventBus

/**
 * The album grid of the gallery's album pages. The albums come from getAlbumDataSource and are
 * refreshed through updateAlbumData each time the page shows. A tap opens the album's media
 * (AlbumChildFragment, or RecyclerBinFragment for the recycle bin); a long press starts selecting
 * albums.
 */
abstract class BaseAlbumFragment : Fragment() {
    protected val galleryViewModel by activityViewModels<GalleryViewModel>()
    protected var sortConfig = AlbumSortConfig()
    private lateinit var albumAdapter: AlbumListAdapter
    private val albums = mutableListOf<AlbumItem>()
    private val selectedAlbums = mutableListOf<AlbumItem>()
    var isSelectMode = false
        private set

    abstract fun getAlbumLayoutId(): Int

    open fun getGridSpanCount(): Int = 3

    abstract fun updateAlbumData(sortManager: AlbumSortConfig)

    abstract fun getAlbumDataSource(): LiveData<AlbumData>

    /** Called once the page's views exist, before the albums are observed. */
    open fun onViewInitialized(view: View) {}

    open fun setSelectionBarVisible(visible: Boolean) {}

    /** Called after each change of the selection. */
    open fun updateSelectionState() {}

    fun getSelectedCount(): Int = selectedAlbums.size

    fun isAllSelected(): Boolean = albums.isNotEmpty() && selectedAlbums.size == albums.size

    private val itemClickCallback = object : ItemClickCallback {
        override fun onItemClick(view: View, position: Int) {
            val album = albums.getOrNull(position) ?: return
            if (isSelectMode) {
                if (!selectedAlbums.remove(album)) selectedAlbums.add(album)
                notifySelection()
            } else {
                openAlbum(album)
            }
        }

        override fun onItemLongClick(position: Int) {
            val album = albums.getOrNull(position) ?: return
            if (!isSelectMode) {
                setSelectMode(true)
                selectedAlbums.add(album)
                notifySelection()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getAlbumLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        albumAdapter = AlbumListAdapter(layoutInflater, itemClickCallback)
        view.findViewById<RecyclerView>(ViewIds.album_list)!!.apply {
            layoutManager = GridLayoutManager(view.context, getGridSpanCount()).apply {
                // Each album is a list row (cover, name, count) as wide as the grid.
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int = spanCount
                }
            }
            adapter = albumAdapter
        }
        onViewInitialized(view)
        getAlbumDataSource().observe(viewLifecycleOwner) { data ->
            albums.clear()
            data?.let {
                albums.addAll(it.albums)
                albums.addAll(it.hiddenAlbums)
            }
            // Albums that are gone leave the selection.
            selectedAlbums.retainAll(albums)
            albumAdapter.setAlbums(albums)
        }
    }

    override fun onResume() {
        super.onResume()
        updateAlbumData(sortConfig)
    }

    /**
     * Opens the album's media over the page, in the host's child container; the recycle bin
     * (type 4) opens RecyclerBinFragment.
     */
    private fun openAlbum(album: AlbumItem) {
        val host = activity as? AppCompatActivity ?: return
        val args = Bundle(arguments ?: Bundle()).apply { putParcelable("key-album-item", album) }
        val child = if (album.albumType == 4) RecyclerBinFragment.createFragment(args) else AlbumChildFragment.newInstance(args)
        host.addFragmentInActivity(
            child,
            IdRes.child_fragment_container,
            child::class.simpleName
        )
    }

    private fun setSelectMode(selectMode: Boolean) {
        isSelectMode = selectMode
        if (!selectMode) selectedAlbums.clear()
        setSelectionBarVisible(selectMode)
        EventBus.getDefault().post(SelectModeEvent(selectMode))
    }

    private fun notifySelection() {
        updateSelectionState()
        EventBus.getDefault().post(SelectSizeChangeEvent(selectedAlbums.size, isAllSelected()))
    }

    /** Selects every album, or clears the selection when all are already selected. */
    fun selectAllAlbums() {
        if (isAllSelected()) {
            selectedAlbums.clear()
        } else {
            selectedAlbums.clear()
            selectedAlbums.addAll(albums)
        }
        notifySelection()
    }

    fun clearSelection() {
        selectedAlbums.clear()
        notifySelection()
    }

    /** Leaves select mode after the current frame, so a click in progress finishes first. */
    fun postExitSelectMode() {
        view?.post { setSelectMode(false) }
    }
}
