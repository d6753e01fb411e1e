package app.media.gallery.shared.common.listener

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 * Moves a value from startValue (bar expanded) to endValue (bar collapsed) as the app bar scrolls.
 * The bar reports its offset on every layout pass; onValueChanged hears only a new value, so a
 * subclass that lays out again (new layout params) does not start another pass each time.
 */
abstract class AppBarAnimListener(private val startValue: Int, private val endValue: Int) :
    AppBarLayout.OnOffsetChangedListener {

    private var lastValue = Float.NaN

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val range = appBarLayout.totalScrollRange
        val fraction = if (range == 0) 0f else abs(verticalOffset).toFloat() / range
        val value = startValue + (endValue - startValue) * fraction
        if (value == lastValue) return
        lastValue = value
        onValueChanged(value)
    }

    abstract fun onValueChanged(value: Float)
}
