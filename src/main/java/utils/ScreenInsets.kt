package utils

import android.app.Activity

/**
 * The inset the system bars take at the bottom of the screen: the navigation bar's height, or 0
 * without an activity or a navigation bar.
 */
object ScreenInsets {
    fun getInset(activity: Activity?): Int {
        val resources = activity?.resources ?: return 0
        val id = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
