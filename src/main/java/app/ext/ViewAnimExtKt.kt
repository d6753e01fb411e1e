/*
 * Fades a view's alpha between two values over 300 ms. Also builds a color filter that paints one
 * color over existing pixels using SRC_ATOP.
 */
package app.ext

import android.animation.ValueAnimator
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View

fun View.animateAlpha(from: Float, to: Float) {
    ValueAnimator.ofFloat(from, to).apply {
        duration = 300L
        addUpdateListener {
            (it.animatedValue as? Float)?.let {
                alpha = it
            }
        }
        start()
    }
}

fun createTintFilter(color: Int): PorterDuffColorFilter {
    return PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
}
