/*
 * Specifies what an aspect-ratio control accepts: ratio and selection per preview index, rotation,
 * progress, an editable toggle, and a BackgroundFragment as listener.
 */
package app.editor

import com.fenvaro.lib.photos.editor.view.BackgroundFragment
import com.fenvaro.photos.imageprocs.AspectRatio

interface AspectRatioCallback {

    fun setEditable(editable: Boolean)

    fun updateRatio(previewIndex: Int, list: AspectRatio?)

    fun setSelectedIndex(previewIndex: Int)

    fun setRotation(rotation: Int)

    fun setListener(backgroundFragment: BackgroundFragment)

    fun setProgress(progress: Int)
}
