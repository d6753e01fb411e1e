/*
 * Both setters write straight into the native parameters behind nativeHandle, each under its own
 * float key, in any order.
 */
package com.fenvaro.media.matrix.proc.algorithms

/**
 * Film grain: strength and grain size.
 */
class AlgorithmNoise : Algorithm(AlgorithmKey.BASE_NOISE) {
    private val params = AlgorithmParams(this.nativeHandle)

    fun setStrength(strength: Float) {
        params.setFloat("strength", strength)
    }

    fun setSize(size: Float) {
        params.setFloat("size", size)
    }
}
