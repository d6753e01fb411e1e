package com.fenvaro.media.matrix.proc.algorithms

/**
 * One-value adjustment: the intensity goes to the native params under "intensity".
 */
class AlgorithmVibrance : Algorithm(AlgorithmKey.BASE_VIBRANCE) {
    private val params = AlgorithmParams(this.nativeHandle)

    fun setIntensity(value: Float) {
        params.setFloat("intensity", value)
    }
}
