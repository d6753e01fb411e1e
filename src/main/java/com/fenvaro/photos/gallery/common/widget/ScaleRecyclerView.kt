/*
 * A RecyclerView that turns pinch gestures into separate zoom-in and zoom-out callbacks and blocks
 * scrolling while a pinch is under way. Each event reaches the onTouch listener before
 * onTouchEvent. The listener counts pointers and calls beginScaling when a second finger lands.
 * onTouchEvent feeds the ScaleGestureDetector and consumes the event while two or more pointers
 * are down or scaling is flagged. onScale reports a zoom once the scale factor crosses a
 * threshold, and onScaleBegin and onScaleEnd switch item change animations on only for the pinch.
 * Scrolling and parent interception return in a posted endScaling after the gesture ends.
 */
package com.fenvaro.photos.gallery.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.fenvaro.photos.gallery.common.ui.media.MediaLayoutManager

class ScaleRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr), ScaleGestureDetector.OnScaleGestureListener,
    View.OnTouchListener {
    /**
     * Built last in init, with this view as the listener for all three scale callbacks.
     */
    private val mScaleDetector: ScaleGestureDetector
    var onScaleListener: ScaleCallback? = null
    /**
     * Set to 1 on ACTION_DOWN, moved up or down by secondary pointers, and reset to 0 on UP or
     * CANCEL.
     */
    private var mPointerCount = 0
    /**
     * Time of the last reported zoom. Starting at 0 means the first qualifying onScale always
     * fires, since the current time minus 0 exceeds 500.
     */
    private var mScaleTime: Long = 0
    /**
     * Set by beginScaling and cleared only on UP or CANCEL, so events stay consumed after a pinch
     * drops back to one finger.
     */
    private var isScaling = false

    init {
        setOnTouchListener(this)
        val itemAnimator = this.itemAnimator
        if (itemAnimator is DefaultItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
        // DefaultItemAnimator is a SimpleItemAnimator, so this check alone covers both cases.
        // Change animations stay off outside a pinch.
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
        mScaleDetector = ScaleGestureDetector(context, this)
    }

    interface ScaleCallback {
        fun onZoomOut()
        fun onZoomIn()
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        mScaleDetector.onTouchEvent(e)
        // For example, with one finger down and no scale active, the event goes to normal
        // RecyclerView scrolling. With a second finger down it is swallowed here.
        return if (mPointerCount >= 2 || mScaleDetector.isInProgress || isScaling) {
            true
        } else {
            super.onTouchEvent(e)
        }
    }

    override fun onScale(detector: ScaleGestureDetector?): Boolean {
        beginScaling()
        // While onScale returns false, the detector keeps the old span as its baseline, so the
        // factor builds up across events. A span going from 200 to 300 px reaches 1.5 and zooms
        // in; one shrinking from 200 to 120 reaches 0.6 and zooms out.
        if (detector != null && detector.scaleFactor >= 1.5) {
            // Returns true even when throttled, so the baseline resets and a slow, steady pinch
            // cannot fire twice inside 500 ms.
            if (System.currentTimeMillis() - mScaleTime > 500) {
                mScaleTime = System.currentTimeMillis()
                onScaleListener?.onZoomIn()
            }
            return true
        } else if (detector != null && detector.scaleFactor <= 0.6) {
            if (System.currentTimeMillis() - mScaleTime > 500) {
                mScaleTime = System.currentTimeMillis()
                onScaleListener?.onZoomOut()
            }
            return true
        }
        // Below both thresholds: returning false leaves the baseline span unchanged.
        return false
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        val itemAnimator = itemAnimator
        if (itemAnimator is DefaultItemAnimator) {
            itemAnimator.supportsChangeAnimations = true
        }
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.supportsChangeAnimations = true
        }
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        val itemAnimator = itemAnimator
        if (itemAnimator is DefaultItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
    }

    override fun onTouch(view: View, e: MotionEvent): Boolean {
        // 255 masks off the pointer-index bits, leaving only the action code.
        val action = 255 and e.action
        return when (action) {
            MotionEvent.ACTION_DOWN -> {
                mPointerCount = 1
                false
            }
            // a secondary pointer went up
            6 -> {
                mPointerCount--
                false
            }
            // a secondary pointer went down
            5 -> {
                // Returning true consumes this event, so onTouchEvent does not run for it.
                mPointerCount++
                beginScaling()
                true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                mPointerCount = 0
                isScaling = false
                // Posted, so scrolling and parent interception come back only after this UP or
                // CANCEL has finished dispatching.
                this.post {
                    endScaling()
                }
                false
            }
            else -> {
                false
            }
        }
    }

    /**
     * Stops the parent from intercepting and MediaLayoutManager from scrolling. Only endScaling,
     * posted on ACTION_UP or ACTION_CANCEL, undoes this.
     */
    private fun beginScaling() {
        this.parent.requestDisallowInterceptTouchEvent(true)
        val layoutManager = this.layoutManager
        if (layoutManager is MediaLayoutManager) {
            layoutManager.setCanScroll(false)
        }
        isScaling = true
    }

    /**
     * Leaves isScaling alone; onTouch has already cleared it before posting this.
     */
    private fun endScaling() {
        this.parent.requestDisallowInterceptTouchEvent(false)
        val layoutManager = this.layoutManager
        if (layoutManager is MediaLayoutManager) {
            layoutManager.setCanScroll(true)
        }
    }
}
