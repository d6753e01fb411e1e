/*
 * Hosts MediaDetailFragment, picking the theme by dark or light mode and passing the given bundle
 * straight to the fragment.
 */
package com.fenvaro.photos.gallery.detail

import android.os.Bundle
import app.gallery.res.StyleRes
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailActivity

class LibMediaDetailActivity : BaseDetailActivity() {

    override fun setStatusBarStyle(isDarkTheme: Boolean) {
        setTheme(
            if (isDarkTheme) StyleRes.CGallery_Lib_Media_Detail_Dark
            else StyleRes.CGallery_Lib_Media_Detail_Light
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is attached only on first creation; an activity recreated with saved state
        // skips this step.
        if (savedInstanceState == null) {
            attachDetailFragment()
        }
    }

    override fun createDetailFragment(intent: Bundle?): MediaDetailFragment {
        return MediaDetailFragment.create(intent)
    }
}
