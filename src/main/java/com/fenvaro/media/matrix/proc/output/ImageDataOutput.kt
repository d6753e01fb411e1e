/*
 * Base class for receivers of RGBA pixel data; readStartTime registers this object with the native
 * bridge as an image output.
 */
package com.fenvaro.media.matrix.proc.output

import app.timing.TimestampedBase
import com.fenvaro.media.matrix.proc.GpuImageProcNativeBridge

abstract class ImageDataOutput : TimestampedBase() {

    override fun readStartTime(): Long {
        return GpuImageProcNativeBridge.createImageOutput(this)
    }

    abstract fun onImageData(rgba: ByteArray, width: Int, height: Int)


}
