/*
 * Lookup-table filter: intensity and the table frame reach the native side as named parameters.
 * setLutDrawable records the resource and id, loads the drawable into an ImageFrame and sets its
 * native handle as lut_frame, either blocking the caller or on the Default dispatcher, where the
 * recorded id lets a stale load be dropped.
 */
package com.fenvaro.media.matrix.proc.algorithms

import android.content.res.Resources
import com.fenvaro.media.matrix.proc.base.ImageFrame
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.Dispatchers

class AlgorithmLut : Algorithm(AlgorithmKey.LOOKUP_TABLE_FILTER) {
    /**
     * Built after the base constructor, so nativeHandle is already set.
     */
    private val params = AlgorithmParams(this.nativeHandle)
    private var resources: Resources? = null
    private var lutResId = 0

    var intensity: Float = 1f
        set(value) {
            field = value
            params.setFloat("intensity", value)
        }

    fun setLutDrawable(resources: Resources, lutResId: Int, sync: Boolean) {
        this.resources = resources
        this.lutResId = lutResId

        if (sync) {
            runBlocking {
                val lutFrame = ImageFrame.createImageFrameFromDrawable(resources, lutResId)
                params.setLong("lut_frame", lutFrame.nativeHandle)
            }
        } else {
            // Each call starts a fresh scope tied to no lifecycle.
            CoroutineScope(Dispatchers.Default).launch {
                val lutFrame = ImageFrame.createImageFrameFromDrawable(resources, lutResId)
                // Checked after loading finishes, so an algorithm disabled meanwhile, or given
                // another table meanwhile, never gets this frame.
                if (isEnabled && this@AlgorithmLut.lutResId == lutResId) {
                    params.setLong("lut_frame", lutFrame.nativeHandle)
                }
            }
        }
    }

    companion object
}
