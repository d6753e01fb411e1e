/*
 * Hosts the media picker screen. Before super.onCreate it picks the dark or light picker style
 * from ThemeHelper, then lays out a container and, on first creation only, adds PickerFragment
 * built from the launching intent's extras. It then applies the stored screen orientation mode.
 * When a shared-element return delivers a MediaItem, the activity reposts it with the source
 * fragment tag on the default EventBus so listening fragments can react.
 */
package com.fenvaro.photos.gallery.common.lib.ui.picker

import org.greenrobot.eventbus.EventBus

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.base.BaseActivity
import com.fenvaro.photos.gallery.simple.ext.addFragmentInActivity
import com.fenvaro.photos.gallery.simple.ext.setImmersiveMode
import app.event.ActivityReenterEvent
import app.gallery.resources.GalleryStyleIds
import app.gallery.resources.LayoutIds
import app.gallery.resources.ViewIds
import app.prefs.PreferenceStore
import theme.ThemeHelper

class GalleryPickerActivity : BaseActivity() {

    override fun onActivityReenter(resultCode: Int, intent: Intent?) {
        if (resultCode == RESULT_OK && intent != null) {
            // The extras bundle needs MediaItem's class loader to unmarshal the parcelable;
            // without it the read can fail with a class-not-found error.
            intent.setExtrasClassLoader(MediaItem::class.java.classLoader)
            val mediaItem = intent.getParcelableExtra<MediaItem>("key-result-shared")
            val fromTag = intent.getStringExtra("args-from-fragment")
            if (mediaItem != null) {
                EventBus.getDefault().post(ActivityReenterEvent(mediaItem, fromTag))
            }
        }
        super.onActivityReenter(resultCode, intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val useDark = ThemeHelper.getInstance(this@GalleryPickerActivity).isDarkTheme()
        // setTheme has to run before super.onCreate and setContentView so the chosen style applies
        // to the window and the inflated views.
        setTheme(if (useDark) GalleryStyleIds.CGallery_Picker_Dark else GalleryStyleIds.CGallery_Picker_Light)
        super.onCreate(savedInstanceState)
        setImmersiveMode(useDark)
        setContentView(LayoutIds.activity_picker)

        intent.extras?.let {
            val isFullScreen = it.getBoolean("key-full-screen", false)
            findViewById<FrameLayout>(ViewIds.picker_container)!!.apply {
                // A full-screen launch lets the container draw under the system bars; otherwise
                // the container is padded to fit them.
                fitsSystemWindows = !isFullScreen
            }
        }

        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            addFragmentInActivity(
                PickerFragment.newInstance(intent?.extras),
                ViewIds.picker_container,
                PickerFragment::class.java.simpleName,
                false
            )
        }
        PreferenceStore.getInstance(this).screenFlip.also {
            setOrientationMode(it)
        }
    }


}
