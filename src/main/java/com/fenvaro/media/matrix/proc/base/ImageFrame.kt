/*
 * Decodes an Android drawable resource into a native GPU frame and wraps the returned handle with
 * the width and height reported by the native side. Decoding and the native upload both run on the
 * IO dispatcher inside a suspend function, so callers must be in a coroutine and receive the frame
 * only after both steps finish.
 */
package com.fenvaro.media.matrix.proc.base

import android.content.res.Resources
import android.graphics.BitmapFactory
import com.fenvaro.media.matrix.proc.GpuImageProcNativeBridge
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImageFrame(val nativeHandle: Long, var width: Int, var height: Int) {

    companion object {

        suspend fun createImageFrameFromDrawable(
            resources: Resources,
            resId: Int
        ): ImageFrame {
            return withContext(Dispatchers.IO) {
                val options = BitmapFactory.Options()
                // Turning off density scaling keeps the bitmap at the resource's own pixel size
                // rather than the screen's density.
                options.inScaled = false
                val bitmap =
                    BitmapFactory.decodeResource(
                        resources,
                        resId,
                        options
                    )
                val nativeHandle = GpuImageProcNativeBridge.createFrameFromBitmap(bitmap)
                ImageFrame(
                    nativeHandle,
                    GpuImageProcNativeBridge.getFrameWidth(nativeHandle),
                    GpuImageProcNativeBridge.getFrameHeight(nativeHandle),
                )

            }

        }

    }

}
