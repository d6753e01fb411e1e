/*
 * Runs a multi-select media grid on top of SelectListFragment that rejects GIF images and videos
 * shorter than a set minimum duration. The adapterCallback handed to SelectTimeAdapter passes most
 * calls on to mediaItemListener. It filters clicks through isItemSelectable in select mode. It
 * maps media items to positions using the items list, which initLayout keeps in step with
 * viewModel.itemList. openDetail puts the tapped item, the selection limit and the duration limit
 * into the arguments and starts SelectDetailActivity with a shared-element transition. newInstance
 * sets the inherited fields directly on a new instance.
 */
package com.fenvaro.photos.gallery.simple.ui.select.fragment

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import app.gallery.listener.GalleryItemCallback
import app.gallery.select.SelectTimeAdapter
import app.media.adapter.MediaAdapter
import app.selection.SelectedItem
import com.bumptech.glide.RequestBuilder
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.ui.detail.SelectDetailActivity
import shared.Analytics

class SelectWithTimeListFragment : SelectListFragment() {

    /**
     * Its getters read the fragment's state each time the adapter asks, so a later change to
     * layoutManager, select mode or maxSelectCount shows up without rebuilding the callback.
     */
    private val adapterCallback = object : GalleryItemCallback {

        override val placeholder: Drawable?
            get() = mediaItemListener.placeholder

        override val spanCount: Int
            get() = layoutManager?.spanCount ?: 0

        override fun onItemClick(v: View, pos: Int) {
            // Outside select mode the first check always passes. In select mode a click goes
            // through only if both the length/GIF check and the listener's own check allow it.
            if ((if (isSelectModeActive()) isItemSelectable(pos) else true) && mediaItemListener.isSelectable(
                    pos
                )
            ) {
                mediaItemListener.onItemClick(v, pos)
            }
        }

        override fun onItemTap(v: View, pos: Int) {
            mediaItemListener.onItemTap(v, pos)
        }

        override fun onItemLongPress(v: View, pos: Int) {
            mediaItemListener.onItemLongPress(v, pos)
        }

        override val isLoading: Boolean
            get() = mediaItemListener.isLoading

        override val imageRequest: RequestBuilder<Drawable>?
            get() = mediaItemListener.imageRequest

        // Multi-select is tied to whether the header is enabled, not to whether select mode is
        // active.
        override val isMultiSelect: Boolean
            get() = isHeaderEnabled()

        override fun isItemChecked(pos: Int) = mediaItemListener.isItemChecked(pos)

        override fun isSelectable(pos: Int): Boolean {
            return mediaItemListener.isSelectable(pos)
        }

        // Scans every entry and compares ids, so if an id appears twice the last match wins. It
        // returns -1 when nothing matches or before the first list arrives. For example, an entry
        // with id 5 at position 3 makes a query for id 5 return 3.
        override fun getItemPosition(mediaItem: MediaItem): Int {
            var position = -1
            items.forEach {
                if (it.selectedMediaItem?.id == mediaItem.id) {
                    position = it.position
                }
            }
            return position
        }

        override val isItemEnabled: Boolean
            get() = isSelectModeActive()

        override val selectionCount: Int
            get() = maxSelectCount

    }

    /**
     * Holds the latest list from viewModel.itemList and is replaced whole on each emission.
     */
    private val items = arrayListOf<SelectedItem>()

    override fun initLayout() {
        super.initLayout()
        // Bound to the view lifecycle, so updates stop once the view is destroyed. A null emission
        // leaves the list empty.
        viewModel.itemList.observe(viewLifecycleOwner) {
            items.clear()
            items.addAll(it.orEmpty())
        }
    }

    // Videos shorter than the minimum duration and GIF images are not selectable
    fun isItemSelectable(position: Int): Boolean {
        // Returns false only for a VideoItem whose duration is below minVideoDuration, or an
        // ImageItem whose mimeType is "image/gif". Null positions and any other type pass. With a
        // limit of 3000, a video of duration 2000 is rejected and one of 3000 is accepted.
        val item = adapter.getItemAt(position)
        if (item == null || item !is VideoItem || item.duration >= minVideoDuration) {
            if (item == null || item !is ImageItem || !TextUtils.equals(
                    item.mimeType,
                    "image/gif"
                )
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Uses the same unit as VideoItem.duration. At the default 0, the check rejects only videos
     * with a negative duration.
     */
    private var minVideoDuration = 0L

    /**
     * Pass needNotify as true once items are shown, so the adapter redraws them under the new
     * limit. Pass false to only store the value.
     */
    fun setMinVideoDuration(duration: Long, needNotify: Boolean) {
        minVideoDuration = duration
        if (needNotify)
            adapter.notifyItemsChanged()
    }

    override fun createAdapter(): MediaAdapter {
        return SelectTimeAdapter(layoutInflater, listChangedCallback, adapterCallback, getSelectListener())
    }

    override fun openDetail(view: View, position: Int) {
        // Sent as "args-from-fragment" so the detail screen can tell which list opened it.
        val className = SelectWithTimeListFragment::class.simpleName
        val activity = activity
        if (activity != null) {
            val item = adapter.getItemAt(position)
            if (item is MediaItem) {
                // Copies the current selection into Analytics.selectedItems only while selecting
                // in a mode that allows more than one item.
                if (isSelectModeActive() && maxSelectCount != 1) {
                    Analytics.selectedItems.value = selectedItems
                }
                val intent = Intent(activity, SelectDetailActivity::class.java)
                saveDataForDetail(item)
                saveCurrentPosition(position)
                // When arguments exist, these keys are written into the fragment's own arguments
                // bundle and stay there after the call.
                val bundle = arguments ?: Bundle()
                bundle.putParcelable("args-items", item)
                bundle.putString("args-from-fragment", className)
                bundle.putInt("args-max-select-count", maxSelectCount)
                bundle.putLong("args-min-video-duration", minVideoDuration)
                intent.putExtras(bundle)
                val activityOption =
                    ActivityOptionsCompat.makeSceneTransitionAnimation(
                        (activity),
                        Pair.create(view, item.id.toString())
                    )
                // Request code 1 marks this launch when the result comes back.
                startActivityForResult(intent, 1, activityOption.toBundle())
            }
        }
    }

    /**
     * Fixed to false because this screen always lets more than one item be selected.
     */
    override fun isSingleSelect(): Boolean {
        return false
    }

    override fun canShowSample(): Boolean {
        return false
    }

    companion object {
        fun newInstance(
            maxSelectCount: Int,
            containVideo4K: Boolean,
            albumItem: AlbumItem?,
            mediaType: Int,
            containCameraBtn: Boolean
        ): SelectWithTimeListFragment {
            val fragment = SelectWithTimeListFragment()
            // These fields are assigned on the instance rather than passed in as arguments.
            fragment.maxSelectCount = maxSelectCount
            fragment.containVideo4K = containVideo4K
            fragment.albumItem = albumItem
            fragment.mediaType = mediaType
            fragment.containCameraBtn = containCameraBtn
            return fragment
        }
    }

}
