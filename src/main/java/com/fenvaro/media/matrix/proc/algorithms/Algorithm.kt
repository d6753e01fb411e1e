/*
 * Wraps one native image algorithm reached through GpuImageProcNativeBridge: construction creates
 * it and keeps its handle until release passes that handle back. The inner params class forwards
 * named, typed values to a parameter handle fetched for an algorithm handle.
 */
package com.fenvaro.media.matrix.proc.algorithms

import com.fenvaro.media.matrix.proc.GpuImageProcNativeBridge

abstract class Algorithm(key: AlgorithmKey) {
    /**
     * Runs before any subclass field is set, so the bridge receives this object half-built.
     */
    val nativeHandle: Long = GpuImageProcNativeBridge.createAlgorithm(key.key, this)
    val handleId: Long get() = nativeHandle
    var isEnabled: Boolean = true

    fun release() {
        GpuImageProcNativeBridge.releaseAlgorithm(nativeHandle)
    }

    inner class AlgorithmParams(algorithmHandle: Long) {
        val handle: Long = GpuImageProcNativeBridge.getAlgorithmParams(algorithmHandle)

        fun setBoolean(paramName: String, value: Boolean) {
            GpuImageProcNativeBridge.setParamBoolean(handle, paramName, value)
        }

        fun setBytes(paramName: String, bytes: ByteArray) {
            GpuImageProcNativeBridge.setParamBytes(handle, paramName, bytes)
        }

        fun setFloat(paramName: String, value: Float) {
            GpuImageProcNativeBridge.setParamFloat(handle, paramName, value)
        }

        fun setLong(paramName: String, value: Long) {
            GpuImageProcNativeBridge.setParamLong(handle, paramName, value)
        }
    }
}
