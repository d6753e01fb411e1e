/*
 * Hosts the selection detail screen in a fixed dark style, attaching the detail fragment only on
 * first creation. On a fresh start it copies the general screenFlip preference into the
 * detail-specific one, so a recreated activity reads back the same orientation.
 */
package com.fenvaro.photos.gallery.simple.ui.detail

import android.os.Bundle
import com.fenvaro.photos.gallery.simple.ext.setImmersiveMode
import app.prefs.PreferenceStore
import app.resource3.StyleIds

class SelectDetailActivity : BaseDetailActivity() {
    override fun isDarkMode(): Boolean = true

    override fun setStatusBarStyle(darkMode: Boolean) {
        setTheme(
            if (darkMode) StyleIds.CGallery_Select_Detail_Dark else StyleIds.CGallery_Select_Detail_Light
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            attachDetailFragment()
        }
        setImmersiveMode(isDarkMode())
        val orientationMode = if (savedInstanceState == null) {
            val screenFlip = PreferenceStore.getInstance(this).screenFlip
            PreferenceStore.getInstance(this).setDetailScreenFlip(screenFlip)
            screenFlip
        } else {
            PreferenceStore.getInstance(this).screenFlipDetail
        }
        setOrientationMode(orientationMode)
    }

    override fun createDetailFragment(savedInstanceState: Bundle?): BaseDetailFragment {
        // The limit is read from saved state and falls back to 9 when the key or the whole bundle
        // is absent.
        val maxSelectCount = savedInstanceState?.getInt("args-max-select-count", 9) ?: 9
        return SelectDetailFragment.newInstance(maxSelectCount)
    }
}
