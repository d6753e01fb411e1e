package com.fenvaro.photos.gallery.common.lib.ui.time

import android.os.Bundle
import androidx.lifecycle.Observer
import com.fenvaro.photos.gallery.common.lib.ui.child.AlbumChildFragment
import com.fenvaro.photos.gallery.data.SyncStatus
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.simple.widget.ScaleRecyclerView
import shared.Analytics

/**
 * Shows the media of the item published by TimeLocationMoreFragment through
 * getClickTimeLocationData.
 */
class TimeBaseFragment : AlbumChildFragment() {
    companion object {
        fun newInstance(arguments: Bundle?): TimeBaseFragment = TimeBaseFragment().apply {
            this.arguments = arguments
        }
    }

    private var currentItem: TimeLocationItem? = null

    private val itemObserver: Observer<TimeLocationItem?> = Observer {
        // Null values are ignored, so the last shown item stays on screen.
        if (it != null) {
            if (currentItem == null) {
                reloadData()
            }
            currentItem = it
            val items = it.mediaItems
            setMediaItems(items)
            // An empty media list switches to the no-photos state.
            setNoPhotosVisible(items.isEmpty())
            adapter.i0(items)
            val name = it.name
            // A null name leaves the current title unchanged.
            if (name != null) {
                title.text = name
            }
            updateSubTitle(it.subTitlePrimary, it.subTitleSecondary)
        }
    }

    override fun initLayout() {
        viewModel.getClickTimeLocationData().h(itemObserver)
    }

    override fun onResumeFragment() {
        viewModel.getClickTimeLocationData().l(itemObserver)
    }

    override fun reloadData() {
        currentItem?.let {
            viewModel.getClickTimeLocationItem(it)
        }
    }

    override fun resolveLoadMode(): Int {
        return 0
    }

    override fun saveDataForDetail(mediaItem: MediaItem?) {
        val items = adapter.X() as List<MediaItem>
        // Select mode and normal mode write to separate slots. saveCurrentPosition picks its slot
        // the same way, so items and position stay paired.
        if (isSelectMode()) {
            Analytics.selectDetailItems().n(items)
        } else Analytics.detailItems().n(items)
        setInDetail(true)
    }

    override fun saveCurrentPosition(position: Int) {
        if (isSelectMode()) {
            Analytics.selectDetailPosition().n(position)
        } else
            Analytics.detailPosition().n(position)
    }

    override fun createScaleListener(): ScaleRecyclerView.OnScaleListener? {
        // With fixed columns, pinch-to-scale is disabled and the grid uses 5 columns.
        return if (SyncStatus.isFixedColumns()) null else super.createScaleListener()
    }

    override fun getDefaultColumnCount(): Int {
        return if (SyncStatus.isFixedColumns()) 5 else super.getDefaultColumnCount()
    }
}
