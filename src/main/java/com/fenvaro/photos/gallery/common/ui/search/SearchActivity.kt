/*
 * Shows the search screen: it inflates the layout, tints the status bar, fills the banner frame
 * through AdHelper and puts a new SearchFragment in the child container, keeping the returned
 * AdView for onDestroy.
 */
package com.fenvaro.photos.gallery.common.ui.search

import android.os.Bundle
import android.widget.FrameLayout
import com.fenvaro.photos.gallery.common.R
import com.fenvaro.photos.gallery.common.base.BaseActivity
import com.fenvaro.photos.gallery.common.util.StatusBarUtil
import com.google.android.gms.ads.AdView
import net.fenvaro.android.xmlparser.ads.AdHelper

class SearchActivity : BaseActivity() {
    private var bannerAd: AdView? = null
    private lateinit var bannerAdLayout: FrameLayout
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        StatusBarUtil.setColor(this, statusBarColor())

        bannerAdLayout = findViewById(R.id.search_bannerAd)
        bannerAd = AdHelper.r().f(applicationContext, bannerAdLayout)

        val fragment = SearchFragment.newInstance()
        supportFragmentManager.beginTransaction().replace(R.id.child_fragment_container, fragment)
            .commit()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Empties the frame before calling the kept AdView; because the frame is lateinit, this
        // needs onCreate to have run.
        bannerAdLayout.removeAllViews()
        bannerAd?.a()
    }
}
