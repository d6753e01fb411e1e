/*
 * Runs the gallery home screen: a collapsing app bar whose tabs follow HomeFragment's pager, plus
 * a search button, gift badge, banner ad and a select-mode header that replaces the tabs. onCreate
 * builds the views, registers the app bar offset listeners and commits HomeFragment with this
 * activity as its callback, so onSetupTabs can bind the tabs to the fragment's pager. currentPage,
 * appBarState and selectMode are shared by the page handler, the app bar state listener and the
 * click handler to decide whether the search button shows. EventBus events, received only between
 * onStart and onStop, switch select mode and update the selected count.
 */
package com.fenvaro.photos.gallery.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.viewpager2.widget.ViewPager2
import app.event.HomeActivityResultEvent
import app.event.HomeAppbarExpandEvent
import app.event.SelectModeEvent
import app.event.SelectSizeChangeEvent
import app.event.ActivityReenterEvent
import app.media.gallery.shared.common.listener.AppBarAnimListener
import app.media.gallery.shared.common.listener.AppBarOffsetListener
import app.gallery.utils.ScreenUtils
import com.fenvaro.photos.gallery.home.HomeFragment
import com.fenvaro.photos.gallery.simple.ext.addFragmentInActivity
import com.fenvaro.photos.gallery.simple.ext.setImmersiveMode
import tabsetup.TabSetupListener
import app.media.gallery.shared.res.R
import com.fenvaro.photos.gallery.simple.base.BaseActivity
import com.fenvaro.photos.gallery.common.listener.AppBarStateChangeListener
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchBarFragment
import com.fenvaro.photos.gallery.viewmodel.LibViewModel
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.widget.TabItem
import com.google.android.gms.ads.AdView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.umeng.analytics.MobclickAgent
import java.util.ArrayList
import net.fenvaro.android.xmlparser.ads.AdHelper
import net.fenvaro.android.xmlparser.widget.view.GiftBadgeActionView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import net.fenvaro.android.xmlparser.AppItem
import net.fenvaro.android.xmlparser.AppListCallback
import net.fenvaro.android.xmlparser.PromotionManager
import promo.GiftSwitch

class GalleryHomeActivity : BaseActivity(), TabSetupListener, View.OnClickListener, AppListCallback {
    /**
     * Views below are looked up once in onCreate; anything that touches them must run after
     * onCreate.
     */
    private lateinit var toolbar: Toolbar
    private lateinit var collapsingToolbar: CollapsingToolbarLayout
    private lateinit var bannerAdLayout: FrameLayout
    private var bannerAd: AdView? = null
    private lateinit var galleryHomeFragment: HomeFragment
    private lateinit var selectLayout: RelativeLayout
    private lateinit var bigSelectTitle: AppCompatTextView
    private lateinit var tabLayout: TabLayout
    /**
     * Pager position last passed to onPageSelected; saved under "key_viewpager_position" and read
     * by AppBarStateListener.
     */
    private var currentPage = 0
    private lateinit var selectAllButton: AppCompatImageView

    private val libViewModel by viewModels<LibViewModel>()
    /**
     * Tabs configured in onSetupTabs, kept so TextSizeListener can resize every tab label.
     */
    private val tabItems = mutableListOf<TabLayout.Tab>()
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var searchButton: AppCompatImageView
    /**
     * Starts EXPANDED to match the search button being hidden at the end of onCreate.
     */
    private var appBarState = AppBarStateChangeListener.State.EXPANDED
    private var selectMode = false
    /**
     * Guards the delayed syncData in onSetupTabs so it is scheduled at most once per activity
     * instance; it is not saved across recreation.
     */
    private var tabHintShown = false
    /**
     * Set when the interstitial ad is shown instead of the search; onResume then opens the search
     * and clears it.
     */
    private var searchPending = false
    /**
     * Titles by pager position, so the pager may have at most three pages or getString in
     * onConfigureTab gets an out-of-range index.
     */
    private val tabTitleIds = listOf(R.string.meme_photo, R.string.albums, R.string.memory)
    private lateinit var giftBadgeView: GiftBadgeActionView

    override fun onStart() {
        super.onStart()
        // Registration is paired with the unregister in onStop, so subscriber methods run only
        // while the activity is started.
        EventBus.getDefault().register(this)
        if (PromotionManager.hasPendingRequest()) PromotionManager.handlePendingRequest(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery_home)
        // isReady picks the dark resource variant in every theme choice in this class.
        setImmersiveMode(isReady)
        toolbar = findViewById<Toolbar>(R.id.anim_toolbar)!!
        collapsingToolbar = findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)!!
        tabLayout = findViewById<TabLayout>(R.id.tab_layout)!!
        searchButton = findViewById<AppCompatImageView>(R.id.btn_search)!!
        searchButton.setImageResource(
            if (isReady) R.drawable.ic_search2_dark else R.drawable.ic_search2
        )
        appBarLayout = findViewById<AppBarLayout>(R.id.app_bar)!!
        val contentScrimColor = ContextCompat.getColor(
            this,
            if (isReady) R.color.dark_activity_home_toolbar
            else R.color.activity_home_toolbar
        )
        collapsingToolbar.setContentScrimColor(contentScrimColor)
        appBarLayout.setBackgroundColor(contentScrimColor)
        toolbar.setTitle("")
        setSupportActionBar(toolbar)

        // The local shadows the lateinit field until it is stored after the commit; callback is
        // set before commit so the fragment has it when it attaches.
        val galleryHomeFragment = HomeFragment.newInstance(intent?.extras)
        galleryHomeFragment.callback = this
        supportFragmentManager.beginTransaction().run {
            replace(R.id.container, galleryHomeFragment)
            commit()
        }
        this.galleryHomeFragment = galleryHomeFragment

        // Tab text colour tracks selection: the selected tab turns title_blue and an unselected
        // one returns to the theme's default; the casts rely on each tab's custom view being the
        // TabItem set in onSetupTabs.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    (tab.customView as TabItem).setTextColor(
                        ContextCompat.getColor(
                            this@GalleryHomeActivity,
                            if (isReady) R.color.dark_activity_home_tab_default
                            else R.color.activity_home_tab_default
                        )
                    )
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    (tab.customView as TabItem).setTextColor(
                        ContextCompat.getColor(
                            this@GalleryHomeActivity, R.color.title_blue
                        )
                    )
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })

        // Several offset listeners share the one app bar: state, page forwarding, tab margin, text
        // size and title padding all react to the same collapse offset.
        appBarLayout.addOnOffsetChangedListener(AppBarStateListener())
        appBarLayout.addOnOffsetChangedListener(PageChangeListener())

        // animDp is only an alias for ScreenUtils, used for the dp-to-pixel conversions below.
        val animDp = ScreenUtils
        appBarLayout.addOnOffsetChangedListener(
            TabMarginListener(
                animDp.dpToPx(this, 22),
                animDp.dpToPx(this, 96)
            )
        )
        // Passed as plain numbers rather than converted pixels, because TextSizeListener feeds
        // them to TextView.textSize, which is in sp.
        appBarLayout.addOnOffsetChangedListener(TextSizeListener(26, 19))
        appBarLayout.addOnOffsetChangedListener(
            TitlePaddingListener(
                animDp.dpToPx(this, 40),
                animDp.dpToPx(this, 56)
            )
        )

        // The gift badge reads the app list, so loading starts here and onAppListLoaded refreshes
        // the badge when the callback fires.
        PromotionManager.loadAppList(this, "/PhotoAppList.xml")
        PromotionManager.setAppListCallback(this, this)
        giftBadgeView = findViewById<GiftBadgeActionView>(R.id.ml_menu_gift)!!
        giftBadgeView.setGiftColor(
            ContextCompat.getColor(
                this,
                if (isReady)
                    R.color.dark_gift_badge_action_view else
                    R.color.gift_badge_action_view
            )
        )
        // The search button's right margin depends on the gift switch: with the badge visible it
        // sits 4dp into the badge's space, otherwise it keeps 29dp from the edge; the badge is
        // never hidden here, only made visible.
        val layoutParams = searchButton.layoutParams as ViewGroup.MarginLayoutParams
        if (GiftSwitch.isGiftEnabled()) {
            giftBadgeView.visibility = View.VISIBLE
            layoutParams.rightMargin = -animDp.dpToPx(this, 4)
        } else {
            layoutParams.rightMargin = animDp.dpToPx(this, 29)
        }
        bannerAdLayout = findViewById<FrameLayout>(R.id.main_bannerAd)!!
        // May be null, so onDestroy destroys it with a safe call.
        bannerAd =
            net.fenvaro.android.xmlparser.ads.AdHelper.getInstance()
                .createBannerAd(applicationContext, bannerAdLayout)
        selectLayout = findViewById<RelativeLayout>(R.id.select_layout)!!
        bigSelectTitle = findViewById<AppCompatTextView>(R.id.select_big_title)!!
        bigSelectTitle.setTextColor(
            ContextCompat.getColor(
                this,
                if (isReady) R.color.dark_select_title_color
                else R.color.select_title_color
            )
        )
        selectAllButton = findViewById<AppCompatImageView>(R.id.select_all)!!

        searchButton.setOnClickListener(this)
        // Hidden at start because page 0 with an expanded app bar is the one state where
        // onPageSelected hides it.
        hideSearchButton()

        findViewById<AppCompatImageView>(R.id.select_cancel)!!
            .setImageResource(if (isReady) R.drawable.common_ic_cancel_dark else R.drawable.common_ic_cancel)
        selectAllButton.setImageResource(if (isReady) R.drawable.gallery3_select_all_dark else R.drawable.gallery3_select_all)
    }

    /**
     * Stores the list, tells PromotionManager it loaded, and refreshes the badge only when gifts
     * are enabled; an IllegalStateException from the notify is printed and skipped so the badge
     * update still runs, and the method always returns true.
     */
    override fun onAppListLoaded(list: ArrayList<AppItem>): Boolean {
        PromotionManager.setAppList(list)
        try {
            PromotionManager.notifyAppListLoaded(this)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
        if (GiftSwitch.isGiftEnabled()) {
            giftBadgeView.updateBadge()
        }
        return true
    }

    /**
     * Attaches the tab layout to the home fragment's pager, one custom tab per title.
     */
    override fun onSetupTabs() {
        // One LayoutParams instance is shared by every TabItem: wrap content, start-aligned and
        // 23dp apart.
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            rightMargin = ScreenUtils.dpToPx(this@GalleryHomeActivity, 23)
        }
        TabLayoutMediator(
            tabLayout,
            galleryHomeFragment.mViewPager,
            object : TabLayoutMediator.TabConfigurationStrategy {
                override fun onConfigureTab(
                    tab: TabLayout.Tab,
                    position: Int
                ) {
                    val tabItem = TabItem(this@GalleryHomeActivity)
                    tabItem.layoutParams = layoutParams
                    tabItem.text = getString(tabTitleIds[position])
                    tabItem.setTextColor(
                        ContextCompat.getColor(
                            this@GalleryHomeActivity,
                            if (isReady)
                                R.color.dark_activity_home_tab_default
                            else
                                R.color.activity_home_tab_default
                        )
                    )
                    tab.setCustomView(tabItem)
                    // Tab views get zero padding, and resetTabItemPadding then also clears min
                    // width and margins, so the labels' own 23dp right margin alone spaces the
                    // tabs.
                    ViewCompat.setPaddingRelative(tab.view, 0, 0, 0, 0)
                    // Runs on every configured tab, so tabs configured earlier are re-zeroed each
                    // time another one is added.
                    resetTabItemPadding()
                    tabItems.add(tab)
                }
            }
        ).attach()
        // The home pager's page changes reach the activity's page handler through PageChangeListener.
        val pageChangeListener = PageChangeListener()
        galleryHomeFragment.mViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = pageChangeListener.onPageSelected(position)
        })

        // Data sync is delayed by 3000 ms after the first tab setup and posted on the tab layout.
        if (!tabHintShown) {
            tabHintShown = true
            tabLayout.postDelayed({
                libViewModel.syncData()
            }, 3000L)
        }
    }

    /**
     * Called only outside select mode through PageChangeListener. Page 0 shows search only while
     * the app bar is COLLAPSED; pages 1 and 2 always show it; any other position leaves visibility
     * as it was.
     */
    fun onPageSelected(position: Int) {
        currentPage = position
        when (position) {
            0 -> {
                if (appBarState == AppBarStateChangeListener.State.COLLAPSED) {
                    showSearchButton()
                } else {
                    hideSearchButton()
                }
            }

            1 -> {
                showSearchButton()
            }

            2 -> {
                showSearchButton()
            }
        }
    }

    private fun showSearchButton() {
        searchButton.visibility = View.VISIBLE
    }

    private fun hideSearchButton() {
        searchButton.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        // Cleared after opening so a later resume does not add the search fragment again.
        if (searchPending) {
            showSearchFragment()
            searchPending = false
        }
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The ad view is removed from its container before the AdView is destroyed.
        PromotionManager.release(application)
        bannerAdLayout.removeAllViews()
        bannerAd?.destroy()
    }

    /**
     * Fragments on the back stack are popped first; otherwise HomeFragment may consume the press,
     * and if it does not, PromotionManager.onBackPressed handles it in place of the default
     * finish.
     */
    override fun onBackPressed() {
        val supportFragmentManager = supportFragmentManager
        if (supportFragmentManager.backStackEntryCount > 0) {
            super.onBackPressed()
        } else if (!galleryHomeFragment.handleBackPressed()) {
            PromotionManager.onBackPressed(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppbarExpand(
        event: HomeAppbarExpandEvent
    ) {
        // Despite the event name, this collapses the app bar, which in turn fires
        // AppBarStateListener.
        appBarLayout.setExpanded(false)
    }

    /**
     * Entering select mode swaps the tabs for the select header, resets the count to 0 and makes
     * the toolbar transparent; leaving restores the tabs and toolbar and clears the select-all
     * state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectModeChangeEvent(event: SelectModeEvent) {
        selectMode = event.inSelectMode
        if (selectMode) {
            tabLayout.visibility = View.GONE
            selectLayout.visibility = View.VISIBLE
            bigSelectTitle.visibility = View.VISIBLE
            updateSelectedTitle(0)
            toolbar.alpha = 0f
        } else {
            tabLayout.visibility = View.VISIBLE
            selectLayout.visibility = View.GONE
            bigSelectTitle.visibility = View.GONE
            toolbar.alpha = 1f
            updateSelectedTitle(0)
            selectAllButton.isSelected = false
        }
    }

    /**
     * Counts arriving outside select mode are ignored, so a late event cannot overwrite the
     * restored tab header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectSizeChangeEvent(event: SelectSizeChangeEvent) {
        if (selectMode) {
            updateSelectedTitle(event.size)
            selectAllButton.isSelected = event.selectAll
        }
    }

    /**
     * The same click handler serves two modes: outside select mode only the search button acts,
     * inside it only cancel and select-all act.
     */
    override fun onClick(view: View?) {
        if (!selectMode) {
            when (view?.id) {
                R.id.btn_search -> {
                    // When an interstitial is shown, the search opens on the next resume.
                    searchPending = net.fenvaro.android.xmlparser.ads.AdHelper.getInstance()
                        .showInterstitialAd()
                    if (!searchPending) {
                        showSearchFragment()
                    }
                }
            }
        } else {
            when (view?.id) {
                R.id.select_cancel -> {
                    galleryHomeFragment.dispatchSecondaryAction()
                }

                // The select-all button toggles: unselected sends the toggle action and marks it
                // selected; selected sends the primary action, unmarks it and resets the count
                // shown to 0.
                R.id.select_all -> {
                    if (!selectAllButton.isSelected) {
                        galleryHomeFragment.dispatchToggleAction()
                        selectAllButton.isSelected = true
                    } else {
                        galleryHomeFragment.dispatchPrimaryAction()
                        selectAllButton.isSelected = false
                        updateSelectedTitle(0)
                    }
                }
            }
        }
    }

    /**
     * The search fragment is added into the child container with the class's simple name as tag,
     * and gets the same intent extras HomeFragment got.
     */
    private fun showSearchFragment() {
        addFragmentInActivity(
            SearchBarFragment.newInstance(intent?.extras),
            R.id.child_fragment_container,
            SearchBarFragment::class.simpleName
        )
    }

    /**
     * Forwards a returned MediaItem to subscribers when coming back from a child activity; the
     * class loader is set first so the parcelable extra can be unparcelled. Nothing is posted
     * without RESULT_OK, data or an item, and sourceType may be null.
     */
    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            data.setExtrasClassLoader(MediaItem::class.java.classLoader)
            val mediaItem = data.getParcelableExtra<MediaItem>("key-result-shared")
            val sourceType = data.getStringExtra("args-from-fragment")
            if (mediaItem != null) {
                EventBus.getDefault().post(ActivityReenterEvent(mediaItem, sourceType))
            }
        }
        super.onActivityReenter(resultCode, data)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("key_viewpager_position", currentPage)
    }

    /**
     * Restores the pager page saved in onSaveInstanceState by setting the fragment pager's current
     * item.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        if (savedInstanceState.containsKey("key_viewpager_position")) {
            val position = savedInstanceState.getInt("key_viewpager_position", 0)
            galleryHomeFragment.mViewPager.currentItem = position
        }
    }

    /**
     * Every activity result is rebroadcast on EventBus so fragments can react without holding the
     * request code logic here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        EventBus.getDefault().post(HomeActivityResultEvent(requestCode, resultCode, data))
    }

    /**
     * Formats the count into the selected-title string; 0 is used on each mode switch.
     */
    private fun updateSelectedTitle(count: Int) {
        bigSelectTitle.text = getString(R.string.other_project_music_eq_selected_s, count)
    }

    private fun resetMargins(layoutParams: ViewGroup.MarginLayoutParams?) {
        layoutParams?.run {
            marginStart = 0
            marginEnd = 0
            leftMargin = 0
            rightMargin = 0
        }
    }

    /**
     * TabLayout's first child is its tab strip; each tab view inside loses min width, padding and
     * margins, so with three tabs all three are zeroed.
     */
    private fun resetTabItemPadding() {
        val tabStrip = tabLayout.getChildAt(0)
        if (tabStrip is ViewGroup) {
            val count = tabStrip.childCount
            (0 until count).forEach { position ->
                val tabItemContainer = tabStrip.getChildAt(position)
                tabItemContainer.minimumWidth = 0
                tabItemContainer.setPadding(0, 0, 0, 0)
                if (tabItemContainer.layoutParams is ViewGroup.MarginLayoutParams) {
                    resetMargins(tabItemContainer.layoutParams as ViewGroup.MarginLayoutParams)
                }
            }
        }
    }

    /**
     * Also an app bar offset listener; when the pager's callback forwards a selection here, the
     * activity's page handler runs only outside select mode.
     */
    inner class PageChangeListener : AppBarOffsetListener() {
        override fun onPageSelected(position: Int) {
            // Page changes are passed on only outside select mode.
            if (!selectMode) {
                this@GalleryHomeActivity.onPageSelected(position)
            }
        }
    }

    /**
     * Sets the select title and every tab label to the same size, in sp, from the value built with
     * 26 and 19.
     */
    inner class TextSizeListener(startValue: Int, endValue: Int) : AppBarAnimListener(startValue, endValue) {
        override fun onValueChanged(value: Float) {
            bigSelectTitle.textSize = value
            tabItems.forEach {
                (it.customView as TabItem).textSize = value
            }
        }
    }

    /**
     * Moves the select title horizontally by setting only its left padding, with values built from
     * 40dp and 56dp.
     */
    inner class TitlePaddingListener(startValue: Int, endValue: Int) : AppBarAnimListener(startValue, endValue) {
        override fun onValueChanged(value: Float) {
            bigSelectTitle.setPadding(value.toInt(), 0, 0, 0)
        }
    }

    /**
     * Changes the tab layout's end margin, built from 22dp and 96dp; the params are set back so
     * the change is laid out, and the cast requires the tab layout to sit in a FrameLayout.
     */
    inner class TabMarginListener(startValue: Int, endValue: Int) : AppBarAnimListener(startValue, endValue) {
        override fun onValueChanged(value: Float) {
            val layoutParams = tabLayout.layoutParams as FrameLayout.LayoutParams
            layoutParams.marginEnd = value.toInt()
            tabLayout.layoutParams = layoutParams
        }
    }

    /**
     * Records the app bar state and, on page 0 only, hides search when expanded and shows it when
     * collapsed; any other state is stored as IDLE and leaves the button unchanged.
     */
    inner class AppBarStateListener : AppBarStateChangeListener() {
        override fun onStateChanged(appBarLayout: AppBarLayout, state: State?) {
            when (state) {
                State.EXPANDED -> {
                    this@GalleryHomeActivity.appBarState = State.EXPANDED
                    if (currentPage == 0) {
                        hideSearchButton()
                    }
                }

                State.COLLAPSED -> {
                    this@GalleryHomeActivity.appBarState = State.COLLAPSED
                    if (currentPage == 0) {
                        showSearchButton()
                    }
                }

                else -> {
                    this@GalleryHomeActivity.appBarState = State.IDLE
                }
            }
        }
    }
}
