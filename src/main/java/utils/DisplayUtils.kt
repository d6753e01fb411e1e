package utils

import android.content.Context
import android.util.TypedValue
import androidx.core.content.ContextCompat

/**
 * Screen and theme values the gallery screens lay themselves out with.
 */
object DisplayUtils {

    /** The colour a theme attribute resolves to in the context's theme. */
    fun getAttrColor(context: Context, attr: Int): Int {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) return 0
        return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
    }

    fun resolveAttrColor(context: Context, attr: Int): Int = getAttrColor(context, attr)

    fun getColor(context: Context, attr: Int): Int = getAttrColor(context, attr)

    fun getDimensionPixelSize(context: Context, id: Int): Int =
        context.resources.getDimensionPixelSize(id)

    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
