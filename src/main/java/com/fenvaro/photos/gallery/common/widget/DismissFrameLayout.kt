/*
 * Lets the user drag its image children to dismiss them. Touch events go to DragGestureDetector,
 * and each drag callback shrinks and moves every AppCompatImageView child by editing its
 * MarginLayoutParams. Each drag also reports progress, the drag distance divided by this layout's
 * height, to the DismissListener. When the detector reports state 1 and a listener is set,
 * progress of at least 0.2 calls onDismiss; otherwise animateRestore animates the children back
 * and then calls onCancel. transformChild writes the init and current fields that animateRestore
 * reads, and the init values are captured on the first drag and never reset.
 */
package com.fenvaro.photos.gallery.common.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.fenvaro.photos.gallery.common.gesture.DragGestureDetector

class DismissFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var dismissListener: DismissListener? = null

    /**
     * These hold the measured size and margins of an image child at its first drag; initHeight <=
     * 0 means none has been captured yet.
     */
    private var initHeight = 0
    private var initWidth = 0
    private var initLeftMargin = 0
    private var initTopMargin = 0

    /**
     * These hold the params after the latest drag step and serve as the start values of the
     * restore animation.
     */
    private var currentHeight = 0
    private var currentWidth = 0
    private var currentLeftMargin = 0
    private var currentTopMargin = 0

    /**
     * Example: a distance of 300 in a 1000 px tall layout gives 0.3, which is at least 0.2, so a
     * release dismisses.
     */
    private var scaleProgress = 0f

    /**
     * Truncates toward zero: 12.7 becomes 12 and -3.9 becomes -3.
     */
    fun toHorizontalOffset(offset: Float): Int {
        return offset.toInt()
    }

    fun toVerticalOffset(offset: Float): Int {
        return offset.toInt()
    }

    private var gestureDetector =
        DragGestureDetector(context, object : DragGestureDetector.Callback() {
            override fun onDrag(offsetX: Float, offsetY: Float, distance: Float) {
                applyDrag(offsetX, offsetY, distance)
            }

            override fun onStateChanged(state: Int, velocityX: Float, velocityY: Float) {
                // Without a listener, a release neither dismisses nor restores, which leaves the
                // children at their dragged size.
                if (dismissListener != null && state == 1) {
                    if (scaleProgress >= 0.2f) {
                        dismissListener!!.onDismiss()
                    } else {
                        animateRestore()
                    }

                }
            }

            override fun onMove(x: Float, y: Float) {}
        })


    private fun applyDrag(offsetX: Float, offsetY: Float, distance: Float) {
        val childCount = childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                transformChild(child, offsetX, offsetY, distance)
            }
            scaleProgress = distance / height
            dismissListener?.onScaleChanged(scaleProgress)
        }
    }

    private fun animateRestore() {
        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val params = child.layoutParams as MarginLayoutParams
            // Children are skipped until a drag has recorded both the init and current sizes, so a
            // release without a prior drag step animates nothing.
            if (initWidth <= 0 || initHeight <= 0) continue
            if (currentWidth <= 0 || currentHeight <= 0) continue

            // Each image child gets its own AnimatorSet, so onCancel and onScaleChanged fire once
            // per animated child.
            if (child is AppCompatImageView) {
                val widthAnimator = ValueAnimator.ofInt(currentWidth, initWidth)
                widthAnimator.interpolator = DecelerateInterpolator()
                widthAnimator.addUpdateListener(
                    WidthUpdateListener(
                        params,
                        child
                    )
                )

                val heightAnimator = ValueAnimator.ofInt(currentHeight, initHeight)
                heightAnimator.interpolator = DecelerateInterpolator()
                heightAnimator.addUpdateListener(
                    HeightUpdateListener(
                        params,
                        child
                    )
                )

                val leftMarginAnimator = ValueAnimator.ofInt(currentLeftMargin, initLeftMargin)
                leftMarginAnimator.interpolator = DecelerateInterpolator()
                leftMarginAnimator.addUpdateListener(
                    LeftMarginUpdateListener(
                        params,
                        child
                    )
                )

                val topMarginAnimator = ValueAnimator.ofInt(currentTopMargin, initTopMargin)
                topMarginAnimator.interpolator = DecelerateInterpolator()
                topMarginAnimator.addUpdateListener(
                    TopMarginUpdateListener(
                        params,
                        child
                    )
                )

                // Reports progress falling from the release value back to 0, alongside the size
                // and margin animation.
                val slideAnimator: ValueAnimator = ValueAnimator.ofFloat(scaleProgress, 0f)
                slideAnimator.interpolator = DecelerateInterpolator()
                slideAnimator.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
                    val mSlidePercent = animation.animatedValue as Float
                    if (dismissListener != null) {
                        dismissListener!!.onScaleChanged(
                            mSlidePercent
                        )
                    }
                })
                val set = AnimatorSet()
                // The set's 500 ms duration overrides each child animator's own duration, so all
                // five finish together.
                set.duration = 500L
                set.playTogether(
                    widthAnimator, heightAnimator, leftMarginAnimator, topMarginAnimator
                    , slideAnimator
                )
                set.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {

                    }

                    // onCancel is delivered when the set ends, not when the release is detected.
                    override fun onAnimationEnd(animation: Animator) {
                        if (dismissListener != null) {
                            dismissListener!!.onCancel()
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}

                })

                set.start()

            }
        }

    }

    /**
     * Only AppCompatImageView children are changed. Each call applies its change on top of the
     * current params, so the changes accumulate across drag events.
     */
    private fun transformChild(child: View?, offsetX: Float, offsetY: Float, distance: Float) {
        if (child is AppCompatImageView) {
            val appCompatImageView = child
            val params = (appCompatImageView.layoutParams as MarginLayoutParams)
            // Negative values (MATCH_PARENT or WRAP_CONTENT) or 0 cannot be shrunk arithmetically,
            // so each is replaced with the measured pixel size.
            if (params.width <= 0) {
                params.width = appCompatImageView.width
            }
            if (params.height <= 0) {
                params.height = appCompatImageView.height
            }

            // Captured from the measured size, after the size fallback above, on the first drag
            // only.
            if (initHeight <= 0) {
                initHeight = appCompatImageView.height
                initWidth = appCompatImageView.width
                initLeftMargin = params.leftMargin
                initTopMargin = params.topMargin
            }

            // Example: a layout height of 1000, initWidth 600, initHeight 800, offsetY 100 and
            // offsetX 20 give percent 0.1, mW 60 and mH 80. With a positive distance, the width
            // drops by 60 and the height by 80, and the margins grow by 20 + 30 and 100 + 40. This
            // moves the child by the offset and by half the lost size, so it shrinks about its
            // center. A negative offsetY gives a negative mW and mH and so grows the child.
            val percent: Float = offsetY / this.height

            val mW: Int = (this.initWidth * percent).toInt()
            val mH: Int = (this.initHeight * percent).toInt()

            // The size changes only when distance is positive, but the margins shift on every
            // call.
            if (distance > 0) {
                params.width -= mW
                params.height -= mH
            }

            val leftMargin: Int = this.toHorizontalOffset(offsetX)
            val topMargin = this.toVerticalOffset(offsetY)

            params.leftMargin += leftMargin + (mW / 2)
            params.topMargin += topMargin + (mH / 2)

            currentTopMargin = params.topMargin
            currentHeight = params.height
            currentWidth = params.width
            currentLeftMargin = params.leftMargin

            appCompatImageView.layoutParams = params
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return gestureDetector.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event)
    }

    fun setDismissListener(listener: DismissListener?) {
        dismissListener = listener
    }

    /**
     * Each of the four update listeners writes one field of the child's shared params object and
     * reassigns it. The animators running together therefore all edit one instance, and each frame
     * requests a layout.
     */
    class WidthUpdateListener(
        private val params: MarginLayoutParams,
        private val view: View
    ) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val animatedValue = animation.animatedValue as Int
            params.width = animatedValue
            (view as AppCompatImageView).layoutParams = params
        }
    }

    class HeightUpdateListener(
        private val params: MarginLayoutParams,
        private val view: View
    ) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val animatedValue = animation.animatedValue as Int
            params.height = animatedValue
            (view as AppCompatImageView).layoutParams = params
        }
    }

    class LeftMarginUpdateListener(
        private val params: MarginLayoutParams,
        private val view: View
    ) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val animatedValue = animation.animatedValue as Int
            params.leftMargin = animatedValue
            (view as AppCompatImageView).layoutParams = params
        }
    }

    class TopMarginUpdateListener(
        private val params: MarginLayoutParams,
        private val view: View
    ) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val animatedValue = animation.animatedValue as Int
            params.topMargin = animatedValue
            (view as AppCompatImageView).layoutParams = params
        }
    }

    /**
     * onScaleChanged receives progress both while dragging and while restoring; onDismiss follows
     * a release at 0.2 or more, and onCancel follows the end of a restore.
     */
    interface DismissListener {
        fun onScaleChanged(scale: Float)

        fun onCancel()

        fun onDismiss()
    }

}
