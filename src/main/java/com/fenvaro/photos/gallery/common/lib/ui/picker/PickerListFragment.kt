/*
 * Shows an album's media as a grid that is always in select mode inside the picker. Loading goes
 * through the activity-scoped SelectViewModel. reloadAll requests the album's children, and the
 * observer set up in initLayout keeps rawList as mediaItems, which is used for position mapping
 * and detail data. The same observer hands mediaList to the adapter. Max count and album are saved
 * and restored with instance state, but selectType is not. onDestroy clears the shared pagedItems
 * value, and the observer skips null values.
 */
package com.fenvaro.photos.gallery.common.lib.ui.picker

import app.media.adapter.MediaAdapter
import android.os.Bundle
import androidx.fragment.app.activityViewModels
import com.fenvaro.photos.gallery.data.SyncStatus
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment
import com.fenvaro.photos.gallery.simple.viewmodel.SelectViewModel
import com.fenvaro.photos.gallery.simple.widget.ScaleRecyclerView
import app.gallery.listener.PagerListener
import app.resource3.LayoutIds
import app.gallery.select.SelectMediaAdapter
import shared.Analytics
import java.util.Collections

class PickerListFragment : BaseMediaFragment() {

    companion object {
        fun newInstance(
            args: Bundle?,
            maxSelectCount: Int,
            albumItem: AlbumItem?,
            selectType: Int
        ): PickerListFragment {
            // These values are set as fields, not stored in arguments. Only maxSelectCount and
            // albumItem go through onSaveInstanceState, so selectType falls back to 1 after
            // recreation.
            return PickerListFragment().also {
                it.arguments = args
                it.maxSelectCount = maxSelectCount
                it.albumItem = albumItem
                it.selectType = selectType
            }
        }
    }

    private var albumItem: AlbumItem? = null
    private val selectViewModel: SelectViewModel by activityViewModels()
    private var maxSelectCount = 9
    private var selectType: Int = 1
    private var mediaItems: List<MediaItem> = emptyList()

    /**
     * Swaps the album and type, then reloads. The new items arrive asynchronously through the
     * pagedItems observer, not as a return value.
     */
    fun updateAlbum(albumItem: AlbumItem?, selectType: Int) {
        this.albumItem = albumItem
        this.selectType = selectType
        reloadAll()
    }

    /**
     * Replaces the whole selection set. It does not notify the adapter; notifySelectionChanged
     * does that.
     */
    fun replaceItems(items: List<MediaItem>) {
        selectedItems.clear()
        selectedItems.addAll(items)
    }

    override fun onDestroy() {
        super.onDestroy()
        selectViewModel.pagedItems.value = null
    }

    override fun saveCurrentPosition(position: Int) {
        var index = position
        val item = adapter.getItemAt(position)
        if (item is MediaItem) {
            // Map the adapter position to the item's index in the media list
            index = Collections.binarySearch(mediaItems, item, MediaItem.getComparator())
        }
        // Any negative or out-of-range index is stored as 0. A non-MediaItem row keeps its raw
        // adapter position, which is used only if it is within rawList bounds.
        Analytics.currentPosition.setValue(if (index < 0 || index >= mediaItems.size) 0 else index)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(
            "${PickerListFragment::class.java.simpleName}key-max-select-count",
            maxSelectCount
        )
        outState.putParcelable(
            "${PickerListFragment::class.java.simpleName}key-album-item",
            albumItem
        )
    }

    override fun onRestoreState(savedInstanceState: Bundle) {
        // Missing keys give 0 for the count and null for the album.
        maxSelectCount = savedInstanceState.getInt(
            "${PickerListFragment::class.java.simpleName}key-max-select-count",
        )
        albumItem = savedInstanceState.getParcelable(
            "${PickerListFragment::class.java.simpleName}key-album-item",
        )
    }

    override fun createAdapter(): MediaAdapter {
        return SelectMediaAdapter(
            layoutInflater,
            listChangedCallback,
            mediaItemListener,
            selectListener2
        )
    }

    /**
     * With sync enabled, the grid uses a fixed 5 columns and pinch scaling is disabled (see
     * createScaleListener).
     */
    override fun getDefaultColumnCount() = if (SyncStatus.isEnabled()) 5 else super.getDefaultColumnCount()

    override fun createScaleListener(): ScaleRecyclerView.OnScaleListener? {
        return if (!SyncStatus.isEnabled()) return super.createScaleListener() else null
    }

    override fun reloadAll() {
        // Passes itemSize and columnCount so the view model can page results to fit the current
        // grid.
        selectViewModel.getSelectAlbumChildrenList(albumItem, selectType, stepLength = itemSize, spanCount = columnCount)
    }

    override fun notifySelectionChanged() {
        super.notifySelectionChanged()
        val start = layoutManager?.findFirstVisibleItemPosition() ?: 0
        val end = layoutManager?.findLastVisibleItemPosition() ?: 0
        // Rebinds only the visible rows, for example positions 4 to 20, which is 17 items. With no
        // layout manager, only position 0 is refreshed.
        adapter.notifyItemRangeChanged(start, end - start + 1)
    }

    override fun initLayout() {
        selectViewModel.pagedItems.also { liveData ->
            liveData.observe(viewLifecycleOwner) {
                // A null value, as set in onDestroy, is ignored.
                it?.let { data ->
                    setNoPhotosVisible(data.rawList.isEmpty())
                    mediaItems = data.rawList
                    adapter.submitItems(data.mediaList)
                }
            }
        }
    }

    override fun getLayoutResId(): Int {
        return LayoutIds.fragment_select_list
    }

    override fun isHeaderEnabled(): Boolean {
        return true
    }

    override fun isSelectModeActive(): Boolean {
        return true
    }

    override fun onViewDestroyed() {}

    override fun saveDataForDetail(item: MediaItem?) {
        // The detail screen receives the whole rawList, not only the tapped item.
        Analytics.detailItems.setValue(mediaItems)
    }

    override fun getMaxSelectCount(): Int {
        return maxSelectCount
    }

    fun resolveLoadMode(): Int {
        return 1
    }

    override fun supportsBackCallback(): Boolean {
        return false
    }


    /**
     * This listener is handed to SelectMediaAdapter. It reports itself active only when a single
     * selection is allowed, that is when maxSelectCount is 1.
     */
    private val selectListener2 = object : PagerListener {
        override fun onReset() {
            // Do nothing
        }

        override fun isActive(): Boolean = maxSelectCount == 1
    }


}
