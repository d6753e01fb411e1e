package app.media.gallery.shared.common.listener

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/** Moves a value from startValue (bar expanded) to endValue (bar collapsed) as the app bar scrolls. */
abstract class AppBarAnimListener(private val startValue: Int, private val endValue: Int) :
    AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val range = appBarLayout.totalScrollRange
        val fraction = if (range == 0) 0f else abs(verticalOffset).toFloat() / range
        onValueChanged(startValue + (endValue - startValue) * fraction)
    }

    abstract fun onValueChanged(value: Float)
}
