package app.common

import android.content.Context

/** Device traits the screens ask about. */
object DeviceHelper {
    /** A tablet is a screen whose smallest side is at least 600dp. */
    fun isTablet(context: Context): Boolean =
        context.resources.configuration.smallestScreenWidthDp >= 600
}
