/*
 * Describes a path editor: paths added from an ImageSource support undo, redo, clear, reset and
 * commit, while stroke width, tolerance, draw or erase mode and locking shape input; getPaths may
 * return null.
 */
package app.editor

import app.editor.model.ImageSource
import com.fenvaro.photos.imageprocs.model.SinglePathData

interface PathEditController {
    fun getStrokeWidth(): Float
    fun getTolerance(): Float
    fun reset()
    fun undo()
    fun getPathCount(): Int
    fun addPath(source: ImageSource, provider: Boolean)
    fun getPaths(): List<SinglePathData>?
    fun setEraseMode(enabled: Boolean)
    fun getIndex(): Int
    fun clearPaths()
    fun setDrawMode(enabled: Boolean)
    fun setStrokeWidthAnimated(width: Float, withAnimation: Boolean)
    fun commit()
    fun setLocked(locked: Boolean)
    fun setTolerance(value: Float)
    fun getOpacity(): Float
    fun redo()
}
