/*
 * Hosts SelectFragment for picking media and themes itself from the intent or from the stored
 * theme before the layout is inflated. onCreate copies the intent extras into the fragment
 * arguments. For an ACTION_PICK intent, it also rewrites the media type, GIF filtering, finish
 * behaviour and selection limit from the MIME type and EXTRA_ALLOW_MULTIPLE. Results that come
 * back from a shared-element transition are unpacked in onActivityReenter and posted on EventBus
 * as an ActivityReenterEvent. The select bundle taken from the extras goes to the created hook
 * from onBackPressed and to the destroyed hook from refreshData.
 */
package com.fenvaro.photos.gallery.simple.ui.select

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import app.event.ActivityReenterEvent
import app.ext.onActivityCreatedHook
import app.ext.onActivityDestroyedHook
import theme.ThemeHelper
import app.prefs.PreferenceStore
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.base.BaseActivity
import com.fenvaro.photos.gallery.simple.ext.addFragmentInActivity
import com.fenvaro.photos.gallery.simple.ext.setImmersiveMode
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectFragment
import org.greenrobot.eventbus.EventBus

class CGallerySelectActivity : BaseActivity() {

    /**
     * Nested bundle under "args-select-bundle"; it stays null when absent and is then passed as
     * null to both hooks.
     */
    private var selectBundle: Bundle? = null

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Setting the class loader before reading the parcelable lets MediaItem be unparceled
            // from the extras.
            data.setExtrasClassLoader(MediaItem::class.java.classLoader)
            val item = data.getParcelableExtra<MediaItem>("key-result-shared")
            val fromFragment = data.getStringExtra("args-from-fragment")
            if (item != null) {
                // Nothing is posted when the result carries no item, but super still runs.
                EventBus.getDefault().post(ActivityReenterEvent(item, fromFragment))
            }
        }
        super.onActivityReenter(resultCode, data)
    }

    override fun onBackPressed() {
        // The cancelled result with an empty Intent is set before super.onBackPressed, so the
        // caller receives it when the activity finishes.
        setResult(Activity.RESULT_CANCELED, Intent())
        super.onBackPressed()
        onActivityCreatedHook(this, selectBundle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The stored theme is used only when the intent has no extras at all; when extras exist
        // but lack the key, getBoolean yields false and the light theme is chosen.
        val argsDarkTheme = intent.extras?.getBoolean("args-dark-theme")
            ?: ThemeHelper.getInstance(this).isDarkTheme()
        ThemeHelper.getInstance(this).setNightMode(argsDarkTheme)
        // The theme and immersive mode are applied before super.onCreate and setContentView, so
        // the inflated views pick them up.
        setTheme(
            when (argsDarkTheme) {
                true -> app.resource3.StyleIds.CGallery_Select_Dark
                false -> app.resource3.StyleIds.CGallery_Select_Light
            }
        )
        setImmersiveMode(argsDarkTheme)
        super.onCreate(savedInstanceState)
        setContentView(app.resource3.LayoutIds.activity_select)
        setOrientationMode(PreferenceStore.getInstance(this).screenFlip)

        val action = intent.action
        selectBundle = intent.extras?.getBundle("args-select-bundle")
        val args =
            if (intent.extras != null) Bundle(intent.extras) else Bundle()

        if (action != null && TextUtils.equals(Intent.ACTION_PICK, intent.action)) {
            args.apply {
                val type = intent.type
                // 2 = images, 4 = videos, 1 = both
                val mediaType = when (type) {
                    "image/*" -> 2
                    "video/*" -> 4
                    else -> 1
                }
                putInt("args-media-type", mediaType)
                // Rewrites the flag with its own value, so a missing key becomes an explicit
                // false.
                putBoolean(
                    "args-filter-out-gif",
                    getBoolean("args-filter-out-gif")
                )
                putBoolean(
                    "args-finish-activity",
                    true
                )
                // A multiple pick allows up to 10 items, and a single pick allows exactly 1.
                if (intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)) {
                    putInt("args-max-select-count", 10)
                } else {
                    putInt("args-max-select-count", 1)
                }
            }
        }

        // On recreation the fragment manager restores the existing fragment, so it is only added
        // on a fresh start.
        if (savedInstanceState == null) {
            addFragmentInActivity(
                SelectFragment.newInstance(args),
                app.resource3.ViewIds.select_container,
                SelectFragment::class.java.simpleName,
                false,
                false
            )
        }
        checkPermissions()
    }


    override fun refreshData() {
        super.refreshData()
        onActivityDestroyedHook(this, selectBundle)
    }

}
