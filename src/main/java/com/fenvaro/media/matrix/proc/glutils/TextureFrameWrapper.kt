/*
 * Wraps a value with a Releaser callback around a frame. release() posts the callback on the main
 * dispatcher, then frees the native frame by its timestamp right away, so the native free does not
 * wait for the callback.
 */
package com.fenvaro.media.matrix.proc.glutils

import app.gpu.FrameInfo
import com.fenvaro.media.matrix.proc.GpuImageProcNativeBridge
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TextureFrameWrapper<T> protected constructor() : FrameInfo(0L, 0, 0, 0) {
    private var value: T? = null
    private var releaser: Releaser<T>? = null
    fun release() {
        val scope = CoroutineScope(Dispatchers.Main)
        @Suppress("UNCHECKED_CAST")
        scope.launch { releaser!!.release(value as T) }
        GpuImageProcNativeBridge.releaseFrame(timestamp)
    }

    interface Releaser<T> {
        fun release(value: T)
    }
}
