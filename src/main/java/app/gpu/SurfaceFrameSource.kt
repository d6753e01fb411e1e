/*
 * Connects an Android SurfaceTexture to native image processing. attachTexture creates the texture
 * and registers for frame callbacks, and each available frame is reported to native code.
 * updateFrame latches the image and pushes its transform matrix. nativeHandle is passed to every
 * native call, and frame details reach the callback through its CurveChangeListener method.
 */
package app.gpu

import android.graphics.SurfaceTexture
import android.os.Handler
import app.curve.CurveChangeListener
import com.fenvaro.media.matrix.proc.GpuImageProcNativeBridge

class SurfaceFrameSource(var callback: TextureCallback) :
    SurfaceTexture.OnFrameAvailableListener {

    companion object

    /**
     * Implementers also receive FrameInfo values through the inherited CurveChangeListener method.
     */
    interface TextureCallback : CurveChangeListener {
        fun onTextureAttached(texture: SurfaceTexture)
        fun onTextureDetached(texture: SurfaceTexture?)
    }

    var texture: SurfaceTexture? = null
    var nativeHandle: Long = 0
    var transformMatrix: FloatArray? = null
    var handler: Handler? = null

    fun attachTexture(textureId: Int) {
        val surfaceTexture = SurfaceTexture(textureId)
        // Frame callbacks use the handler as it is at attach time, so set handler before calling
        // attachTexture.
        surfaceTexture.setOnFrameAvailableListener(this, handler)
        callback.onTextureAttached(surfaceTexture)
        texture = surfaceTexture
    }

    fun detachTexture(textureId: Int) {
        texture?.run {
            release()
        }
        // The callback runs after the release, and it receives null if no texture was ever
        // attached.
        callback.onTextureDetached(texture)
    }

    /**
     * Must run on the thread that owns the texture's GL context; it latches the newest frame, then
     * sends that frame's 4x4 matrix to native code.
     */
    fun updateFrame() {
        texture?.run {
            updateTexImage()
            // The matrix array is allocated once and reused for every later frame.
            if (transformMatrix == null) {
                transformMatrix = FloatArray(16)
            }
            getTransformMatrix(transformMatrix)
            GpuImageProcNativeBridge.setTextureTransform(nativeHandle, transformMatrix!!)
        }
    }

    fun postFrame(timestamp: Long, width: Int, height: Int, rotation: Int) {
        // Frame details are wrapped in FrameInfo and delivered through the callback's
        // onCurveChanged.
        callback.onCurveChanged(FrameInfo(timestamp, width, height, rotation))
    }

    override fun onFrameAvailable(surfaceTexture: SurfaceTexture?) {
        // Tell the native side that a new frame can be consumed
        GpuImageProcNativeBridge.notifyFrameAvailable(nativeHandle)
    }
}
