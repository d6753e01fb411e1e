/*
 * Shows one container that switches between a timeline fragment and an album fragment, chosen from
 * the toolbar menu and saved in PreferenceStore so the next launch reopens the same view.
 * Selection changes arrive as EventBus events. They show or hide the select bar and the mode menu
 * items. Select bar actions are sent back to whichever fragment the current mode holds. Back press
 * clears an active selection before leaving the screen. The EventBus registration made in onCreate
 * is removed in onDestroy, and a returning shared-element result is re-posted as an event.
 */
package com.fenvaro.photos.gallery.ui.simple

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.fenvaro.photos.gallery.simple.base.BaseActivity
import com.fenvaro.photos.gallery.viewmodel.LibViewModel
import com.fenvaro.photos.gallery.common.widget.SelectedBar
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.ui.album.HomeAlbumFragment
import com.google.android.material.appbar.MaterialToolbar
import lib.photo.gallery.core.R
import app.event.ActivityReenterEvent
import app.event.SelectModeEvent
import app.event.SelectSizeChangeEvent
import theme.ThemeHelper
import com.fenvaro.photos.gallery.simple.ext.setImmersiveMode
import app.prefs.PreferenceStore
import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotosFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SimpleModeActivity : BaseActivity() {
    private val libViewModel by viewModels<LibViewModel>()

    private lateinit var toolbar: MaterialToolbar
    private lateinit var selectBar: SelectedBar
    /**
     * Created on first use in showMode and reused on later switches, so switching back reattaches
     * the same instance.
     */
    private var mediaFragment: PhotosFragment? = null
    private var albumFragment: HomeAlbumFragment? = null
    // 0 = timeline, 1 = albums
    private var mode = 0
    /**
     * Set just before the delayed sync is posted in onCreate, so the post happens at most once for
     * each activity instance.
     */
    private var initialLoadScheduled = false

    /**
     * Returns the same instance that libViewModel holds; it is only a public getter.
     */
    val homeViewModel: LibViewModel
        get() = libViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_mode)
        // isReady selects the dark variants here and below, for the toolbar and select bar
        // backgrounds and the back icon.
        setImmersiveMode(isReady)
        toolbar = findViewById<MaterialToolbar>(R.id.toolbar)!!
        val bg = if (isReady) {
            R.color.dark_cgallery_white
        } else {
            R.color.cgallery_white
        }
        toolbar.setBackgroundResource(bg)
        selectBar = findViewById<SelectedBar>(R.id.select_bar)!!
        selectBar.setBackgroundResource(bg)
        
        toolbar.setNavigationIcon(if (isReady) R.drawable.common_btn_back_black_dark else R.drawable.common_btn_back_black)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        
        // The title color follows ThemeHelper's dark flag, which is separate from the isReady flag
        // used above.
        val isDark = ThemeHelper.getInstance(this).isDarkTheme()
        toolbar.setTitleTextColor(ContextCompat.getColor(this, if (isDark) R.color.dark_search_text_title else R.color.search_text_title))
        toolbar.setTitleTextAppearance(this, R.style.CGalleryTheme_Toolbar_BigTitleText)
        toolbar.inflateMenu(R.menu.cgallery_menu_main_toolbar_simple)
        // Items other than the two mode items are still reported as handled, but nothing happens
        // for them.
        toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.cgallery_action_timeline -> {
                    showMode(0)
                    true
                }
                R.id.cgallery_action_album -> {
                    showMode(1)
                    true
                }
                else -> true
            }
        }
        setupSelectBar()
        // Restores the last mode stored by showMode; any value other than 0 is treated as albums.
        mode = PreferenceStore.getInstance(applicationContext).simpleCurrentUi
        // After recreation the cached references are cleared, so showMode builds new fragment
        // instances and replaces whatever the container holds.
        if (savedInstanceState != null) {
            mediaFragment = null
            albumFragment = null
        }
        showMode(mode)
        EventBus.getDefault().register(this)
        if (!initialLoadScheduled) {
            initialLoadScheduled = true
            // Start the initial sync three seconds after startup.
            toolbar.postDelayed(
                { homeViewModel.syncData() },
                3_000L,
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectModeChangeEvent(event: SelectModeEvent) {
        // While selecting, both mode items are hidden so the view cannot switch mid-selection;
        // leaving select mode shows only the item for the other mode.
        if (event.inSelectMode) {
            selectBar.setVisibility(View.VISIBLE)
            hideModeMenuItems()
        } else {
            selectBar.setVisibility(View.GONE)
            updateModeMenuItems()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectSizeChangeEvent(event: SelectSizeChangeEvent) {
        selectBar.setSelectCount(event.size)
        // The select-all state is the one the event carries (every item of a non-empty list
        // selected).
        selectBar.setAllSelected(event.selectAll)
    }

    private fun setupSelectBar() {
        selectBar.selectCallback = (object : SelectedBar.SelectCallback {
            override fun onSelectAll() {
                // Mode 0 goes to the timeline fragment and any other value to the album fragment;
                // a fragment that was never created turns the call into a no-op.
                if (mode == 0) {
                    mediaFragment?.selectAll()
                } else {
                    albumFragment?.resetSelectionAndRefresh()
                }
            }

            override fun onDeselectAll() {
                if (mode == 0) {
                    mediaFragment?.clearSelectedItems()
                } else {
                    albumFragment?.resetSelection()
                }
            }

            override fun onCancel() {
                if (mode == 0) {
                    mediaFragment?.exitSelectModeDeferred()
                } else {
                    albumFragment?.exitSelectionMode()
                }
            }
        })
    }

    /**
     * For example, showMode(1) sets the Albums title, creates the album fragment if needed,
     * replaces the container with it, stores 1, and then shows the timeline item while hiding the
     * album item.
     */
    private fun showMode(newMode: Int) {
        mode = newMode
        if (mode == 0) {
            toolbar.setTitle(getString(R.string.meme_photo))
            if (mediaFragment == null) {
                val args = Bundle().apply {
                    // Both fragments get the same simple-mode flag in their arguments.
                    putBoolean("key-is-simple-mode", true)
                }
                mediaFragment = PhotosFragment.newInstance(args)
            }
            supportFragmentManager.beginTransaction().apply {
                replace(R.id.container, mediaFragment!!)
                commit()
            }
        } else {
            if (albumFragment == null) {
                val args = Bundle().apply {
                    putBoolean("key-is-simple-mode", true)
                }
                albumFragment = HomeAlbumFragment.newInstance(args)
            }
            toolbar.setTitle(getString(R.string.albums))
            supportFragmentManager.beginTransaction().apply {
                replace(R.id.container, albumFragment!!)
                commit()
            }
        }
        // Saved on every switch, including the first call from onCreate.
        PreferenceStore.getInstance(applicationContext).simpleCurrentUi = mode
        updateModeMenuItems()
    }

    /**
     * Only the item that switches to the other mode stays visible.
     */
    private fun updateModeMenuItems() {
        if (mode == 0) {
            toolbar.menu.findItem(R.id.cgallery_action_album).setVisible(true)
            toolbar.menu.findItem(R.id.cgallery_action_timeline).setVisible(false)
        } else {
            toolbar.menu.findItem(R.id.cgallery_action_album).setVisible(false)
            toolbar.menu.findItem(R.id.cgallery_action_timeline).setVisible(true)
        }
    }

    private fun hideModeMenuItems() {
        toolbar.menu.findItem(R.id.cgallery_action_album).setVisible(false)
        toolbar.menu.findItem(R.id.cgallery_action_timeline).setVisible(false)
    }

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK && data != null) {
            // The class loader must be set before MediaItem can be read back from the extras.
            data.setExtrasClassLoader(MediaItem::class.java.classLoader)
            val item = data.getParcelableExtra<MediaItem>("key-result-shared")
            val fromFragment = data.getStringExtra("args-from-fragment")
            // The event is posted only when a shared item came back; fromFragment may be null.
            if (item != null) {
                EventBus.getDefault().post(ActivityReenterEvent(item, fromFragment))
            }
        }
        super.onActivityReenter(resultCode, data)
    }

    /**
     * While a selection is active in the current mode, back clears it and keeps the activity open;
     * otherwise the default back handling runs.
     */
    override fun onBackPressed() {
        if (mode == 0) {
            val f = mediaFragment
            if (f != null && f.isSelectModeActive()) {
                f.clearSelectedItems()
                return
            }
        }
        if (mode == 1) {
            val a = albumFragment
            if (a != null && a.isSelectionMode()) {
                a.resetSelection()
                return
            }
        }
        super.onBackPressed()
    }
}
