/*
 * Hosts a CutoutChildrenFragment for one album, built from the extras of the launching intent. The
 * screen is themed for dark or light mode and drawn immersive. Results from screens this activity
 * or its fragment start are passed to the fragment. When the detail screen returns, the item it
 * reports is broadcast on EventBus.
 */
package com.fenvaro.photos.gallery.simple.ui.children

import android.content.Intent
import android.os.Bundle
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.R
import com.fenvaro.photos.gallery.simple.base.BaseActivity
import com.fenvaro.photos.gallery.simple.ext.setImmersiveMode
import org.greenrobot.eventbus.EventBus
import app.event.ActivityReenterEvent
import theme.ThemeHelper

class CutoutAlbumChildrenActivity : BaseActivity() {

    private lateinit var mChildrenFragment: CutoutChildrenFragment

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        // When the detail screen returns RESULT_OK with a MediaItem under "key-result-shared",
        // that item and the sending fragment's name are posted as an ActivityReenterEvent. The
        // class loader is set first so the parcelable can be unmarshalled.
        if (resultCode == RESULT_OK && data != null) {
            data.setExtrasClassLoader(MediaItem::class.java.classLoader)
            val item = data.getParcelableExtra<MediaItem>("key-result-shared")
            val fragmentName = data.getStringExtra("args-from-fragment")
            if (item != null) {
                EventBus.getDefault().post(ActivityReenterEvent(item, fragmentName))
            }
        }
        super.onActivityReenter(resultCode, data)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mChildrenFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(0, 0)
        val isNightMode = ThemeHelper.getInstance(this).isDarkTheme()
        // The theme is set after super.onCreate but before setContentView, so the inflated layout
        // gets the night or light style.
        setTheme(
            if (isNightMode) R.style.CGallery_Cutout_Children_Night else R.style.CGallery_Cutout_Children_Light
        )
        setContentView(R.layout.activity_album_children)
        setImmersiveMode(isNightMode)
        // Without intent extras no fragment is created or added.
        val fragmentArgs = intent.extras ?: return
        mChildrenFragment = CutoutChildrenFragment.newInstance(fragmentArgs)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, mChildrenFragment)
            .commit()
    }

}
