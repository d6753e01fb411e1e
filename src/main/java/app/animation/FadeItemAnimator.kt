/*
 * Slides RecyclerView items one item-height while fading: adds drop in from above and fade in,
 * removals rise and fade out, with the base durations and delays.
 */
package app.animation

import android.view.animation.Interpolator
import androidx.recyclerview.widget.RecyclerView
import jp.wasabeef.recyclerview.animators.BaseItemAnimator

open class FadeItemAnimator(interpolator: Interpolator) : BaseItemAnimator() {
    override fun animateAddImpl(holder: RecyclerView.ViewHolder) {
        val animation = holder.itemView.animate()
        animation.translationY(0f)
        animation.alpha(1f)
        animation.duration = addDuration
        animation.setInterpolator(interpolator)
        animation.setListener(DefaultAddAnimatorListener(holder))
        animation.startDelay = getAddDelay(holder)
        animation.start()
    }

    override fun animateRemoveImpl(holder: RecyclerView.ViewHolder) {
        val animation = holder.itemView.animate()
        animation.translationY((-holder.itemView.height).toFloat())
        animation.alpha(0f)
        animation.duration = removeDuration
        animation.setInterpolator(interpolator)
        animation.setListener(DefaultRemoveAnimatorListener(holder))
        animation.startDelay = getRemoveDelay(holder)
        animation.start()
    }

    override fun preAnimateAddImpl(holder: RecyclerView.ViewHolder) {
        // Start state for an add; a 120 px tall view begins at translationY -120 and alpha 0
        // before animating to 0 and 1.
        holder.itemView.translationY = (-holder.itemView.height).toFloat()
        holder.itemView.alpha = 0f
    }

    init {
        // The animate methods read this base property; the constructor parameter itself is visible
        // only in init.
        this.interpolator = interpolator
    }
}
