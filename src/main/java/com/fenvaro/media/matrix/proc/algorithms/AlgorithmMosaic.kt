/*
 * Writes its one float under key "size" into the native parameters.
 */
package com.fenvaro.media.matrix.proc.algorithms

class AlgorithmMosaic : Algorithm(AlgorithmKey.BASE_MOSAIC) {
    private val params = AlgorithmParams(this.nativeHandle)

    fun setSize(size: Float) {
        params.setFloat("size", size)
    }
}
