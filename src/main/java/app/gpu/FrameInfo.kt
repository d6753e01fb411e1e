/*
 * Open holder for one frame's timestamp, width, height and rotation.
 */
package app.gpu

open class FrameInfo(val timestamp: Long, val width: Int, val height: Int, val rotation: Int)
