/*
 * Hosts FileManagerDetailFragment for the media URI in the intent data and asks
 * SimpleDetailViewModel for the items around it, with no album path. Each (index, list) result is
 * copied to Analytics, and the first one also attaches the fragment. The activity is registered on
 * EventBus from onCreate to onDestroy, and a MemoryUpdateEvent reloads the list around the item on
 * screen.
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

class LibFileManagerDetailActivity : BaseDetailActivity() {
    private val detailViewModel: SimpleDetailViewModel by viewModels()

    private var mediaUri: Uri? = null

    private var initialized = false

    override fun setStatusBarStyle(isDarkTheme: Boolean) {
        setTheme(
            if (isDarkTheme) StyleRes.CGallery_Lib_FileManager_Detail_Dark
            else StyleRes.CGallery_Lib_FileManager_Detail_Light
        )
    }

    override fun createDetailFragment(intent: Bundle?): FileManagerDetailFragment {
        return FileManagerDetailFragment.create(this.intent?.extras)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        detailFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)

        mediaUri = intent.data

        detailViewModel.getChildrenLiveData().observe(this) {
            val index = it.first
            Analytics.mediaList().value = it.second
            // The index is rewritten on every result, with negative values clamped to 0.
            Analytics.currentIndex().value = if (index < 0) 0 else index

            if (!initialized) {
                initialized = true
                attachDetailFragment()
            }
        }

        // The list is requested after the observer is set up, whether or not extras exist.
        loadCurrentMedia()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Nothing happens while mediaUri is null, for example when the intent carries no data.
     */
    private fun loadCurrentMedia() {
        mediaUri?.let {
            detailViewModel.getAlbumChildrenListByPath(it, null)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdated(event: MemoryUpdateEvent) {
        // If the fragment has no current item, the last known URI is kept.
        detailFragment.getCurrentItem2()?.let {
            mediaUri = it.getMediaUri()
        }
        loadCurrentMedia()
    }
}
