/*
 * Shows a selectable grid of media for the picker, taken from shared activity-scoped view-model
 * data, either for one album or for the whole library. Selection changes go to the parent fragment
 * through SelectItemCallback, and each list update rebuilds the selection from the parent's picked
 * media. Arguments are read in onCreate, the callback is bound in onAttach, and refreshData
 * decides which view-model query to run. removePickedItem lets the parent deselect an item from
 * outside.
 */
package com.fenvaro.photos.gallery.common.ui.picker

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.fenvaro.photos.gallery.common.ui.media.MediaFragment
import com.fenvaro.photos.gallery.common.viewmodel.CGalleryPickerViewModel
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem

class CGallerySelectListFragment : MediaFragment<MediaItem>() {

    companion object Factory {
        /**
         * Only non-null arguments are stored, so onCreate's containsKey checks leave the field
         * defaults in place for anything omitted.
         */
        fun newInstance(
            mediaType: Int?,
            album: AlbumItem?,
            maxSelectCount: Int?
        ): CGallerySelectListFragment = CGallerySelectListFragment().apply {
            arguments = Bundle().also {
                if (mediaType != null) {
                    it.putInt("media_type", mediaType)
                }
                if (album != null) {
                    it.putParcelable("album", album)
                }
                if (maxSelectCount != null) {
                    it.putInt("max_select_count", maxSelectCount)
                }
            }
        }
    }

    private val viewModel by activityViewModels<CGalleryPickerViewModel>()

    private var mediaType = 0
    private var album: AlbumItem? = null
    private var callback: SelectItemCallback? = null

    private var maxSelectCount: Int? = null

    /**
     * Multi-selection is on only when a limit above 1 was given; for example, 1 disables it, while
     * no limit defers to the base class.
     */
    override fun isSelectionEnabled(): Boolean {
        return maxPickCount?.let {
            it > 1
        } ?: super.isSelectionEnabled()
    }

    override fun onMediaSelected(item: MediaItem, selected: Boolean) {
        callback?.let {
            if (selected) {
                it.onMediaPicked(item)
            } else {
                it.onMediaRemoved(item)
            }
        }
    }

    override val maxPickCount: Int?
        get() = maxSelectCount

    override fun collectSelectedItems(): List<MediaItem?> = selectedItems

    override fun initRecyclerHelpers() {
        // Each new list clears the selection and refills it from the parent's picked media, so the
        // selection follows the parent rather than local taps. Picked items missing from this list
        // stay in selectedItems but get no position.
        viewModel.getSelectListLiveData().observe(viewLifecycleOwner, Observer { items: List<MediaItem>? ->
            items?.let {
                noPhotosLayout.visibility =
                    if (it.isEmpty()) View.VISIBLE else View.GONE
                selectedPositions.clear()
                selectedItems.clear()
                callback?.let { listener ->
                    selectedItems.addAll(listener.getPickedMedia())
                    selectedItems.forEach { selected ->
                        val index = it.indexOf(selected)
                        // indexOf uses MediaItem equality; -1 means the picked item belongs to
                        // another list.
                        if (index >= 0) {
                            selectedPositions.add(index)
                        }
                    }
                }

                mediaAdapter.apply {
                    updateItems(it)
                }
            }
        })
    }

    override fun refreshData() {
        if (album != null) {
            // An album restricts the query to that album's children, otherwise the whole select
            // list for mediaType is loaded.
            viewModel.getAlbumChildrenList(album!!, mediaType)
        } else {
            viewModel.getSelectListData(mediaType)
        }
    }

    fun resetPickedItems() {
        // The observer ignores null, so the grid stays as it is, but removePickedItem then finds
        // no list and only drops the item from selectedItems.
        viewModel.getSelectListLiveData().value = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Without a SelectItemCallback parent, callback stays null and selection changes are not
        // passed on.
        if (parentFragment is SelectItemCallback) {
            callback = parentFragment as SelectItemCallback
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            if (it.containsKey("media_type")) {
                mediaType = it.getInt("media_type", 0)
            }
            if (it.containsKey("album")) {
                album = it.getParcelable("album")
            }
            if (it.containsKey("max_select_count")) {
                maxSelectCount = it.getInt("max_select_count")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mediaAdapter.setSelectMode(true)
    }

    fun removePickedItem(mediaItem: MediaItem){
        if (activity != null) {
            // A null list value gives -1, so no position is deselected.
            val index = viewModel.getSelectListLiveData().value?.indexOf(mediaItem)?:-1
            if (index >= 0) {
                setItemSelected(index, false,false)
            }
            // The item is removed from selectedItems even when it is not in the current list.
            selectedItems.remove(mediaItem)

        }
    }

    override fun hasScrollBar(): Boolean = false

    /**
     * Left empty so that no selection controller is shown for this embedded list.
     */
    override fun showSelectController() {

    }

    override fun hasBottomBar(): Boolean = false

    override fun handlesBackPress(): Boolean = false
}
