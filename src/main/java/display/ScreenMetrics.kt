package display

import android.content.Context
import android.content.res.Resources

/**
 * Sizes of the whole display in pixels, in its current orientation.
 */
object ScreenMetrics {
    @JvmStatic
    fun width(): Int = Resources.getSystem().displayMetrics.widthPixels

    @JvmStatic
    fun height(): Int = Resources.getSystem().displayMetrics.heightPixels

    /**
     * A tablet-sized screen: its smaller side is at least 600 dp.
     */
    @JvmStatic
    fun isLargeScreen(context: Context): Boolean =
        context.resources.configuration.smallestScreenWidthDp >= 600
}
