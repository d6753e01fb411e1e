/*
 * Shows a single camera photo or video with a toolbar title, a bottom action bar and, for videos,
 * a play button, a mute button, time labels and a horizontally scrolling thumbnail strip. Playback
 * callbacks from the base class update the button state and scroll the strip to match the
 * position. While playback is paused, scrolling the strip by hand seeks the video. The flags
 * mIsPaused, mIsTouching, mIsHidden and mWasPlaying are shared by the touch, scroll, playback and
 * timer callbacks. On Android 11 and later, delete and rename first ask the system for permission
 * with request codes 2 and 3 and finish in onActivityResult; on older versions they go straight to
 * the shared view model.
 */
package com.fenvaro.photos.gallery.simple.ui.detail.camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gallery.listener.MediaItemListener
import app.gallery.listener.PhotoViewListener
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment
import com.fenvaro.photos.gallery.simple.viewmodel.SimpleDetailViewModel
import com.fenvaro.photos.gallery.simple.widget.DetailBottomControlBar
import com.fenvaro.photos.gallery.simple.widget.video.PlayerController
import com.fenvaro.photos.gallery.simple.widget.video.frame.VideoThumbnailView
import locale.LayoutDirectionHelper
import promo.GiftSwitch
import app.dialog.MediaDetailFragment
import app.ext.createPopupContext
import app.ext.openMediaItem
import app.ext.printMedia
import app.ext.requestDeleteMedia
import app.ext.requestWriteMedia
import app.ext.setAsWallpaper
import app.ext.shareSingleUri
import helper.DeleteHelper
import net.fenvaro.android.xmlparser.GiftHelper
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import app.prefs.PreferenceStore
import app.resource3.LayoutIds
import app.resource3.MenuIds
import app.resource3.ViewIds
import app.gallery.utils.CommonUtils
import app.gallery.utils.TimeFormatter
import kotlin.math.abs

class CameraSimpleDetailFragment : BaseDetailFragment() {
    /**
     * Scoped to the activity, so the same instance is shared with other fragments of that
     * activity.
     */
    private val viewModel: SimpleDetailViewModel by activityViewModels()

    private lateinit var mToolbar: Toolbar
    private lateinit var mTitle: TextView
    private lateinit var mSubTitle: TextView
    private lateinit var mBottomControlBar: DetailBottomControlBar
    private lateinit var mPlayBtn: AppCompatImageView
    private lateinit var mVideoProgressLayout: ViewGroup
    private lateinit var mVideoTotalTimeView: TextView
    private lateinit var mVideoCurrentTimeView: TextView
    private lateinit var mVideoThumbView: VideoThumbnailView
    private lateinit var mVideoTimeLayout: View
    private lateinit var mMuteBtn: AppCompatImageView
    /**
     * Created in onAttach and used to read and persist the video mute setting.
     */
    private lateinit var mSharePreferenceManager: PreferenceStore

    /**
     * Mirrors the last value passed to applyControlsVisibility and is reset to false on every item
     * change.
     */
    private var mIsHidden = false
    /**
     * Video length in milliseconds, as the seconds arithmetic in onItemChanged assumes.
     */
    private var mVideoDuration = 0L
    /**
     * Total pixel width of the regular thumbnails, without the half-screen leading item; it maps
     * playback time to strip scroll and back.
     */
    private var mThumbListWidth = 0
    private var mIsPaused = false
    private var mIsTouching = false
    private var mIsMuted = false
    /**
     * Holds the value mIsPaused had at the last touch-down on the strip, and is set to true by
     * restoreVideoAfterScroll.
     */
    private var mWasPlaying = false

    /**
     * Both are assigned only in renameItem on Android 11 and later, and are read when request code
     * 3 returns OK; reading them before they are assigned throws.
     */
    private lateinit var mNewItemName: String
    private lateinit var mNewItemPath: String


    /**
     * Given to viewModel.renameItem so the displayed item takes the new path and name, but only if
     * it is still the item with the renamed id.
     */
    private val mMediaItemListener = object : MediaItemListener {
        override fun onItemChanged(newItem: MediaItem) {
            currentItem?.apply {
                if (this.getId() == newItem.getId()) {
                    setPath(newItem.getPath())
                    setDisplayName(newItem.getDisplayName())
                }
            }
        }
    }
    /**
     * Maps the bottom bar's callbacks: onDetach confirms and deletes, onViewBound opens the
     * overflow menu anchored on the given view, onResume opens the item and onPause shares its
     * content URI. Each action does nothing when there is no current item or no context or
     * activity.
     */
    private val mBottomControlCallback = object : PhotoViewListener {
        override fun onRefresh() {}

        override fun onDetach() {
            context?.apply {
                DeleteHelper.confirmDelete(this, false) {
                    deleteCurrentItem()
                }
            }
        }

        override fun onViewBound(view: View) {
            activity?.apply {
                PopupMenu(createPopupContext(this), view).apply {
                    inflate(MenuIds.menu_camera_simple_detail_more)
                    setOnMenuItemClickListener(mMenuItemClickListener)
                    show()
                }
            }
        }

        override fun onResume() {
            currentItem?.apply {
                this@CameraSimpleDetailFragment.openMediaItem(this)
            }
        }

        override fun onPause() {
            context?.let { ctx ->
                currentItem?.apply {
                    this@CameraSimpleDetailFragment.shareSingleUri(getContentUri(ctx), getMimeType())
                }
            }
        }
    }
    private val mMenuItemClickListener = PopupMenu.OnMenuItemClickListener { onMenuItemClick(it) }

    /**
     * Resets the page state for a new item: it counts as paused with controls shown, and the video
     * controls are set up only for VideoItem. The title update is posted to the view's queue
     * rather than run inline.
     */
    override fun onItemChanged(item: MediaItem?) {
        mIsPaused = true
        mIsHidden = false
        item?.let {
            mTitle.post {
                updateTitles(it)
            }
            val isVideo = it is VideoItem
            setVideoControlsVisible(isVideo)
            if (isVideo) {
                mVideoDuration = (it as VideoItem).getDuration()
                mPlayBtn.isSelected = false
                mVideoTotalTimeView.text = TimeFormatter.formatDuration(mVideoDuration)
                mVideoCurrentTimeView.text = TimeFormatter.formatDuration(0)
                // One thumbnail per two seconds of video, at least 1 and at most 20
                val thumbCount = (mVideoDuration / 1000 / 2).let { intCount ->
                    when {
                        intCount >= 20 -> 20
                        intCount > 0 -> intCount.toInt()
                        else -> 1
                    }
                }
                // For example, 100 px items times 3 thumbnails gives 300 px. The strip's width
                // listener can overwrite this value later.
                mThumbListWidth = mVideoThumbView.mItemWidth * thumbCount
                // No thumbnails are loaded when the item has no URI. The end value passed is the
                // duration times 1000.
                it.getUri()?.let { uri ->
                    mVideoThumbView.setup(uri, 0, mVideoDuration * 1000, thumbCount)
                }
            }
        }


    }

    /**
     * Each view lookup uses !!, so a layout without one of these ids throws here. Every lateinit
     * view is assigned here, so this must run before any callback that touches them.
     */
    override fun setupViews(view: View) {
        mToolbar = view.findViewById<Toolbar>(ViewIds.camera_simple_detail_toolbar)!!
        mToolbar.setNavigationOnClickListener { this.onBackClick(it) }
        // The gift menu action is only wired in right-to-left layouts, and only when gifts are not
        // disabled.
        if (LayoutDirectionHelper.isRtl(mToolbar.context) && !GiftHelper.isGiftDisabled()) {
            activity?.apply {
                val menuItem: MenuItem = mToolbar.menu.findItem(ViewIds.ml_menu_gift)
                val actionView = menuItem.actionView
                val giftSwitchView: GiftSwitchView = actionView as GiftSwitchView
                giftSwitchView.bindLifecycle(this@CameraSimpleDetailFragment.lifecycle)
                GiftHelper.setupGiftSwitch(this, giftSwitchView)
                menuItem.isVisible = GiftSwitch.isGiftEnabled()
            }
        }
        mTitle = view.findViewById<TextView>(ViewIds.tv_title)!!
        mSubTitle = view.findViewById<TextView>(ViewIds.tv_subtitle)!!
        mBottomControlBar = view.findViewById<DetailBottomControlBar>(ViewIds.camera_simple_detail_bottom_bar)!!
        mBottomControlBar.mCallback = mBottomControlCallback
        mPlayBtn = view.findViewById<AppCompatImageView>(ViewIds.camera_simple_detail_play_btn)!!
        mPlayBtn.setOnClickListener { this.onPlayClick(it) }

        mVideoProgressLayout = view.findViewById<ViewGroup>(ViewIds.video_progress_layout)!!
        mVideoTotalTimeView = view.findViewById<TextView>(ViewIds.video_progress_total_time)!!
        mVideoCurrentTimeView = view.findViewById<TextView>(ViewIds.video_progress_current_time)!!
        mVideoThumbView = view.findViewById<VideoThumbnailView>(ViewIds.video_thumb_list)!!
        mVideoTimeLayout = view.findViewById<View>(ViewIds.video_time_layout)!!
        setupThumbnailList(mVideoThumbView)

        mMuteBtn = view.findViewById<AppCompatImageView>(ViewIds.cgallery_detail_video_mute)!!
        // A selected mute button means sound is on, and the shared player is given the stored mute
        // state.
        mMuteBtn.isSelected = !mIsMuted
        PlayerController.getInstance(mMuteBtn.context).let { controller ->
            controller.setMute(mIsMuted)
            mMuteBtn.setOnClickListener {
                onMuteClick(controller, it)
            }
        }
    }

    /**
     * Schedules an auto-hide 2000 ms later. hideControlsDelayed checks the flags again when it
     * runs, so pausing or touching before then stops the hide.
     */
    override fun onPlaybackStarted() {
        mPlayBtn.isSelected = true
        mIsPaused = false
        if (!controlsHidden) {
            mPlayBtn.postDelayed({ this@CameraSimpleDetailFragment.hideControlsDelayed() }, 2000)
        }
    }

    /**
     * Besides marking the page paused, it resets the time label and the thumbnail strip to the
     * start.
     */
    override fun onPlaybackPaused() {
        super.onPlaybackPaused()
        mIsPaused = true
        mPlayBtn.isSelected = false
        mVideoCurrentTimeView.text = TimeFormatter.formatDuration(0)
        mVideoThumbView.scrollToPosition(0)
    }

    override fun onPlaybackStopped() {
        super.onPlaybackStopped()
        mPlayBtn.isSelected = false
        mIsPaused = true
    }

    override fun onProgressUpdate(currentTimeMs: Long, totalTimeMs: Long) {
        mVideoCurrentTimeView.text = TimeFormatter.formatDuration(currentTimeMs)
        val linearLayoutManager = mVideoThumbView.layoutManager as LinearLayoutManager
        // Converts elapsed time to strip pixels: with a 1000 px list, 3000 of 10000 ms gives 300
        // px.
        val swipeOffsetPx = (mThumbListWidth).toFloat() * (currentTimeMs * 1f / totalTimeMs)
        // While the offset fits inside the half-screen leading item, the strip stays on item 0,
        // shifted left. For example, 300 ≤ 540 scrolls item 0 by -300.
        if (swipeOffsetPx <= mVideoThumbView.mHalfScreenWidth) {
            linearLayoutManager.scrollToPositionWithOffset(
                0,
                -swipeOffsetPx.toInt()
            )
        } else {
            // Past the leading item, the rest is counted in whole thumbnails. For example, 800 -
            // 540 = 260 px with 100 px items gives count 2. That scrolls to position 3 (the +1
            // skips the leading item) with offset -60.
            val newSwipeOffsetPx = swipeOffsetPx - mVideoThumbView.mHalfScreenWidth
            val count = (newSwipeOffsetPx / mVideoThumbView.mItemWidth).toInt()
            linearLayoutManager.scrollToPositionWithOffset(
                count + 1,
                -(newSwipeOffsetPx % mVideoThumbView.mItemWidth).toInt()
            )
        }
    }

    /**
     * Once playback completes, the total-time label is set back to the full duration.
     */
    override fun onPlaybackCompleted() {
        super.onPlaybackCompleted()
        mVideoTotalTimeView.text = TimeFormatter.formatDuration(mVideoDuration)
    }

    /**
     * Records the state so hideControlsDelayed won't fire while the controls are already hidden.
     */
    override fun applyControlsVisibility(hidden: Boolean) {
        super.applyControlsVisibility(hidden)
        mIsHidden = hidden
        currentItem?.apply {
            if (this is VideoItem) {
                // Only video pages have these controls.
                mPlayBtn.visibility = if (hidden) View.GONE else View.VISIBLE
                mVideoProgressLayout.visibility = if (hidden) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * Results other than RESULT_OK are ignored. For code 2, the item is marked trashed only on
     * Android 11 and later. For code 3, the name and path stored by renameItem are applied.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request codes 2 and 3 are the ones sent by deleteCurrentItem
        // and renameItem.
        if (resultCode == Activity.RESULT_OK) {
            currentItem?.apply {
                if (requestCode == 2) {
                    if (CommonUtils.isAndroid11OrLater()) {
                        viewModel.markMediaTrashed(listOf(this))
                    }
                } else if (requestCode == 3) {
                    viewModel.renameItem(
                        this,
                        mNewItemName,
                        mNewItemPath,
                        mMediaItemListener
                    )
                }
            }
        }
    }

    /**
     * onAttach runs before the view is created, so mIsMuted is already loaded when setupViews
     * applies it to the button and player.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mSharePreferenceManager = PreferenceStore(context)
        mIsMuted = mSharePreferenceManager.isVideoMuted()
    }

    /**
     * The toolbar is handed to the base class as the content group.
     */
    override fun getContentGroup(): ViewGroup {
        return mToolbar
    }

    /**
     * Returning false from both methods turns off shared-element transitions and dismissal for
     * this screen.
     */
    override fun shouldUseSharedTransition(): Boolean {
        return false
    }

    override fun isDismissable(): Boolean {
        return false
    }

    /**
     * The bottom control bar is handed to the base class as the overlay group.
     */
    override fun getOverlayGroup(): ViewGroup {
        return mBottomControlBar
    }

    override fun getLayoutId(): Int {
        return LayoutIds.fragment_detail_camera_simple
    }

    /**
     * When the item has no title, the formatted date of its timestamp is shown instead. The
     * subtitle always shows the time.
     */
    private fun updateTitles(item: MediaItem) {
        mTitle.text = item.getTitle() ?: TimeFormatter.formatDate(item.getTimestamp())
        mSubTitle.text = TimeFormatter.formatTime(item.getTimestamp())
    }


    /**
     * The play button and progress layout appear only for a video while the controls are not
     * hidden; in every other case both are GONE.
     */
    private fun setVideoControlsVisible(visible: Boolean) {
        if (visible && !controlsHidden) {
            mPlayBtn.visibility = View.VISIBLE
            mVideoProgressLayout.visibility = View.VISIBLE
        } else {
            mPlayBtn.visibility = View.GONE
            mVideoProgressLayout.visibility = View.GONE
        }
    }

    /**
     * Returns false, so the RecyclerView still receives the event and scrolls. On down it pauses
     * playback so that the scroll handler will seek. On up, the time label hides after 1000 ms.
     */
    private fun onThumbTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mWasPlaying = mIsPaused
                mVideoTimeLayout.visibility = View.VISIBLE
                getCurrentFragment()?.pauseVideoIfPlaying()
                mPlayBtn.isSelected = false
                mIsTouching = true
                mIsPaused = true
            }
            MotionEvent.ACTION_UP ->
                mVideoTimeLayout.postDelayed({ hideVideoTimeLayout() }, 1000)
            else -> {

            }
        }
        return false
    }

    private fun setupThumbnailList(view: VideoThumbnailView) {
        // Keeps mThumbListWidth in step when the strip recomputes its item width or count.
        view.mItemWidthChangeListener = object : VideoThumbnailView.ItemWidthChangeListener {
            override fun onItemWidthChanged(itemWidth: Int, itemCount: Int) {
                mThumbListWidth = itemWidth * itemCount
            }
        }
        view.setOnTouchListener { v, event -> onThumbTouch(v, event) }
        view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // When a drag settles, playback state is restored after 400 ms, but only if the
                // page is paused and mWasPlaying is false.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mIsTouching = false
                    if (mIsPaused && !mWasPlaying) {
                        mVideoTimeLayout.postDelayed(
                            {
                                restoreVideoAfterScroll()
                            }, 400
                        )
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstVisiblePos = linearLayoutManager.findFirstVisibleItemPosition()
                val firstVisibleItem = linearLayoutManager.findViewByPosition(firstVisiblePos)
                // Pixels scrolled from the start of the list; the first item is half a screen wide
                val firstItemTrippedPx = firstVisibleItem?.run {
                    if (firstVisiblePos < 1) {
                        abs(left)
                    } else {
                        mVideoThumbView.mHalfScreenWidth + (firstVisiblePos - 1) * mVideoThumbView.mItemWidth + abs(
                            left
                        )
                    }
                } ?: 0

                // For example, 780 px of a 1000 px list gives 0.78. A 60000 ms video then shows
                // 46800 ms. Seeking happens only while paused, so the scrolling that
                // onProgressUpdate drives during playback does not seek back.
                val percent = 1f * firstItemTrippedPx / mThumbListWidth
                if (mIsPaused) {
                    getCurrentFragment()?.setVideoProgress(percent)
                    mVideoCurrentTimeView.text =
                        TimeFormatter.formatDuration((mVideoDuration * percent).toLong())
                }
            }
        })
    }


    private fun hideVideoTimeLayout() {
        mVideoTimeLayout.visibility = View.GONE
    }

    private fun restoreVideoAfterScroll() {
        // Marks the button selected and not paused, as the onPlayClick branch for an unselected
        // button leaves it.
        getCurrentFragment()?.stopVideoIfPlaying()
        mPlayBtn.isSelected = true
        mIsPaused = false
        mWasPlaying = true
    }

    /**
     * Does nothing when there is no current item, and always returns false. The rename dialog's
     * result goes to renameItem, which may need system permission first.
     */
    private fun onMenuItemClick(item: MenuItem?): Boolean {
        currentItem?.let { mediaItem ->
            when (item?.itemId) {
                ViewIds.cgallery_detail_action_setAs -> setAsWallpaper(mediaItem)
                ViewIds.cgallery_detail_action_info -> MediaDetailFragment.newInstance(mediaItem).show(
                    childFragmentManager, MediaDetailFragment::class.simpleName
                )
                ViewIds.cgallery_detail_action_rename -> context?.apply {
                    DeleteHelper.showRenameDialog(this, mediaItem) { newName, newPath ->
                        renameItem(
                            mediaItem,
                            newName,
                            newPath
                        )
                    }

                }
                ViewIds.cgallery_detail_action_print -> {
                    activity?.apply {
                        printMedia(this, mediaItem)
                    }
                }
                else -> {

                }
            }
        }
        return false
    }

    /**
     * Passing 0, 0 to overridePendingTransition turns off the transition animation for this back
     * navigation.
     */
    private fun onBackClick(view: View) {
        activity?.overridePendingTransition(0, 0)
        activity?.onBackPressed()
    }

    /**
     * The button's selected state is read as "playing": a selected button pauses and an unselected
     * one plays, then the state flips. Nothing changes when there is no current child fragment.
     */
    private fun onPlayClick(view: View) {
        getCurrentFragment()?.apply {
            val selected = view.isSelected
            if (selected) {
                pauseVideoIfPlaying()
            } else {
                play()
            }
            mIsPaused = selected
            view.isSelected = !selected
        }
    }

    /**
     * The new mute setting is persisted and applied to the shared player. Audio focus is requested
     * only when sound is turned on during playback; in every other case it is abandoned.
     */
    private fun onMuteClick(playerController: PlayerController, view: View) {
        mIsMuted = !mIsMuted
        mMuteBtn.isSelected = !mIsMuted
        mSharePreferenceManager.setVideoMuted(mIsMuted)
        playerController.setMute(mIsMuted)
        if (!mIsMuted && playerController.isPlaying()) {
            audioManager?.requestAudioFocus(
                null,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
        } else {
            audioManager?.abandonAudioFocus(null)
        }
    }

    /**
     * Runs after the 2000 ms delay and calls listener.onTap only when the controls are shown, the
     * video is playing, the strip is not being touched and no hide has been recorded.
     */
    private fun hideControlsDelayed() {
        if (!controlsHidden && !mIsPaused && !mIsTouching && !mIsHidden) {
            listener.onTap()
        }
    }

    /**
     * Request code 2 must match the branch in onActivityResult. Below Android 11 the item is
     * deleted at once, without a system prompt.
     */
    private fun deleteCurrentItem() {
        currentItem?.apply {
            val items = mutableListOf(this)
            if (CommonUtils.isAndroid11OrLater()) {
                requestDeleteMedia(items, 2)
            } else {
                viewModel.deleteMediaForever(items)
            }
        }
    }

    /**
     * On Android 11 and later the new values are stored before requesting write access with code
     * 3, because onActivityResult needs them. Older versions rename directly.
     */
    private fun renameItem(item: MediaItem, newFileName: String, newDisplayName: String) {
        val itemList = mutableListOf(item)
        if (CommonUtils.isAndroid11OrLater()) {
            mNewItemName = newFileName
            mNewItemPath = newDisplayName
            requestWriteMedia(itemList, 3)
        } else {
            viewModel.renameItem(item, newFileName, newDisplayName, mMediaItemListener)
        }
    }

    companion object {
        fun newInstance(): CameraSimpleDetailFragment {
            return CameraSimpleDetailFragment()
        }
    }
}
