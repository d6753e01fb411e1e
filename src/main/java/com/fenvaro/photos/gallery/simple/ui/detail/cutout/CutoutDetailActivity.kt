/*
 * Shows a cutout item in a detail screen and applies a dark or light theme. Activity results are
 * forwarded to the detail fragment. The fragment is attached only on a fresh start, and the saved
 * state is passed to newInstance.
 */
package com.fenvaro.photos.gallery.simple.ui.detail.cutout

import android.content.Intent
import android.os.Bundle
import app.resource3.StyleIds
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailActivity
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment

class CutoutDetailActivity : BaseDetailActivity() {

    override fun setStatusBarStyle(isDark: Boolean) {
        if (isDark) setTheme(StyleIds.CGallery_Cutout_Detail_Dark)
        else setTheme(StyleIds.CGallery_Cutout_Detail_Light)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        detailFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the activity is recreated from a saved state, no new fragment is attached here.
        if (savedInstanceState == null) attachDetailFragment()
    }

    override fun createDetailFragment(savedInstanceState: Bundle?): BaseDetailFragment {
        return CutoutDetailFragment.newInstance(savedInstanceState)
    }

}
