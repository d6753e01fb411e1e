/*
 * Shows the media of one time or location group chosen elsewhere. It listens to the view model's
 * clickTimeLocationData from initLayout until onViewDestroyed and pushes each non-null item into
 * the adapter, title and subtitles. The first item it receives also triggers reloadAll. When the
 * user opens a detail view, the current list and position go to the Analytics holders, using the
 * select or normal holder depending on select mode. The fixed-columns setting locks the grid at
 * five columns and turns off pinch scaling.
 */
package com.fenvaro.photos.gallery.common.lib.ui.time

import android.os.Bundle
import androidx.lifecycle.Observer
import com.fenvaro.photos.gallery.common.lib.ui.child.AlbumChildFragment
import com.fenvaro.photos.gallery.data.SyncStatus
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.simple.widget.ScaleRecyclerView
import shared.Analytics

class TimeBaseFragment : AlbumChildFragment() {
    companion object {
        fun newInstance(arguments: Bundle?): TimeBaseFragment = TimeBaseFragment().apply {
            this.arguments = arguments
        }
    }

    private var currentItem: TimeLocationItem? = null

    /**
     * The first non-null item is stored before reloadAll runs, because reloadAll reads currentItem
     * and would do nothing while it is null. Later items skip the reload and only refresh the
     * views.
     */
    private val itemObserver: Observer<TimeLocationItem?> = Observer {
        if (it != null) {
            if (currentItem == null) {
                currentItem = it
                reloadAll()
            }
            currentItem = it
            val items = it.mediaItems
            mediaItems = items
            setNoPhotosVisible(items.isEmpty())
            adapter.submitItems(items)
            val name = it.title
            if (name != null) {
                mTitle.text = name
            }
            updateSubTitle(it.subTitlePrimary, it.subTitleSecondary)
        }
    }

    override fun initLayout() {
        // observeForever is not tied to any lifecycle, so the removeObserver in onViewDestroyed is
        // what stops updates reaching destroyed views.
        galleryViewModel.clickTimeLocationData.observeForever(itemObserver)
    }

    override fun onViewDestroyed() {
        galleryViewModel.clickTimeLocationData.removeObserver(itemObserver)
    }

    override fun reloadAll() {
        currentItem?.let {
            galleryViewModel.getClickTimeLocationItem(it)
        }
    }

    override fun resolveLoadMode(): Int {
        return 0
    }

    /**
     * The mediaItem argument is not used. The whole list the adapter holds is stored, then the
     * fragment is marked as in detail.
     */
    override fun saveDataForDetail(mediaItem: MediaItem?) {
        val items = adapter.getCurrentItems() as List<MediaItem>
        if (isSelectModeActive()) {
            Analytics.selectDetailItems().value = items
        } else Analytics.detailItems().value = items
        setInDetail(true)
    }

    override fun saveCurrentPosition(position: Int) {
        if (isSelectModeActive()) {
            Analytics.selectDetailPosition().value = position
        } else
            Analytics.detailPosition().value = position
    }

    override fun createScaleListener(): ScaleRecyclerView.OnScaleListener? {
        return if (SyncStatus.isFixedColumns()) null else super.createScaleListener()
    }

    override fun getDefaultColumnCount(): Int {
        return if (SyncStatus.isFixedColumns()) 5 else super.getDefaultColumnCount()
    }
}
