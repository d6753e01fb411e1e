package app.editor

import com.fenvaro.photos.imageprocs.AspectRatio

/**
 * Receives ratio picks, where null is allowed, and the final confirm.
 */
interface AspectRatioListener {
    fun setRatio(list: AspectRatio?)

    fun confirm()
}
