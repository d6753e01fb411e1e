/*
 * Declares start and cancel hooks for add and remove animations on nullable RecyclerView holders;
 * starts report through a supplied Animator listener.
 */
package app.animation

import android.animation.Animator
import androidx.recyclerview.widget.RecyclerView

interface AnimationHooks {
    fun cancelAddAnimation(holder: RecyclerView.ViewHolder?)
    fun animateAdd(holder: RecyclerView.ViewHolder?, listener: Animator.AnimatorListener)
    fun cancelRemoveAnimation(holder: RecyclerView.ViewHolder?)
    fun animateRemove(holder: RecyclerView.ViewHolder?, listener: Animator.AnimatorListener)
}
