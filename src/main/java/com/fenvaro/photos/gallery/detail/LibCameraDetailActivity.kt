/*
 * Hosts CameraDetailFragment for the media URI in the intent data and loads the items around it
 * through SimpleDetailViewModel. Each (index, list) result is published to Analytics. The first
 * result also attaches the fragment and sets the starting index. The activity is registered on
 * EventBus from onCreate to onDestroy, and each MemoryUpdateEvent reloads the list around the item
 * on screen.
 */
package com.fenvaro.photos.gallery.detail

import org.greenrobot.eventbus.EventBus

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import app.gallery.res.StyleRes
import app.event.MemoryUpdateEvent
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailActivity
import com.fenvaro.photos.gallery.simple.viewmodel.SimpleDetailViewModel
import shared.Analytics
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LibCameraDetailActivity : BaseDetailActivity() {
    private val detailViewModel: SimpleDetailViewModel by viewModels()

    private var mediaUri: Uri? = null

    /**
     * This is set by the first list result, so the fragment is attached and the start index set
     * only once.
     */
    private var initialized = false

    private var albumPath: String? = null

    override fun setStatusBarStyle(isDarkTheme: Boolean) {
        setTheme(
            if (isDarkTheme) StyleRes.CGallery_Lib_Camera_Detail_Dark
            else StyleRes.CGallery_Lib_Camera_Detail_Light
        )
    }

    override fun createDetailFragment(intent: Bundle?): CameraDetailFragment {
        // The fragment is built from this activity's own intent extras; the intent parameter is
        // not read.
        return CameraDetailFragment.create(this.intent?.extras)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        detailFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)

        mediaUri = intent.data

        // Loading runs only when extras exist, because the album path comes from them; a launch
        // with no extras never requests the list.
        intent.extras?.let {
            albumPath = it.getString("key-album-path")
            loadCurrentMedia()
        }

        checkPermissions()

        detailViewModel.getChildrenLiveData().observe(this) {
            val index = it.first
            Analytics.mediaList().value = it.second
            if (!initialized) {
                initialized = true
                attachDetailFragment()
                // A negative index becomes 0, so -1 opens the first item, while 4 stays 4. Later
                // results update only the list.
                Analytics.currentIndex().value = if (index < 0) 0 else index
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun loadCurrentMedia() {
        mediaUri?.let {
            detailViewModel.getAlbumChildrenListByPath(it, albumPath)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdated(event: MemoryUpdateEvent) {
        detailFragment.getCurrentItem2()?.let {
            mediaUri = it.getMediaUri()
        }
        loadCurrentMedia()
    }
}
