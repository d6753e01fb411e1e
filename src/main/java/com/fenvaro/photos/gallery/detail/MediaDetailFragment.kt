/*
 * Detail pager fragment that turns off the shared transition and picks the bottom popup menu by
 * item type. Its slideshow opens a SliderView first. When autoRotateOff fires, a
 * SlideshowController is built over the pager, mediaItems and play callback, and it is set before
 * the base startSlideShow runs.
 */
package com.fenvaro.photos.gallery.detail

import android.os.Bundle
import app.gallery.res.LayoutRes
import app.gallery.res.MenuRes
import app.slideshow.SlideshowController
import app.slideshow.SlideshowSettings
import com.fenvaro.photos.gallery.common.lib.ui.detail.BaseGalleryDetailFragment
import com.fenvaro.photos.gallery.common.lib.widget.slider.SliderView
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

class MediaDetailFragment : BaseGalleryDetailFragment(), SliderView.SliderListener {

    override fun getLayoutId2(): Int = LayoutRes.fragment_lib_media_detail

    override fun startSlideShow() {
        context?.let { context ->
            val sliderView = SliderView(context)
            sliderView.setSliderListener(this)
            sliderView.show()
        }
    }

    override fun autoRotateOff(setting: SlideshowSettings) {
        val slideShowSettings =
            SlideshowSettings.getInstance(getViewPager().context)
        val slideShowController = SlideshowController(
            slideShowSettings,
            getViewPager(),
            mediaItems,
            getPlayControlCallback()
        )
        setSlideControl(slideShowController)
        // super is needed here, because this class's own startSlideShow would only reopen the
        // SliderView.
        super.startSlideShow()
    }

    override fun shouldUseSharedTransition(): Boolean {
        return false
    }

    override fun getPopupMenuRes(mediaItem: MediaItem): Int {
        return if (mediaItem is VideoItem) MenuRes.menu_detail_bottom_more_video_no_private
        else MenuRes.menu_detail_bottom_more_image_no_private
    }

    companion object {
        /**
         * A null bundle leaves the fragment with null arguments.
         */
        fun create(intent: Bundle?): MediaDetailFragment = MediaDetailFragment().apply {
            arguments = intent
        }
    }
}
