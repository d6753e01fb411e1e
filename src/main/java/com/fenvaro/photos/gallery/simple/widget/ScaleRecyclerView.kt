/*
 * Turns a pinch on the grid into discrete zoomIn and zoomOut calls and blocks scrolling while a
 * multi-finger gesture is active. The touch listener runs before onTouchEvent: it counts pointers
 * and locks on a second finger. onTouchEvent feeds the scale detector and consumes events while
 * two or more pointers are down, a scale is in progress, or the lock is set. The lock tells the
 * parent not to intercept and turns off MediaLayoutManager scrolling. It is released in a post
 * after the finger lifts. Change animations stay off except during a scale.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.fenvaro.photos.gallery.simple.ui.media.MediaLayoutManager

/**
 * 宫格缩放
 */
class ScaleRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : RecyclerView(context, attrs, defStyle), ScaleGestureDetector.OnScaleGestureListener,
    View.OnTouchListener {

    private val scaleDetector: ScaleGestureDetector = ScaleGestureDetector(context, this)

    /**
     * Time of the last zoom callback, used to allow at most one zoom step every 500 ms.
     */
    private var lastScaleTime: Long = 0

    var onScaleListener: OnScaleListener? = null

    /**
     * Set to 1 on ACTION_DOWN, so a stale count from an earlier gesture can't carry over.
     */
    private var pointerCount = 0
    private var scaleLocked = false

    init {
        @Suppress("LeakingThis")
        setOnTouchListener(this)
        // disable RecyclerView item change animation
        if (itemAnimator is DefaultItemAnimator) {
            (itemAnimator as DefaultItemAnimator).setSupportsChangeAnimations(false)
        }
        if (itemAnimator is SimpleItemAnimator) {
            (itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        }
    }

    private fun beginScaleLock() {
        parent.requestDisallowInterceptTouchEvent(true)
        if (layoutManager is MediaLayoutManager) {
            (layoutManager as MediaLayoutManager).setScrollEnabled(false)
        }
        scaleLocked = true
    }

    /**
     * scaleLocked is cleared separately on ACTION_UP or ACTION_CANCEL, not here.
     */
    private fun endScaleLock() {
        parent.requestDisallowInterceptTouchEvent(false)
        if (layoutManager is MediaLayoutManager) {
            (layoutManager as MediaLayoutManager).setScrollEnabled(true)
        }
    }

    interface OnScaleListener {
        fun zoomOut()
        fun zoomIn()
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        beginScaleLock()
        // Returning false lets the detector keep accumulating the factor, so a slow pinch still
        // reaches 1.4 or 0.7; returning true resets the baseline after each step.
        if (detector.scaleFactor >= 1.4) {
            // A pinch crossing the threshold again within 500 ms returns true but fires no
            // callback.
            if ((System.currentTimeMillis() - lastScaleTime) > 500) {
                lastScaleTime = System.currentTimeMillis()
                onScaleListener?.zoomIn()
            }
            return true
        }
        if (detector.scaleFactor <= 0.7) {
            if ((System.currentTimeMillis() - lastScaleTime) > 500) {
                lastScaleTime = System.currentTimeMillis()
                onScaleListener?.zoomOut()
            }
            return true
        }
        return false
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        // enable RecyclerView item change animation while scaling
        if (itemAnimator is DefaultItemAnimator) {
            (itemAnimator as DefaultItemAnimator).setSupportsChangeAnimations(true)
        }
        if (itemAnimator is SimpleItemAnimator) {
            (itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(true)
        }
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        // disable RecyclerView item change animation again
        if (itemAnimator is DefaultItemAnimator) {
            (itemAnimator as DefaultItemAnimator).setSupportsChangeAnimations(false)
        }
        if (itemAnimator is SimpleItemAnimator) {
            (itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        }
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Returns false for every action except pointer-down, so onTouchEvent still receives those
        // events.
        when (event!!.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_POINTER_DOWN -> {
                pointerCount++
                beginScaleLock()
                return true
            }
            MotionEvent.ACTION_POINTER_UP -> pointerCount--
            MotionEvent.ACTION_DOWN -> pointerCount = 1
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                pointerCount = 0
                // The flag is cleared at once, while scrolling is re-enabled only in the posted
                // unlock.
                scaleLocked = false
                // The unlock runs after the up or cancel event has finished dispatching.
                post {
                    endScaleLock()
                }
            }
        }
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(e)
        // Swallows events so the list doesn't scroll or fling during or right after a pinch.
        if (pointerCount >= 2 || scaleDetector.isInProgress || scaleLocked) {
            return true
        }
        return super.onTouchEvent(e)
    }
}
