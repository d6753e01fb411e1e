package com.fenvaro.media.matrix.proc.algorithms

class AlgorithmWBalance : Algorithm(AlgorithmKey.BASE_W_BALANCE) {
    private val params = AlgorithmParams(this.nativeHandle)

    /**
     * Sets both values in one call, as two float keys in the native parameters.
     */
    fun setBalance(temperature: Float, tint: Float) {
        params.setFloat("temperature", temperature)
        params.setFloat("tint", tint)
    }
}
