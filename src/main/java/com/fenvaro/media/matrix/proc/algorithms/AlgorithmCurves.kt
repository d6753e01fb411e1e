package com.fenvaro.media.matrix.proc.algorithms

/**
 * Tone curves: three 256-entry tables (0..255), one per channel, sent as bytes.
 */
class AlgorithmCurves : Algorithm(AlgorithmKey.BASE_CURVES) {
    private val params = AlgorithmParams(this.nativeHandle)

    fun setCurves(red: IntArray, green: IntArray, blue: IntArray) {
        params.setBytes("red", toBytes(red))
        params.setBytes("green", toBytes(green))
        params.setBytes("blue", toBytes(blue))
    }

    private fun toBytes(table: IntArray) = ByteArray(table.size) { table[it].coerceIn(0, 255).toByte() }
}
