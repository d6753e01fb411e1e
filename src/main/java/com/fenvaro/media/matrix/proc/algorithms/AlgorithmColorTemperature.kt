package com.fenvaro.media.matrix.proc.algorithms

/**
 * One-value adjustment: the intensity goes to the native params under "intensity".
 */
class AlgorithmColorTemperature : Algorithm(AlgorithmKey.BASE_COLOR_TEMPERATURE) {
    private val params = AlgorithmParams(this.nativeHandle)

    fun setIntensity(value: Float) {
        params.setFloat("intensity", value)
    }
}
