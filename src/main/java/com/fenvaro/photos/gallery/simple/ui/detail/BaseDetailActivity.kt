/*
 * Shows one media item's detail fragment in an immersive activity and, on leaving, returns the
 * current item to the caller. Subclasses supply the status-bar styling and the fragment. onCreate
 * builds the fragment, or after recreation reuses the restored one, and attachDetailFragment must
 * then be called to place it. Back press first offers a full-screen ad, and leaving waits until
 * the ad is dismissed or the activity resumes. Pause, restart and destroy are announced on the
 * default EventBus.
 */
package com.fenvaro.photos.gallery.simple.ui.detail

import org.greenrobot.eventbus.EventBus

import android.content.Intent
import android.os.Bundle

import com.fenvaro.photos.gallery.data.SyncStatus
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.base.BaseActivity
import com.fenvaro.photos.gallery.simple.ext.setImmersiveMode
import com.fenvaro.photos.gallery.simple.widget.video.PlayerController
import com.fenvaro.promotion.ads.helper.AdsHelper

import app.event.PathSelectionEvent
import event.PauseEvent
import event.RestartEvent

import app.resource3.LayoutIds
import app.resource3.ViewIds

import theme.ThemeHelper

import adcallback.ActionCallback


abstract class BaseDetailActivity : BaseActivity() {
    /**
     * Set in onSaveInstanceState and cleared in onResume, then sent with PathSelectionEvent in
     * onDestroy.
     */
    private var stateSaved = false
    /**
     * Set when back press showed an ad; saved across recreation so onResume can still finish the
     * activity.
     */
    private var showInterstitialAd = false
    private var fromFragment: String? = null
    private var isRestored: Boolean = false
    lateinit var detailFragment: BaseDetailFragment

    abstract fun setStatusBarStyle(darkMode: Boolean)
    abstract fun createDetailFragment(bundle: Bundle?): BaseDetailFragment

    open fun isDarkMode() = ThemeHelper.getInstance(this).isDarkTheme()

    fun attachDetailFragment() {
        supportFragmentManager.beginTransaction()
            .replace(ViewIds.select_detail_container, detailFragment)
            .commit()
    }

    /**
     * Returns RESULT_OK with the item only when both the current item and fromFragment are known;
     * otherwise it returns RESULT_CANCELED with an empty intent.
     */
    override fun finishAfterTransition() {
        val item: MediaItem? = detailFragment.getCurrentItem2()
        val intent = Intent()
        if (item == null || fromFragment == null) {
            setResult(RESULT_CANCELED, intent)
        } else {
            intent.putExtra("key-result-shared", item)
            fromFragment?.let {
                intent.putExtra("args-from-fragment", fromFragment)
            }
            setResult(RESULT_OK, intent)
        }
        if (fromFragment == null || isRestored) {
            // 以下场景直接退出，不播放共享元素动画
            // 1、不是从Fragment打开该Activity
            // 2、重建的时候
            overridePendingTransition(0, 0)
            finish()
        } else {
            super.finishAfterTransition()
        }
    }

    override fun onBackPressed() {
        showInterstitialAd = AdsHelper.getInstance(application).showFullScreenAd(
            this,
            "",
            true,
            object : ActionCallback {
                override fun onAdShowedFullScreenContent() {

                }

                override fun onAdDismissedFullScreenContent() {
                    finishAfterTransition()
                }
            })
        // When an ad did show, the activity stays open and finishes from the dismiss callback or
        // from onResume.
        if (!showInterstitialAd) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val darkMode = isDarkMode()
        // The status-bar style is applied before super.onCreate, so it is in place before the base
        // activity sets up.
        setStatusBarStyle(darkMode)
        super.onCreate(savedInstanceState)
        PlayerController.getInstance(applicationContext).bindActivity(this)

        setContentView(LayoutIds.activity_detail)

        val bundle = intent.extras
        bundle?.let {
            fromFragment = it.getString("args-from-fragment")
        }

        detailFragment = createDetailFragment(bundle)
        // Replaces whatever arguments createDetailFragment set with the full launch extras.
        detailFragment.arguments = intent.extras

        // After recreation the fragment manager has already restored a BaseDetailFragment, which
        // replaces the fresh instance; the last match found wins.
        if (savedInstanceState != null)
            supportFragmentManager.fragments.forEach { fragment ->
                if (fragment is BaseDetailFragment) {
                    detailFragment = fragment
                }
            }

        val status = SyncStatus.status
        // The bottom padding is 0 only for status 4 or 5; any other value passes Int.MAX_VALUE.
        val bottomPadding =
            if (status == 5 || status == 4) 0 else Int.MAX_VALUE
        setImmersiveMode(darkMode, bottomPadding, fullScreen)
        isRestored = savedInstanceState != null
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().post(PathSelectionEvent(fromFragment, stateSaved))
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().post(PauseEvent())
    }

    override fun onRestart() {
        super.onRestart()
        EventBus.getDefault().post(RestartEvent())
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        showInterstitialAd = savedInstanceState.getBoolean("key-show-interstitial-ad")
    }

    override fun onResume() {
        super.onResume()
        stateSaved = false
        // 广告显示完成后，要退出当前页面
        if (showInterstitialAd) {
            finishAfterTransition()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("key-show-interstitial-ad", showInterstitialAd)
        stateSaved = true
    }
}
