/*
 * Holds the sketch effect's native settings: two switches and one strength, each written at once
 * under its own key.
 */
package com.fenvaro.media.matrix.proc.algorithms

class AlgorithmLegacySketch : Algorithm(AlgorithmKey.LEGACY_SKETCH) {
    /**
     * Bound to this algorithm's nativeHandle; nothing is cached on the Kotlin side.
     */
    private val params = AlgorithmParams(this.nativeHandle)

    fun setColored(colored: Boolean) {
        params.setBoolean("colored", colored)
    }

    fun setStrength(strength: Float) {
        params.setFloat("strength", strength)
    }

    fun setInverted(inverted: Boolean) {
        params.setBoolean("inverted", inverted)
    }
}
