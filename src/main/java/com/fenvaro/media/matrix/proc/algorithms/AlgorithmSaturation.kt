package com.fenvaro.media.matrix.proc.algorithms

/**
 * One-value adjustment: the intensity goes to the native params under "intensity".
 */
class AlgorithmSaturation : Algorithm(AlgorithmKey.BASE_SATURATION) {
    private val params = AlgorithmParams(this.nativeHandle)

    fun setIntensity(value: Float) {
        params.setFloat("intensity", value)
    }
}
