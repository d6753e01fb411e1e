/*
 * Detail pager fragment for media opened from the file manager entry. It has its own toolbar menu
 * and turns off drag, screen flip and the shared transition. A slideshow starts in two steps:
 * startSlideShow shows a SliderView with this fragment as listener, then autoRotateOff installs a
 * SlideshowController over the pager and mediaItems before running the base startSlideShow.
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

class FileManagerDetailFragment : BaseGalleryDetailFragment(), SliderView.SliderListener {

    override fun getLayoutId2(): Int = LayoutRes.fragment_lib_media_detail

    override fun getToolbarMenuRes(): Int = MenuRes.menu_lib_file_manager_detail_toolbar

    override fun isDragSupported(): Boolean = false

    override fun isScreenFlipSupported(): Boolean = false

    override fun startSlideShow() {
        context?.let { context ->
            val sliderView = SliderView(context)
            sliderView.setSliderListener(this)
            sliderView.show()
        }
    }

    override fun autoRotateOff(setting: SlideshowSettings) {
        // Settings come from SlideshowSettings.getInstance on the pager's context; the setting
        // argument is not read.
        val slideShowSettings =
            SlideshowSettings.getInstance(getViewPager().context)
        val slideShowController = SlideshowController(
            slideShowSettings,
            getViewPager(),
            mediaItems,
            getPlayControlCallback()
        )
        setSlideControl(slideShowController)
        // The base call bypasses this class's override, so the SliderView is not shown a second
        // time.
        super.startSlideShow()
    }

    override fun shouldUseSharedTransition(): Boolean {
        return false
    }

    override fun getPopupMenuRes(mediaItem: MediaItem): Int {
        // A VideoItem gets the video menu; every other MediaItem gets the image menu.
        return if (mediaItem is VideoItem) MenuRes.menu_detail_bottom_more_video_no_private
        else MenuRes.menu_detail_bottom_more_image_no_private
    }

    companion object {
        fun create(intent: Bundle?): FileManagerDetailFragment = FileManagerDetailFragment().apply {
            arguments = intent
        }
    }
}
