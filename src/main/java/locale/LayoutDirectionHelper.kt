package locale

import android.content.Context
import android.view.View

/**
 * Tells whether the layout runs right to left.
 */
object LayoutDirectionHelper {
    @JvmStatic
    fun isRtl(context: Context): Boolean =
        context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
}
