/*
 * Hosts the home screen. It picks a light or dark theme, puts a home fragment in the container,
 * and links a two-tab TabLayout to that fragment's pager once the fragment reports through
 * TabSetupListener that the pager exists. The toolbar opens search and shows a promotion gift
 * badge. Select-mode events from EventBus swap the toolbar for a selection bar whose buttons
 * forward to the fragment. Results and reentry data from other activities are posted again as
 * events, and back presses go to the fragment back stack first, then to the fragment.
 */
package com.fenvaro.photos.gallery.home

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import tabsetup.TabSetupListener
import app.resource3.ColorResources
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchBarFragment
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.detail.LibMediaDetailActivity
import com.fenvaro.photos.gallery.simple.base.BaseActivity
import com.fenvaro.photos.gallery.simple.ext.addFragmentInActivity
import com.fenvaro.photos.gallery.simple.ext.setImmersiveMode
import com.fenvaro.photos.gallery.simple.widget.SelectTopView
import com.fenvaro.photos.gallery.viewmodel.LibViewModel
import com.fenvaro.photos.gallery.widget.TabItem
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.event.ActivityReenterEvent
import app.event.HomeActivityResultEvent
import app.event.SelectModeEvent
import app.event.SelectSizeChangeEvent
import utils.DisplayUtils
import theme.ThemeHelper
import app.listener.DetailActivityProvider
import net.fenvaro.android.xmlparser.OnXmlParsedListener
import net.fenvaro.android.xmlparser.PromotionItem
import net.fenvaro.android.xmlparser.PromotionManager
import net.fenvaro.android.xmlparser.widget.view.GiftBadgeActionView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import promotion.PromotionConfig
import app.gallery.res.AttrRes
import app.gallery.res.IdRes
import app.gallery.res.LayoutRes
import app.gallery.res.StringRes
import app.gallery.res.StyleRes
import app.gallery.listener.SelectListener
import app.gallery.utils.ScreenUtils

class LibFileManagerHomeActivity : BaseActivity(), OnXmlParsedListener, DetailActivityProvider {

    private lateinit var toolbar: Toolbar
    private lateinit var tabLayout: TabLayout
    private lateinit var selectTopView: SelectTopView
    private lateinit var fileManagerHomeFragment: com.fenvaro.photos.gallery.home.FileManagerHomeFragment

    private var giftBadgeView: GiftBadgeActionView? = null
    private var delayScheduled = false
    private var selectMode = false
    /**
     * Created lazily on first access and scoped to this activity, so it survives configuration
     * changes.
     */
    private val libViewModel: LibViewModel by viewModels()
    /**
     * setupTabs indexes this list by pager position, so the pager must have no more pages than
     * there are titles (two).
     */
    private val tabTitleIds: List<Int> =
        listOf(
            StringRes.fenvaro_tab_photos,
            StringRes.fenvaro_albums,
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        val isDark = ThemeHelper.getInstance(this).isDarkTheme()
        // Runs before super.onCreate and setContentView so that inflated views resolve theme
        // attributes such as homeTitleColor and giftBadgeColor, which are read later.
        setTheme(
            if (isDark) StyleRes.CGallery_Lib_FileManager_Home_Dark
            else StyleRes.CGallery_Lib_FileManager_Home_Light
        )
        super.onCreate(savedInstanceState)
        setImmersiveMode(isDark, fullScreen = fullScreen)
        setContentView(LayoutRes.activity_home_native)
        // With no extras the layout keeps its own fitsSystemWindows value. With extras but no
        // "key-full-screen" key the value defaults to false, so the layout fits system windows.
        intent.extras?.let {
            val fullScreen = it.getBoolean("key-full-screen", false)
            findViewById<ConstraintLayout>(IdRes.home_layout)!!.fitsSystemWindows = !fullScreen
        }
        checkPermissions()
        // This activity is the listener, so the parsed list arrives in onXmlParsed.
        PromotionManager.requestPromotions(this, this)
        fileManagerHomeFragment = com.fenvaro.photos.gallery.home.FileManagerHomeFragment.newInstance(intent?.extras)
        // commit only schedules the transaction, so the fragment has not built its pager yet. That
        // is why tab setup waits for the callback assigned below instead of running here.
        supportFragmentManager.beginTransaction().replace(IdRes.container, fileManagerHomeFragment).commit()
        // The tabs can only be attached once the fragment's pager exists.
        fileManagerHomeFragment.callback = object : TabSetupListener {

            override fun onSetupTabs() {
                setupTabs()
            }
        }
        initViews()
        // The flag is per instance, so a recreated activity schedules again. The sync runs on the
        // main thread about 3000 ms after creation, posted through tabLayout.
        if (!delayScheduled) {
            delayScheduled = true
            tabLayout.postDelayed({ libViewModel.syncData() }, 3000)
        }
    }

    private fun setupTabs() {
        // Shared base layout; each tab copies it so per-position margins do not leak between tabs.
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER
        TabLayoutMediator(
            tabLayout,
            fileManagerHomeFragment.mViewPager
        ) { tab, position ->
            val tabParams = LinearLayout.LayoutParams(params)
            // Position 0 gets a 10 dp right margin and position 1 a 10 dp left margin, leaving a
            // 20 dp gap between the two titles.
            when (position) {
                0 -> tabParams.rightMargin = ScreenUtils.dpToPx(this, 10)
                1 -> tabParams.leftMargin = ScreenUtils.dpToPx(this, 10)
            }
            tab.setCustomView(TabItem(this).apply {
                layoutParams = tabParams
                text = getString(tabTitleIds[position])
                setTextColor(DisplayUtils.getAttrColor(this@LibFileManagerHomeActivity, AttrRes.homeTitleColor))
            })
            // Clears the tab view's own padding so only the margins above set the spacing.
            ViewCompat.setPaddingRelative(tab.view, 0, 0, 0, 0)
        }.attach()
    }

    private fun initViews() {
        toolbar = findViewById<Toolbar>(IdRes.home_toolbar)!!
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        // The gift item may be missing from the menu. When it is present, its action view is cast
        // to GiftBadgeActionView, and its visibility comes from the config once, at creation.
        toolbar.menu.findItem(IdRes.action_gift_view)?.let { menuItem ->
            giftBadgeView = menuItem.actionView as GiftBadgeActionView
            giftBadgeView?.setGiftColor(DisplayUtils.getAttrColor(this, AttrRes.giftBadgeColor))
            menuItem.isVisible = PromotionConfig.isGiftEnabled(this)
        }
        // Only search is consumed. Returning false leaves every other item to default handling.
        toolbar.setOnMenuItemClickListener {
            when {
                it.itemId == IdRes.action_search -> {
                    // The search fragment gets the same extras as the home fragment and is tagged
                    // with its class's simple name.
                    addFragmentInActivity(
                        SearchBarFragment.newInstance(intent?.extras),
                        IdRes.child_fragment_container,
                        SearchBarFragment::class.simpleName
                    )
                    true
                }
                else -> false
            }
        }
        tabLayout = findViewById<TabLayout>(IdRes.home_tab)!!
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            // Reselecting a tab changes nothing.
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            // Unselected tabs use the theme's title colour and selected tabs use the app theme
            // colour. Both casts rely on every tab having the TabItem custom view set in
            // setupTabs.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let {
                    val color = DisplayUtils.getAttrColor(this@LibFileManagerHomeActivity, AttrRes.homeTitleColor)
                    (it.customView as TabItem).setTextColor(color)
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    val color = ContextCompat.getColor(this@LibFileManagerHomeActivity, ColorResources.app_theme_color)
                    (it.customView as TabItem).setTextColor(color)
                }
            }

        })
        selectTopView = findViewById<SelectTopView>(IdRes.select_top_bar)!!
        selectTopView.updateIcons()
        // Each selection-bar button is forwarded to one fragment action: deselect all to primary,
        // cancel to secondary, select all to toggle.
        selectTopView.selectCallback = object : SelectListener {
            override fun onDeselectAll() {
                fileManagerHomeFragment.dispatchPrimaryAction()
            }

            override fun onCancel() {
                fileManagerHomeFragment.dispatchSecondaryAction()
            }

            override fun onSelectAll() {
                fileManagerHomeFragment.dispatchToggleAction()
            }

        }
    }

    override fun onStart() {
        super.onStart()
        // Events reach this activity only between onStart and onStop. ThreadMode.MAIN makes the
        // handlers below touch views on the UI thread.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectModeChangeEvent(event: SelectModeEvent) {
        selectMode = event.inSelectMode
        // The toolbar becomes INVISIBLE rather than GONE, so it keeps its space and the layout
        // does not shift while the selection bar shows.
        selectTopView.visibility = if (event.inSelectMode) View.VISIBLE else View.GONE
        toolbar.visibility = if (event.inSelectMode) View.INVISIBLE else View.VISIBLE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectSizeChangeEvent(event: SelectSizeChangeEvent) {
        // Outside select mode, size updates are ignored.
        if (selectMode) {
            selectTopView.setSelectCount(event.size)
            selectTopView.setSelectAllChecked(event.selectAll)
        }
    }

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK && data != null) {
            // Sets the class loader so the MediaItem parcelable can be read from the extras. An
            // event is posted only when an item is present; fromFragment may be null.
            data.setExtrasClassLoader(MediaItem::class.java.classLoader)
            val mediaItem = data.getParcelableExtra<MediaItem>("key-result-shared")
            val fromFragment = data.getStringExtra("args-from-fragment")
            if (mediaItem != null) {
                EventBus.getDefault().post(ActivityReenterEvent(mediaItem, fromFragment))
            }
        }
        super.onActivityReenter(resultCode, data)
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is posted again without filtering, so subscribers must check requestCode
        // themselves.
        EventBus.getDefault().post(HomeActivityResultEvent(requestCode, resultCode, data))
    }

    override fun onBackPressed() {
        // Pending back-stack entries are popped first. With none, the activity finishes only when
        // the fragment does not consume the press.
        if (supportFragmentManager.backStackEntryCount > 0) {
            super.onBackPressed()
        } else {
            if (!fileManagerHomeFragment.handleBackPressed()) finish()
        }
    }

    override fun onXmlParsed(list: ArrayList<PromotionItem>?): Boolean {
        // The list may be null and is passed on as is. A failed cache write is logged and caught
        // so that the badge still updates.
        PromotionManager.setPromotionList(list)
        try {
            PromotionManager.cachePromotions(this)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
        if (PromotionConfig.isGiftEnabled(this)) giftBadgeView?.updateBadge()
        return true
    }

    /**
     * Detail viewing is switched off here, even though a detail activity class is still supplied
     * below.
     */
    override fun isDetailEnabled(): Boolean {
        return false
    }

    override fun getDetailActivityClass(): Class<LibMediaDetailActivity> {
        return LibMediaDetailActivity::class.java
    }
}
