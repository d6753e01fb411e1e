/*
 * Shows media opened through a view intent in a detail screen. onCreate reads the intent's data
 * URI and MIME type and asks the view model for a list. Each result writes the list and a clamped
 * position into Analytics' shared values, and only the first result attaches the detail fragment.
 * A MemoryUpdateEvent, handled on the main thread, reloads the list from the fragment's current
 * item. onDestroy unregisters from EventBus and resets the list and the shared position.
 */
package com.fenvaro.photos.gallery.common.lib.ui.view

import org.greenrobot.eventbus.EventBus

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import shared.Analytics
import app.event.MemoryUpdateEvent
import app.gallery.resources.GalleryStyleIds
import com.fenvaro.photos.gallery.common.lib.viewmodel.ActionViewModel
import com.fenvaro.photos.gallery.data.SyncStatus
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailActivity
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ActionViewActivity : BaseDetailActivity() {
    var viewUri: Uri? = null
    var viewType: String? = null
    var hasLoaded = false

    val actionViewModel: ActionViewModel by viewModels()

    fun loadMedia() {
        // Without a URI there is nothing to query, so the method returns without calling the view
        // model.
        val uri = viewUri ?: return
        actionViewModel.provideActionViewList(uri, viewType)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        detailFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkPermissions()
        EventBus.getDefault().register(this)
        viewUri = intent.data
        viewType = intent.type
        loadMedia()
        actionViewModel.actionViewList.observe(this) {
            Analytics.apply {
                mediaList.value = it.second
                // A negative index such as -1 becomes 0, so the position points at the first item.
                position.value = if (it.first < 0) 0 else it.first
            }
            // Attach the detail fragment only once, on the first result
            if (!hasLoaded) {
                hasLoaded = true
                attachDetailFragment()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // The view model's list is set to position 0 with no items, and the shared position is set
        // to -1.
        actionViewModel.actionViewList.value = 0 to emptyList()
        Analytics.position.value = -1
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdated(event: MemoryUpdateEvent) {
        // With no current item, the previous URI and type stay, so the same media is requested
        // again.
        detailFragment.currentItem?.let {
            viewUri = it.uri
            viewType = it.mimeType
        }
        loadMedia()
    }

    override fun createDetailFragment(savedInstanceState: Bundle?): BaseDetailFragment {
        return ActionViewDetailFragment.newInstance()
    }

    override fun isDarkMode(): Boolean {
        // These status values always use the dark detail theme
        return when (SyncStatus.status) {
            2, 4, 5 -> {
                true
            }
            else -> super.isDarkMode()
        }
    }

    override fun setStatusBarStyle(darkMode: Boolean) {
        // The flag picks the dark or light detail style.
        setTheme(
            if (darkMode) {
                GalleryStyleIds.CGallery_Detail_Dark
            } else {
                GalleryStyleIds.CGallery_Detail_Light
            }
        )
    }
}
