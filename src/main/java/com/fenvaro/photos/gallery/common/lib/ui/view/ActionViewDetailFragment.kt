/*
 * Shows one media item full screen with a toolbar, a title and subtitle, a bottom action bar, and
 * play and progress controls that appear only for videos. setupViews binds the views, and
 * callbacks from BaseDetailFragment update the flags userPaused and isHidden. These flags decide
 * whether the delayed auto-hide that starts with playback goes ahead. Bottom bar events open a
 * more menu or open, share or delete the current item. On Android 11 and later, delete and rename
 * wait for a system request, and onActivityResult finishes them using request codes 2 and 3.
 */
package com.fenvaro.photos.gallery.common.lib.ui.view

import android.app.Activity
import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment
import com.fenvaro.photos.gallery.simple.viewmodel.SimpleDetailViewModel
import com.fenvaro.photos.gallery.simple.widget.DetailBottomControlBar
import device.isInNotch
import app.dialog.MediaDetailFragment
import app.ext.createPopupContext
import app.ext.openMediaItem
import app.ext.printMedia
import app.ext.requestDeleteMedia
import app.ext.requestWriteMedia
import app.ext.setAsWallpaper
import app.ext.shareSingleUri
import helper.DeleteHelper
import app.gallery.listener.MediaItemListener
import app.gallery.listener.PhotoViewListener
import net.fenvaro.android.xmlparser.GiftHelper
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import resource.R
import app.gallery.utils.CommonUtils
import app.gallery.utils.TimeFormatter

class ActionViewDetailFragment : BaseDetailFragment() {

    /**
     * activityViewModels scopes this view model to the host activity, so other fragments of that
     * activity share the same instance.
     */
    private val viewModel: SimpleDetailViewModel by activityViewModels()

    lateinit var mToolbar: Toolbar
    lateinit var mTitle: TextView
    lateinit var mSubTitle: TextView
    lateinit var mBottomControlBar: DetailBottomControlBar
    lateinit var mPlayBtn: AppCompatImageView
    lateinit var mVideoProgressLayout: ViewGroup
    lateinit var mVideoTotalTimeView: TextView
    lateinit var mVideoCurrentTimeView: TextView
    /**
     * Set from the VideoItem duration in onItemChanged and shown again in the total label when
     * playback completes.
     */
    private var videoTotalTime = 0L

    /**
     * Holds the last value passed to applyControlsVisibility until onItemChanged resets it to
     * false.
     */
    private var isHidden = false

    /**
     * True after a pause, a pause click or an item change, and false after playback starts or a
     * play click; while true it cancels the auto-hide.
     */
    private var userPaused = false
    private var pausedByUser = false

    override fun getLayoutId(): Int = R.layout.fragment_detail_camera_simple

    override fun getContentGroup(): ViewGroup = mToolbar

    override fun getOverlayGroup(): ViewGroup = mBottomControlBar

    override fun isDismissable(): Boolean = false

    override fun shouldUseSharedTransition(): Boolean = false

    override fun setupViews(view: View) {
        // The !! makes setup throw at once if the layout lacks any of these view ids.
        mToolbar = view.findViewById<Toolbar>(R.id.camera_simple_detail_toolbar)!!
        mToolbar.setNavigationOnClickListener { onNavigationClick(it) }
        val contentGroup = getContentGroup()
        // The gift switch is set up only when the context reports a notch and gifts are not
        // disabled; the menu item's action view must be a GiftSwitchView for the cast to succeed.
        if (contentGroup.context.isInNotch() && !GiftHelper.isGiftDisabled()) {
            activity?.let {
                val giftMenuItem = mToolbar.menu.findItem(R.id.ml_menu_gift)
                val giftSwitchView = giftMenuItem.actionView as GiftSwitchView
                giftSwitchView.bindLifecycle(lifecycle)
                GiftHelper.setupGiftSwitch(it, giftSwitchView)
            }
        }
        mTitle = view.findViewById<TextView>(R.id.tv_title)!!
        mSubTitle = view.findViewById<TextView>(R.id.tv_subtitle)!!
        mBottomControlBar =
            view.findViewById<DetailBottomControlBar>(R.id.camera_simple_detail_bottom_bar)!!
        // mBottomControlCallback is a property initializer, so it already exists when setupViews
        // runs after construction.
        mBottomControlBar.mCallback = mBottomControlCallback
        mPlayBtn = view.findViewById<AppCompatImageView>(R.id.camera_simple_detail_play_btn)!!
        mPlayBtn.setOnClickListener { onPlayBtnClick(it) }

        mVideoProgressLayout = view.findViewById<ViewGroup>(R.id.video_progress_layout)!!
        mVideoTotalTimeView = view.findViewById<TextView>(R.id.video_progress_total_time)!!
        mVideoCurrentTimeView = view.findViewById<TextView>(R.id.video_progress_current_time)!!
    }

    override fun onPlaybackStarted() {
        mPlayBtn.isSelected = true
        userPaused = false
        // The hide runs 2000 ms later and checks the flags again, so a pause or an item change
        // during the delay still stops it.
        if (!controlsHidden) mPlayBtn.postDelayed({ autoHideControls() }, 2000)
    }

    override fun onPlaybackPaused() {
        super.onPlaybackPaused()
        userPaused = true
        mPlayBtn.isSelected = false
        // After a pause the current-time label reads a zero duration, not the paused position.
        mVideoCurrentTimeView.text = TimeFormatter.formatDuration(0L)
    }

    override fun onPlaybackCompleted() {
        super.onPlaybackCompleted()

        mVideoTotalTimeView.text = TimeFormatter.formatDuration(videoTotalTime)
    }

    override fun applyControlsVisibility(hidden: Boolean) {
        super.applyControlsVisibility(hidden)

        isHidden = hidden
        // isHidden is recorded before this early return, so it is updated even when there is no
        // current item.
        val item = currentItem ?: return

        // For a non-video item the play button and progress layout keep whatever
        // setVideoControlsVisible last set.
        if (item is VideoItem) {
            mPlayBtn.isVisible = !hidden
            mVideoProgressLayout.isVisible = !hidden
        }
    }

    private fun autoHideControls() {
        // Any one of these flags cancels the hide. isHidden follows the last applyControlsVisibility
        // call until onItemChanged clears it.
        if (controlsHidden || userPaused || pausedByUser || isHidden) return

        // The flags above all passed, so the hide is handed to the listener's onTap.
        listener.onTap()
    }

    private fun onPlayBtnClick(view: View) {
        val fragment = getCurrentFragment() ?: return
        // The button is selected while playing, so a click on a selected button pauses, and on an
        // unselected one plays.
        val selected = view.isSelected

        if (selected) {
            fragment.pauseVideoIfPlaying()
            userPaused = true
        } else {
            fragment.play()
            userPaused = false

        }
        // The new state is set at once; onPlaybackStarted and onPlaybackPaused later set it again
        // from the player's side.
        view.isSelected = !selected
    }

    private fun updateTitle(item: MediaItem) {
        mTitle.text = item.title
        mSubTitle.text = TimeFormatter.formatTime(item.timestamp)
    }

    private fun setVideoControlsVisible(visible: Boolean) {
        // Hidden controls win: with visible = true and controlsHidden = true, both views are still
        // hidden.
        if (visible && !controlsHidden) {
            mPlayBtn.isVisible = true
            mVideoProgressLayout.isVisible = true
        } else {
            mPlayBtn.isVisible = false
            mVideoProgressLayout.isVisible = false
        }
    }

    override fun onItemChanged(item: MediaItem?) {
        // Setting userPaused cancels any auto-hide still pending from the previous item until the
        // new one starts playing.
        userPaused = true
        isHidden = false
        item?.let {
            // Posted to the title view's queue, so the text changes after the current pass, not
            // during this call.
            mTitle.post { updateTitle(it) }

            val isVideo = it is VideoItem
            setVideoControlsVisible(isVideo)
            if (isVideo) {

                // The cast cannot fail because isVideo was checked just above.
                videoTotalTime = (item as VideoItem).duration

                // A new video starts in the not-playing state, and its total label comes from the
                // item's duration.
                mPlayBtn.isSelected = false
                mVideoTotalTimeView.text =
                    TimeFormatter.formatDuration(videoTotalTime)

            }
        }
    }

    /**
     * Only the current position is shown; total is ignored because the total label comes from the
     * item's duration.
     */
    override fun onProgressUpdate(current: Long, total: Long) {
        mVideoCurrentTimeView.text = TimeFormatter.formatDuration(current)
    }

    private fun onNavigationClick(view: View) {
        // Zero animation resources turn off the transition animation for the back navigation that
        // follows.
        activity?.overridePendingTransition(0, 0)
        activity?.onBackPressed()
    }

    private val mBottomControlCallback = object : PhotoViewListener {
        override fun onRefresh() {}

        override fun onViewBound(view: View) {
            activity?.let {
                // The popup uses the context from createPopupContext and is anchored to the view
                // that fired the callback.
                val menu = PopupMenu(createPopupContext(it), view)
                menu.inflate(R.menu.menu_camera_simple_detail_more)
                menu.setOnMenuItemClickListener(mMenuItemClickListener)
                menu.show()
            }
        }

        override fun onResume() {
            currentItem?.let {
                openMediaItem(it)
            }
        }

        override fun onPause() {
            context?.let {
                val item = currentItem
                item?.let { mediaItem ->
                    val uri = mediaItem.getUri(it)
                    val mimeType = mediaItem.mimeType
                    // Shares the current item's uri with its own mime type.
                    shareSingleUri(uri, mimeType)
                }
            }
        }

        override fun onDetach() {
            context?.let {
                // deleteCurrentItem runs only from the confirm callback, so declining the dialog
                // deletes nothing.
                DeleteHelper.confirmDelete(it, false) { deleteCurrentItem() }
            }
        }
    }

    private fun deleteCurrentItem() {
        currentItem?.let { item ->
            val mediaList = mutableListOf(item)
            // On Android 11 and later the delete waits for the system request; earlier versions
            // delete at once through the view model.
            if (CommonUtils.isAndroid11OrLater()) {
                // the system asks the user to confirm; the result arrives with request code 2
                requestDeleteMedia(mediaList, 2)
            } else {
                viewModel.deleteMediaForever(mediaList)
            }
        }
    }

    /**
     * Set only on the Android 11 and later rename path and read when result code 3 arrives;
     * reading them before they are set throws.
     */
    private lateinit var mNewItemName: String
    private lateinit var mNewItemPath: String
    private val itemUpdateListener = object : MediaItemListener {
        override fun onItemChanged(newItem: MediaItem) {
        val currentItem = currentItem ?: return
        // The stored item is updated only when the ids match; an update for any other item is
        // ignored.
        if (currentItem.id == newItem.id) {
            currentItem.path = newItem.path
            currentItem.displayName = newItem.displayName
        }
    }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK leaves the item unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                2 -> {
                    // Acts on whichever item is current when the result arrives.
                    currentItem?.let { item ->
                        if (CommonUtils.isAndroid11OrLater()) {
                            // A confirmed request with code 2 marks the item trashed through the
                            // view model.
                            viewModel.markMediaTrashed(mutableListOf(item))
                        }
                    }
                }
                3 -> {
                    currentItem?.let { item ->
                        viewModel.renameItem(item, mNewItemName, mNewItemPath, itemUpdateListener)
                    }
                }
            }
        }
    }

    /**
     * Older versions rename directly; newer ones first ask for write access and finish in
     * onActivityResult.
     */
    private fun renameItem(item: MediaItem, newName: String, newPath: String) {
        val mediaList = mutableListOf(item)
        if (CommonUtils.isAndroid11OrLater()) {
            // kept until the write permission result arrives with request code 3
            mNewItemName = newName
            mNewItemPath = newPath
            requestWriteMedia(mediaList, 3)
        } else {
            viewModel.renameItem(item, newName, newPath, itemUpdateListener)
        }
    }

    private fun onMenuItemClick(menuItem: MenuItem?): Boolean {
        // Without a current item no action runs and the click is reported as not handled.
        val item = currentItem ?: return false
        when (menuItem?.itemId) {
            R.id.cgallery_detail_action_setAs -> {
                setAsWallpaper(item)
            }

            R.id.cgallery_detail_action_info -> {
                MediaDetailFragment.newInstance(item)
                    .show(childFragmentManager, MediaDetailFragment::class.simpleName)
            }

            R.id.cgallery_detail_action_rename -> {
                context?.let {
                    DeleteHelper.showRenameDialog(it, item) { newName, newPath ->
                        renameItem(item, newName, newPath)
                    }
                }
            }
            R.id.cgallery_detail_action_print -> {
                activity?.let {
                    printMedia(it,item)
                }
            }
        }

        // False is returned for every item, whether or not it was handled.
        return false
    }

    private val mMenuItemClickListener = PopupMenu.OnMenuItemClickListener { menuItem ->
        onMenuItemClick(menuItem)
    }

    companion object {
        /**
         * Takes no arguments; nothing is passed to the new instance here.
         */
        fun newInstance() =
            ActionViewDetailFragment()
    }
}
