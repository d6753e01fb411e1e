/*
 * Implements a frame layout whose content the user can drag to dismiss it. All touch events go to
 * a TouchGestureHandler, whose callbacks drive two paths. Vertical scroll deltas move the whole
 * layout through translationY, with dragOffset holding the total. Swipe deltas resize and move
 * each AppCompatImageView child through its margin layout params and report scaleProgress.
 * dismissListener supplies the thresholds and permissions and receives progress, reset, cancel and
 * dismiss events, while the init and current geometry fields give the restore animation its start
 * and end points.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView

class DismissFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Holds the total vertical drag applied. applyDragDelta keeps it between dismissOffset and 0,
     * so only negative movement is retained.
     */
    private var dragOffset = 0f
    /**
     * Refreshed from the listener on each vertical scroll. While it is still 0, any negative move
     * clamps to 0 and resets the drag.
     */
    private var dismissOffset = 0f

    var dismissListener: DismissListener? = null

    /**
     * Captured from the child on the first swipe step, while initHeight is still 0 or less; the
     * restore animation returns the child to these values.
     */
    private var initHeight = 0
    private var initWidth = 0
    private var initLeft = 0
    private var initTop = 0

    /**
     * Child geometry after the latest swipe step, used as the start values of the restore
     * animation.
     */
    private var currentHeight = 0
    private var currentWidth = 0
    private var currentLeft = 0
    private var currentTop = 0

    /**
     * Total swipe distance divided by layout height. For example, 200 px on a 1000 px layout gives
     * 0.2, which already meets the dismiss threshold in onGestureEnd.
     */
    private var scaleProgress = 0f

    /**
     * Updated from the listener on each swipe; with no listener the last value, true at first,
     * stays in force.
     */
    private var dragEnabled = true

    /**
     * Caches the listener's last answer; with no listener it keeps its previous value, initially
     * false.
     */
    private var intercepting = false

    /**
     * The gesture helper is reset at once, while the drag animation is still running.
     */
    private fun animateBack() {
        animateDragReset()
        gestureHelper.reset()
    }

    /**
     * Every child is passed on, but transformChild changes only AppCompatImageView children.
     * Progress is computed and reported only when there is at least one child.
     */
    private fun dispatchChildrenDrag(deltaX: Float, deltaY: Float, totalDistance: Float) {
        val count = childCount
        if (count > 0) {
            for (i in 0 until count) {
                val child = getChildAt(i)
                transformChild(child, deltaX, deltaY, totalDistance)
            }

            scaleProgress = totalDistance / height.toFloat()
            dismissListener?.onScaleChanged(scaleProgress)
        }
    }

    /**
     * Runs when the helper reports a hold: it animates to dismissOffset if the listener allows
     * dismissal, and back to 0 otherwise.
     */
    private fun finishDrag() {
        if (dismissListener?.canDismiss() == true) {
            animateToDismiss()
        } else {
            animateBack()
        }
    }

    // Clamps the drag at the dismiss offset and resets once the content is back at its origin
    private fun applyDragDelta(delta: Float) {
        // For example, with dismissOffset -300, dragOffset -250 and delta -100, the sum -350 is
        // clamped, so the delta becomes -50 and dragOffset ends at -300.
        var actualDelta = delta
        if (dragOffset + actualDelta < dismissOffset) {
            actualDelta = dismissOffset - dragOffset
            gestureHelper.setPendingAction(11)
        } else {
            gestureHelper.setPendingAction(13)
        }

        // Reaching or passing 0 snaps everything back through resetDragState instead of storing a
        // positive offset.
        if (dragOffset + actualDelta >= 0) {
            resetDragState()
            gestureHelper.setPendingAction(12)
        } else {
            dragOffset += actualDelta
            // The layout moves by only half of each step, and the listener receives 1.5 times the
            // stored offset; -300 is reported as -450.
            val compress = actualDelta / 2
            translationY += compress
            dismissListener?.onDragProgress((dragOffset * 1.5f))
        }
    }

    /**
     * For each image child, animates size and margins from the current values back to the init
     * values over 500 ms, while also reporting scale falling from scaleProgress to 0. Each
     * qualifying child gets its own AnimatorSet, so onCancel fires once per such child.
     */
    private fun animateChildrenRestore() {
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i)
            val layoutParams = child.layoutParams as ViewGroup.MarginLayoutParams
            // Children are skipped when no swipe has captured the init or current geometry.
            if (initWidth <= 0 || initHeight <= 0) continue

            if (currentWidth <= 0 || currentHeight <= 0) continue
            if (child !is AppCompatImageView) continue
            val animatorWidth = ValueAnimator.ofInt(currentWidth, initWidth)
            animatorWidth.interpolator = DecelerateInterpolator()
            // The five update listeners share one params object, so each frame writes back the
            // latest values of all four fields.
            animatorWidth.addUpdateListener {
                val value = it.animatedValue as Int
                layoutParams.width = value
                child.layoutParams = layoutParams
            }

            val animatorHeight = ValueAnimator.ofInt(currentHeight, initHeight)
            animatorHeight.interpolator = DecelerateInterpolator()
            animatorHeight.addUpdateListener {
                val value = it.animatedValue as Int
                layoutParams.height = value
                child.layoutParams = layoutParams
            }

            val animatorLeft = ValueAnimator.ofInt(currentLeft, initLeft)
            animatorLeft.interpolator = DecelerateInterpolator()
            animatorLeft.addUpdateListener {
                val value = it.animatedValue as Int
                layoutParams.leftMargin = value
                child.layoutParams = layoutParams
            }

            val animatorTop = ValueAnimator.ofInt(currentTop, initTop)
            animatorTop.interpolator = DecelerateInterpolator()
            animatorTop.addUpdateListener {
                val value = it.animatedValue as Int
                layoutParams.topMargin = value
                child.layoutParams = layoutParams
            }

            val animatorAlpha = ValueAnimator.ofFloat(scaleProgress, 0f)
            animatorAlpha.interpolator = DecelerateInterpolator()
            animatorAlpha.addUpdateListener {
                val value = it.animatedValue as Float
                dismissListener?.onScaleChanged(value)
            }

            val animatorSet = AnimatorSet().apply {
                duration = 500
                playTogether(
                    animatorWidth,
                    animatorHeight,
                    animatorLeft,
                    animatorTop,
                    animatorAlpha
                )
            }

            // onCancel is sent only after the whole restore set has finished.
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    dismissListener?.onCancel()
                }
            })
            animatorSet.start()
        }
    }

    /**
     * Receives every touch event; its callbacks are the only entry points that move or resize the
     * content.
     */
    private val gestureHelper = TouchGestureHandler(
        context,
        object : TouchGestureHandler.GestureListener {

            // Asks the listener on every check and caches the answer.
            override fun canDragVertically(): Boolean {
                dismissListener?.let {
                    intercepting = it.canIntercept()
                }
                return intercepting
            }

            // Plain drag deltas are ignored; only the swipe and vertical-scroll callbacks move
            // content.
            override fun onDrag(deltaX: Float, deltaY: Float) = Unit

            override fun onReset() {
                resetDragState()
                dismissListener?.onReset()
            }

            // Reads the listener's permission before resizing, so it can block child transforms
            // partway through a gesture.
            override fun onSwipe(deltaX: Float, deltaY: Float, totalDistance: Float) {
                dismissListener?.let {
                    dragEnabled = it.dragEnabled
                }
                if (dragEnabled) dispatchChildrenDrag(deltaX, deltaY, totalDistance)
            }

            // Uses the dismissOffset stored by the last vertical scroll and does not refresh it.
            override fun onSwipeVertical(deltaY: Float) {
                dragBy(deltaY)
            }

            override fun onHold() {
                finishDrag()
            }

            // Refreshes dismissOffset before applying the step, so the clamp in applyDragDelta
            // uses the listener's current limit.
            override fun onVerticalScroll(deltaY: Float) {
                dismissListener?.let {
                    dismissOffset = it.dismissOffset
                }
                dragBy(deltaY)
            }

            override fun onGestureEnd(mode: Int, offsetX: Float, offsetY: Float) {
                // With no listener, the gesture end neither dismisses nor restores.
                if (dismissListener == null) return
                // Only the end of a swipe is acted on. Every other end mode is ignored.
                if (mode == TouchGestureHandler.MODE_SWIPE) {
                    // Dismiss once the content has shrunk far enough, otherwise restore it
                    if (scaleProgress >= 0.2f) {
                        // For example, a 300 px swipe on a 1200 px layout gives 0.25 and ends
                        // here, while 180 px gives 0.15 and restores.
                        dismissListener!!.onDismiss()
                    } else {
                        animateChildrenRestore()
                    }
                }
            }
        }
    )

    /**
     * Non-image children are left untouched. Width or height that is 0 or negative in the params,
     * as with match or wrap values, is replaced by the measured size so the arithmetic uses real
     * pixels.
     */
    private fun transformChild(child: View, offsetX: Float, deltaY: Float, totalDistance: Float) {
        if (child !is AppCompatImageView) return

        val layoutParams = child.layoutParams as ViewGroup.MarginLayoutParams
        if (layoutParams.width <= 0) {
            layoutParams.width = child.width
        }
        if (layoutParams.height <= 0) {
            layoutParams.height = child.height
        }

        if (initHeight <= 0) {
            initHeight = child.height
            initWidth = child.width
            initLeft = layoutParams.leftMargin
            initTop = layoutParams.topMargin
        }

        // With height 1000, deltaY 50 and an 800×600 init size, the ratio is 0.05, giving a shrink
        // of 40 high by 30 wide. Shifting the margins by half of that keeps the image centred
        // while it moves by the delta.
        val shrinkRatio = deltaY / height.toFloat()
        val shrinkHeight = (initHeight * shrinkRatio).toInt()
        val shrinkWidth = (initWidth * shrinkRatio).toInt()

        if (totalDistance > 0) {
            layoutParams.width -= shrinkWidth
            layoutParams.height -= shrinkHeight
        }

        // Fractions are truncated toward zero on each step, so 2.9 becomes 2 and -2.9 becomes -2,
        // and the dropped parts are never accumulated.
        val dx = toPixelX(offsetX)
        val dy = toPixelY(deltaY)
        layoutParams.leftMargin += dx + shrinkWidth / 2
        layoutParams.topMargin += dy + shrinkHeight / 2
        currentHeight = layoutParams.height
        currentWidth = layoutParams.width
        currentLeft = layoutParams.leftMargin
        currentTop = layoutParams.topMargin
        child.layoutParams = layoutParams
    }

    /**
     * Feeds each frame's change to applyDragDelta, so the clamp and the reset at 0 apply during
     * the animation too.
     */
    private fun animateDragReset() {
        val animator = ValueAnimator.ofFloat(dragOffset, 0f)
        animator.interpolator = DecelerateInterpolator()
        animator.duration = 500
        animator.addUpdateListener {
            val value = it.animatedValue as Float
            // applyDragDelta updates dragOffset, so this difference is the step since the last
            // frame. With dragOffset -200 and an animated value of -150, the step is 50.
            applyDragDelta(value - dragOffset)
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                dismissListener?.onReset()
            }
        })
        animator.start()
    }

    /**
     * Runs the same per-frame stepping toward dismissOffset and sets pending action 11 on the
     * helper when done.
     */
    private fun animateToDismiss() {
        val animator = ValueAnimator.ofFloat(dragOffset, dismissOffset)
        animator.interpolator = DecelerateInterpolator()
        animator.duration = 500
        animator.addUpdateListener {
            val value = it.animatedValue as Float
            applyDragDelta(value - dragOffset)
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                gestureHelper.setPendingAction(11)
            }
        })
        animator.start()
    }

    /**
     * Clears both the stored offset and the visible translation, and tells the listener the
     * progress is 0.
     */
    private fun resetDragState() {
        dragOffset = 0f
        translationY = 0f
        dismissListener?.onDragProgress(0f)
    }

    private fun dragBy(deltaY: Float) {
        applyDragDelta(deltaY)
    }

    private fun toPixelY(value: Float): Int {
        return value.toInt()
    }

    private fun toPixelX(value: Float): Int {
        return value.toInt()
    }

    fun isGestureActive() = gestureHelper.isActive()

    /**
     * The helper alone decides whether touches are taken from the children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return gestureHelper.onInterceptTouch(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return gestureHelper.onTouch(event)
    }

    /**
     * The listener's dragEnabled is read on each swipe and dismissOffset on each vertical scroll.
     * onDragProgress receives 1.5 times the negative drag offset, or 0 on reset, and
     * onScaleChanged receives scaleProgress.
     */
    interface DismissListener {
        val dragEnabled: Boolean
        val dismissOffset: Float
        fun onDragProgress(progress: Float)
        fun onScaleChanged(scale: Float)
        fun onReset()
        fun canDismiss(): Boolean
        fun canIntercept(): Boolean
        fun onCancel()
        fun onDismiss()
    }
}
