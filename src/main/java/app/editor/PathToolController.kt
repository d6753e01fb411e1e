/*
 * Declares a tool holding FilterParams items with add, remove, clear, count and current index,
 * plus visibility, scale, locking, finishing and nullable paths.
 */
package app.editor

import app.filter.FilterParams
import com.fenvaro.photos.imageprocs.model.SinglePathData

interface PathToolController {
    fun setVisible(visible: Boolean)
    fun clear()
    fun getPaths(): List<SinglePathData>?
    fun setScale(value: Float)
    fun addItem(params: FilterParams, preload: Int)
    fun finish()
    fun getCount(): Int
    fun getCurrentIndex(): Int
    fun setLocked(locked: Boolean)
    fun removeItem(item: FilterParams)
}
