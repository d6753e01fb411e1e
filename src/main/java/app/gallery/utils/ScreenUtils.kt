/*
 * Converts dp and sp values to pixels using the context's display metrics. Also reports the
 * screen's longer and shorter pixel sides from the system resources, whatever the orientation.
 */
package app.gallery.utils

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import kotlin.math.max
import kotlin.math.min

object ScreenUtils {
    fun dpToPx(context: Context, dpValue: Int): Int {
        val scale = context.resources.displayMetrics
        // toInt truncates, so a density of 1.5 with 3 dp gives 4.5 and returns 4.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dpValue.toFloat(),
            scale
        ).toInt()
    }

    fun spToPx(context: Context, spValue: Int): Int {
        val scale = context.resources.displayMetrics
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            spValue.toFloat(),
            scale
        ).toInt()
    }

    /**
     * Reads the system display metrics, so no Context is needed.
     */
    fun getLongerSide(): Int {
        return max(
            (Resources.getSystem().displayMetrics.heightPixels),
            (Resources.getSystem().displayMetrics.widthPixels)
        )
    }

    fun getShorterSide(): Int {
        return min(
            (Resources.getSystem().displayMetrics.heightPixels),
            (Resources.getSystem().displayMetrics.widthPixels)
        )
    }
}
