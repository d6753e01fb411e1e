/*
 * Hosts SelectWithTimeFragment and passes the intent extras to it unchanged as its arguments.
 * onCreate stores the night mode from "args-dark-theme" and reads back the resulting dark flag to
 * choose the theme and immersive mode. It then inflates the shared select layout. Reentry results
 * are unpacked and posted on EventBus in the same way as in CGallerySelectActivity.
 */
package com.fenvaro.photos.gallery.simple.ui.select

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.event.ActivityReenterEvent
import theme.ThemeHelper
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.base.BaseActivity
import com.fenvaro.photos.gallery.simple.ext.addFragmentInActivity
import com.fenvaro.photos.gallery.simple.ext.setImmersiveMode
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectWithTimeFragment
import org.greenrobot.eventbus.EventBus

class CGallerySelectWithTimeActivity : BaseActivity() {

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            data.setExtrasClassLoader(MediaItem::class.java.classLoader)
            val item = data.getParcelableExtra<MediaItem>("key-result-shared")
            val fromFragment = data.getStringExtra("args-from-fragment")
            if (item != null) {
                EventBus.getDefault().post(ActivityReenterEvent(item, fromFragment))
            }
        }
        super.onActivityReenter(resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val args: Bundle = intent.extras ?: Bundle()
        // A missing key reads as false and is passed to setNightMode as such.
        ThemeHelper.getInstance(this).setNightMode(args.getBoolean("args-dark-theme"))
        val isDarkTheme = ThemeHelper.getInstance(this).isDarkTheme()
        setTheme(
            when (isDarkTheme) {
                true -> app.resource3.StyleIds.CGallery_Select_With_Time_Dark
                false -> app.resource3.StyleIds.CGallery_Select_With_Time_Light
            }
        )
        setImmersiveMode(isDarkTheme)
        super.onCreate(savedInstanceState)
        setContentView(app.resource3.LayoutIds.activity_select)
        // Unlike CGallerySelectActivity, this adds the fragment even when savedInstanceState is
        // non-null.
        addFragmentInActivity(
            SelectWithTimeFragment.newInstance(args),
            app.resource3.ViewIds.select_container,
            SelectWithTimeFragment::class.java.simpleName,
            false,
            false
        )
        checkPermissions()
    }
}
