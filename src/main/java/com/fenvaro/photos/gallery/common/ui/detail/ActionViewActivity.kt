/*
 * Shows one image passed in by an ACTION_VIEW intent, with a toolbar, a bottom bar of share and
 * edit actions, a banner ad and an optional gift view. onCreate binds the views and applies
 * dark-mode and theme-mode colours. When the intent carries an image URI, it starts a background
 * coroutine that queries the content resolver, then returns to the UI thread to set up the
 * zoomable image view and the titles. Tapping or rescaling the image toggles full screen through
 * setFullScreen, which hides or shows the controls along with the system bars. The loaded
 * imageItem is shared by the info dialog and the share and edit actions, and onDestroy cancels the
 * load and releases the ad.
 */
package com.fenvaro.photos.gallery.common.ui.detail

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.fenvaro.photos.gallery.common.widget.CompatVideoView
import com.fenvaro.photos.gallery.common.widget.scaleview.SubsamplingScaleImageView
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.simplevideoplayer.SimpleVideoActivity
import com.google.android.gms.ads.AdView

import e.e.d.a.a.t.d.a

import photo.gallery.library.shared.common.R
import photo.gallery.library.shared.common.ui.dialog.DetailInfoDialog
import photo.gallery.library.shared.common.setting.CGalleryCallbackHolder
import photo.gallery.library.shared.common.setting.DarkModeHelper
import photo.gallery.library.shared.common.theme.ThemeUtils
import photo.gallery.library.shared.base.ThemeHolder
import photo.gallery.library.shared.base.util.TimeFormatter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import promo.sdk.gift.core.GiftHelper
import promo.sdk.gift.core.config.AdConfig

import net.fenvaro.android.xmlparser.ads.AdHelper
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView

/**
 * Handles clicks for its own views and implements the MediaPlayer prepared, info and completion
 * callbacks.
 */
class ActionViewActivity : AppCompatActivity(), View.OnClickListener, MediaPlayer.OnPreparedListener,
    MediaPlayer.OnInfoListener, MediaPlayer.OnCompletionListener {
    /**
     * Stays null until the background query finds a row; every reader uses a safe call, so taps
     * that come before loading finishes do nothing.
     */
    private var imageItem: ImageItem? = null
    /**
     * Read only by the play-button branch, which does nothing while this is null.
     */
    private var videoItem: VideoItem? = null

    private lateinit var detailToolBar: Toolbar
    private lateinit var imageView: SubsamplingScaleImageView
    private lateinit var titleView: AppCompatTextView
    private lateinit var subTitleView: AppCompatTextView
    private lateinit var container: FrameLayout
    private lateinit var bottomBar: LinearLayout
    private lateinit var bannerAdLayout: FrameLayout
    /**
     * Nullable, so hideControls, showControls and onDestroy reach it only through safe calls.
     */
    private var adView: AdView? = null
    /**
     * Holds the last value passed to setFullScreen; the tap and scale handlers read it to choose
     * which way to toggle.
     */
    private var fullScreen = false
    private lateinit var videoView: CompatVideoView
    private lateinit var videoLayout: FrameLayout
    private lateinit var muteButton: ImageView
    private lateinit var playButton: TextView
    private var audioManager: AudioManager? = null
    /**
     * Kept so that onDestroy can cancel the load; the posted UI block checks isActive before
     * touching any view.
     */
    private var loadJob: Job? = null

    /**
     * Below Lollipop, or with no window, only the fullScreen field changes, and the controls and
     * system bars stay as they are.
     */
    private fun setFullScreen(fullScreen: Boolean) {
        this.fullScreen = fullScreen
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && window != null) {
            val decorView = window.decorView
            val systemUiVisibility = decorView.systemUiVisibility
            // Only the three bits are changed and all other visibility bits are kept: entering ORs
            // them onto the current value, and leaving ANDs with their inverses to clear just
            // those bits.
            val flags = if (fullScreen) {
                systemUiVisibility or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_IMMERSIVE or
                        View.SYSTEM_UI_FLAG_FULLSCREEN
            } else {
                systemUiVisibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION.inv() and
                        View.SYSTEM_UI_FLAG_IMMERSIVE.inv() and
                        View.SYSTEM_UI_FLAG_FULLSCREEN.inv()
            }
            if (fullScreen) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                hideControls()
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                showControls()
            }
            // Set after the controls are updated so that the system bars and the app's own bars
            // change together.
            decorView.systemUiVisibility = flags
        }
    }

    /**
     * Used for every toolbar menu item: opens DetailInfoDialog for the loaded image, tagged with
     * the dialog's simple class name. It returns true, so the click counts as handled even when no
     * image has loaded.
     */
    private val menuItemClickListener = Toolbar.OnMenuItemClickListener {
        imageItem?.let {
            DetailInfoDialog.FACTORY.newInstance(it)
                .show(
                    supportFragmentManager,
                    DetailInfoDialog::class.simpleName
                )
        }
        true
    }

    /**
     * Runs only on the ACTION_VIEW path, after onCreate has already picked an icon by theme mode,
     * so the dark-mode icon set here is the one that shows.
     */
    private fun setupToolbar(isDark: Boolean) {
        detailToolBar.setNavigationIcon(
            if (isDark) {
                R.drawable.common_btn_back_black_dark
            } else {
                R.drawable.common_btn_back_black
            }
        )
        // Back navigation just finishes the activity.
        detailToolBar.setNavigationOnClickListener {
            finish()
        }
        detailToolBar.inflateMenu(R.menu.cgallery_menu_detail_toolbar)
        detailToolBar.setOnMenuItemClickListener(menuItemClickListener)
    }

    /**
     * The toolbar becomes INVISIBLE and keeps its space, while the ad and the bottom bar become
     * GONE and collapse; the container switches to the zoom background colour.
     */
    private fun hideControls() {
        detailToolBar.visibility = View.INVISIBLE
        container.setBackgroundColor(ContextCompat.getColor(this, R.color.cgallery_zoom_statusbar_color))
        adView?.visibility = View.GONE
        bottomBar.visibility = View.GONE
    }

    /**
     * Reverses hideControls, restoring the normal detail background colour.
     */
    private fun showControls() {
        detailToolBar.visibility = View.VISIBLE
        container.setBackgroundColor(ContextCompat.getColor(this, R.color.cgallery_details_color_background))
        adView?.visibility = View.VISIBLE
        bottomBar.visibility = View.VISIBLE
    }

    override fun onClick(v: View?) {
        // A null view or an unknown id matches no branch and does nothing.
        when (v?.id) {
            // Sends the image's content URI as EXTRA_STREAM, using the item's own MIME type,
            // through a system chooser.
            R.id.layout_cgallery_detail_share -> {
                imageItem?.let { image ->
                    val intent = Intent(Intent.ACTION_SEND)
                    val uri = image.getContentUri(this)
                    intent.putExtra(Intent.EXTRA_STREAM, uri)
                    intent.type = image.mimeType
                    startActivity(Intent.createChooser(intent, getString(R.string.cgallery_share)))
                }
            }
            // Passes the image to the external gallery callback's share method; when either the
            // proxy or its callback is null, nothing happens.
            R.id.layout_cgallery_detail_edit -> {
                imageItem?.let { image ->
                    CGalleryCallbackHolder.getProxy()?.cGalleryCallback?.let { cGalleryCallback ->
                        cGalleryCallback.share(this, image.getContentUri(this), image.mimeType)
                    }
                }
            }
            R.id.cgallery_detail_video_mute -> {
                // Flips the button's selected state and passes the previous value to
                // setStreamMute; for example, an unselected button becomes selected and
                // setStreamMute(STREAM_MUSIC, false) is called.
                val mute = muteButton.isSelected
                muteButton.isSelected = !mute
                audioManager?.setStreamMute(AudioManager.STREAM_MUSIC, mute)
            }
            R.id.cgallery_detail_video_playVideo -> {
                // Pauses the inline video before opening the full player. The uri and title are
                // asserted with !!, so either one being null throws.
                videoItem?.let { videoItem ->
                    videoView.pause()
                    startActivity(Intent(this, SimpleVideoActivity::class.java).apply {
                        data = videoItem.uri!!
                        putExtra("extra_title", videoItem.title!!)
                    })
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read once before inflation; every colour choice below uses this snapshot.
        val isDark = DarkModeHelper.getInstance(this).isDark
        setContentView(R.layout.activity_action_view)
        // Theme mode 2 is checked again below to override the title and subtitle colours set just
        // above.
        ThemeUtils.applyTheme(this, ThemeHolder.getThemeMode() == 2)
        detailToolBar = findViewById(R.id.cgallery_detail_toolbar)
        imageView = findViewById(R.id.iv_pager_image)
        titleView = findViewById(R.id.tv_title)
        subTitleView = findViewById(R.id.tv_subtitle)
        titleView.setTextColor(
            ContextCompat.getColor(
                this,
                if (isDark) R.color.dark_search_text_subtitle else R.color.search_text_subtitle
            )
        )
        subTitleView.setTextColor(
            ContextCompat.getColor(
                this,
                if (isDark) R.color.dark_cgallery_album_adapter_count_color else R.color.cgallery_album_adapter_count_color
            )
        )
        container = findViewById(R.id.container)
        bottomBar = findViewById(R.id.bottom_bar)
        bottomBar.setBackgroundResource(if (isDark) R.color.dark_cgallery_detail_toolbar_color else R.color.cgallery_detail_toolbar_color)
        detailToolBar.setBackgroundResource(if (isDark) R.color.dark_cgallery_detail_toolbar_color else R.color.cgallery_detail_toolbar_color)
        bannerAdLayout = findViewById(R.id.detail_bannerAd)
        videoView = findViewById(R.id.cgallery_detail_video)
        videoLayout = findViewById(R.id.video_layout)
        muteButton = findViewById(R.id.cgallery_detail_video_mute)
        muteButton.setOnClickListener(this)
        playButton = findViewById(R.id.cgallery_detail_video_playVideo)
        playButton.setOnClickListener(this)
        // The gift view is shown only when gifts are enabled and not hidden; it is bound to this
        // activity's lifecycle before being shown.
        if (AdConfig.isGiftEnabled() && !GiftHelper.isGiftHidden()) {
            findViewById<GiftSwitchView>(R.id.iv_gift_cover).apply {
                bindLifecycle(lifecycle)
                this.visibility = View.VISIBLE
                GiftHelper.showGift(this@ActionViewActivity, this)
            }
        }
        // In theme mode 2 a white back icon and white and grey text replace the colours chosen
        // above.
        if (ThemeHolder.getThemeMode() == 2) {
            detailToolBar.setNavigationIcon(R.drawable.common_btn_back_white)
            titleView.setTextColor(
                ContextCompat.getColor(
                    this,
                    if (isDark) R.color.dark_cgallery_white else R.color.cgallery_white
                )
            )
            subTitleView.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.cgallery_colorGrey
                )
            )
        } else {
            detailToolBar.setNavigationIcon(
                if (isDark) R.drawable.common_btn_back_black_dark else R.drawable.common_btn_back_black
            )
        }
        // The cast throws if the service lookup returns null.
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        findViewById<View>(R.id.layout_cgallery_detail_share).setOnClickListener(this)
        findViewById<View>(R.id.layout_cgallery_detail_edit).setOnClickListener(this)
        // Loaded with the application context into bannerAdLayout; the result is kept for the
        // show, hide and destroy calls.
        adView = AdHelper.getInstance().loadBannerAd(applicationContext, bannerAdLayout)
        val action = intent.action
        val data = intent.data
        val type = intent.type

        // Any other action, or a missing URI, finishes at once. A null type or a type without
        // "image" passes this check, but the coroutine then loads nothing.
        if (action == Intent.ACTION_VIEW && data != null) {
            setupToolbar(isDark)
            // Dispatchers.Default keeps the content query off the main thread; every view change
            // goes back through runOnUiThread.
            loadJob = CoroutineScope(Dispatchers.Default).launch {
                if (type?.contains("image") == true) {
                    runOnUiThread {
                        bottomBar.visibility = View.VISIBLE
                        videoView.visibility = View.GONE
                    }
                    var cursor: Cursor? = null
                    try {
                        // Uses ImageItem's projection with no selection or sort order.
                        cursor = contentResolver.query(
                            data,
                            ImageItem.CREATOR.projection,
                            null,
                            null,
                            null
                        )
                        // Only the first row is used; an empty cursor leaves imageItem null and
                        // the image view untouched.
                        if (cursor != null && cursor.moveToFirst()) {
                            imageItem = ImageItem.fromCursor(cursor)
                            imageItem?.run {
                                runOnUiThread {
                                    // onDestroy may cancel the job between the query and this
                                    // posted block; returning here skips the views of a finished
                                    // activity.
                                    if (!this@launch.isActive) return@runOnUiThread
                                    imageView.visibility = View.VISIBLE
                                    imageView.orientation = SubsamplingScaleImageView.ORIENTATION_USE_EXIF
                                    imageView.setMinimumTileDpi(160)
                                    imageView.setMinimumDpi(80)
                                    imageView.setImage(a.m(data))
                                    titleView.text = name
                                    // The subtitle shows the item's dateTaken formatted by
                                    // TimeFormatter.
                                    subTitleView.text = TimeFormatter.format(dateTaken)
                                    // A tap toggles between full screen and the normal layout.
                                    imageView.setOnClickListener {
                                        setFullScreen(!fullScreen)
                                    }
                                    // Any scale change while the controls are shown switches to full screen
                                    imageView.setOnStateChangedListener(object : SubsamplingScaleImageView.h_2() {
                                        override fun b(newScale: Float, origin: Int) {
                                            if (!fullScreen) {
                                                setFullScreen(!fullScreen)
                                            }
                                        }
                                    })
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Any exception from the query or from parsing the row finishes the
                        // activity, on the UI thread.
                        runOnUiThread { finish() }
                    } finally {
                        // Closes the cursor on both success and failure.
                        cursor?.close()
                    }
                }
            }
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the load first, then empties the banner container and destroys the ad.
        loadJob?.cancel()
        bannerAdLayout.removeAllViews()
        adView?.destroy()
    }

    /**
     * Mutes the music stream before playback starts. API 23 and above first checks isStreamMute
     * and mutes only when the stream is not already muted; older versions mute unconditionally.
     * Then the mute button is enabled and the video starts.
     */
    override fun onPrepared(mediaPlayer: MediaPlayer?) {
        if (audioManager != null) {
            if (Build.VERSION.SDK_INT >= 23) {
                val mode = audioManager?.isStreamMute(AudioManager.STREAM_MUSIC)
                mode?.let {
                    if (!it) {
                        audioManager?.setStreamMute(AudioManager.STREAM_MUSIC, true)
                    }
                }
            } else {
                audioManager?.setStreamMute(AudioManager.STREAM_MUSIC, true)
            }
        }
        muteButton.isEnabled = true
        videoView.start()
    }

    /**
     * Completion is ignored, so playback just stops at the end.
     */
    override fun onCompletion(mp: MediaPlayer?) {
    }

    override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        // Returning false tells MediaPlayer the info event was not handled.
        return false
    }

    /**
     * Only passes the result on to the superclass.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
