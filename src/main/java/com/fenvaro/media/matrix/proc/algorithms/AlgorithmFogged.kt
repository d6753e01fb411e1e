package com.fenvaro.media.matrix.proc.algorithms

/**
 * One-value adjustment: the intensity goes to the native params under "intensity".
 */
class AlgorithmFogged : Algorithm(AlgorithmKey.FOGGED) {
    private val params = AlgorithmParams(this.nativeHandle)

    fun setIntensity(value: Float) {
        params.setFloat("intensity", value)
    }
}
