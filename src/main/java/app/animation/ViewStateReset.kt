/*
 * Restores a view to full opacity, unit scale, zero translation and rotation, a pivot at its
 * measured centre, and clears its animator's interpolator and start delay.
 */
package app.animation

import android.view.View

object ViewStateReset {
    @JvmStatic
    fun resetView(view: View) {
        view.alpha = 1.0f
        view.scaleY = 1.0f
        view.scaleX = 1.0f
        view.translationY = 0.0f
        view.translationX = 0.0f
        view.rotation = 0.0f
        view.rotationY = 0.0f
        view.rotationX = 0.0f
        view.pivotY = view.measuredHeight / 2.0f
        view.pivotX = view.measuredWidth / 2.0f
        view.animate().setInterpolator(null).startDelay = 0L
    }
}
