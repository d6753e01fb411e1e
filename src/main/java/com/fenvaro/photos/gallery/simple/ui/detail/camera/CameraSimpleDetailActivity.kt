/*
 * Shows camera media in a detail screen. On create it reads a uri and an optional album path from
 * the intent, then asks the view model to load that album's children around the uri. Every result
 * updates the shared media list. Only the first result attaches the detail fragment and publishes
 * the starting position. A memory-update event on the main thread reloads around the fragment's
 * current item. The default EventBus registration made in onCreate is removed in onDestroy.
 */
package com.fenvaro.photos.gallery.simple.ui.detail.camera

import org.greenrobot.eventbus.EventBus

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import app.event.MemoryUpdateEvent
import app.resource3.StyleIds
import shared.Analytics
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailActivity
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment
import com.fenvaro.photos.gallery.simple.viewmodel.SimpleDetailViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CameraSimpleDetailActivity : BaseDetailActivity() {
    private val detailViewModel by viewModels<SimpleDetailViewModel>()
    private var uri: Uri? = null
    private var albumPath: String? = null
    /**
     * Stays true after the first result, so later reloads refresh the list without reattaching the
     * fragment.
     */
    private var initialLoadDone = false

    override fun setStatusBarStyle(isDark: Boolean) {
        if (isDark) setTheme(StyleIds.CGallery_Camera_Simple_Detail_Dark)
        else setTheme(StyleIds.CGallery_Camera_Simple_Detail_Light)
    }

    fun loadMedia() {
        // Does nothing while uri is null, for example when the intent carries no data.
        uri?.let { detailViewModel.getAlbumChildrenListByPath(it, albumPath) }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes results on to the detail fragment after the base class handles them.
        detailFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        uri = intent.data
        // Without extras there is no album path, and the list loads around the uri alone.
        intent.extras?.let {
            albumPath = it.getString("key-album-path")
        }
        loadMedia()
        detailViewModel.getChildrenLiveData().observe(this) {
            Analytics.mediaList.value = it.second
            // The detail fragment is attached only once, on the first loaded result.
            if (!initialLoadDone) {
                initialLoadDone = true
                attachDetailFragment()
                // A negative index, such as -1, is clamped to 0, so the published position is
                // never below zero.
                val first = if (it.first < 0) 0 else it.first
                Analytics.currentPosition.value = first
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun createDetailFragment(savedInstanceState: Bundle?): BaseDetailFragment {
        return CameraSimpleDetailFragment.newInstance()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdated(event: MemoryUpdateEvent) {
        // If the fragment has no current item, the previous uri is kept and the reload still runs.
        detailFragment.getCurrentItem2()?.let {
            uri = it.uri
        }
        loadMedia()
    }

}
