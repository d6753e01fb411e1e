/*
 * Shows one media item of a detail pager. Glide loads the item's path into an image view, and a
 * VideoView plays the item when it is a video. A tap on the image may start the video, then calls
 * the pager's DetailControl onTap, and the same control hears of playback start, pause, stop,
 * completion and image loads. The pager drives the page through play, pauseVideoIfPlaying,
 * stopVideoIfPlaying, setVideoProgress and revealImageIfImage.
 */
package detailpager

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.VideoView
import androidx.fragment.app.Fragment
import app.gallery.listener.DetailControl
import app.resource3.LayoutIds
import app.resource3.ViewIds
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.widget.DismissFrameLayout

/**
 * One page of the detail pager: the item's picture (or a video's first frame), which a tap hands to
 * the pager screen; a video plays in place on a tap while the controls are hidden.
 */
class DetailItemFragment : Fragment() {
    /**
     * Restored from the arguments in onCreate, so it survives recreation. control and
     * dismissListener are set only by newInstance, so they are null after the system recreates the
     * fragment.
     */
    private var mediaItem: MediaItem? = null
    private var control: DetailControl? = null
    private var dismissListener: DismissFrameLayout.DismissListener? = null
    private var imageView: ImageView? = null
    private var videoView: VideoView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        mediaItem = arguments?.getParcelable(ARGS_ITEM)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(LayoutIds.fragment_detail_item, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<DismissFrameLayout>(ViewIds.detail_layout)?.dismissListener = dismissListener
        imageView = view.findViewById(ViewIds.iv_pager_image)
        videoView = view.findViewById(ViewIds.video_thumb)
        // The transition name is the item id as text, so a shared-element transition can match
        // this view. With no item it is the text "null".
        imageView?.transitionName = mediaItem?.id.toString()
        imageView?.setOnClickListener { onPageTap() }
        // Completion hides the player and reports to the control.
        videoView?.setOnCompletionListener {
            videoView?.visibility = View.GONE
            control?.onCompleted()
        }
        loadMedia()
    }

    private fun onPageTap() {
        val item = mediaItem
        // Playback starts only for a video when the control does not lock it and the player is not
        // already playing. A missing control counts as unlocked, while a missing player makes the
        // == false test fail, so nothing plays.
        if (item is VideoItem && control?.isPlaybackLocked() != true && videoView?.isPlaying == false) {
            play()
        }
        control?.onTap()
    }

    fun play() {
        // Non-video items return at once. The player is made visible before the URI is set and
        // playback starts.
        val item = mediaItem as? VideoItem ?: return
        videoView?.visibility = View.VISIBLE
        videoView?.setVideoURI(item.contentUri)
        videoView?.start()
        control?.onStarted()
    }

    fun loadMedia() {
        val item = mediaItem ?: return
        val target = imageView ?: return
        // Both callbacks return false so Glide still delivers the image or the failure to the
        // view. Either way the control is told the item was updated.
        Glide.with(target).load(item.path).listener(object : RequestListener<Drawable> {
            override fun onResourceReady(resource: Drawable?, model: Any?, t: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                control?.onItemUpdated(item)
                return false
            }

            override fun onLoadFailed(e: GlideException?, model: Any?, t: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                control?.onItemUpdated(item)
                return false
            }
        }).into(target)
    }

    fun revealImageIfImage() {
        // Only non-video items are made fully opaque; a video's picture keeps its current alpha.
        if (mediaItem !is VideoItem) imageView?.alpha = 1f
    }

    fun pauseVideoIfPlaying() {
        if (videoView?.isPlaying == true) {
            videoView?.pause()
            control?.onPaused()
        }
    }

    /** Seeks the page's video to the given share (0..1) of its length. */
    fun setVideoProgress(percent: Float) {
        // The duration is in milliseconds, so 0.25 of a 60000 ms video seeks to 15000.
        videoView?.let { it.seekTo((it.duration * percent).toInt()) }
    }

    fun stopVideoIfPlaying() {
        if (videoView?.isPlaying == true) {
            // stopPlayback releases the media, which is why play() sets the URI again each time.
            videoView?.stopPlayback()
            videoView?.visibility = View.GONE
            control?.onStopped()
        }
    }

    companion object {
        private const val ARGS_ITEM = "args-item"

        /**
         * The item travels in the arguments, while the control and listener are held only in
         * fields.
         */
        fun newInstance(
            item: MediaItem,
            control: DetailControl,
            dismissListener: DismissFrameLayout.DismissListener
        ): DetailItemFragment = DetailItemFragment().also {
            it.arguments = Bundle().apply { putParcelable(ARGS_ITEM, item) }
            it.control = control
            it.dismissListener = dismissListener
        }
    }
}
