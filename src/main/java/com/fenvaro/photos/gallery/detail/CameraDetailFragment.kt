/*
 * Detail pager fragment for media opened from the camera entry. It fixes the layout and toolbar
 * menu, turns off drag, screen flip and the shared transition, and picks the bottom popup menu by
 * item type. Its main toolbar action opens the home screen and closes the host activity. A
 * slideshow starts in two steps: startSlideShow shows a SliderView with this fragment as listener,
 * then autoRotateOff builds a SlideshowController and hands off to the base startSlideShow.
 */
package com.fenvaro.photos.gallery.detail

import android.os.Bundle
import android.view.MenuItem
import app.gallery.res.IdRes
import app.gallery.res.LayoutRes
import app.gallery.res.MenuRes
import app.slideshow.SlideshowController
import app.slideshow.SlideshowSettings
import com.fenvaro.photos.gallery.CGallery
import com.fenvaro.photos.gallery.common.lib.ui.detail.BaseGalleryDetailFragment
import com.fenvaro.photos.gallery.common.lib.widget.slider.SliderView
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

class CameraDetailFragment : BaseGalleryDetailFragment(), SliderView.SliderListener {

    override fun getLayoutId2(): Int = LayoutRes.fragment_lib_media_detail

    override fun getToolbarMenuRes(): Int = MenuRes.menu_lib_camera_detail_toolbar

    override fun isDragSupported(): Boolean = false

    override fun isScreenFlipSupported(): Boolean = false

    /**
     * Only the main action is handled, and it returns true so the click counts as consumed; every
     * other id returns false.
     */
    override fun onExtraMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            IdRes.cgallery_detail_action_main -> {
                val extras = arguments
                // If the arguments are missing or lack the key, false is passed to
                // startHomeActivity.
                val fullScreen = extras?.getBoolean("key-full-screen") ?: false
                activity?.let { activity ->
                    CGallery.startHomeActivity(activity, fullScreen)
                    activity.finish()
                }
                return true
            }
        }
        return false
    }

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
        // This calls the base implementation, not this class's override, which would only show the
        // SliderView again.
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
        fun create(intent: Bundle?): CameraDetailFragment = CameraDetailFragment().apply {
            arguments = intent
        }
    }
}
