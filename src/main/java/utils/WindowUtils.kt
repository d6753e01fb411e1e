package utils

import android.content.Context

/**
 * Colours of the system bars in the current theme.
 */
object WindowUtils {
    fun getBarColor(context: Context): Int = DisplayUtils.getAttrColor(context, android.R.attr.statusBarColor)
}
