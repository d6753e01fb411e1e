/*
 * Shows a pager of media for picking items, with a top bar holding a check button and a
 * selected-count title, plus play and mute buttons for video items. The media list and current
 * index arrive from Analytics live data into the base class's mediaItems and pager. When more than
 * one item may be picked, the selection is also mirrored from Analytics. Toggling the check edits
 * the local selectedItems and posts MediaItemEvent over EventBus, which is registered in onCreate
 * and unregistered in onDestroy. Whether the check is offered depends on minVideoDuration, which
 * the arguments or a main-thread event can set.
 */
package com.fenvaro.photos.gallery.simple.ui.detail

import org.greenrobot.eventbus.EventBus

import android.media.AudioManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.widget.video.PlayerController
import org.greenrobot.eventbus.Subscribe
import util.ToastHelper
import app.event.MediaItemEvent
import app.event.SelectMinVideoDurationChangedEvent
import app.ext.isLandscape
import org.greenrobot.eventbus.ThreadMode
import app.resource3.AttrResources
import app.resource3.DrawableResources
import app.resource3.LayoutIds
import app.resource3.StringIds
import app.resource3.ViewIds
import shared.Analytics
import utils.DisplayUtils
import java.util.ArrayList

class SelectDetailFragment : BaseDetailFragment(), View.OnClickListener {
    private lateinit var topBar: ViewGroup
    private lateinit var backBtn: ImageView
    private lateinit var title: TextView
    private lateinit var checkBtn: ImageView
    private lateinit var playBtn: AppCompatImageView
    private var muteBtn: ImageView? = null
    private var playerController: PlayerController? = null

    /**
     * Set by newInstance or restored from saved state. A value of 1 turns the check into a finish
     * action, and -1 lifts the selection limit in onClick.
     */
    private var maxSelectCount: Int = 0
    private var fullScreen: Boolean = false
    private var statusBarView: View? = null
    private var contentLayout: ViewGroup? = null
    private lateinit var topView: ViewGroup
    private lateinit var toolbarTopView: View

    /**
     * Zero or less lets any item be checked. Otherwise only non-GIF images, videos at least this
     * long, and items already selected keep the check.
     */
    private var minVideoDuration: Long = 0
    private var soundOn = true
    private val selectedItems: MutableList<MediaItem> = ArrayList()
    /**
     * Cleared when the fragment is rebuilt from saved state, which turns off the shared
     * transition.
     */
    private var restoreSelection = true

    companion object {
        /**
         * maxSelectCount is written to the field, not to arguments, so after recreation it comes
         * back only through onSaveInstanceState and restoreState.
         */
        fun newInstance(maxSelectCount: Int = 9, args: Bundle? = null) =
            SelectDetailFragment().apply {
                this.maxSelectCount = maxSelectCount
                arguments = args
            }
    }

    override fun getLayoutId(): Int = LayoutIds.fragment_detail_select

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun observeData() {
        Analytics.mediaList().observe(viewLifecycleOwner) { list ->
            if (!list.isNullOrEmpty()) {
                mediaItems.clear()
                mediaItems.addAll(list)
                mPagerAdapter.refreshIds()
                mPagerAdapter.notifyDataSetChanged()
            } else {
                activity?.finish()
            }
        }

        Analytics.currentIndex().observe(viewLifecycleOwner) { index ->
            currentIndex = index
            // The index may arrive before the list or fall out of range. In that case it is still
            // stored, but the pager is not moved.
            if (mediaItems.isNotEmpty() && currentIndex in 0 until mediaItems.size) {
                mViewPager.setCurrentItem(currentIndex, false)
            }
        }
    }

    override fun setupViews(view: View) {
        backBtn = view.findViewById<ImageView>(ViewIds.select_detail_back)!!
        backBtn.setOnClickListener(this)

        topBar = view.findViewById<ViewGroup>(ViewIds.select_detail_toolbar)!!
        topBar.setOnClickListener(this)

        checkBtn = view.findViewById<ImageView>(ViewIds.select_detail_check)!!
        checkBtn.setOnClickListener(this)
        // With a single-pick limit the check finishes the screen, so it shows the finish icon
        // instead.
        if (maxSelectCount == 1) {
            checkBtn.setImageResource(DrawableResources.ic_preview_finish)
        }

        title = view.findViewById<TextView>(ViewIds.select_detail_title)!!

        // Single pick keeps no selection list, so only multi-pick mirrors the shared selection and
        // refreshes the check and the title.
        if (maxSelectCount != 1) {
            Analytics.selectedItems().observe(viewLifecycleOwner) {
                selectedItems.run {
                    clear()
                    addAll(it)
                }
                updateCheckState()
                updateTitle()
            }
        }

        playBtn = view.findViewById<AppCompatImageView>(ViewIds.detail_play_btn)!!.apply {
            setOnClickListener {
                // The button's selected state means playing: if selected it pauses, otherwise it
                // plays, then the state flips. Nothing happens when there is no current page
                // fragment.
                getCurrentFragment()?.run {
                    val selected = it.isSelected
                    if (selected) {
                        pauseVideoIfPlaying()
                    } else {
                        play()
                    }
                    it.isSelected = !selected
                }
            }
        }
        muteBtn = view.findViewById<ImageView>(ViewIds.cgallery_detail_video_mute)
        playerController = PlayerController.getInstance(view.context.applicationContext)?.apply {
            updateSound(soundOn)
        }
        muteBtn?.setOnClickListener {
            // A selected mute button means sound is off. Audio focus is requested only when sound
            // is turned on while playing. Every other toggle abandons focus.
            soundOn = !soundOn
            it.isSelected = !soundOn
            playerController?.updateSound(soundOn)
            if (soundOn && playerController?.isPlaying() == true) {
                audioManager?.requestAudioFocus(
                    null,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN
                )
            } else {
                audioManager?.abandonAudioFocus(null)
            }
        }

        if (isLandscape(mViewPager.context)) {
            mViewPager.fitsSystemWindows = true
            view.findViewById<ViewGroup>(ViewIds.detail_layout)?.fitsSystemWindows = true
        }

        // contentLayout is looked up only in full screen, so addStatusBarView and
        // applyControlsVisibility act on it only then.
        if (fullScreen) {
            contentLayout = view.findViewById<ViewGroup>(ViewIds.detail_content_layout)
        }
        addStatusBarView(view)
        topView = view.findViewById<ViewGroup>(ViewIds.detail_top_view)!!
        toolbarTopView = view.findViewById<View>(ViewIds.toolbar_top_view)!!
        // The toolbar spacer takes the status bar height, so the top bar sits below the bar.
        val statusBarHeight = DisplayUtils.getStatusBarHeight(toolbarTopView.context)
        val layoutParams = toolbarTopView.layoutParams
        layoutParams.height = statusBarHeight
        toolbarTopView.layoutParams = layoutParams
    }

    override fun onDetailReady() {
        // While controls are shown, the top bar appears, and the play and mute buttons appear only
        // for a video item.
        if (!controlsHidden) {
            topBar.visibility = View.VISIBLE
            val item = getCurrentItem2()
            val isVideo = item is VideoItem
            playBtn.visibility = if (isVideo) View.VISIBLE else View.GONE
            muteBtn?.visibility = if (isVideo) View.VISIBLE else View.GONE
        }
    }

    /**
     * Video controls are hidden only when controls are not already hidden.
     */
    override fun onDetailHidden() {
        if (!controlsHidden) {
            topBar.visibility = View.GONE
            playBtn.visibility = View.GONE
            muteBtn?.visibility = View.GONE
        }
    }

    override fun onItemChanged(item: MediaItem?) {
        updateCheckState()
        item?.let {
            val isVideo = it is VideoItem
            updatePlayButtons(isVideo)
            // A newly shown video starts paused, so the play button is reset to unselected.
            if (isVideo) playBtn.isSelected = false
        }
    }

    private fun updatePlayButtons(isVideo: Boolean) {
        if (isVideo && !controlsHidden) {
            playBtn.visibility = View.VISIBLE
            muteBtn?.visibility = View.VISIBLE
        } else {
            playBtn.visibility = View.GONE
            muteBtn?.visibility = View.GONE
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key carries the class simple name as a prefix, and restoreState reads the same key.
        // The current index is pushed back into Analytics so the index observer can restore the
        // page after recreation.
        outState.putInt(
            SelectDetailFragment::class.java.simpleName + "key-max-select-count",
            maxSelectCount
        )
        Analytics.currentIndex().value = currentIndex
    }

    override fun onPlaybackStarted() {
        super.onPlaybackStarted()
        playBtn.isSelected = true
    }

    override fun onPlaybackPaused() {
        super.onPlaybackPaused()
        playBtn.isSelected = false
    }

    override fun applyControlsVisibility(hidden: Boolean) {
        super.applyControlsVisibility(hidden)
        val item = getCurrentItem2()
        if (item != null && item is VideoItem) {
            // In full screen the play button stays gone even when controls show, while mute
            // follows only the hidden flag.
            playBtn.visibility = if (fullScreen || hidden) View.GONE else View.VISIBLE
            muteBtn?.visibility = if (hidden) View.GONE else View.VISIBLE
        }
        if (fullScreen) {
            contentLayout?.visibility = if (hidden) View.GONE else View.VISIBLE
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            ViewIds.select_detail_back -> activity?.onBackPressed()
            ViewIds.select_detail_check -> {
                // event type 0 selects an item, 1 unselects it
                if (maxSelectCount == 1) {
                    getCurrentItem2()?.let {
                        EventBus.getDefault().post(MediaItemEvent(0, it))
                    }
                    activity?.finish()
                    return
                }
                getCurrentItem2()?.let {
                    if (isItemSelected()) {
                        selectedItems.remove(it)
                        EventBus.getDefault().post(MediaItemEvent(1, it))
                    } else if (selectedItems.size >= maxSelectCount && maxSelectCount != -1) {
                        context?.let { ctx ->
                            ToastHelper.showSelectLimit(
                                ctx, maxSelectCount
                            )
                        }
                    } else {
                        selectedItems.add(it)
                        EventBus.getDefault().post(MediaItemEvent(0, it))
                    }
                    // Check and title are refreshed on every branch, including a refused add.
                    updateCheckState()
                    updateTitle()
                }
            }
        }
    }

    private fun isItemSelected(): Boolean {
        // When there is no current item, it counts as not selected.
        return getCurrentItem2()?.let {
            selectedItems.contains(it)
        } ?: false
    }

    private fun updateCheckState() {
        val isSelected = isItemSelected()
        val item = getCurrentItem2()
        item?.let {
            // Example: with a minVideoDuration of 3000, an unselected video of duration 2000 hides
            // the check, and so does an unselected GIF. An already selected one keeps the check so
            // it can still be unchecked.
            val isShow =
                // 支持选择所有
                minVideoDuration <= 0
                    // 非gif图片可选
                    || (it is ImageItem && !TextUtils.equals(it.mimeType, "image/gif"))
                    // 时长不小于最短时长的视频可选
                    || (it is VideoItem && it.duration >= minVideoDuration)
                    || isSelected
            checkBtn.visibility = if (isShow) View.VISIBLE else View.GONE
        }
        // Selected state is set even without a current item, and is then false.
        checkBtn.isSelected = isSelected
    }

    private fun updateTitle() {
        val size = selectedItems.size.toString()
        // The count is passed as a string into the format resource.
        title.text = getString(StringIds.other_project_music_eq_selected_s, size)
    }

    override fun isInteractionLocked(): Boolean = true

    /**
     * The shared transition runs only when the fragment was not restored from saved state.
     */
    override fun shouldUseSharedTransition(): Boolean = restoreSelection

    private fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // getInt yields 0 if the key is missing.
            maxSelectCount = savedInstanceState.getInt(
                SelectDetailFragment::class.java.simpleName + "key-max-select-count"
            )
            restoreSelection = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        restoreState(savedInstanceState)
        // When arguments exist, a missing key still yields false or 0, which overwrites the
        // current value.
        arguments?.getBoolean("key-full-screen")?.let {
            fullScreen = it
        }
        arguments?.getLong("args-min-video-duration")?.let {
            minVideoDuration = it
        }
        // Registering here and unregistering in onDestroy ties the subscription to the fragment's
        // whole life, not to its view.
        EventBus.getDefault().register(this)
    }

    override fun getContentGroup(): ViewGroup = topView

    /**
     * In full screen, the content is pushed down by a top margin equal to the status bar height. A
     * view of that height, filled with the system bar color, is added to the root to paint the bar
     * area.
     */
    private fun addStatusBarView(view: View) {
        if (fullScreen) {
            val statusBarHeight = DisplayUtils.getStatusBarHeight(view.context)
            val layoutParams = contentLayout?.layoutParams
            // The margin is applied only when the content's params are ConstraintLayout params.
            if (layoutParams is ConstraintLayout.LayoutParams) {
                layoutParams.topMargin = statusBarHeight
            }
            contentLayout?.layoutParams = layoutParams
            contentLayout?.fitsSystemWindows = false

            val statusBarView = View(view.context)
            val lp = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                statusBarHeight
            )
            statusBarView.layoutParams = lp
            statusBarView.setBackgroundColor(
                DisplayUtils.getColor(
                    statusBarView.context, AttrResources.systemBarBg
                )
            )
            // The bar view is added only when the root is a ViewGroup, but it is kept in the field
            // either way.
            if (view is ViewGroup) {
                view.addView(statusBarView)
            }
            this.statusBarView = statusBarView
        }
    }

    override fun isDismissable(): Boolean = true

    /**
     * This runs on the main thread. The new limit is not applied at once, only on the next check
     * refresh, such as a page change or a selection update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectMinVideoDurationChanged(event: SelectMinVideoDurationChangedEvent) {
        minVideoDuration = event.videoDuration
    }
}
