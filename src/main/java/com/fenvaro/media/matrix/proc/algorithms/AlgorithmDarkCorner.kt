package com.fenvaro.media.matrix.proc.algorithms

/**
 * Vignette: size of the dark border and radius of the clear centre.
 */
class AlgorithmDarkCorner : Algorithm(AlgorithmKey.BASE_DARK_CORNER) {
    private val params = AlgorithmParams(this.nativeHandle)

    fun setSize(size: Float) {
        params.setFloat("size", size)
    }

    fun setRadius(radius: Float) {
        params.setFloat("radius", radius)
    }
}
