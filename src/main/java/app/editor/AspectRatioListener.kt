package app.editor

import com.fenvaro.photos.imageprocs.AspectRatio

/**
 * Receives ratio picks and the final confirm.
 */
interface AspectRatioListener {
    fun setRatio(list: AspectRatio)

    fun confirm()
}
