/*
 * Hosts the gallery detail screen. On a fresh start it applies the stored screen orientation
 * preference and attaches a GalleryDetailFragment. As the pin host it reads and writes the
 * password held in PreferenceStore. It chooses a dark or light detail theme from
 * SyncStatus.status.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import app.gallery.resources.GalleryStyleIds
import app.prefs.PreferenceStore
import com.fenvaro.photos.gallery.common.lib.viewmodel.DetailViewModel
import com.fenvaro.photos.gallery.data.SyncStatus
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailActivity
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment
import com.fenvaro.pinview.fragment.PinFragment

class GalleryDetailActivity : BaseDetailActivity(), PinFragment.PinHost {

    val detailViewModel by viewModels<DetailViewModel>()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result that carries a data URI makes the view model look up that media item.
        // Cancelled results and results without a URI are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            data.data?.let {
                detailViewModel.getMediaItemByUri(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the activity is restored from saved state, the fragment manager brings back the
        // existing fragment, so orientation setup and attaching are skipped then.
        if (savedInstanceState == null) {
            val prefStore = PreferenceStore.getInstance(this)
            setOrientationMode(prefStore.screenFlip)
            attachDetailFragment()
        }
    }

    override fun isDarkMode(): Boolean {
        val status = SyncStatus.status
        // A status of 2, 4 or 5 forces dark mode. Any other value defers to the base class.
        return if (status == 2 || status == 4 || status == 5) {
            true
        } else super.isDarkMode()
    }

    override fun setStatusBarStyle(dark: Boolean) {
        setTheme(
            if (dark) {
                GalleryStyleIds.CGallery_Detail_Dark
            } else {
                GalleryStyleIds.CGallery_Detail_Light
            }
        )
    }

    override fun setPassword(value: String?) {
        // A null value is ignored, so this method never clears a password that is already stored.
        if (value != null) {
            PreferenceStore.getInstance(this).password = value
        }
    }

    override fun getPassword(): String? {
        return PreferenceStore.getInstance(this).password
    }

    /**
     * Reports the same result as isDarkMode, so it follows SyncStatus.status in the same way.
     */
    override fun isVisible(): Boolean {
        return isDarkMode()
    }

    override fun createDetailFragment(bundle: Bundle?): BaseDetailFragment {
        return GalleryDetailFragment.newInstance(bundle)
    }
}
