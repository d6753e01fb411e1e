/*
 * An album screen that hosts HomeAlbumFragment under a toolbar, a banner ad and a selection bar,
 * and swaps the toolbar for the selection bar while the fragment is in select mode. The fragment
 * reports mode and selection-size changes over EventBus, which this activity hears only between
 * onStart and onStop. In return, the activity calls into the fragment to exit or reset the
 * selection. A search tap may first show an interstitial ad, which defers the search fragment to
 * the next onResume. Returning shared items are re-posted as ActivityReenterEvent.
 */
package com.fenvaro.photos.gallery.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.fenvaro.photos.gallery.simple.base.BaseActivity
import app.event.ActivityReenterEvent
import app.event.SelectModeEvent
import app.event.SelectSizeChangeEvent
import com.fenvaro.photos.gallery.simple.ext.addFragmentInActivity
import com.fenvaro.photos.gallery.simple.ext.replaceFragmentInActivity
import com.fenvaro.photos.gallery.simple.ext.setImmersiveMode
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchBarFragment
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.main.R
import com.fenvaro.photos.gallery.ui.album.HomeAlbumFragment
import com.google.android.gms.ads.AdView

import net.fenvaro.android.xmlparser.PromotionHelper
import net.fenvaro.android.xmlparser.PromotionManager
import net.fenvaro.android.xmlparser.PromotionItem
import net.fenvaro.android.xmlparser.OnXmlParsedListener
import net.fenvaro.android.xmlparser.ads.AdHelper
import promo.GiftSwitch
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CGalleryAlbumActivity : BaseActivity(), View.OnClickListener, OnXmlParsedListener {
    /**
     * Mirrors the fragment's select mode as last reported by SelectModeEvent; it is assigned
     * nowhere else.
     */
    private var selectMode = false
    private lateinit var albumFragment: HomeAlbumFragment
    /**
     * Set when a search tap showed an interstitial; onResume opens search once and clears it.
     */
    private var pendingSearch = false
    private lateinit var toolbar: Toolbar
    private lateinit var selectLayout: RelativeLayout
    private lateinit var selectTitle: AppCompatTextView
    private lateinit var selectAllBtn: AppCompatImageView

    private lateinit var bannerAdLayout: FrameLayout
    /**
     * Null when AdHelper returned no banner; destroyed in onDestroy.
     */
    private var adView: AdView? = null

    /**
     * Receives the result of requestPromotions from onCreate. It stores the list, caches it, only
     * logs an IllegalStateException from caching, and always returns true.
     */
    override fun onXmlParsed(deniedPermissions: ArrayList<PromotionItem>?): Boolean {
        PromotionManager.setPromotionList(deniedPermissions)
        try {
            PromotionManager.cachePromotions(this)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
        return true
    }

    /**
     * Replaces the content of child_fragment_container with a new SearchBarFragment tagged with
     * HomeAlbumFragment's simple name.
     */
    private fun showSearchFragment() {
        replaceFragmentInActivity(
            SearchBarFragment.newInstance(null),
            R.id.child_fragment_container,
            HomeAlbumFragment::class.simpleName
        )
    }

    /**
     * The count fills the string's placeholder; for example, 3 yields that string with 3 inserted.
     */
    private fun updateSelectTitle(selectedCount: Int) {
        val title = getString(R.string.other_project_music_eq_selected_s, selectedCount)
        selectTitle.text = title
    }

    /**
     * The class loader must be set before reading the parcelable so MediaItem can be unmarshalled.
     * An event is posted only for RESULT_OK with data and a non-null item, and resultFrom may be
     * null.
     */
    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            data.setExtrasClassLoader(MediaItem::class.java.classLoader)
            val returnMediaItem: MediaItem? =
                data.getParcelableExtra("key-result-shared")
            val resultFrom = data.getStringExtra("args-from-fragment")
            if (returnMediaItem != null) {
                EventBus.getDefault().post(ActivityReenterEvent(returnMediaItem, resultFrom))
            }
        }
        super.onActivityReenter(resultCode, data)
    }

    /**
     * In select mode, back asks the fragment to exit selection instead of finishing; selectMode
     * itself changes only when the resulting SelectModeEvent arrives.
     */
    override fun onBackPressed() {
        if (selectMode) {
            toolbar.visibility = View.GONE
            selectLayout.visibility = View.VISIBLE
            updateSelectTitle(0)
            albumFragment.exitSelectionMode()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Cancel only asks the fragment to exit. Select-all toggles: when unmarked it calls
     * resetSelectionAndRefresh and marks the button; when marked it calls resetSelection, unmarks
     * it and shows a count of 0.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        when {
            id == R.id.select_cancel -> albumFragment.exitSelectionMode()
            id == R.id.select_all -> if (!selectAllBtn.isSelected) {
                albumFragment.resetSelectionAndRefresh()
                selectAllBtn.isSelected = true
            } else {
                albumFragment.resetSelection()
                selectAllBtn.isSelected = false
                updateSelectTitle(0)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_album)
        bannerAdLayout = findViewById<FrameLayout>(R.id.main_bannerAd)!!

        // Starts the promotion request; the parsed list comes back through onXmlParsed.
        PromotionManager.requestPromotions(this@CGalleryAlbumActivity, this)
        val adHelper: AdHelper = AdHelper.getInstance()
        // The banner is placed in bannerAdLayout, and the returned view is kept so onDestroy can
        // destroy it.
        adView = adHelper.createBannerAd(applicationContext, bannerAdLayout)

        // A true isReady picks the dark_ variant of every resource chosen below.
        setImmersiveMode(isReady)
        toolbar = findViewById<Toolbar>(R.id.cagllery_album_toolbar)!!
        toolbar.setNavigationIcon(
            if (isReady) R.mipmap.common_btn_back_black_dark
            else R.mipmap.common_btn_back_black
        )
        toolbar.setTitleTextColor(
            ContextCompat.getColor(
                this,
                if (isReady) R.color.dark_fragment_media_title
                else R.color.fragment_media_title
            )
        )
        toolbar.menu.findItem(R.id.cgallery_action_search).setIcon(
            if (isReady) R.drawable.ic_search2_dark
            else R.drawable.ic_search2
        )
        toolbar.setNavigationOnClickListener { finish() }
        toolbar.setOnMenuItemClickListener { item ->
            return@setOnMenuItemClickListener when (item?.itemId) {
                R.id.cgallery_action_search -> {
                    // True means an interstitial is showing, so search waits for the next
                    // onResume; false opens search at once.
                    pendingSearch = AdHelper.getInstance().showInterstitialAd()
                    if (!pendingSearch) {
                        showSearchFragment()
                    }
                    true
                }
                else -> false
            }
        }
        val menuItem = toolbar.menu.findItem(R.id.cgallery_action_gift_view)
        // The gift menu item's action view must be a GiftSwitchView, or this cast throws.
        val giftView = menuItem.actionView as GiftSwitchView
        // With gifts enabled the view is bound and tied to this lifecycle; otherwise it is only
        // hidden.
        if (GiftSwitch.isGiftEnabled()) {
            PromotionHelper.bindGiftView(this, giftView)
            giftView.bindLifecycle(lifecycle)
        } else {
            giftView.visibility = View.GONE
        }


        selectLayout = findViewById<RelativeLayout>(R.id.select_layout)!!
        selectTitle = findViewById<AppCompatTextView>(R.id.select_title)!!
        selectAllBtn = findViewById<AppCompatImageView>(R.id.select_all)!!
        selectAllBtn.setOnClickListener(this)

        // Toolbar and selection bar share one background, so swapping between them keeps the bar
        // colour.
        val actionModeBarBg = if (isReady) R.color.dark_activity_album_toolbar
        else R.color.activity_album_toolbar
        toolbar.setBackgroundResource(actionModeBarBg)
        selectLayout.setBackgroundResource(actionModeBarBg)
        findViewById<AppCompatImageView>(R.id.select_cancel)!!.setOnClickListener(this)

        // The activity's own extras are handed on to the fragment unchanged.
        albumFragment = HomeAlbumFragment.newInstance(intent.extras)

        addFragmentInActivity(
            albumFragment,
            R.id.cgallery_album_container,
            HomeAlbumFragment::class.simpleName,
            false
        )

        // 动态设置图标
        findViewById<AppCompatImageView>(R.id.select_cancel)!!.setImageResource(
            if (isReady) R.drawable.common_ic_cancel_dark
            else R.drawable.common_ic_cancel
        )
        selectTitle.setTextColor(
            ContextCompat.getColor(
                this,
                if (isReady) R.color.dark_select_title_color
                else R.color.select_title_color
            )
        )
        selectAllBtn.setImageResource(
            if (isReady) R.drawable.gallery3_select_all_dark
            else R.drawable.gallery3_select_all
        )
    }

    /**
     * Empties the banner container before destroying the ad view.
     */
    override fun onDestroy() {
        super.onDestroy()
        bannerAdLayout.removeAllViews()
        adView?.destroy()
    }

    /**
     * Runs the search deferred by an interstitial, clearing the flag so it opens only once.
     */
    override fun onResume() {
        super.onResume()
        if (pendingSearch) {
            showSearchFragment()
            pendingSearch = false
        }
    }

    /**
     * Both branches reset the count to 0; leaving select mode also unmarks select-all so the next
     * session starts cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectModeChangeEvent(event: SelectModeEvent) {
        selectMode = event.inSelectMode
        if (selectMode) {
            toolbar.visibility = View.GONE
            selectLayout.visibility = View.VISIBLE
            updateSelectTitle(0)
        } else {
            toolbar.visibility = View.VISIBLE
            selectLayout.visibility = View.GONE
            updateSelectTitle(0)
            selectAllBtn.isSelected = false
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectSizeChangeEvent(event: SelectSizeChangeEvent) {
        // Ignored outside select mode. Select-all shows checked when the event says every item
        // is selected.
        if (selectMode) {
            updateSelectTitle(event.size)
            selectAllBtn.isSelected = event.selectAll
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration lasts only while started; non-sticky events posted while stopped are not
        // delivered, so the bar shows stale state until the next event.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the register in onStart so this activity is not kept as a subscriber after it
        // stops.
        EventBus.getDefault().unregister(this)
    }
}
