/*
 * Starts a native output thread when constructed and forwards curve-change callbacks to the
 * wrapped TextureDataOutput.
 */
package app.gpu

import app.curve.CurveChangeListener
import com.fenvaro.media.matrix.proc.GpuImageProcNativeBridge
import com.fenvaro.media.matrix.proc.output.TextureDataOutput

class NativeTextureOutput(handle: Long, threadName: String, val output: TextureDataOutput) :
    CurveChangeListener by output {
    var released = false
    var nativeHandle: Long = -1L

    init {
        // The handle returned here is reused by setThreadOutput and later by releaseOutputThread.
        nativeHandle = GpuImageProcNativeBridge.createOutputThread(handle, threadName)
        GpuImageProcNativeBridge.setThreadOutput(nativeHandle, output.startTime)
    }

    fun release() {
        // The flag is set before the native thread is freed.
        released = true
        GpuImageProcNativeBridge.releaseOutputThread(nativeHandle)
    }
}
