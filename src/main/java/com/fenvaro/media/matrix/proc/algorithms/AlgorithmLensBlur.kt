package com.fenvaro.media.matrix.proc.algorithms

/**
 * Blur around a focus point: size, radius and angle of the sharp area, centre in 0..1.
 */
class AlgorithmLensBlur : Algorithm(AlgorithmKey.LENS_BLUR) {
    private val params = AlgorithmParams(this.nativeHandle)

    fun setAngle(angle: Float) {
        params.setFloat("angle", angle)
    }

    fun setSize(size: Float) {
        params.setFloat("size", size)
    }

    fun setRadius(radius: Float) {
        params.setFloat("radius", radius)
    }

    fun setCenter(x: Float, y: Float) {
        params.setFloat("center_x", x)
        params.setFloat("center_y", y)
    }
}
