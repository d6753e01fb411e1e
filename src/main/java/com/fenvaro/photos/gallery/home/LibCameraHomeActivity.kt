/*
 * Hosts the gallery home screen: it themes the window, inflates the layout, places a HomeFragment
 * in the container and wires the toolbar, tab strip, selection bar and banner ad around it. Tabs
 * are built only when the fragment calls back through tabSetupListener, and they are bound to that
 * fragment's pager. Selection state arrives as EventBus events while the activity is started and
 * is mirrored into the top bar. Activity results and shared-element reentry data are re-posted on
 * EventBus, and promotion data from PromotionManager refreshes the gift badge.
 */
package com.fenvaro.photos.gallery.home

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchBarFragment
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.detail.LibMediaDetailActivity
import com.fenvaro.photos.gallery.simple.base.BaseActivity
import com.fenvaro.photos.gallery.simple.ext.addFragmentInActivity
import com.fenvaro.photos.gallery.simple.ext.setImmersiveMode
import com.fenvaro.photos.gallery.simple.widget.SelectTopView
import com.fenvaro.photos.gallery.viewmodel.LibViewModel
import com.fenvaro.photos.gallery.widget.TabItem
import com.fenvaro.promotion.ads.helper.AdsHelper
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.listener.DetailActivityProvider
import app.gallery.utils.ScreenUtils
import app.event.ActivityReenterEvent
import app.event.HomeActivityResultEvent
import app.event.SelectModeEvent
import app.event.SelectSizeChangeEvent
import utils.DisplayUtils
import theme.ThemeHelper
import app.gallery.res.AttrRes
import app.gallery.res.IdRes
import app.gallery.res.LayoutRes
import app.gallery.res.StringRes
import app.gallery.res.StyleRes
import net.fenvaro.android.xmlparser.OnXmlParsedListener
import net.fenvaro.android.xmlparser.PromotionItem
import net.fenvaro.android.xmlparser.PromotionManager
import net.fenvaro.android.xmlparser.widget.view.GiftBadgeActionView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import promo.GiftSwitch
import app.gallery.listener.SelectListener
import tabsetup.TabSetupListener
import app.resource3.ColorResources
import java.util.ArrayList

class LibCameraHomeActivity : BaseActivity(), OnXmlParsedListener, DetailActivityProvider {
    private lateinit var toolbar: Toolbar
    /**
     * Stays null unless the gift menu item exists and promotions are enabled, so later badge
     * updates become no-ops.
     */
    private var giftBadgeView: GiftBadgeActionView? = null
    private lateinit var tabLayout: TabLayout
    private lateinit var selectTopView: SelectTopView
    private var bannerAdLayout: FrameLayout? = null

    private lateinit var cameraHomeFragment: HomeFragment
    /**
     * Set only by onSelectModeChangeEvent; size events are dropped while it is false.
     */
    private var isSelectMode = false
    private var initialLoadPosted = false

    private val libViewModel by viewModels<LibViewModel>()

    /**
     * Indexed by tab position in configureTab, so its order fixes the tab titles and its size
     * limits the tab count to two.
     */
    private val tabTitleIds = listOf(StringRes.fenvaro_tab_photos, StringRes.fenvaro_albums)

    private val tabSetupListener = object : TabSetupListener {
        override fun onSetupTabs() {
            setupTabs()
        }
    }

    /**
     * Forwards the select bar's three buttons to the fragment's dispatch methods, which decide
     * what each action means.
     */
    private val selectListener = object : SelectListener {
        override fun onSelectAll() {
            cameraHomeFragment.dispatchToggleAction()
        }

        override fun onCancel() {
            cameraHomeFragment.dispatchSecondaryAction()
        }

        override fun onDeselectAll() {
            cameraHomeFragment.dispatchPrimaryAction()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val isDarkMode = ThemeHelper.getInstance(this).isDarkTheme()
        // The theme is applied before super.onCreate and setContentView so that inflated views
        // resolve the dark or light attributes.
        setTheme(if (isDarkMode) StyleRes.CGallery_Lib_Camera_Home_Dark else StyleRes.CGallery_Lib_Camera_Home_Light)
        super.onCreate(savedInstanceState)
        setImmersiveMode(
            isDarkMode,
            fullScreen = fullScreen
        )

        setContentView(LayoutRes.activity_home_native)

        // This local fullScreen only toggles fitsSystemWindows on the root layout; a missing extra
        // counts as false, so the layout keeps fitting system windows.
        intent.extras?.let { extras ->
            val fullScreen = extras.getBoolean("key-full-screen", false)
            val layout = findViewById<ConstraintLayout>(IdRes.home_layout)!!
            layout.fitsSystemWindows = !fullScreen
        }

        checkPermissions()
        PromotionManager.requestPromotions(this, this)

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // The fragment receives the same extras as the activity. Its field is assigned before
        // commit so the listeners and setupTabs can reach it.
        val fragment = HomeFragment.newInstance(intent?.extras).also {
            cameraHomeFragment = it
            it.callback = tabSetupListener
        }

        // commit() schedules the transaction rather than running it now, so setupViews below still
        // runs before the fragment is attached.
        fragmentTransaction.replace(IdRes.container, fragment).commit()

        setupViews()

        // In a fresh instance the flag is false at this point, so the delayed sync is posted and
        // the flag is set.
        if (!initialLoadPosted) {
            initialLoadPosted = true
            // Preloads the view model data a few seconds after start.
            tabLayout.postDelayed({
                libViewModel.syncData()
            }, 3 * 1000L)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectModeChangeEvent(event: SelectModeEvent) {
        // A single flag swaps the toolbar for the select bar; isInvisible keeps the toolbar's
        // space so the layout does not shift.
        isSelectMode = event.inSelectMode
        selectTopView.isVisible = event.inSelectMode
        toolbar.isInvisible = event.inSelectMode
        cameraHomeFragment.onSelectModeChangeEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectSizeChangeEvent(event: SelectSizeChangeEvent) {
        if (isSelectMode) {
            selectTopView.setSelectCount(event.size)
            selectTopView.setSelectAllChecked(event.selectAll)
        }
    }

    /**
     * Stores the parsed list and caches it. An IllegalStateException from caching is only printed,
     * so the badge refresh still runs and true is returned.
     */
    override fun onXmlParsed(list: ArrayList<PromotionItem>?): Boolean {
        PromotionManager.setPromotionList(list)
        try {
            PromotionManager.cachePromotions(this)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
        if (GiftSwitch.isGiftEnabled()) {
            giftBadgeView?.updateBadge()
        }
        return true
    }

    override fun onStart() {
        super.onStart()
        // Events are received only between onStart and onStop; while stopped, selection and size
        // events are not delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Pending back-stack entries are popped first. Otherwise the fragment may consume the press,
     * and the activity finishes only if it does not.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            super.onBackPressed()
        } else {
            if (!cameraHomeFragment.handleBackPressed()) finish()
        }
    }

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK && data != null) {
            // The class loader must be set before reading the parcelable, or MediaItem could not
            // be unmarshalled from the extras.
            data.setExtrasClassLoader(MediaItem::class.java.classLoader)
            val mediaItem: MediaItem? = data.getParcelableExtra("key-result-shared")
            val albumTag: String? = data.getStringExtra("args-from-fragment")
            // The event is posted only for RESULT_OK with a media item; albumTag may be null.
            // super runs in every case.
            if (mediaItem != null) {
                EventBus.getDefault().post(ActivityReenterEvent(mediaItem, albumTag))
            }
        }
        super.onActivityReenter(resultCode, data)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is re-posted unfiltered, so subscribers must check requestCode themselves.
        EventBus.getDefault().post(HomeActivityResultEvent(requestCode, resultCode, data))
    }

    override fun getDetailActivityClass(): Class<out BaseActivity> {
        return LibMediaDetailActivity::class.java
    }

    /**
     * Always reports detail view as disabled, whatever getDetailActivityClass returns.
     */
    override fun isDetailEnabled(): Boolean {
        return false
    }

    private fun setupViews() {
        toolbar = findViewById<Toolbar>(IdRes.home_toolbar)!!
        toolbar.setNavigationOnClickListener { onBackPressed() }

        val menu = toolbar.menu
        val giftItem = menu.findItem(IdRes.action_gift_view)
        if (giftItem != null) {
            // The gift item is shown only when promotions are allowed and GiftSwitch is on; the
            // cast assumes its action view is a GiftBadgeActionView.
            if (!PromotionManager.isPromotionDisabled(this)) {
                giftBadgeView = giftItem.actionView as GiftBadgeActionView
                giftBadgeView?.setGiftColor(DisplayUtils.resolveAttrColor(this, AttrRes.giftBadgeColor))
                giftItem.isVisible = GiftSwitch.isGiftEnabled()
            } else {
                giftItem.isVisible = false
            }
        }
        toolbar.setOnMenuItemClickListener { item ->
            onSearchMenuItemClick(item)
        }

        tabLayout = findViewById<TabLayout>(IdRes.home_tab)!!
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // The selected tab takes the app theme color and unselected tabs revert to
            // homeTitleColor. The cast relies on configureTab having set a TabItem as every tab's
            // custom view.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.apply {
                    val color =
                        ContextCompat.getColor(
                            this@LibCameraHomeActivity,
                            ColorResources.app_theme_color
                        )
                    (customView as TabItem).setTextColor(color)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.apply {
                    val color =
                        DisplayUtils.resolveAttrColor(this@LibCameraHomeActivity, AttrRes.homeTitleColor)
                    (customView as TabItem).setTextColor(color)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        selectTopView = findViewById<SelectTopView>(IdRes.select_top_bar)!!
        selectTopView.updateIcons()
        selectTopView.selectCallback = selectListener

        // The returned layout is kept so onDestroy can release the same banner.
        bannerAdLayout = findViewById<FrameLayout>(IdRes.main_bannerAd).also {
            AdsHelper.getInstance(application).loadBanner(this, it)
        }
    }

    private fun setupTabs() {
        // Each tab gets its own copy of lp, and configureTab mutates that copy.
        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        lp.gravity = Gravity.CENTER
        // tabLayout is assigned in setupViews, so this must not run before setupViews; it runs
        // only when the fragment invokes onSetupTabs.
        TabLayoutMediator(
            tabLayout, cameraHomeFragment.mViewPager
        ) { tab, position ->
            configureTab(LinearLayout.LayoutParams(lp), tab, position)
        }.attach()
    }

    private fun configureTab(
        lp: LinearLayout.LayoutParams,
        tab: TabLayout.Tab,
        position: Int,
    ) {
        // With two tabs, the first gets a 10dp right margin and the second a 10dp left margin,
        // leaving a 20dp gap between them; other positions get no margin.
        when {
            position == 0 -> lp.rightMargin = ScreenUtils.dpToPx(this, 10)
            position == 1 -> lp.leftMargin = ScreenUtils.dpToPx(this, 10)
        }

        val tabItem = TabItem(this)
        tabItem.run {
            layoutParams = lp
            // A position of 2 or more would index past tabTitleIds and throw.
            text = getString(tabTitleIds[position])
            setTextColor(DisplayUtils.resolveAttrColor(this@LibCameraHomeActivity, AttrRes.homeTitleColor))
            tab.setCustomView(tabItem)
        }
        // Clearing the tab view's padding leaves the margins above as the only spacing.
        ViewCompat.setPaddingRelative(tab.view, 0, 0, 0, 0)
    }

    private fun onSearchMenuItemClick(item: MenuItem): Boolean {
        // Only the search item is handled. It adds SearchBarFragment into the child container with
        // the activity's extras; other items return false and stay unhandled.
        when (item.getItemId()) {
            IdRes.action_search -> {
                addFragmentInActivity(
                    SearchBarFragment
                        .newInstance(intent?.extras),
                    IdRes.child_fragment_container,
                    SearchBarFragment::class.simpleName
                )
                return true
            }
        }
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // The banner is destroyed only if its layout was found in setupViews.
        bannerAdLayout?.let {
            AdsHelper.getInstance(application).destroyBannerAd(it)
        }
    }
}
