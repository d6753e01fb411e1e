/*
 * checked starts from the current SlideshowSettings, each tick in the dialog changes it in place,
 * and it is written back only when OK is pressed with images or videos on. Cancel leaves both the
 * settings and the preferences as they were.
 */
package com.fenvaro.photos.gallery.common.lib.widget.slider

import android.content.Context
import android.preference.PreferenceManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.gallery.resources.GalleryStringIds
import app.slideshow.SlideshowSettings

/**
 * Slideshow setting dialog: images, videos and reverse order. OK stores the choices under the
 * keys SlideshowSettings reads and hands the settings to the listener, which plays the show.
 */
class SliderView(private val context: Context) {

    interface SliderListener {
        fun autoRotateOff(setting: SlideshowSettings)
    }

    private var listener: SliderListener? = null

    fun setSliderListener(listener: SliderListener) {
        this.listener = listener
    }

    fun show() {
        val setting = SlideshowSettings.getInstance(context)
        // Positions 0, 1 and 2 follow the order of items below; the OK handler reads them by
        // position.
        val checked = booleanArrayOf(setting.containImages, setting.containVideos, setting.reversePlayback)
        val items = arrayOf<CharSequence>(
            context.getString(GalleryStringIds.cgallery_slide_show_contain_image),
            context.getString(GalleryStringIds.cgallery_slide_show_contain_video),
            context.getString(GalleryStringIds.cgallery_slide_show_reverse_playback)
        )
        AlertDialog.Builder(context)
            .setMultiChoiceItems(items, checked) { _, which, isChecked -> checked[which] = isChecked }
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                if (!checked[0] && !checked[1]) {
                    // With neither images nor videos ticked, OK only shows the toast; the dialog
                    // still closes and the choices are dropped.
                    Toast.makeText(context, GalleryStringIds.cgallery_slide_show_select_toast, Toast.LENGTH_SHORT).show()
                    return@setPositiveButton
                }
                // The settings object and the default preferences get the same three values.
                setting.containImages = checked[0]
                setting.containVideos = checked[1]
                setting.reversePlayback = checked[2]
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putBoolean("key-contain-image", checked[0])
                    .putBoolean("key-contain-video", checked[1])
                    .putBoolean("key-reverse-playback", checked[2])
                    .apply()
                // With no listener set, the choices are saved but no show starts.
                listener?.autoRotateOff(setting)
            }
            .show()
    }
}
