/*
 * Turns raw touch events into one gesture per touch: once movement passes the system touch slop
 * along a dominant axis, it picks a horizontal drag, a vertical scroll or a swipe and reports
 * deltas to a GestureListener. onInterceptTouch and onTouch share the down point, last point,
 * dragging flag and mode, so either one can classify the gesture and the other then sees it.
 * onInterceptTouch returns true once dragging starts, while onTouch consumes every event.
 * finishGesture ends the touch, but mode can outlive it until reset() or a pending reset action
 * clears it.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.content.Context
import android.view.MotionEvent
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * 触摸手势识别器
 *
 */
internal class TouchGestureHandler(context: Context, private val listener: GestureListener) {

    companion object {
        const val MODE_NONE = 0
        const val MODE_VERTICAL = 1
        const val MODE_SWIPE = 2
        const val MODE_DRAG = 3

        const val ACTION_NONE = 10
        const val ACTION_RESET = 12
        const val ACTION_HOLD = 13
    }

    /**
     * Distance in pixels that a move must exceed on the dominant axis before the gesture is
     * classified.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private var mode = MODE_NONE
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f
    private var dragging = false

    /**
     * Set from outside through setPendingAction and read only when a touch in vertical mode ends.
     */
    private var pendingAction = ACTION_NONE

    interface GestureListener {
        fun onDrag(dx: Float, dy: Float)
        fun onVerticalScroll(dy: Float)
        fun onSwipe(deltaX: Float, dy: Float, totalDeltaY: Float)
        fun onSwipeVertical(dy: Float)
        fun onGestureEnd(mode: Int, totalDeltaX: Float, totalDeltaY: Float)
        fun onReset()
        fun onHold()
        fun canDragVertically(): Boolean
    }

    fun reset() {
        mode = MODE_NONE
        pendingAction = ACTION_NONE
    }

    fun onInterceptTouch(e: MotionEvent): Boolean {
        val action = e.actionMasked
        val x = e.rawX
        val y = e.rawY

        return when (action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = x; downX = x
                lastY = y; downY = y
                dragging
            }
            MotionEvent.ACTION_MOVE -> {
                if (!dragging) {
                    val dx = x - downX
                    val dy = y - downY
                    val ady = abs(dy)
                    val adx = abs(dx)
                    // Offsets are measured from the down point. With a slop of 8, a move of dx 3,
                    // dy 20 takes the vertical branch, while dx 10, dy 10 matches neither branch
                    // and keeps waiting.
                    if (adx > touchSlop && adx > ady) {
                        dragging = true
                        mode = MODE_DRAG
                    } else if (ady > touchSlop && ady > adx) {
                        dragging = true
                        mode = if (listener.canDragVertically()) {
                            // A downward start becomes a swipe only when no mode is left over from
                            // an earlier touch; a VERTICAL mode that is still set keeps the
                            // gesture vertical.
                            if (dy > 0 && mode == MODE_NONE) {
                                MODE_SWIPE
                            } else {
                                listener.onSwipeVertical(y - lastY)
                                MODE_VERTICAL
                            }
                        } else {
                            MODE_SWIPE
                        }
                        // Restarting the down and last points at the moment of classification
                        // keeps the slop distance out of later deltas and swipe totals.
                        lastX = x; downX = x
                        lastY = y; downY = y
                    }
                }
                dragging
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                finishGesture(downX, downY)
                false
            }
            else -> dragging
        }
    }

    fun onTouch(e: MotionEvent): Boolean {
        val action = e.actionMasked
        val x = e.rawX
        val y = e.rawY

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = x; downX = x
                lastY = y; downY = y
            }
            MotionEvent.ACTION_MOVE -> {
                // Offsets here are per event, measured from the previous move rather than from the
                // down point, so the slop is tested against each step.
                var dx = x - lastX
                var dy = y - lastY
                lastX = x
                lastY = y

                if (dragging) {
                    when (mode) {
                        MODE_VERTICAL -> listener.onVerticalScroll(dy)
                        MODE_SWIPE -> listener.onSwipe(dx, dy, y - downY)
                        MODE_DRAG -> listener.onDrag(dx, dy)
                    }
                } else {
                    val adx = abs(dx)
                    val ady = abs(dy)
                    if (adx > touchSlop && adx > ady) {
                        dragging = true
                        mode = MODE_DRAG
                    } else if (ady > touchSlop && ady > adx) {
                        dragging = true
                        if (listener.canDragVertically()) {
                            if (dy > 0 && mode == MODE_NONE) {
                                mode = MODE_SWIPE
                            } else {
                                listener.onSwipeVertical(dy)
                                mode = MODE_VERTICAL
                            }
                        } else {
                            mode = MODE_SWIPE
                        }
                        lastX = x; downX = x
                        lastY = y; downY = y
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                finishGesture(x, y)
            }
        }
        // Consuming every event keeps the following moves and the final up coming to this handler.
        return true
    }

    /**
     * Only a swipe is reported through onGestureEnd, and a swipe always returns mode to NONE. A
     * vertical mode clears only on a pending reset, a hold keeps both the mode and the pending
     * action, and a drag keeps its mode. dragging is cleared in every case.
     */
    private fun finishGesture(upX: Float, upY: Float) {
        when (mode) {
            MODE_SWIPE -> {
                if (dragging) {
                    listener.onGestureEnd(mode, upX - downX, upY - downY)
                }
                mode = MODE_NONE
            }
            MODE_VERTICAL -> {
                if (pendingAction == ACTION_RESET) {
                    mode = MODE_NONE
                    pendingAction = ACTION_NONE
                    listener.onReset()
                } else if (pendingAction == ACTION_HOLD) {
                    listener.onHold()
                }
            }
        }
        dragging = false
    }

    /**
     * True while a mode is set, which after a drag or a vertical gesture lasts until reset() or a
     * pending reset.
     */
    fun isActive(): Boolean = mode != MODE_NONE

    fun setPendingAction(action: Int) {
        pendingAction = action
    }
}
