package com.fenvaro.media.matrix.proc

import android.graphics.Bitmap
import app.pipeline.EncoderSettings
import com.fenvaro.media.matrix.proc.algorithms.Algorithm
import com.fenvaro.media.matrix.proc.output.ImageDataOutput

/**
 * Runs an input bitmap through the added algorithms on the native processor and hands each
 * rendered frame, as RGBA bytes, to the settings' image output. While rendering is off, a new
 * input is only kept; turning rendering back on renders it.
 */
class GpuImageProc(private val settings: EncoderSettings) {
    private val algorithms = ArrayList<Algorithm>()
    private var input: Bitmap? = null
    private var renderEnabled = true
    private var released = false

    fun addAlgorithm(algorithm: Algorithm) {
        if (!algorithms.contains(algorithm)) algorithms.add(algorithm)
    }

    fun updateAlgorithm(algorithm: Algorithm) {
        addAlgorithm(algorithm)
    }

    fun setInputBitmap(bitmap: Bitmap) {
        input = bitmap
    }

    fun processBitmap(bitmap: Bitmap) {
        input = bitmap
        if (renderEnabled) render()
    }

    fun setRenderEnabled(enabled: Boolean) {
        val resume = enabled && !renderEnabled
        renderEnabled = enabled
        if (resume) render()
    }

    fun isReleased(): Boolean = released

    fun release() {
        released = true
        algorithms.clear()
        input = null
    }

    private fun render() {
        val bitmap = input ?: return
        if (released || bitmap.isRecycled) return
        val frame = GpuImageProcNativeBridge.createFrameFromBitmap(bitmap)
        val handles = algorithms.filter { it.isEnabled }.map { it.nativeHandle }.toLongArray()
        val rgba = GpuImageProcNativeBridge.renderFrame(frame, handles)
        val width = GpuImageProcNativeBridge.getFrameWidth(frame)
        val height = GpuImageProcNativeBridge.getFrameHeight(frame)
        GpuImageProcNativeBridge.releaseFrame(frame)
        (settings.output as? ImageDataOutput)?.onImageData(rgba, width, height)
    }
}
