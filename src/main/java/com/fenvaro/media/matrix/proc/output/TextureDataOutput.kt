/*
 * Base class for texture outputs that also react to curve changes; readStartTime registers this
 * object natively as a texture output.
 */
package com.fenvaro.media.matrix.proc.output

import app.curve.CurveChangeListener
import app.timing.TimestampedBase
import com.fenvaro.media.matrix.proc.GpuImageProcNativeBridge

abstract class TextureDataOutput : TimestampedBase(), CurveChangeListener {

    override fun readStartTime(): Long {
        return GpuImageProcNativeBridge.createTextureOutput(this)
    }



}
