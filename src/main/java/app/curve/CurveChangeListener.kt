/*
 * Callback that receives a FrameInfo when a curve changes.
 */
package app.curve

import app.gpu.FrameInfo

fun interface CurveChangeListener {
    fun onCurveChanged(frame: FrameInfo)
}
