package com.fenvaro.photos.gallery.common.lib.ui.photos

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import photoadapter.PhotosAdapter
import com.fenvaro.photos.gallery.common.lib.ui.base.BaseControlMediaFragment
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchFragment
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import com.fenvaro.photos.gallery.data.bean.GalleryItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLineGroupItem
import com.fenvaro.photos.gallery.simple.ext.replaceFragment
import com.fenvaro.photos.gallery.simple.viewmodel.BaseViewModel
import settings.SettingsHelper
import adapter.GalleryAdapter
import result.ItemsResult
import event.SelectionEvent
import res.R
import group.GroupModeHolder
import callback.GroupCallback
import callback.SearchCallback

/**
 * Timeline grid of photos and videos. groupedItems tracks the selected items of each group under
 * the key for the current groupMode, so group headers can show whether they are fully selected.
 */
open class PhotosFragment : BaseControlMediaFragment() {
    private val viewModel : BaseViewModel by activityViewModels()
    private var groupMode = 2
    private val groupedItems = mutableMapOf<String, MutableList<MediaItem>>()
    private var imageCount :Int =0
    private var videoCount :Int =0
    private val dataObserver = Observer<ItemsResult<GalleryItem>> {
        onDataLoaded(it)
    }
    private val groupModeObserver = Observer<Int> {
        handleGroupModeChange(it)
    }
    override fun getLayoutRes(): Int = R.layout.fragment_photos

    override fun getSpanCount(): Int {
        return context?.let {
            val spanCount = SettingsHelper.getInstance(it).spanCount()
            // A stored span count of 0 means none has been saved, so the base default is used.
            if (spanCount == 0) {
                super.getSpanCount()
            } else {
                spanCount
            }
        } ?: super.getSpanCount()
    }

    override fun onSpanChanged(newSpanCount: Int) {

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        groupMode = SettingsHelper.getInstance(context).getGroupMode(getDefaultGroupMode())
    }



    private fun onDataLoaded(data: ItemsResult<GalleryItem>) {
        val items = data.items
        getGalleryAdapter().setItems(items)
        imageCount = data.imageCount
        videoCount = data.videoCount
        updateEmptyView(items.isEmpty())
        if (isSelectMode()) {
            getSelectionHelper().updateItems(items)
        }
        onGroupDataChanged(data)
    }
    open fun onGroupDataChanged(data: ItemsResult<GalleryItem>) {

    }
    private fun handleGroupModeChange(mode: Int) {
        if (groupMode != mode) {
            groupMode = mode
        }
        // The group callback and reload run even when the mode is unchanged.
        onGroupModeChanged()
        reloadData()
    }
    override fun reloadData() {
        getGalleryViewModel().loadMediaItems(groupMode)
    }
    open fun onGroupModeChanged() {}
    protected open fun getDefaultGroupMode(): Int = 2
    protected fun getGroupMode(): Int = groupMode
    protected open fun getMediaLiveData(): LiveData<ItemsResult<GalleryItem>> = getGalleryViewModel().getMediaResult()
    override fun getSpanSize(): Int {
        return 1
    }
    override fun registerObservers() {
        // observeForever is not tied to a lifecycle, so unregisterObservers must remove both
        // observers. Otherwise updates keep arriving after the view is gone.
        getMediaLiveData().observeForever(dataObserver)
        GroupModeHolder.Companion.instance().observeForever(groupModeObserver)
    }
    override fun onDestroyView() {
        super.onDestroyView()
        groupedItems.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        groupedItems.clear()
    }

    override fun regroupItems() {
        super.regroupItems()
        groupedItems.clear()
        for (item in getGalleryAdapter().getItems()) {
            if (item !is MediaItem) continue
            // Items without a key for the current mode are left out of every group.
            val key = item.getGroupKey(groupMode)?: continue
            groupedItems.getOrPut(key) { mutableListOf() }.add(item)
        }
    }

    override fun isAllMediaSelected(): Boolean {
        val selectionSize = getSelectedItems().size
        val total = imageCount + videoCount
        // The non-zero check keeps an empty gallery (0 selected of 0) from counting as all
        // selected. With 3 images and 2 videos, 5 selected items returns true.
        return selectionSize == total && selectionSize != 0
    }
    override fun applySelection() {
        getSelectedItems().forEach {
            mapToDay(SelectionEvent(0, it),true)
        }
    }
    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        GroupModeHolder.instance().setGroupMode(groupMode)
    }
    override fun saveGroupMode(mode: Int) {
        context?.let {
            SettingsHelper.getInstance(it).setGroupMode(mode)
        }
    }

    override fun onUserVisibilityChanged(isVisibleToUser: Boolean) {
        super.onUserVisibilityChanged(isVisibleToUser)

        if (!isVisibleToUser) {
            // Selection grouping is dropped while hidden. It is rebuilt by regroupItems or by
            // later selection events.
            groupedItems.clear()
        }
    }
    override fun onItemClicked(item: MediaItem) {
        getGalleryViewModel().openMediaItem(item, source = getDetailSource())
        setDetailOpened(true)

    }

    override fun getRecyclerAdapter(): GalleryAdapter {
        return PhotosAdapter(
            getItemInflater(),
            groupCallback,
            getItemClickListener(),
            getItemSelectListener(),
            searchCallback
        ) { viewModel.refreshMedia() }
    }

    override fun onSelectedChangedEvent(event: SelectionEvent) {
        super.onSelectedChangedEvent(event)
        mapToDay(event)
    }

    override fun unregisterObservers() {
        getMediaLiveData().removeObserver(dataObserver)
        GroupModeHolder.instance().removeObserver(groupModeObserver)
    }

    override fun isGroupingEnabled(): Boolean = true

    private val groupCallback = object : GroupCallback {
        override fun isGroupSelected(groupItem: TimeLineGroupItem): Boolean {
            val key = groupItem.getGroupKey(getGroupMode())
            val groupSet = groupedItems[key]
            // A header counts as selected only when its tracked list holds as many items as the
            // group has, e.g. 4 of 4. A group with nothing tracked is never selected.
            return groupSet != null && groupSet.size == groupItem.getMediaCount()
        }

        override fun selectGroupRange(end: Int, newIndex: Int, isSelected: Boolean) {
            selectItemsInGroup(end, isSelected)
        }
    }

    private fun selectItemsInGroup(end: Int, isSelected: Boolean) {
        // Walks forward from end and stops at the first TimeLineGroupItem, which is still passed
        // to selectItemAt before the loop breaks.
        for (i in end until getGalleryAdapter().itemCount) {
            selectItemAt(i, isSelected)
            val nextItem: Any? = getGalleryAdapter().getItem(i)
            if (nextItem is TimeLineGroupItem) {
                break
            }
        }
    }

    // Action 0 adds the item to its group, action 1 removes it.
    private fun mapToDay(event: SelectionEvent, initialized: Boolean = false) {
        val item = event.item
        val key = item.getGroupKey(groupMode)
        if (key == null) return
        var isUpdate = false
        val groupSet = groupedItems[key]
        if (groupSet == null) {
            // A removal for a group with nothing tracked changes nothing and triggers no redraw.
            if (0 == event.action) {
                groupedItems[key] = mutableListOf(item)
                isUpdate = true
            }
        } else {
            when (event.action) {
                0 -> {
                    // Skipping duplicates keeps the list size equal to the number of distinct
                    // selected items, which isGroupSelected compares against.
                    if (!groupSet.contains(item)) {
                        groupSet.add(item)
                        isUpdate = true
                    }
                }

                1 -> {
                    // This marks the group as changed even when the item was not in the list.
                    groupSet.remove(item)
                    isUpdate = true
                }
            }
        }
        val adapter = getGalleryAdapter()
        // initialized is true during applySelection, so rebuilding the map triggers no per-item
        // redraws.
        if (isUpdate && !initialized && adapter is PhotosAdapter) {
            val position = adapter.positionOf(item)
            getGalleryAdapter().notifyItemChanged(position)
        }
    }

    private val searchCallback = object : SearchCallback {
        override fun onSearchClicked() {
            val hostActivity = activity
            val tag = SearchFragment::class.simpleName
            if (hostActivity is AppCompatActivity) {
                replaceFragment(
                    hostActivity,
                    SearchFragment.newInstance(),
                    R.id.child_fragment_container,
                    tag
                )
            }
        }

    }

    companion object {
        fun newInstance(bundle: Bundle?): PhotosFragment = PhotosFragment().apply { arguments = bundle }
    }
}
