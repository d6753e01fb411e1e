/*
 * Hosts the album fragment under a toolbar and a selection bar, and swaps between the two when the
 * fragment reports select mode over EventBus. Select state reaches the activity only through
 * SelectModeEvent and SelectSizeChangeEvent. These arrive on the main thread, and only while the
 * activity is started, because it registers in onStart and unregisters in onStop. Selection-bar
 * buttons and the back key route back into the fragment. Results returning from the detail screen
 * are rebroadcast as ActivityReenterEvent.
 */
package com.fenvaro.photos.gallery.album

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import app.event.ActivityReenterEvent
import app.event.SelectModeEvent
import app.event.SelectSizeChangeEvent
import app.gallery.listener.SelectListener
import locale.LayoutDirectionHelper
import theme.ThemeHelper
import app.listener.DetailActivityProvider
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchBarFragment
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.detail.LibMediaDetailActivity
import com.fenvaro.photos.gallery.simple.base.BaseActivity
import com.fenvaro.photos.gallery.simple.ext.addFragmentInActivity
import com.fenvaro.photos.gallery.simple.ext.setImmersiveMode
import com.fenvaro.photos.gallery.simple.widget.SelectTopView
import net.fenvaro.android.xmlparser.GiftHelper
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class LibCameraAlbumActivity : BaseActivity(), DetailActivityProvider {
    private lateinit var mToolbar: Toolbar
    private lateinit var mSelectTopView: SelectTopView
    private lateinit var mAlbumFragment: LibCameraAlbumFragment

    /**
     * Mirrors the latest SelectModeEvent. It gates count updates, and it makes back leave select
     * mode instead of closing the activity.
     */
    private var selectMode = false

    /**
     * Forwards selection-bar actions to the fragment. It is attached in initViews before
     * mAlbumFragment is assigned, which works because these callbacks only run on later user
     * clicks.
     */
    private val selectCallback = object : SelectListener {

        override fun onCancel() {
            mAlbumFragment.postExitSelectMode()
        }

        override fun onSelectAll() {
            mAlbumFragment.selectAllAlbums()
        }

        override fun onDeselectAll() {
            mAlbumFragment.clearSelection()
        }
    }

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK && data != null) {
            // The extras need the app's class loader so the Parcelable MediaItem can be
            // unparcelled.
            data.setExtrasClassLoader(MediaItem::class.java.classLoader)
            val media = data.getParcelableExtra<MediaItem>("key-result-shared")
            val fromFragment = data.getStringExtra("args-from-fragment")
            // Only a non-null media item produces an event; fromFragment may be null and is passed
            // through unchanged.
            if (media != null) {
                EventBus.getDefault().post(
                    ActivityReenterEvent(
                        media, fromFragment
                    )
                )
            }
        }
        super.onActivityReenter(resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val isDarkTheme = ThemeHelper.getInstance(this).isDarkTheme()
        // The theme is set before super.onCreate so the window and inflated views pick up the dark
        // or light style.
        setTheme(if (isDarkTheme) R.style.CGallery_Lib_Album_Dark else R.style.CGallery_Lib_Album_Light)
        super.onCreate(savedInstanceState)
        setImmersiveMode(isDarkTheme, fullScreen = fullScreen)
        setContentView(R.layout.activity_lib_album)
        checkPermissions()
        intent.extras?.let {
            // With no extras the layout keeps its XML setting. With extras, a full-screen launch
            // lets content draw under the system bars.
            val withFullScreen = it.getBoolean("key-full-screen", false)
            //设置是否 消耗系统插入
            findViewById<ConstraintLayout>(R.id.album_layout)!!.fitsSystemWindows = !withFullScreen
        }
        initViews()

        mAlbumFragment = LibCameraAlbumFragment.newInstance(intent?.extras, true)
        addFragmentInActivity(
            mAlbumFragment,
            R.id.album_container,
            LibCameraAlbumFragment::class.simpleName,
            false
        )

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectModeChangeEvent(event: SelectModeEvent) {
        selectMode = event.inSelectMode
        mSelectTopView.visibility = if (event.inSelectMode) View.VISIBLE else View.GONE
        // INVISIBLE rather than GONE keeps the toolbar's layout space while the selection bar
        // shows.
        mToolbar.visibility = if (event.inSelectMode) View.INVISIBLE else View.VISIBLE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectSizeChangeEvent(event: SelectSizeChangeEvent) {
        // Counts that arrive outside select mode are dropped, so the bar is only updated while it
        // is visible.
        if (selectMode) {
            mSelectTopView.setSelectCount(event.size)
            mSelectTopView.setSelectAllChecked(event.selectAll)
        }
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this@LibCameraAlbumActivity)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this@LibCameraAlbumActivity)
    }

    fun initViews() {

        mToolbar = findViewById<Toolbar>(R.id.album_toolbar)!!
        mToolbar.setOnMenuItemClickListener { menu ->
            if (menu.itemId == R.id.action_search) {
                val searchBarFragment: SearchBarFragment = SearchBarFragment.newInstance(intent?.extras)
                addFragmentInActivity(
                    searchBarFragment,
                    R.id.child_fragment_container,
                    SearchBarFragment::class.simpleName
                )
                true
            } else {
                false
            }
        }
        // Navigation goes through onBackPressed, so the up arrow also pops fragments and leaves
        // select mode first.
        mToolbar.setNavigationOnClickListener { onBackPressed() }

        mToolbar.menu.findItem(R.id.action_gift_view)?.let {
            val giftSwitchView: GiftSwitchView = it.actionView as GiftSwitchView

            // When gifts are enabled, the view is bound and tied to the lifecycle, but its menu
            // item shows only in right-to-left layouts. Otherwise the animation is cleared and
            // both the view and the item are hidden.
            if (!GiftHelper.isGiftDisabled(this)) {
                GiftHelper.bindGiftView(this, giftSwitchView)
                giftSwitchView.bindLifecycle(lifecycle)
                it.isVisible = LayoutDirectionHelper.isRtl(this)
            } else {
                giftSwitchView.clearAnimation()
                giftSwitchView.visibility = View.GONE
                it.isVisible = false
            }
        }

        mSelectTopView = findViewById<SelectTopView>(R.id.select_top_bar)!!
        mSelectTopView.updateIcons()
        mSelectTopView.selectCallback = selectCallback
    }

    override fun onBackPressed() {
        // Fragments on the back stack are popped first. Only with an empty stack does back leave
        // select mode or, outside it, leave the activity.
        if (supportFragmentManager.backStackEntryCount > 0) {
            super.onBackPressed()
        } else {
            if (selectMode) {
                mAlbumFragment.postExitSelectMode()
            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * The detail class is still supplied for DetailActivityProvider, even though detail is
     * reported as disabled here.
     */
    override fun getDetailActivityClass(): Class<LibMediaDetailActivity> =
        LibMediaDetailActivity::class.java
    override fun isDetailEnabled(): Boolean =
        false
}
