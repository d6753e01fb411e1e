/*
 * Specifies how a collage host takes its MultipleCollageFragment, canvas size, per-item filters
 * with level and monochrome flag, and optional per-preview ratios.
 */
package app.editor

import collage.CollageItem
import com.fenvaro.lib.photos.editor.view.MultipleCollageFragment
import com.fenvaro.photos.imageprocs.AspectRatio

interface CollageFragmentCallback {
    fun attachFragment(fragment: MultipleCollageFragment)
    fun setCanvasSize(width: Int, height: Int)
    fun setFilter(item: CollageItem<*>, processLevel: Int, isMonochrome: Boolean)
    fun setAspectRatio(previewIndex: Int, ratio: AspectRatio?)
}
