/*
 * Shows media as a timeline grid grouped by a mode read from settings. It also keeps a per-group
 * map of items so group headers can tell whether all of a group's items are in it. Loaded data
 * reaches onDataLoaded through a LiveData observer, which fills the adapter and stores the image
 * and video counts. The shared GroupModeHolder drives refreshTimeLine on the view model. Selection
 * events add or remove items in groupedItems by group key, then redraw that group's header.
 * Observers are registered with observeForever in initLayout and must be removed in
 * onViewDestroyed.
 */
package com.fenvaro.photos.gallery.common.lib.ui.photos

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.gallery.timeline.TimeLineAdapter
import app.listener.HeaderClickListener
import app.listener.TimeLineListener
import app.media.adapter.MediaAdapter
import com.fenvaro.photos.gallery.common.lib.ui.base.BaseControlMediaFragment
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchBarFragment
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import com.fenvaro.photos.gallery.data.bean.MediaItem2
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLineGroupItem
import com.fenvaro.photos.gallery.simple.ext.replaceFragmentInActivity
import com.fenvaro.photos.gallery.simple.viewmodel.BaseViewModel
import settings.SettingsHelper
import media.MediaData
import app.event.MediaItemEvent
import com.fenvaro.photos.gallery.common.R
import group.GroupModeHolder

open class PhotosFragment : BaseControlMediaFragment() {
    private val baseViewModel : BaseViewModel by activityViewModels()
    /**
     * Replaced in onAttach by the saved mode, with getDefaultGroupMode as the fallback.
     */
    private var groupMode = 2
    /**
     * Group key to items. mapToDay fills it from selection events, while regroupItems fills it
     * from every adapter item. onTimeLineGroupSelected compares each list's size with the header's
     * media count.
     */
    private val groupedItems = mutableMapOf<String, MutableList<MediaItem>>()
    /**
     * imageCount plus videoCount is the total that isAllSelected compares against.
     */
    private var imageCount :Int =0
    private var videoCount :Int =0
    private val dataObserver = Observer<MediaData<MediaItem2>> {
        onDataLoaded(it)
    }
    private val groupModeObserver = Observer<Int> {
        handleGroupModeChange(it)
    }
    override fun getLayoutResId(): Int = R.layout.fragment_photos

    override fun getDefaultColumnCount(): Int {
        // A saved span count of 0 means none is stored, so the base default is used, as it is when
        // there is no context.
        return context?.let {
            val spanCount = SettingsHelper.getInstance(it).spanCount()
            if (spanCount == 0) {
                super.getDefaultColumnCount()
            } else {
                spanCount
            }
        } ?: super.getDefaultColumnCount()
    }

    open fun onSpanChanged(newSpanCount: Int) {

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Read here so groupMode holds the saved value before onViewInflated pushes it into
        // GroupModeHolder.
        groupMode = SettingsHelper.getInstance(context).getGroupMode(getDefaultGroupMode())
    }



    private fun onDataLoaded(data: MediaData<MediaItem2>) {
        val items = data.mediaList
        adapter.submitItems(items)
        imageCount = data.imageCount
        videoCount = data.videoCount
        setNoPhotosVisible(items.isEmpty())
        // The counts behind isAllSelected have just changed, so the selection state is
        // re-announced while select mode is active.
        if (isSelectModeActive()) {
            notifySelectionChanged()
        }
        onGroupDataChanged(data)
    }
    open fun onGroupDataChanged(data: MediaData<MediaItem2>) {

    }
    private fun handleGroupModeChange(mode: Int) {
        if (groupMode != mode) {
            groupMode = mode
        }
        // Runs even when the mode is unchanged, so every emission from GroupModeHolder reloads the
        // timeline.
        onGroupModeChanged()
        reloadAll()
    }
    override fun reloadAll() {
        galleryViewModel.refreshTimeLine(groupMode)
    }
    open fun onGroupModeChanged() {}
    protected open fun getDefaultGroupMode(): Int = 2
    protected fun getGroupMode(): Int = groupMode
    protected open fun getMediaLiveData(): LiveData<MediaData<MediaItem2>> = galleryViewModel.timeLineData
    open fun getSpanSize(): Int {
        return 1
    }
    override fun initLayout() {
        // observeForever is not bound to the view lifecycle, so the matching removeObserver calls
        // in onViewDestroyed are what stop callbacks after the view is gone.
        getMediaLiveData().observeForever(dataObserver)
        GroupModeHolder.instance().observeForever(groupModeObserver)
    }
    override fun onDestroyView() {
        super.onDestroyView()
        groupedItems.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        groupedItems.clear()
    }

    open fun regroupItems() {
        groupedItems.clear()
        // Entries that are not MediaItem, such as group headers, are skipped, and so are items
        // with no key for the current mode.
        for (item in adapter.getCurrentItems()) {
            if (item !is MediaItem) continue
            val key = item.getGroupKey(groupMode)?: continue
            groupedItems.getOrPut(key) { mutableListOf() }.add(item)
        }
    }

    override fun isAllSelected(): Boolean {
        val selectionSize = selectedItems.size
        val total = imageCount + videoCount
        // Example: 3 images and 2 videos with 5 selected gives true. An empty gallery with nothing
        // selected gives false because of the non-zero check.
        return selectionSize == total && selectionSize != 0
    }
    open fun applySelection() {
        selectedItems.forEach {
            // Replays each selection as an add (action 0) with initialized set, so no per-item
            // header redraw is requested.
            mapToDay(MediaItemEvent(0, it),true)
        }
    }
    override fun onViewInflated(view: View) {
        super.onViewInflated(view)
        GroupModeHolder.instance().setGroupMode(groupMode)
    }
    open fun saveGroupMode(mode: Int) {
        context?.let {
            SettingsHelper.getInstance(it).setGroupMode(mode)
        }
    }

    open fun onUserVisibilityChanged(isVisibleToUser: Boolean) {

        if (!isVisibleToUser) {
            groupedItems.clear()
        }
    }
    override fun saveDataForDetail(item: MediaItem?) {
        galleryViewModel.viewTimeLineDetailList(item, inSelect = isSelectModeActive())
        setInDetail(true)

    }

    override fun createAdapter(): MediaAdapter {
        return TimeLineAdapter(
            layoutInflater,
            groupCallback,
            listChangedCallback,
            mediaItemListener,
            searchCallback
        )
    }

    override fun onSelectedChangedEvent(event: MediaItemEvent) {
        super.onSelectedChangedEvent(event)
        mapToDay(event)
    }

    override fun onViewDestroyed() {
        getMediaLiveData().removeObserver(dataObserver)
        GroupModeHolder.instance().removeObserver(groupModeObserver)
    }

    open fun isGroupingEnabled(): Boolean = true

    private val groupCallback = object : TimeLineListener {
        override fun onTimeLineGroupSelected(groupItem: TimeLineGroupItem): Boolean {
            val key = groupItem.getGroupKey(getGroupMode())
            val groupSet = groupedItems[key]
            // Example: a header reporting 4 items whose key maps to a 4-item list reads as
            // selected. A key absent from the map reads as not selected.
            return groupSet != null && groupSet.size == groupItem.getMediaCount()
        }

        override fun onTimeLineGroupChecked(startPosition: Int, endPosition: Int, isSelected: Boolean) {
            selectItemsInGroup(startPosition, isSelected)
        }
    }

    /**
     * Walks forward from the given position to the end of the adapter. Each position is passed to
     * selectItemAt before its item is checked, and the walk stops at the first TimeLineGroupItem.
     */
    private fun selectItemsInGroup(end: Int, isSelected: Boolean) {
        for (i in end until adapter.itemCount) {
            selectItemAt(i, isSelected)
            val nextItem: Any? = adapter.getItemAt(i)
            if (nextItem is TimeLineGroupItem) {
                break
            }
        }
    }

    // Action 0 adds the item to its group, action 1 removes it.
    private fun mapToDay(event: MediaItemEvent, initialized: Boolean = false) {
        val item = event.mediaItem
        val key = item.getGroupKey(groupMode)
        // Items with no key under the current mode are not tracked.
        if (key == null) return
        var isUpdate = false
        val groupSet = groupedItems[key]
        if (groupSet == null) {
            // With no list for the key yet, only an add creates one, and a removal changes
            // nothing.
            if (0 == event.position) {
                groupedItems[key] = mutableListOf(item)
                isUpdate = true
            }
        } else {
            when (event.position) {
                0 -> {
                    // Duplicates are kept out so the list size can match the header's media count.
                    if (!groupSet.contains(item)) {
                        groupSet.add(item)
                        isUpdate = true
                    }
                }

                1 -> {
                    groupSet.remove(item)
                    isUpdate = true
                }
            }
        }
        // The local copy allows the smart cast to TimeLineAdapter below.
        val adapter = adapter
        // The header position is looked up from the item, and only that row is redrawn.
        if (isUpdate && !initialized && adapter is TimeLineAdapter) {
            val position = adapter.findGroupPosition(item)
            adapter.notifyItemChanged(position)
        }
    }

    private val searchCallback = object : HeaderClickListener {
        override fun onClick() {
            val hostActivity = activity
            // The simple class name is used as the tag for the replaced fragment.
            val tag = SearchBarFragment::class.simpleName
            if (hostActivity is AppCompatActivity) {
                hostActivity.replaceFragmentInActivity(
                    SearchBarFragment.newInstance(arguments),
                    R.id.child_fragment_container,
                    tag
                )
            }
        }

    }

    companion object {
        /**
         * The bundle becomes the fragment's arguments, which the search header callback forwards
         * to SearchBarFragment.
         */
        fun newInstance(bundle: Bundle?): PhotosFragment = PhotosFragment().apply { arguments = bundle }
    }
}
