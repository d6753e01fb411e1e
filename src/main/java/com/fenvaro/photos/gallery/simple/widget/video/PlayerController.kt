package com.fenvaro.photos.gallery.simple.widget.video

import android.app.Activity
import android.content.Context
import java.lang.ref.WeakReference

/**
 * The detail screens' video sound setting, shared by every page, and the detail activity the
 * videos play in.
 */
class PlayerController private constructor() {

    private var activityRef: WeakReference<Activity>? = null
    private var soundOn = true

    fun bindActivity(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    fun updateSound(on: Boolean) {
        soundOn = on
    }

    fun setMute(muted: Boolean) {
        updateSound(!muted)
    }

    fun isSoundOn(): Boolean = soundOn

    /** No page plays through the controller, so nothing is playing. */
    fun isPlaying(): Boolean = false

    companion object {
        private var instance: PlayerController? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): PlayerController =
            instance ?: PlayerController().also { instance = it }
    }
}
