/*
 * Shows a full-screen, swipeable viewer over a shared media list, and also serves as a picker
 * variant for selecting items. Data arrives through DetailSharedData LiveData (list, index and
 * picked items) and is copied into mediaList, which DetailPagerAdapter pages through. Each page
 * change goes through showPage, which updates the toolbar, bottom bar and video controls and
 * schedules delayed playback through DelayHandler. Bottom-bar actions either call HomeViewModel
 * directly or, on the VersionUtils.isAndroidR() path, first launch a MediaStore consent request;
 * its request code is resolved in onActivityResult, with pickedListCache and pickedAlbum carrying
 * the items across. The video mute choice lives in wasMuted and is reconciled in onResume and
 * onPause, while volumeChanged lets VolumeBroadcastReceiver tell this fragment's own volume
 * changes apart from the user's.
 */
package com.fenvaro.photos.gallery.common.ui.detail

import android.app.Activity
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.MediaStore
import android.transition.Transition
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.app.SharedElementCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import app.gallery.media.core.common.R
import app.gallery.media.core.common.callback.ItemChangeListener
import app.gallery.media.core.common.event.PickedEvent
import app.gallery.media.core.common.shared.DetailSharedData
import app.gallery.media.core.common.ui.detail.DetailPagerAdapter
import app.gallery.media.core.common.ui.detail.GalleryDetailPageFragment
import app.gallery.media.core.common.ui.detail.MediaInfoDialog
import app.gallery.media.core.common.ui.detail.SlideShowListener
import app.gallery.media.core.common.ui.detail.SlideShowPresenter
import app.gallery.media.core.common.ui.privacy.PrivateSetupFragment
import app.gallery.media.core.common.ui.privacy.callback.OnPrivateSetupListener
import app.gallery.media.core.common.util.AudioHelper
import app.gallery.media.core.common.util.CGalleryCallbackHolder
import theme.ThemeHelper
import app.gallery.media.core.common.util.WallpaperUtils
import app.gallery.media.core.common.widget.slideshow.SlideShowDialog
import app.gallery.media.core.common.widget.slideshow.SlideShowSetting
import app.gallery.media.core.data.GalleryConfig
import app.gallery.media.core.data.prefs.GalleryPreferences
import app.gallery.media.core.data.util.TimeUtils
import app.gallery.media.core.data.util.VersionUtils
import com.fenvaro.photos.gallery.common.anim.MediaDetailsTransition
import com.fenvaro.photos.gallery.common.ui.picker.CGalleryPickerActivity
import com.fenvaro.photos.gallery.common.viewmodel.HomeViewModel
import com.fenvaro.photos.gallery.common.widget.BottomControlBar
import com.fenvaro.photos.gallery.common.widget.DetailViewGroup
import com.fenvaro.photos.gallery.common.widget.DismissFrameLayout
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.simplevideoplayer.SimpleVideoActivity
import com.google.android.gms.ads.AdView
import lib.promotion.gift.core.GiftHelper
import lib.promotion.gift.core.util.GiftFeature
import net.fenvaro.android.xmlparser.ads.AdHelper
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference
import java.util.Collections
import kotlin.math.abs

/**
 * Implements the slideshow, bottom-bar, private-setup, click and item-change callbacks. It passes
 * itself as the listener to SlideShowDialog, BottomControlBar.setup, the picker and video buttons
 * and the HomeViewModel move calls, so all of those report back here.
 */
class GalleryDetailFragment : Fragment(), SlideShowDialog.OnSlideShowListener,
    BottomControlBar.BottomBarClickCallback, OnPrivateSetupListener, View.OnClickListener,
    ItemChangeListener {

    /**
     * Created anew each time a slideshow starts and null until the first one, so every use goes
     * through a safe call.
     */
    private var presenter: SlideShowPresenter? = null
    private lateinit var adapter: DetailPagerAdapter
    private var pickerMode = false
    private var singleSelect = false
    /**
     * Upper bound on picked items, read from "key-max-picked". It stays null when that key is
     * absent, and then the checkbox never refuses a pick. A value of 1 switches to single-select.
     */
    private var maxPicked: Int? = null
    private val mediaList: MutableList<MediaItem> = mutableListOf()
    /**
     * Local copy of the picked set. It is replaced whenever DetailSharedData's picked data emits,
     * and the checkbox click edits it directly before posting the matching PickedEvent.
     */
    private val pickedItems: MutableList<MediaItem> = mutableListOf()
    /**
     * Items handed to a system consent request (delete code 9, write code 16) are parked here, so
     * that onActivityResult and onMoved act on the same items after the dialog returns.
     */
    private val pickedListCache: MutableList<MediaItem> = mutableListOf()
    /**
     * Position in mediaList of the page shown. It is set by showPage, by the shared index data and
     * after list updates, and it is used to build the "f" + item id tag that finds the current
     * page fragment.
     */
    private var currentIndex = 0
    /**
     * Holds 1 for the Go2Detail action, 2 for either NoPri action and 0 otherwise. When there is
     * no shared animation, a non-zero value makes the main-screen menu action visible.
     */
    private var initialMode = 0
    private var shareAnimator = true
    private var containsPrivate = true
    private var fullScreen = false
    private var simpleMode = false
    private var fromFavorite = false
    /**
     * Loaded from preferences. The first video played while this is true starts muted; the flag is
     * then cleared and written back, so this happens only once.
     */
    private var firstPlay = true
    /**
     * The mute state wanted for videos, where true means muted. The mute button and onPause set
     * it, onResume applies it to the device and onDetach saves it to preferences.
     */
    private var wasMuted = false
    /**
     * Set just before this fragment changes the volume itself. The receiver then swallows the next
     * volume broadcast and resets the flag instead of treating it as a user change.
     */
    private var volumeChanged = false
    /**
     * Becomes true when a volume broadcast arrives without volumeChanged set, meaning the user
     * changed the volume. From then on onPause no longer unmutes.
     */
    private var volumeAdjusted = false

    /**
     * Item the screen was opened with. The postponed enter transition starts when the pager
     * reports this item loaded, matched by id.
     */
    private var initialItem: MediaItem? = null
    /**
     * Last item shown by showPage. After the list is replaced it is searched for, so the pager
     * stays on the same media even if its position moved.
     */
    private var currentItem: MediaItem? = null
    /**
     * Target album remembered across the write-consent request (code 16) for a move.
     */
    private var pickedAlbum: AlbumItem? = null

    /**
     * Scoped to the activity, so the list operations here act on the same HomeViewModel instance
     * as other fragments of that activity.
     */
    val homeViewModel: HomeViewModel by activityViewModels()
    private lateinit var volumeReceiver: VolumeBroadcastReceiver
    private lateinit var delayHandler: DelayHandler

    private var transitionEnded = false
    private var audioHelper: AudioHelper? = null
    /**
     * True while the dismiss gesture drags the page. DelayHandler defers playback while it holds.
     */
    var isDragging = false
    /**
     * Set by DelayHandler when playback came due during a drag. dismissListener.onCancel consumes
     * it and reschedules playback 2000 ms later.
     */
    var isAutoHideEnabled = false
    /**
     * Together with containsVideo, tells SlideShowDialog which media kinds the list holds; both
     * are set in the media list observer.
     */
    private var containsImage = false
    private var containsVideo = false

    /**
     * True from the moment the external player is started until the next onResume, which then
     * skips its mute reconciliation. The volume receiver also keeps reacting while it is set.
     */
    private var launchingVideo = false
    /**
     * Marks that this fragment muted the device for playback, either in onResume or on first play,
     * so that onPause restores the sound unless the user adjusted the volume.
     */
    private var resumedPlayback = false
    private var darkTheme = false

    companion object {
        fun create(): GalleryDetailFragment {
            return GalleryDetailFragment()
        }
    }

    /**
     * The shared element transitions and their overlap are set at construction, before the
     * fragment is attached, so they are in place for the first transition.
     */
    init {
        sharedElementEnterTransition = MediaDetailsTransition()
        sharedElementReturnTransition = MediaDetailsTransition()
        allowEnterTransitionOverlap = true
        allowReturnTransitionOverlap = true
    }

    /**
     * Null when currentIndex is at or past the end of mediaList, for example after a removal
     * leaves the index one past the last item.
     */
    val currentMediaItem: MediaItem?
        get() = if (currentIndex < mediaList.size) mediaList[currentIndex] else null

    //Views
    private lateinit var viewPager: ViewPager2
    private lateinit var toolbarLayout: ConstraintLayout
    private lateinit var detailToolBar: Toolbar
    private lateinit var pickerToolBar: Toolbar
    private lateinit var bottomBar: BottomControlBar
    private lateinit var privateContainer: FrameLayout
    private lateinit var videoLayout: FrameLayout
    private lateinit var muteBtn: ImageView
    private lateinit var playBtn: TextView
    private lateinit var pickerPlayBtn: AppCompatImageView
    private lateinit var titleView: AppCompatTextView
    private lateinit var subTitleView: AppCompatTextView
    private lateinit var indexShower: AppCompatTextView
    private lateinit var checkBox: AppCompatImageView
    private lateinit var singleSelectConfirm: AppCompatImageView
    private lateinit var selectTitle: AppCompatTextView
    private lateinit var bannerAdLayout: FrameLayout
    /**
     * Banner returned by AdHelper in onViewCreated and destroyed in onDestroy.
     */
    private var bannerAd: AdView? = null
    private lateinit var giftSwitchView: GiftSwitchView
    /**
     * The presenter drives viewPager over mediaList. Its listener switches the UI into slideshow
     * mode (chrome hidden, full screen, a root tap stops the show) and undoes each step when the
     * show stops.
     */
    override fun onStartSlideShow(setting: SlideShowSetting) {
        presenter = SlideShowPresenter(setting, viewPager, mediaList, object : SlideShowListener {
            override fun onSlideShowStop() {
                adapter.setSlideShowMode(false)
                bottomBar.visibility = View.VISIBLE
                applyFullScreen(false)
                toolbarLayout.visibility = View.VISIBLE
                updateAllPagesSlide(false)
                view?.run {
                    (this as DetailViewGroup).setInSlideMode(false)
                    setOnClickListener(null)
                }
                showSystemUi()
            }

            override fun onSlideShowStart() {
                adapter.setSlideShowMode(true)
                bottomBar.visibility = View.GONE
                applyFullScreen(true)
                toolbarLayout.visibility = View.INVISIBLE
                updateAllPagesSlide(true)
                view?.run {
                    (this as DetailViewGroup).setInSlideMode(true)
                    // During a slideshow any tap on the root view calls clickListener, which stops
                    // the presenter and so triggers onSlideShowStop.
                    setOnClickListener(clickListener)
                }
                hideSystemUi()
            }
        })
        // After start, a video on the current page is reported to the presenter as playing: a
        // video that is already playing is left running, and a stopped one is started.
        presenter?.start()
        val fragment =
            childFragmentManager.findFragmentByTag("f${adapter.getItemId(currentIndex)}")
        if (fragment is GalleryDetailPageFragment) {
            when {
                fragment.isVideoPlaying() -> {
                    presenter?.setVideoPlaying(true)
                }
                currentMediaItem is VideoItem -> {
                    presenter?.setVideoPlaying(true)
                    fragment.playVideo()
                }
                else -> {
                }
            }
        }
    }

    /**
     * Styles 1 and 2 replace the title and subtitle with the "index/total" counter. Style 1 uses a
     * theme-aware back icon and text color, style 2 a white back icon; any other style keeps title
     * and subtitle with a theme-aware back icon.
     */
    fun setupToolbar() {
        when (GalleryConfig.getToolbarStyle()) {
            1 -> {
                detailToolBar.setNavigationIcon(if (darkTheme) R.mipmap.common_btn_back_black_dark else R.mipmap.common_btn_back_black)
                titleView.visibility = View.GONE
                subTitleView.visibility = View.GONE
                indexShower.visibility = View.VISIBLE
                activity?.let {
                    indexShower.setTextColor(
                        ContextCompat.getColor(
                            it,
                            if (darkTheme) R.color.dark_search_text_title else R.color.search_text_title
                        )
                    )
                }
            }
            2 -> {
                detailToolBar.setNavigationIcon(R.mipmap.common_btn_back_white)
                titleView.visibility = View.GONE
                subTitleView.visibility = View.GONE
                indexShower.visibility = View.VISIBLE
            }
            else -> {
                detailToolBar.setNavigationIcon(if (darkTheme) R.mipmap.common_btn_back_black_dark else R.mipmap.common_btn_back_black)
            }
        }
        detailToolBar.setNavigationOnClickListener { onBackClick() }
        detailToolBar.inflateMenu(R.menu.cgallery_menu_detail_toolbar)
        detailToolBar.menu.findItem(R.id.cgallery_detail_action_info)
            .setIcon(if (darkTheme) R.drawable.cgallery_ic_info_dark else R.drawable.cgallery_ic_info)
        detailToolBar.menu.findItem(R.id.cgallery_detail_action_main)
            .setIcon(if (darkTheme) R.drawable.cgallery_ic_photo_dark else R.drawable.cgallery_ic_photo)
        detailToolBar.setOnMenuItemClickListener(menuClickListener)

        // Same gift check as in onCreateView, except that here the view is also hidden when the
        // feature is off or already purchased.
        if (GiftFeature.isGiftEnabled() && !GiftHelper.isPurchased()) {
            giftSwitchView.visibility = View.VISIBLE
            GiftHelper.show(activity, giftSwitchView)
        } else {
            giftSwitchView.visibility = View.GONE
        }
    }

    /**
     * Asks the system to move the items to the trash (third argument true). The consent result
     * comes back in onActivityResult as request code 7.
     */
    fun requestTrash(uriList: List<Uri>) {
        activity?.let { activity ->
            val pendingIntent =
                MediaStore.createTrashRequest(activity.contentResolver, uriList, true)
            startIntentSenderForResult(
                pendingIntent.intentSender,
                7,
                null,
                0,
                0,
                0,
                null
            )
        }
    }

    /**
     * The path passed depends on where the item lives: privatePath for private items, otherwise
     * recycledPath for recycled ones, otherwise the normal path.
     */
    override fun onSetAsWallpaper() {
        context?.also {
            currentMediaItem?.let {
                WallpaperUtils.setWallpaper(
                    this,
                    if (it.isPrivate) it.privatePath else if (it.isRecycled) it.recycledPath else it.path,
                    -1,
                    false
                )
            }
        }

    }

    /**
     * The dialog reports the chosen setting back through onStartSlideShow.
     */
    override fun onSlideShow() {
        SlideShowDialog(context).apply {
            setHasImage(containsImage)
            setHasVideo(containsVideo)
            setListener(this@GalleryDetailFragment)
        }.show()
    }

    /**
     * Opens the album picker, and the picked album returns in onActivityResult under request code
     * 4. Movie folders are offered only when the current item is not an image.
     */
    override fun onMoveToAlbum() {
        activity?.let {
            Intent(
                it,
                CGalleryPickerActivity::class.java
            ).apply {
                val supportMovie = isImageItem().not()
                putExtras(Bundle().apply {
                    putBoolean("key-support-movies-dir", supportMovie)
                })
                action = "cgallery.intent.action.ALBUM-PICK"
            }.let { intent2 ->
                startActivityForResult(intent2, 4)
            }
        }
    }

    override fun onShare() {
        // Guards both ends of the range because currentIndex can be stale while the list is
        // changing.
        if (currentIndex in 0 until mediaList.size) {
            homeViewModel.shareMedia(mediaList[currentIndex])
        }
    }

    /**
     * On the isAndroidR path the items are kept in pickedListCache and a delete consent is
     * requested with code 9, whose result later confirms or cancels them. Otherwise the current
     * page is removed at once and the view model deletes directly.
     */
    override fun onRequestDelete(mediaList: List<MediaItem>) {
        if (VersionUtils.isAndroidR()) {
            pickedListCache.clear()
            pickedListCache.addAll(mediaList)
            requestDelete(pickedListCache.toUriList(), 9)
        } else {
            currentMediaItem?.let { currentMediaItem ->
                refreshAfterRemove(currentMediaItem)
            }

            homeViewModel.deleteMedia(mediaList)
        }
    }

    /**
     * Called after PrivateSetupFragment completes, and finishes the move that onMoveToPrivate
     * could not make without a password.
     */
    override fun onPrivateSetupFinished() {
        currentMediaItem?.let {
            homeViewModel.moveToPrivate(listOf(it), this)
        }
    }

    /**
     * Any refresh reported here removes the current page, whatever newList contains.
     */
    override fun onMediaRefreshed(newList: List<MediaItem>) {
        currentMediaItem?.let { currentMediaItem ->
            refreshAfterRemove(currentMediaItem)
        }
    }

    /**
     * Builds the MediaStore URIs for the consent requests, one per item and in list order.
     */
    fun List<MediaItem>.toUriList(): MutableList<Uri> {
        val list: MutableList<Uri> = mutableListOf()
        forEach {
            list.add(it.mediaStoreUri)
        }
        return list
    }

    /**
     * Requests delete consent for the given URIs. The code selects the result branch: 9 for the
     * batch delete, 6 for a single permanent delete.
     */
    fun requestDelete(uriList: List<Uri>, code: Int) {
        activity?.let { activity ->
            val pendingIntent =
                MediaStore.createDeleteRequest(activity.contentResolver, uriList)
            startIntentSenderForResult(
                pendingIntent.intentSender,
                code,
                null,
                0,
                0,
                0,
                null
            )
        }
    }

    /**
     * Records the state in fullScreen, which the pager and dismiss listeners read. It then sets or
     * clears the immersive flags on the decor view and shows or hides the chrome to match.
     */
    private fun applyFullScreen(set: Boolean) {
        fullScreen = set
        if (Build.VERSION.SDK_INT >= 21) {
            activity?.let { activity ->
                activity.window?.let { window ->
                    val decorView: View = window.decorView
                    var systemUiVisibility: Int = decorView.systemUiVisibility
                    // 4: fullscreen, 2: hide navigation, 0x800: immersive
                    if (set) {
                        systemUiVisibility =
                            systemUiVisibility or 4 or 2 or 0x800
                        hideSystemUi()
                    } else {
                        systemUiVisibility = systemUiVisibility and
                                (4.inv() and 2.inv() and 0x800.inv())
                        showSystemUi()
                    }
                    decorView.systemUiVisibility = systemUiVisibility
                }
            }
        }
    }

    /**
     * Receives callbacks from the page fragments through DetailPagerAdapter.
     */
    private val pagerListener = object : DetailPagerAdapter.PagerListener {
        override fun onVideoCompleted() {
            // Clears the presenter's video-playing flag so a running slideshow can move on. In the
            // picker the play button shows again.
            presenter?.setVideoPlaying(false)
            if (pickerMode) {
                pickerPlayBtn.visibility = View.VISIBLE
            }
        }

        // Outside the picker a tap toggles full screen. In the picker it only brings back the play
        // button over a video.
        override fun onPageClick() {
            if (!pickerMode) {
                applyFullScreen(!fullScreen)
            } else if (currentMediaItem is VideoItem) {
                pickerPlayBtn.visibility = View.VISIBLE
            }
        }

        override fun isPickerMode(): Boolean {
            return pickerMode
        }

        // showPage disables the mute button on video pages. Once the page enables it here, the
        // button shows sound-on (selected) when the device is not muted.
        override fun setMuteEnabled(enabled: Boolean) {
            super.setMuteEnabled(enabled)
            muteBtn.isEnabled = enabled
            if (enabled) {
                audioHelper?.isMuted()?.let {
                    muteBtn.isSelected = !it
                }
            }
        }

        override fun isFullScreen(): Boolean {
            return fullScreen
        }

        // Starting the postponed transition only for the initial item makes the shared element
        // animate onto an image that has already loaded.
        override fun onItemLoaded(item: MediaItem) {
            if (initialItem?.id == item.id) {
                activity?.supportStartPostponedEnterTransition()
            }
        }
    }
    /**
     * Drives the swipe-to-dismiss gesture. Chrome hides and paging stops while dragging,
     * everything returns on cancel, and a completed dismiss finishes the activity with its return
     * transition.
     */
    private val dismissListener = object : DismissFrameLayout.DismissListener {
        override fun onScaleChanged(scale: Float) {
            videoLayout.visibility = View.INVISIBLE
            viewPager.isUserInputEnabled = false
            if (pickerMode) {
                pickerToolBar.visibility = View.INVISIBLE
            } else {
                if (!fullScreen) {
                    toolbarLayout.visibility = View.INVISIBLE
                    bottomBar.visibility = View.INVISIBLE
                }
            }
            isDragging = true
            val background = view?.background
            // Fades the background with the drag scale, e.g. scale = 0.5 gives 255 - 127 = 128, and
            // scale = 1 gives 0.
            background?.alpha = (255 - abs(scale * 255).toInt())
        }

        // Restores full background alpha and, outside full screen, the chrome. A playback that
        // DelayHandler deferred during the drag is rescheduled unless a slideshow is running.
        override fun onCancel() {
            viewPager.isUserInputEnabled = true
            isDragging = false
            view?.background?.alpha = (255)
            if (pickerMode) {
                pickerToolBar.visibility = View.VISIBLE
            } else {
                if (!fullScreen) {
                    toolbarLayout.visibility = View.VISIBLE
                    bottomBar.visibility = View.VISIBLE
                }
            }
            if (isAutoHideEnabled && !adapter.isSlideShowMode()) {
                isAutoHideEnabled = false
                delayHandler.sendEmptyMessageDelayed(DelayHandler.MSG_AUTO_HIDE, 2000)
            }
            currentMediaItem?.let {
                if (!fullScreen) videoLayout.visibility =
                    if (it is VideoItem) View.VISIBLE else View.GONE
            }
        }

        override fun onDismiss() {
            activity?.finishAfterTransition()
        }
    }
    /**
     * Installed as the root click listener only while a slideshow runs.
     */
    private val clickListener = View.OnClickListener {
        presenter?.stop()
    }
    private val menuClickListener =
        Toolbar.OnMenuItemClickListener { item: MenuItem ->
            val itemId: Int = item.itemId
            when {
                // Builds an action string from the package name and a fixed suffix and forwards
                // this fragment's arguments under "args", then leaves the detail screen.
                itemId == R.id.cgallery_detail_action_main -> {
                    val intent = Intent()
                    intent.action =
                        "${context?.packageName}.com.fenvaro.photos.gallery.DETAIL_HOME"
                    arguments?.let {
                        intent.putExtra("args", it)
                    }
                    startActivity(intent)
                    activity?.onBackPressed()
                }
                // Shows details for the current item only when currentIndex lies inside the list.
                itemId == R.id.cgallery_detail_action_info -> {
                    if (currentIndex in 0 until mediaList.size) {
                        mediaList[currentIndex].let {
                            MediaInfoDialog.newInstance(it)
                                .show(childFragmentManager, MediaInfoDialog::class.simpleName)
                        }
                    }
                }
                else -> {

                }
            }
            // Returns true for every item, unknown ones included, so each click counts as handled.
            true
        }

    /**
     * The receiver registered here is unregistered in onDetach, so the two calls must stay paired.
     * The mute preference, first-play preference and theme are read before any view exists,
     * because onCreateView and onResume use them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        volumeReceiver = VolumeBroadcastReceiver()
        val filter = IntentFilter()
        filter.addAction("android.media.VOLUME_CHANGED_ACTION")
        context.registerReceiver(volumeReceiver, filter)
        val preferences = GalleryPreferences(context)
        firstPlay = preferences.isFirstPlayVideo()
        wasMuted = preferences.isVideoMute()
        darkTheme = ThemeHelper.getInstance(context).isDarkTheme()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The callback is tied to this fragment's lifecycle. Back first stops a slideshow, then
        // closes the private-setup panel, and only then exits. isEnabled is switched off before
        // finishing, so later back presses are not handled here again.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (adapter.isSlideShowMode()) {
                    presenter?.stop()
                    return
                }
                if (privateContainer.visibility == View.VISIBLE) {
                    childFragmentManager.popBackStack()
                    privateContainer.visibility = View.GONE
                    return
                }

                val fragment =
                    childFragmentManager.findFragmentByTag("f${adapter.getItemId(currentIndex)}")
                if (fragment is GalleryDetailPageFragment) {
                    fragment.prepareExit()
                }
                toolbarLayout.visibility = View.GONE
                isEnabled = false
                activity?.let {
                    ActivityCompat.finishAfterTransition(it)
                }
            }
        })

        // Reads the launch arguments. All have defaults, and maxPicked stays null unless its key
        // is present.
        arguments?.apply {
            initialItem = getParcelable("args-items")
            pickerMode = getBoolean("args-detail-for-picker", false)
            simpleMode = getBoolean("key-is-simple-mode", false)
            fromFavorite = getBoolean("key-is-from-favorite", false)
            if (containsKey("key-max-picked")) {
                maxPicked = getInt("key-max-picked")
            }
            // For example, "key-max-picked" = 1 gives single-select with a confirm button, while 5
            // or no key gives the checkbox.
            singleSelect = maxPicked == 1
            when (getString("args-intent-action")) {
                "cgallery.intent.action.Go2Detail" -> {
                    initialMode = 1
                }
                "cgallery.intent.action.Go2DetailNoPri" -> {
                    initialMode = 2
                }
                "cgallery.intent.action.Go2MainNoPri" -> {
                    initialMode = 2
                }
                else -> {

                }
            }
            shareAnimator = getBoolean("args-contain-share-animator", true)
            containsPrivate = getBoolean("args-contain-private", true)
        }
        // With a shared element and a known item, the enter transition waits until
        // pagerListener.onItemLoaded sees that item.
        if (shareAnimator && initialItem != null) {
            activity?.let { activity ->
                activity.supportPostponeEnterTransition()
                val sharedElementEnterTransition: Transition? =
                    activity.window.sharedElementEnterTransition
                sharedElementEnterTransition?.addListener(object : Transition.TransitionListener {
                    override fun onTransitionStart(transition: Transition) {
                        adapter.setTransitionFinished(false)
                    }

                    // Once the image has landed, the toolbar fades in. If the current page is an
                    // attached video, it starts, and DelayHandler is asked to play after 2000 ms.
                    override fun onTransitionEnd(transition: Transition) {
                        toolbarLayout.alpha = 0f
                        toolbarLayout.visibility = View.VISIBLE
                        toolbarLayout.animate()
                            .alpha(1f).setInterpolator(AccelerateInterpolator()).start()
                        transitionEnded = true
                        adapter.setTransitionFinished(true)

                        currentMediaItem?.also {
                            if (it is VideoItem) {
                                if (isResumed && !isDetached) {
                                    (childFragmentManager.findFragmentByTag("f${adapter.getItemId(currentIndex)}") as? GalleryDetailPageFragment)
                                        ?.also { f ->
                                            if (!f.isDetached) {
                                                f.startVideo(true)
                                                delayHandler.sendEmptyMessageDelayed(DelayHandler.MSG_AUTO_HIDE, 2000)
                                            }

                                        }
                                }

                            }

                        }
                    }

                    override fun onTransitionCancel(transition: Transition) {

                    }

                    override fun onTransitionPause(transition: Transition) {

                    }

                    override fun onTransitionResume(transition: Transition) {
                    }
                })
            }
        }

        // AudioHelper wraps the system AudioManager. It stays null when no activity is present, so
        // every use is a safe call.
        activity?.applicationContext?.also { context ->
            audioHelper = AudioHelper(context.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
        }

        // Uses the main looper, so delayed messages run on the UI thread where the views are
        // touched.
        delayHandler = DelayHandler(Looper.getMainLooper(), this)
    }

    /**
     * Finds all views and sets up the picker or detail chrome. The pager adapter is created only
     * in onViewCreated, so nothing here may touch adapter.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_gallery_detail, container, false).apply {
            if (pickerMode) setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.cgallery_zoom_statusbar_color
                )
            )
            else setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    if (darkTheme) R.color.dark_fragment_detail_item_bg else R.color.fragment_detail_item_bg
                )
            )

            viewPager = findViewById(R.id.pager)
            bottomBar = findViewById(R.id.cgallery_detail_bottom)
            pickerToolBar = findViewById(R.id.cgallery_picker_zoom_toolbar)
            detailToolBar = findViewById(R.id.cgallery_detail_toolbar)
            detailToolBar.setBackgroundResource(
                if (darkTheme) R.color.dark_cgallery_detail_toolbar_color else R.color.cgallery_detail_toolbar_color
            )
            bottomBar.setBackgroundResource(
                if (darkTheme) R.color.dark_cgallery_detail_toolbar_color else R.color.cgallery_detail_toolbar_color
            )
            privateContainer = findViewById(R.id.detail_private_container)
            selectTitle = findViewById(R.id.cgallery_picker_zoom_title2)
            indexShower = findViewById(R.id.tv_index_shower)
            titleView = findViewById(R.id.tv_title)
            subTitleView = findViewById(R.id.tv_subtitle)
            titleView.apply {
                setTextColor(ContextCompat.getColor(context,if (darkTheme) R.color.dark_search_text_subtitle else R.color.search_text_subtitle))
            }
            subTitleView.apply {
                setTextColor(ContextCompat.getColor(context,if (darkTheme) R.color.dark_cgallery_album_adapter_count_color else R.color.cgallery_album_adapter_count_color))
            }
            checkBox = findViewById(R.id.cgallery_picker_zoom_check2)
            singleSelectConfirm = findViewById(R.id.cgallery_picker_zoom_select2)
            giftSwitchView = findViewById(R.id.iv_gift_cover)
            giftSwitchView.bindLifecycle(lifecycle)
            if (GiftFeature.isGiftEnabled() && !GiftHelper.isPurchased()) {
                giftSwitchView.visibility = View.VISIBLE
                GiftHelper.show(activity, giftSwitchView)
            }

            toolbarLayout = findViewById(R.id.toolbar_layout)

            background?.alpha = 255

            // Picker mode hides the detail toolbar and bottom bar and shows the picker toolbar
            // with either a checkbox (multi-select) or a confirm button (single-select). Detail
            // mode builds the toolbar menu instead.
            if (pickerMode) {
                bottomBar.visibility = View.GONE
                detailToolBar.visibility = View.GONE
                pickerToolBar.visibility = View.VISIBLE
                if (singleSelect) {
                    checkBox.visibility = View.GONE
                    singleSelectConfirm.visibility = View.VISIBLE
                    selectTitle.visibility = View.GONE
                } else {
                    checkBox.visibility = View.VISIBLE
                    singleSelectConfirm.visibility = View.GONE
                }
                pickerToolBar.setNavigationOnClickListener { onBackClick() }
            } else {
                detailToolBar.visibility = View.VISIBLE
                pickerToolBar.visibility = View.GONE
                setupToolbar()
            }
            bottomBar.setMIsSimpleMode(simpleMode)
            bottomBar.setMContainPrivate(containsPrivate)
            checkBox.setOnClickListener(this@GalleryDetailFragment)
            singleSelectConfirm.setOnClickListener(this@GalleryDetailFragment)
            videoLayout = findViewById(R.id.video_layout)
            muteBtn = findViewById(R.id.cgallery_detail_video_mute)
            muteBtn.setOnClickListener(this@GalleryDetailFragment)
            playBtn = findViewById(R.id.cgallery_detail_video_playVideo)
            // In the picker the external-player button stays hidden, and pickerPlayBtn plays the
            // video inline instead.
            if (pickerMode)
                playBtn.visibility = View.GONE
            playBtn.setOnClickListener(this@GalleryDetailFragment)
            pickerPlayBtn = findViewById(R.id.cgallery_play_btn)
            pickerPlayBtn.setOnClickListener(this@GalleryDetailFragment)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        bannerAdLayout.removeAllViews()
        bannerAd?.destroy()
    }

    /**
     * Pending playback is cancelled here because DelayHandler can outlive the fragment. The
     * receiver from onAttach is removed and the final mute choice is saved.
     */
    override fun onDetach() {
        super.onDetach()
        delayHandler.removeMessages(DelayHandler.MSG_AUTO_HIDE)
        context?.also { context ->
            context.unregisterReceiver(volumeReceiver)
            GalleryPreferences(context).setVideoMute(wasMuted)
        }
    }

    /**
     * If a video is showing, wasMuted is first refreshed from the button. When this fragment muted
     * the device and the user did not touch the volume, the sound is restored, except when the
     * pause comes from launching the external player.
     */
    override fun onPause() {
        super.onPause()
        muteBtn.isEnabled = true
        currentMediaItem?.also {
            if (it is VideoItem) {
                wasMuted = !muteBtn.isSelected
            }
        }
        if (!launchingVideo && resumedPlayback) {
            if (!volumeAdjusted) {
                audioHelper?.setMuted(false)
                volumeChanged = true
            }
        }
    }

    /**
     * Coming back from the external player only clears the flag. Otherwise the device mute is
     * brought in line with wasMuted, and muting here also sets resumedPlayback so onPause can undo
     * it. For example, an audible device with wasMuted true gets setMuted(true).
     */
    override fun onResume() {
        super.onResume()
        if (launchingVideo) {
            launchingVideo = false
        } else {
            audioHelper?.apply {
                if (!isMuted() && wasMuted) {
                    setMuted(true)
                    resumedPlayback = true
                    volumeChanged = true
                } else if (isMuted() && !wasMuted) {
                    setMuted(wasMuted)
                    volumeChanged = true
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        DetailSharedData.getIndexData().k(currentIndex)
    }

    /**
     * Wires the adapter and the page-change callback, then subscribes to DetailSharedData. The
     * media list observer is what actually fills the pager.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = DetailPagerAdapter(
            childFragmentManager, viewLifecycleOwner.lifecycle,
            mediaList, pagerListener, dismissListener
        )
        viewPager.adapter = adapter
        // Keeps one neighbour on each side alive, so a fragment lookup by tag can also find the
        // adjacent pages.
        viewPager.offscreenPageLimit = 1
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                showPage(position)
            }
        })

        // Without the shared transition nothing else would reveal the toolbar or mark the
        // transition finished, so both happen here.
        if (!shareAnimator) {
            toolbarLayout.alpha = 0f
            toolbarLayout.visibility = View.VISIBLE
            toolbarLayout.animate()
                .alpha(1f).setInterpolator(AccelerateInterpolator()).start()
            adapter.setTransitionFinished(true)
            if (initialMode == 1 || initialMode == 2) {
                detailToolBar.menu?.findItem(R.id.cgallery_detail_action_main)?.isVisible = true
            }
        }

        if (pickerMode) {
            // Null emissions are ignored. Otherwise the local picked list and its count title
            // follow the shared data.
            DetailSharedData.getPickedData().observe(viewLifecycleOwner, Observer { items ->
                if (items == null) return@Observer
                pickedItems.clear()
                pickedItems.addAll(items)
                updateSelectedTitle()
            })
        }

        DetailSharedData.apply {
            // An index update moves the pager without animation, but only when the index is in
            // range. The index is stored even when it is out of range.
            getIndexData().observe(viewLifecycleOwner, Observer { index ->
                if (index == null) return@Observer
                currentIndex = index
                if (mediaList.isNotEmpty() && currentIndex in 0 until mediaList.size) {
                    viewPager.setCurrentItem(currentIndex, false)
                }
            })
            // An empty list closes the screen. Otherwise the list is copied into mediaList, the
            // adapter reloads its ids, and the pager returns to the previously shown item if it is
            // still present.
            getMediaListData().observe(viewLifecycleOwner, Observer { mediaList ->
                if (mediaList.isNullOrEmpty()) {
                    activity?.finish()
                    return@Observer
                }

                bottomBar.setup(this@GalleryDetailFragment, mediaList.size)
                this@GalleryDetailFragment.mediaList.apply {
                    clear()
                    addAll(mediaList)
                }

                adapter.refreshItemIds()
                adapter.notifyDataSetChanged()

                // binarySearch only finds the item if the new list is sorted by
                // MediaItem.dateComparator. A miss returns a negative value and leaves
                // currentIndex unchanged.
                currentItem?.also { item ->
                    Collections.binarySearch(mediaList, item, MediaItem.dateComparator).also { pos ->
                        if (pos >= 0) {
                            currentIndex = pos

                        }
                    }
                }
                if (GalleryConfig.getToolbarStyle() == 2 || GalleryConfig.getToolbarStyle() == 1) {
                    // For example, currentIndex 4 in a list of 20 shows "5/20".
                    indexShower.text = (currentIndex + 1).toString() + "/" + this@GalleryDetailFragment.mediaList.size
                }
                viewPager.setCurrentItem(currentIndex, false)
                if (currentIndex in 0 until mediaList.size) {
                    mediaList[currentIndex].also { item ->
                        videoLayout.visibility = if (item is VideoItem) View.VISIBLE else View.GONE
                        item.let {
                            bottomBar.setMediaItem(it)
                            titleView.text = it.displayName
                            subTitleView.text =
                                TimeUtils.formatDate(it.dateTaken)
                        }
                    }
                }
                // Stops scanning once both kinds have been seen. The return exits the whole
                // observer call, which is harmless here because it is the last step.
                mediaList.forEach {
                    when (it) {
                        is ImageItem -> {
                            containsImage = true
                            if (containsVideo) {
                                return@Observer
                            }
                        }
                        is VideoItem -> {
                            containsVideo = true
                            if (containsImage) {
                                return@Observer
                            }
                        }
                    }
                }
            })
        }

        // Registered after the pager exists, so the callback can find the current page view.
        setupSharedElementCallback()
        bannerAdLayout = view.findViewById(R.id.detail_bannerAd)
        bannerAd = AdHelper.getInstance().showBannerAd(
            requireContext().applicationContext, bannerAdLayout
        )
    }


    /**
     * Besides setting the window flag, hides the toolbar, bottom bar and banner, hides the video
     * controls on video pages, and switches to the zoom background color.
     */
    private fun hideSystemUi() {
        activity?.window?.apply {
            addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            detailToolBar.visibility = View.INVISIBLE
            bottomBar.visibility = View.INVISIBLE
            view?.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.cgallery_zoom_statusbar_color
                )
            )
            bannerAdLayout.visibility = View.GONE
            if (currentIndex in 0 until mediaList.size && mediaList[currentIndex] is VideoItem) {
                videoLayout.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Reverses hideSystemUi. The video controls come back only when the current item is a video.
     */
    private fun showSystemUi() {
        activity?.window?.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            detailToolBar.visibility = View.VISIBLE
            bottomBar.visibility = View.VISIBLE
            bannerAdLayout.visibility = View.VISIBLE
            view?.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    if (darkTheme) R.color.dark_fragment_detail_item_bg else R.color.fragment_detail_item_bg
                )
            )
            if (mediaList[currentIndex] is VideoItem) {
                videoLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Recycled items, or a call without a dialog, are deleted for good (consent code 6 on the
     * isAndroidR path); all other items go to the trash (consent code 7). Without a consent
     * request the page is removed at once.
     */
    override fun onDelete(showDialog: Boolean) {
        currentMediaItem?.also { item ->
            if (item.isRecycled || !showDialog) {
                if (VersionUtils.isAndroidR()) {
                    currentMediaItem?.also {
                        requestDelete(listOf(it).toUriList(), 6)
                    }
                } else {
                    homeViewModel.deletePermanently(mutableListOf(item))
                    currentMediaItem?.also { refreshAfterRemove(it) }
                }
            } else {
                if (VersionUtils.isAndroidR()) {
                    currentMediaItem?.also {
                        requestTrash(listOf(it).toUriList())
                    }
                } else {
                    homeViewModel.moveToRecycleBin(mutableListOf(item))
                    currentMediaItem?.also {
                        refreshAfterRemove(it)
                    }
                }

            }
        }
    }

    /**
     * Follows the same order as the back callback: stop the slideshow, close private setup, or
     * else let the page prepare its exit and finish with the return transition.
     */
    private fun onBackClick() {
        if (adapter.isSlideShowMode()) {
            presenter?.stop()
        } else {
            if (privateContainer.visibility == View.VISIBLE) {
                childFragmentManager.popBackStack()
                privateContainer.visibility = View.GONE
                return
            }
            val fragment =
                childFragmentManager.findFragmentByTag("f${adapter.getItemId(currentIndex)}")
            if (fragment is GalleryDetailPageFragment) {
                fragment.prepareExit()
            }
            toolbarLayout.visibility = View.GONE

            activity?.also {
                ActivityCompat.finishAfterTransition(it)
            }
        }
    }

    /**
     * Handles the picker confirm and checkbox buttons, the mute button, the external-player button
     * and the inline play button.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.cgallery_picker_zoom_select2 -> {
                // The single-select confirm posts the current item with event code 0, the same
                // code used for adding, and closes without animation.
                EventBus.getDefault()
                    .post(PickedEvent(
                        0,
                        mediaList[currentIndex]
                    ))
                activity?.apply {
                    overridePendingTransition(0, 0)
                    finish()
                }
            }
            // Toggles the current item: a removal posts code 1, and an addition posts code 0 only
            // while the count is below maxPicked. For example, with maxPicked 3 and 3 items
            // picked, a tap only refreshes the checkbox.
            R.id.cgallery_picker_zoom_check2 -> {
                mediaList[currentIndex].let {
                    if (pickedItems.contains(it)) {
                        pickedItems.remove(it)
                        EventBus.getDefault()
                            .post(PickedEvent(
                                1,
                                it
                            ))
                    } else {
                        var canBePicked = true
                        maxPicked?.also { max ->
                            if (pickedItems.size >= max) {
                                canBePicked = false
                            }
                        }
                        if (canBePicked) {
                            pickedItems.add(it)
                            EventBus.getDefault()
                                .post(PickedEvent(
                                    0,
                                    it
                                ))
                        }
                    }
                    updateCheckBox()
                }

                updateSelectedTitle()
            }
            // Selected means sound on. A tap while selected mutes (setMuted(true)) and stores
            // wasMuted = true, and the next tap unmutes. volumeChanged keeps the resulting
            // broadcast from reaching the receiver's user-change branch.
            R.id.cgallery_detail_video_mute -> {
                val selected = muteBtn.isSelected
                muteBtn.isSelected = !selected
                audioHelper?.setMuted(selected)
                volumeChanged = true
                wasMuted = selected
            }

            R.id.cgallery_detail_video_playVideo -> {
                // The return leaves onClick when the current item is not a video. The inline
                // player is paused before the external one opens, and launchingVideo stops onPause
                // and onResume from changing the mute state around it.
                currentMediaItem?.also { item ->
                    if (item !is VideoItem) return
                    (childFragmentManager.findFragmentByTag("f${adapter.getItemId(currentIndex)}") as? GalleryDetailPageFragment)
                        ?.pauseVideo()
                    context?.also {
                        Intent(it, SimpleVideoActivity::class.java).let { intent ->
                            intent.data = item.uri!!
                            intent.putExtra("extra_title", item.title!!)
                            startActivity(intent)
                        }
                        launchingVideo = true
                    }
                }
            }
            // Inline play for the picker: the page fragment starts its video and the overlay
            // button hides.
            R.id.cgallery_play_btn -> {
                if (currentMediaItem is VideoItem) {
                    (childFragmentManager.findFragmentByTag("f${adapter.getItemId(currentIndex)}") as? GalleryDetailPageFragment)
                        ?.also {
                            it.onPlayClick()
                        }
                }
                pickerPlayBtn.visibility = View.GONE
            }
            else -> {}
        }
    }

    /**
     * Same as onMoveToAlbum, but the picked album returns under request code 3, which copies the
     * item.
     */
    override fun onCopyToAlbum() {
        activity?.let {
            val supportMovie = isImageItem().not()
            val intent = Intent(it, CGalleryPickerActivity::class.java).apply {
                putExtras(Bundle().apply { putBoolean("key-support-movies-dir", supportMovie) })
                action = "cgallery.intent.action.ALBUM-PICK"
            }
            startActivityForResult(intent, 3)
        }
    }

    override fun onRemoveFromPrivate() {
        currentMediaItem?.let {
            homeViewModel.removeFromPrivate(mutableListOf(it), this@GalleryDetailFragment)
        }
    }

    /**
     * With a stored password the move happens at once. Otherwise the setup fragment is added to
     * the back stack inside privateContainer, and onPrivateSetupFinished completes the move.
     */
    override fun onMoveToPrivate() {
        activity?.also { activity ->
            if (GalleryPreferences.getInstance(activity.applicationContext).getPrivatePassword() != null) {
                currentMediaItem?.also { homeViewModel.moveToPrivate(listOf(it), this) }
            } else {
                privateContainer.visibility = View.VISIBLE
                childFragmentManager.beginTransaction().also { transaction ->
                    transaction.setCustomAnimations(
                        R.anim.abc_grow_fade_in_from_bottom,
                        R.anim.abc_fade_out,
                        R.anim.abc_fade_in,
                        R.anim.abc_shrink_fade_out_from_bottom
                    )
                    transaction.add(R.id.detail_private_container, PrivateSetupFragment.newInstance())
                    transaction.addToBackStack(PrivateSetupFragment::class.simpleName)
                    transaction.commit()
                }
            }
        }
    }

    /**
     * Flips the favorite flag of the current item.
     */
    override fun onFavorite() {
        currentMediaItem?.let {
            homeViewModel.setFavorite(listOf(it), !it.isFavorite)
        }
    }

    /**
     * On the isAndroidR path the trash is undone through a consent request (code 8) using
     * item.uri, so an item with no uri does nothing there. Otherwise the view model restores the
     * item directly.
     */
    override fun onRestore() {
        currentMediaItem?.let {
            if (VersionUtils.isAndroidR()) {
                it.uri?.also { it2 ->
                    requestTrashMedia(mutableListOf(it2))
                }
            } else {
                homeViewModel.restoreFromRecycleBin(mutableListOf(it))
                refreshAfterRemove(it)
            }
        }
    }

    /**
     * Nothing happens when no callback proxy is registered or when the item is neither an image
     * nor a video.
     */
    override fun onEdit() {
        currentMediaItem?.also { item ->
            CGalleryCallbackHolder.getGeneratedCGalleryCallbackProxy()?.also {
                val shareImpl = it.cGalleryCallback
                val uri =
                    item.getContentUri(activity)
                if (item is VideoItem) {
                    shareImpl.editVideo(activity, uri, item.path)
                } else if (item is ImageItem) {
                    shareImpl.editImage(activity, uri, item.mimeType)
                }
            }
        }
    }

    /**
     * Works in two passes. The first needs RESULT_OK and data and handles the album picker (3
     * copies, 4 moves). The second needs only RESULT_OK and handles the MediaStore consent codes,
     * which use no returned data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                3 -> {
                    data.getParcelableExtra<AlbumItem>("key-result-pick-album")
                        ?.also { album ->
                            currentMediaItem?.let { item ->
                                homeViewModel.copyToAlbum(album, mutableListOf(item))
                                Toast.makeText(
                                    context,
                                    R.string.cgallery_toast_copy_success,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                }
                4 -> {
                    data.getParcelableExtra<AlbumItem>("key-result-pick-album")
                        ?.also { album ->
                            currentMediaItem?.also { item ->
                                if (item.bucketId != album.bucketId) {
                                    pickedAlbum = album
                                    pickedListCache.clear()
                                    pickedListCache.addAll(listOf(item))
                                    if (VersionUtils.isAndroidR()) {
                                        requestWrite(pickedListCache.toUriList(), 16)
                                    } else {
                                        homeViewModel.moveToAlbum(
                                            album, mutableListOf(item),
                                            this@GalleryDetailFragment
                                        )
                                    }

                                } else {
                                    Toast.makeText(
                                        context,
                                        R.string.cgallery_toast_move_same_album,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }
                }
                else -> {
                }
            }
        }

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Code 9 confirms the batch from onRequestDelete, codes 6 and 7 (delete and trash)
                // remove the current item, code 16 performs the cached move, and code 8 marks the
                // item not recycled and refreshes it as restored.
                9 -> {
                    homeViewModel.confirmDelete(pickedListCache)
                    currentMediaItem?.also {
                        refreshAfterRemove(it)
                    }
                }
                16 -> {
                    pickedAlbum?.also {
                        homeViewModel.moveToAlbum(
                            it,
                            pickedListCache,
                            this@GalleryDetailFragment
                        )
                    }
                }
                6, 7 -> {
                    currentMediaItem?.also { item ->
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            homeViewModel.removeMedia(mutableListOf(item))
                        } else {
                            homeViewModel.deleteMedia(mutableListOf(item))
                        }
                        refreshAfterRemove(item)
                    }
                }
                8 -> {
                    currentMediaItem?.also { item ->
                        item.isRecycled = false
                        homeViewModel.updateMedia(mutableListOf(item))
                        homeViewModel.refreshRestoredMedia(mutableListOf(item))
                        refreshAfterRemove(item)
                    }
                }
                else -> {
                }
            }
        } else {
            // A declined batch delete passes the cached items to cancelDelete.
            if (requestCode == 9) {
                homeViewModel.cancelDelete(pickedListCache)
            }
        }
    }

    /**
     * Requests write consent for the given URIs; it is used with code 16 before a move.
     */
    fun requestWrite(uriList: List<Uri>, code: Int) {
        activity?.let { activity ->
            val pendingIntent: PendingIntent = MediaStore.createWriteRequest(
                activity.contentResolver,
                uriList
            )
            startIntentSenderForResult(
                pendingIntent.intentSender,
                code,
                null,
                0,
                0,
                0,
                null
            )
        }
    }

    fun isImageItem(): Boolean {
        return currentMediaItem is ImageItem
    }

    /**
     * On the isAndroidR path success is shown only when the moved count equals the cached count.
     * Otherwise the view model updates the moved items, and success needs both lists to be
     * non-empty.
     */
    override fun onMoved(oldList: List<MediaItem>, newList: List<MediaItem>) {
        if (VersionUtils.isAndroidR()) {
            if (oldList.size == pickedListCache.size) {
                Toast.makeText(
                    context,
                    R.string.cgallery_toast_move_success,
                    Toast.LENGTH_SHORT
                ).show()
                refreshCurrentAfterMove(newList)
            }
        } else {
            homeViewModel.updateMovedMedia(oldList, newList)
            if (oldList.isNotEmpty() && newList.isNotEmpty()) {
                Toast.makeText(
                    context,
                    R.string.cgallery_toast_move_success,
                    Toast.LENGTH_SHORT
                ).show()
                refreshCurrentAfterMove(newList)
            }
        }
    }

    /**
     * Outside favorites the moved item leaves this list, so its page is removed. From favorites
     * the page stays, and the current item takes its path, bucket, id and date from the first
     * entry of newList.
     */
    private fun refreshCurrentAfterMove(newList: List<MediaItem>) {
        if (!fromFavorite) {
            currentMediaItem?.also { refreshAfterRemove(it) }
        } else {
            currentMediaItem?.also { item ->
                newList[0].apply {
                    item.path = path
                    item.bucketId = bucketId
                    item.bucketName = bucketName
                    item.id = id
                    item.dateTaken = dateTaken
                }
            }
        }

    }

    /**
     * Order matters here. Pending playback is cancelled and the old page's video paused while
     * currentIndex still names the old page; only then does currentIndex change.
     */
    private fun showPage(i: Int) {
        pickerPlayBtn.visibility = View.GONE
        delayHandler.removeMessages(DelayHandler.MSG_AUTO_HIDE)
        pauseCurrentVideo()
        currentIndex = i
        if (mediaList.isNotEmpty() && currentIndex < mediaList.size) {
            currentItem = currentMediaItem

            // On the isAndroidR path the info action is hidden for recycled items.
            if (VersionUtils.isAndroidR()) {
                detailToolBar.menu?.findItem(R.id.cgallery_detail_action_info)
                    ?.apply {
                        isVisible = currentItem == null || !(currentItem as MediaItem).isRecycled

                    }
            }
            val item: MediaItem = mediaList[currentIndex]
            val toolbarShowType =
                GalleryConfig.getToolbarStyle()
            if (toolbarShowType != 2 && toolbarShowType != 1) {
                titleView.text = item.displayName
                subTitleView.text =
                    TimeUtils.formatDate(item.dateTaken)
            } else {
                indexShower.text = (currentIndex + 1).toString() + "/" + mediaList.size
            }
            if (pickerMode) {
                updateCheckBox()
            } else {
                // Posted so it runs after the pager settles. The bounds are checked again because
                // the list may have changed in the meantime.
                viewPager.post {
                    if (mediaList.isNotEmpty() && currentIndex < mediaList.size && currentIndex >= 0)
                        bottomBar.setMediaItem(
                            mediaList[currentIndex]
                        )
                }
            }
            // A video page starts with mute disabled and unselected until the page calls
            // setMuteEnabled. During a slideshow the video plays at once; otherwise DelayHandler
            // plays it after 2000 ms.
            if (mediaList[i] is VideoItem) {
                muteBtn.isEnabled = false
                muteBtn.isSelected = (false)
                if (!fullScreen) {
                    videoLayout.post { videoLayout.visibility = View.VISIBLE }
                }
                if (adapter.isSlideShowMode()) {
                    playCurrentVideo()
                } else {
                    delayHandler.sendEmptyMessageDelayed(
                        DelayHandler.MSG_AUTO_HIDE,
                        2000
                    )
                }
            } else {
                videoLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Plays only while resumed and only when the page fragment exists. The first video ever played
     * mutes the device and records firstPlay as false. During a slideshow with no fragment yet,
     * playback is retried because the 100 ms message calls this method again.
     */
    private fun playCurrentVideo() {
        if (mediaList.size > 0 && currentIndex < mediaList.size) {
            if (mediaList[currentIndex] is VideoItem) {
                if (isResumed && !isDetached) {
                    val fragment =
                        childFragmentManager.findFragmentByTag("f${adapter.getItemId(currentIndex)}")
                    if (fragment != null && fragment is GalleryDetailPageFragment && !fragment.isDetached) {
                        presenter?.setVideoPlaying(true)
                        fragment.playVideo()
                        if (firstPlay) {
                            audioHelper?.setMuted(true)
                            volumeChanged = true
                            resumedPlayback = true
                            firstPlay = false
                            context?.also {
                                GalleryPreferences(it).setFirstPlayVideo(false)
                            }
                        }
                    } else if (fragment == null && adapter.isSlideShowMode()) {
                        presenter?.setVideoPlaying(true)
                        delayHandler.sendEmptyMessageDelayed(
                            DelayHandler.MSG_AUTO_HIDE,
                            100
                        )
                    }
                }
            }
        }
    }

    /**
     * Pauses the current page's video, and does nothing while the fragment is not resumed.
     */
    fun pauseCurrentVideo() {
        if (mediaList.size > 0 && currentIndex < mediaList.size) {
            if (mediaList[currentIndex] is VideoItem) {
                if (isResumed && !isDetached) {
                    (childFragmentManager.findFragmentByTag("f${adapter.getItemId(currentIndex)}") as? GalleryDetailPageFragment)
                        ?.pauseVideo()

                }
            }
        }
    }

    /**
     * On the return transition the shared element is remapped to the image in the page now shown,
     * found through the view tagged with the item id. The return animation therefore targets the
     * current item rather than the opening one, and with no item no shared element is used.
     */
    fun setupSharedElementCallback() {
        activity?.setEnterSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(
                names: MutableList<String>,
                sharedElements: MutableMap<String, View>
            ) {
                if (mediaList.isNotEmpty() && currentIndex < mediaList.size) {
                    var imageView: ImageView? = null
                    viewPager.findViewWithTag<View>(
                        mediaList[currentIndex].id
                    )?.also {
                        imageView = it.findViewById(R.id.iv_image)
                    }
                    imageView?.also {
                        if (it.transitionName != null) {
                            sharedElements.clear()
                            names.clear()
                            names.add(it.transitionName)
                            sharedElements[it.transitionName] =
                                it
                        }
                    }
                } else {
                    sharedElements.clear()
                    names.clear()
                }
            }
        })
    }

    /**
     * Shows whether the current item is picked.
     */
    fun updateCheckBox() {
        checkBox.isSelected = containsPicked(mediaList[currentIndex])
    }

    /**
     * Matches by id, not by object equality.
     */
    fun containsPicked(item: MediaItem): Boolean {
        for (picked in pickedItems) {
            if (picked.id == item.id) {
                return true
            }
        }
        return false
    }

    /**
     * Removes the item through the adapter, then exits by back press if mediaList is empty.
     * Otherwise it re-shows currentIndex, so the title, bottom bar and video controls match the
     * item now in that slot.
     */
    fun refreshAfterRemove(item: MediaItem) {
        adapter.removeItem(item)
        if (mediaList.isEmpty()) {
            activity?.onBackPressed()
        } else {
            showPage(currentIndex)
        }
    }

    /**
     * Lets the current page undo its state before an exit.
     */
    fun resetCurrentPage() {
        (childFragmentManager.findFragmentByTag("f${adapter.getItemId(currentIndex)}") as? GalleryDetailPageFragment)
            ?.also { it.prepareExit() }
    }

    /**
     * Undo-trash request (third argument false) used for restore; the result arrives as code 8.
     */
    fun requestTrashMedia(uris: List<Uri>) {
        activity?.let { activity ->
            val pendingIntent =
                MediaStore.createTrashRequest(
                    activity.contentResolver,
                    uris,
                    false
                )
            startIntentSenderForResult(
                pendingIntent.intentSender,
                8,
                null,
                0,
                0,
                0,
                null
            )
        }
    }

    /**
     * Fills the title string with the number of picked items.
     */
    private fun updateSelectedTitle() {
        selectTitle.text =
            getString(R.string.other_project_music_eq_selected_s, pickedItems.size.toString())
    }

    /**
     * Skipped unless the fragment is resumed. Only pages whose fragment currently exists receive
     * the flag.
     */
    fun updateAllPagesSlide(isSlide: Boolean) {
        if (!isResumed || isDetached) {
            return
        }
        val n = mediaList.size
        for (i in 0 until n) {
            val fragment =
                childFragmentManager.findFragmentByTag("f${adapter.getItemId(i)}")
            if (fragment != null && fragment is GalleryDetailPageFragment) {
                fragment.setInSlideMode(isSlide)
            }
        }
    }

    // Starts playback of the current video, or defers it while the page is being dragged.
    class DelayHandler(looper: Looper, galleryDetailFragment: GalleryDetailFragment) :
        Handler(looper) {

        /**
         * Plays the current video unless a drag is running. During a drag it only sets
         * isAutoHideEnabled, so that dismissListener.onCancel reschedules playback.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MSG_AUTO_HIDE -> {
                    fragmentRef.get()?.let {
                        if (it.isDragging) {
                            it.isAutoHideEnabled = true
                        } else {
                            it.playCurrentVideo()
                        }
                    }
                }
            }
        }

        /**
         * A weak reference, so queued messages do not keep the fragment alive; a message that
         * finds the reference cleared is dropped.
         */
        private val fragmentRef: WeakReference<GalleryDetailFragment> = WeakReference(galleryDetailFragment)

        companion object {
            // The only message code this handler acts on.
            const val MSG_AUTO_HIDE = 1
        }

    }

    /**
     * An inner class, so it reads this fragment's flags and views directly.
     */
    inner class VolumeBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Acts only on stream type 3, and only while the fragment is resumed or launching the
            // external player. A broadcast right after this fragment's own change just resets
            // volumeChanged; any other sets volumeAdjusted and updates the mute button to the
            // device's state.
            if ("android.media.VOLUME_CHANGED_ACTION" == intent!!.action &&
                intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) == 3 &&
                (isResumed || launchingVideo)
            ) {
                if (!volumeChanged) {
                    volumeAdjusted = true
                    audioHelper?.also {
                        muteBtn.isSelected = !it.isMuted()
                    }
                } else
                    volumeChanged = false
            }
        }
    }

}
