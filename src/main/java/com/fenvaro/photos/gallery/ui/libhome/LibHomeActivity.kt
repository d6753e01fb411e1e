/*
 * Hosts the library home screen: a themed toolbar, a banner ad, a gift badge, a HomeFragment whose
 * pager drives a three-tab TabLayout, and a selection bar that replaces the toolbar. Every colour
 * and icon is chosen by isReady, using the dark_ variants when it is true. Selection state arrives
 * through EventBus events, which are delivered only between onStart and onStop. Clicks on the
 * selection bar and back presses go to HomeFragment first. Promotion parsing calls back into
 * onXmlParsed, which refreshes the gift badge.
 */
package com.fenvaro.photos.gallery.ui.libhome

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.fenvaro.photos.gallery.simple.base.BaseActivity
import com.fenvaro.photos.gallery.common.event.FinishActivityEvent
import app.event.SelectModeEvent
import app.event.SelectSizeChangeEvent
import app.event.ActivityReenterEvent
import com.fenvaro.photos.gallery.simple.ext.addFragmentInActivity
import com.fenvaro.photos.gallery.simple.ext.setImmersiveMode
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchBarFragment
import app.gallery.utils.ScreenUtils
import com.fenvaro.photos.gallery.viewmodel.LibViewModel
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.res.R
import com.fenvaro.photos.gallery.home.HomeFragment
import com.fenvaro.photos.gallery.widget.TabItem
import tabsetup.TabSetupListener
import com.google.android.gms.ads.AdView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import net.fenvaro.android.xmlparser.PromotionItem
import net.fenvaro.android.xmlparser.PromotionManager
import net.fenvaro.android.xmlparser.OnXmlParsedListener
import net.fenvaro.android.xmlparser.ads.AdHelper
import promo.GiftSwitch
import net.fenvaro.android.xmlparser.widget.view.GiftBadgeActionView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LibHomeActivity : BaseActivity(), OnXmlParsedListener,
    TabSetupListener, View.OnClickListener {

    private lateinit var mToolbar: Toolbar

    private lateinit var mBannerAdLayout: FrameLayout
    /**
     * Nullable because the ad helper may return no view; destroyed in onDestroy after its
     * container is emptied.
     */
    private var bannerAdView: AdView? = null

    private lateinit var mGiftBadgeActionView: GiftBadgeActionView

    lateinit var mHomeFragment: HomeFragment

    private lateinit var mTabLayout: TabLayout

    private lateinit var mSelectLayout: RelativeLayout
    private lateinit var mSelectTitle: AppCompatTextView
    private lateinit var mSelectAllBtn: AppCompatImageView
    /**
     * Mirrors the last SelectModeEvent; onSelectSizeChangeEvent ignores counts while this is
     * false.
     */
    private var selectMode = false

    private var initialLoadDone = false

    private val libViewModel by viewModels<LibViewModel>()

    /**
     * One title per pager page, indexed by tab position, so a pager with more than three pages
     * would make onSetupTabs throw IndexOutOfBoundsException.
     */
    private val tabTitleIds = listOf(
        R.string.meme_photo,
        R.string.albums,
        R.string.memory
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lib_home)
        setImmersiveMode(isReady)
        findViewById<ConstraintLayout>(R.id.activity_lib_home_layout)!!
            .setBackgroundResource(if (isReady) (R.color.dark_activity_lib_home_bg) else (R.color.activity_lib_home_bg))
        mBannerAdLayout = findViewById<FrameLayout>(R.id.main_bannerAd)!!
        // This activity is passed as the listener, so parsed promotions come back through
        // onXmlParsed.
        PromotionManager.requestPromotions(this, this)
        bannerAdView = AdHelper.getInstance()
            .createBannerAd(applicationContext, mBannerAdLayout)

        mToolbar = findViewById<Toolbar>(R.id.lib_home_toolbar)!!
        mToolbar.setNavigationIcon(if (isReady) (R.mipmap.common_btn_back_black_dark) else (R.mipmap.common_btn_back_black))

        val item = mToolbar.menu.findItem(R.id.cgallery_action_search)
        item.setIcon(if (isReady) (R.drawable.ic_search2_dark) else (R.drawable.ic_search2))
        mToolbar.setNavigationOnClickListener { onBackPressed() }
        mToolbar.setOnMenuItemClickListener(menuItemClickListener)

        val giftItem = mToolbar.menu.findItem(R.id.cgallery_action_gift_view)
        // The cast assumes the menu item's action view is a GiftBadgeActionView; any other view
        // type throws ClassCastException here.
        mGiftBadgeActionView = giftItem.actionView as GiftBadgeActionView
        if (GiftSwitch.isGiftEnabled()) {
            mGiftBadgeActionView.setGiftColor(
                ContextCompat.getColor(
                    this,
                    if (isReady) (R.color.dark_gift_badge_action_view) else (R.color.gift_badge_action_view)
                )
            )
        } else {
            mGiftBadgeActionView.visibility = View.GONE
        }

        // The same "args" bundle is reused for the search fragment in menuItemClickListener; it
        // may be null.
        val args = intent.getBundleExtra("args")
        val fragment = HomeFragment.newInstance(args)
        // Registering the activity as callback lets the fragment reach
        // TabSetupListener.onSetupTabs, which needs mHomeFragment and mTabLayout to be assigned.
        fragment.callback = this
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.container, fragment)
            .commit()
        mHomeFragment = fragment

        mTabLayout = findViewById<TabLayout>(R.id.lib_home_table)!!
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.also {
                    // Assumes every tab has a TabItem custom view, which onSetupTabs installs; a
                    // tab without one would fail this cast.
                    val tabItem = it.customView as TabItem
                    tabItem.setTextColor(
                        ContextCompat.getColor(this@LibHomeActivity, R.color.title_blue)
                    )
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.also {
                    val tabItem = it.customView as TabItem
                    tabItem.setTextColor(
                        ContextCompat.getColor(this@LibHomeActivity,
                            if (isReady) (R.color.dark_activity_home_tab_default) else (R.color.activity_home_tab_default))
                    )
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        mSelectLayout = findViewById<RelativeLayout>(R.id.select_layout)!!
        mSelectTitle = findViewById<AppCompatTextView>(R.id.select_title)!!
        mSelectAllBtn = findViewById<AppCompatImageView>(R.id.select_all)!!
        mSelectAllBtn.setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.select_cancel)!!.setOnClickListener(this)

        // Start the first data load a little after the screen is shown
        if (!initialLoadDone) {
            initialLoadDone = true
            // The delay is posted on the tab layout's handler, so syncData runs on the main thread
            // 3000 ms later.
            mTabLayout.postDelayed({ libViewModel.syncData() }, 3000)
        }

        findViewById<AppCompatImageView>(R.id.select_cancel)!!.setImageResource(if (isReady) (R.drawable.common_ic_cancel_dark) else (R.drawable.common_ic_cancel))
        mSelectTitle.setTextColor(
            ContextCompat.getColor(
                this,
                if (isReady) (R.color.dark_select_title_color) else (R.color.select_title_color)
            )
        )
        mSelectAllBtn.setImageResource(if (isReady) (R.drawable.gallery3_select_all_dark) else (R.drawable.gallery3_select_all))
    }

    /**
     * Builds one TabItem per pager page through TabLayoutMediator, so tab count and titles follow
     * the pager's adapter.
     */
    override fun onSetupTabs() {
        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
        }
        TabLayoutMediator(mTabLayout, mHomeFragment.mViewPager) { tab, position ->
            val tabLp = LinearLayout.LayoutParams(lp)
            // Only the first two tabs get margins: position 0 gets 20dp on its right, position 1
            // gets 20dp on its left, and position 2 keeps the base params.
            if (position == 0) {
                tabLp.rightMargin = ScreenUtils.dpToPx(this@LibHomeActivity, 20)
            } else if (position == 1) {
                tabLp.leftMargin = ScreenUtils.dpToPx(this@LibHomeActivity, 20)
            }
            val tabItem = TabItem(this).apply {
                layoutParams = tabLp
                text = getString(tabTitleIds[position])
                textSize = 19f
                setTextColor(
                    ContextCompat.getColor(
                        this@LibHomeActivity,
                        if (isReady) (R.color.dark_activity_home_tab_default) else (R.color.activity_home_tab_default)
                    )
                )
            }
            tab.customView = tabItem
            // Clears the tab view's own padding so only the margins above space the titles.
            ViewCompat.setPaddingRelative(tab.view, 0, 0, 0, 0)
        }.attach()
    }

    /**
     * Stores and caches the parsed promotions, then refreshes the badge only when the gift feature
     * is on. It always returns true.
     */
    override fun onXmlParsed(list: ArrayList<PromotionItem>?): Boolean {
        PromotionManager.setPromotionList(list)
        try {
            PromotionManager.cachePromotions(this)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
        if (GiftSwitch.isGiftEnabled()) {
            mGiftBadgeActionView.updateBadge()
        }
        return true
    }

    private val menuItemClickListener = Toolbar.OnMenuItemClickListener {
        when (it?.itemId) {
            R.id.cgallery_action_search -> {
                val searchFragment = SearchBarFragment.newInstance(null)
                // Replaces whatever arguments newInstance(null) set with the intent's "args"
                // bundle.
                searchFragment.arguments = intent.getBundleExtra("args")
                addFragmentInActivity(
                    searchFragment,
                    R.id.child_fragment_container,
                    SearchBarFragment::class.simpleName
                )
            }
        }
        // Every item is reported as handled, including ids that match no branch.
        return@OnMenuItemClickListener true
    }

    override fun onStart() {
        super.onStart()
        // Subscribers below receive events only while the activity is started; events posted while
        // it is stopped are not delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault()
            .unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The container is emptied before destroy so the released ad view is no longer attached.
        mBannerAdLayout.removeAllViews()
        bannerAdView?.destroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishActivityEvent(event: FinishActivityEvent) {
        if (event.isFinish) {
            // Passing zero for both animations makes the finish happen without a transition.
            overridePendingTransition(0, 0)
            finish()
        }
    }

    override fun onBackPressed() {
        // HomeFragment gets the first chance; a false result means it did not consume the press
        // and normal back handling runs.
        if (!mHomeFragment.handleBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the pager page so onRestoreInstanceState can return to it after recreation.
        outState.putInt(
            "key_viewpager_position",
            mHomeFragment.mViewPager.currentItem
        )
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // The key is checked first so a bundle saved without it leaves the pager's page unchanged
        // rather than forcing page 0.
        if (savedInstanceState.containsKey("key_viewpager_position")) {
            mHomeFragment.mViewPager.setCurrentItem(
                savedInstanceState.getInt("key_viewpager_position", 0)
            )
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.select_cancel -> {
                mHomeFragment.dispatchSecondaryAction()
            }
            R.id.select_all -> {
                // The button's selected state works as a toggle. When it is unselected, a click
                // dispatches the toggle action and selects it. When it is already selected, a
                // click dispatches the primary action, unselects it and shows a count of 0.
                if (!mSelectAllBtn.isSelected) {
                    mHomeFragment.dispatchToggleAction()
                    mSelectAllBtn.isSelected = true
                } else {
                    mHomeFragment.dispatchPrimaryAction()
                    mSelectAllBtn.isSelected = false
                    updateSelectCount(0)
                }
            }
        }
    }

    private fun updateSelectCount(size: Int) {
        // The count is formatted into the string resource, so a size of 3 fills the resource's
        // placeholder with 3.
        mSelectTitle.text =
            getString(R.string.other_project_music_eq_selected_s, size)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectModeChangeEvent(event: SelectModeEvent) {
        selectMode = event.inSelectMode
        // The selection bar and toolbar swap visibility, and the count resets to 0 either way.
        // Leaving select mode also clears the select-all state so the next session starts
        // unselected.
        if (selectMode) {
            mToolbar.visibility = View.GONE
            mSelectLayout.visibility = View.VISIBLE
            updateSelectCount(0)
        } else {
            mToolbar.visibility = View.VISIBLE
            mSelectLayout.visibility = View.GONE
            updateSelectCount(0)
            mSelectAllBtn.isSelected = false
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectSizeChangeEvent(event: SelectSizeChangeEvent) {
        // Example: with selectMode true, an event with size 5 and selectAll true shows 5 in the
        // title and marks the select-all button selected; with selectMode false nothing changes.
        if (!selectMode) return
        updateSelectCount(event.size)
        mSelectAllBtn.isSelected = event.selectAll
    }

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The class loader must be set before reading the extra, or the MediaItem parcelable
            // could not be unmarshalled.
            data.setExtrasClassLoader(MediaItem::class.java.classLoader)
            val sharedElement = data.getParcelableExtra<MediaItem>("key-result-shared")
            val replenishFragment =
                data.getStringExtra("args-from-fragment")

            // The event is posted only when a shared element came back; replenishFragment may
            // still be null and is passed on as is.
            if (sharedElement != null) {
                EventBus.getDefault()
                    .post(ActivityReenterEvent(sharedElement, replenishFragment))
            }
        }

        super.onActivityReenter(resultCode, data)
    }
}
