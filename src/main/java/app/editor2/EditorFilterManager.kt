/*
 * Applies a stack of image filters to a bitmap through one GpuImageProc and hands the result back
 * through a BitmapListener. Each filter id gets one ImageProcess whose algorithm is registered
 * with the processor. applyParameter creates that process on first use and then sets its values,
 * while resetProcesses returns them all to neutral values. Processed frames arrive in onImageData,
 * are copied into the bitmap given to setSourceBitmap and are passed to the listener, so
 * setSourceBitmap and setListener must be called before processing. The processing, reset and
 * render-toggle methods return early once the processor is released.
 */
package app.editor2

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import app.filter.FilterParams
import app.pipeline.EncoderSettings
import com.fenvaro.gpuimagefilter.ImageProcess
import com.fenvaro.media.matrix.proc.GpuImageProc
import com.fenvaro.media.matrix.proc.output.ImageDataOutput
import java.nio.ByteBuffer

class EditorFilterManager constructor(private val context: Context, private val isVideo: Boolean) {

    private val tag = "EditorFilterManager"
    /**
     * Processes in the order they were added; findProcess and the reset and reapply loops read
     * this list.
     */
    private val processes = ArrayList<ImageProcess>()
    /**
     * Ids that already have an ImageProcess, so addFilter and applyParameter create each id at
     * most once; applyProcess leaves this list unchanged.
     */
    private val appliedFilterIds: ArrayList<ImageProcess.FilterIds> = ArrayList()
    /**
     * Target that onImageData overwrites with processed pixels; it is set by setSourceBitmap.
     */
    private var bitmap: Bitmap? = null
    private var gpuImageProc: GpuImageProc? = null
    /**
     * Must be set through setListener before the first frame arrives, or the lateinit access
     * throws.
     */
    private lateinit var iFilterManager: BitmapListener
    private var buffer: ByteBuffer? = null
    /**
     * Counts the parameter applications that actually ran for grain, sketch, lens blur, LUT and
     * the intensity filters handled by applyIfChanged.
     */
    private var adjustCount = 0

    private var frameCount = 0
    /**
     * Receives processed pixels at four bytes per pixel, copies them into the current bitmap and
     * notifies the listener; it does nothing when no bitmap is set or the bitmap is recycled.
     */
    private val imageDataOutput: ImageDataOutput = object : ImageDataOutput() {
        override fun onImageData(data: ByteArray, width: Int, height: Int) {
            frameCount++
            val bb = bitmap
            if (data != null && bb != null) {
                if (!bb.isRecycled) {
                    try {
                        // At four bytes per pixel, a 100 x 50 frame needs 20000 bytes, and
                        // copyPixelsFromBuffer needs the buffer to hold at least the bitmap's byte
                        // count.
                        val byteSize = width * height * 4
                        frameCount = 0
                        buffer = ByteBuffer.allocate(byteSize)
                        buffer?.rewind()
                        buffer?.put(data)
                        // Rewinding after put moves the position back to the start; otherwise it
                        // stays at the end and copyPixelsFromBuffer finds no remaining bytes.
                        buffer?.rewind()
                        bb.copyPixelsFromBuffer(buffer!!)
                        iFilterManager.onBitmapProcessed(bb)
                    } catch (oom: OutOfMemoryError) {
                        Log.e(tag, "onImageAvailable e=" + oom.message)
                    }
                }
            }
        }
    }

    init {
        if (gpuImageProc == null) {
            // Passing imageDataOutput into the settings is what routes processed frames back to
            // onImageData.
            val settings: EncoderSettings = createGpuProc(imageDataOutput)
            gpuImageProc = GpuImageProc(settings)
        }
    }

    fun applyProcess(imageProcess: ImageProcess) {
        val gp: GpuImageProc? = gpuImageProc
        if (gp == null || gp.isReleased()) return

        // After this call the list holds only the given process, while ids already in
        // appliedFilterIds stay recorded.
        replaceProcess(imageProcess)
        val algorithm = imageProcess.algorithm
        algorithm?.let {
            gp.addAlgorithm(it)
        }
    }

    fun replaceProcess(photoProcess: ImageProcess) {
        processes.clear()
        processes.add(photoProcess)
    }

    fun addFilter(id: ImageProcess.FilterIds) {
        // Duplicate ids are ignored, so each filter is registered once.
        if (appliedFilterIds.contains(id)) {
            return
        }
        createFilter(id)
    }

    fun createFilter(id: ImageProcess.FilterIds): ImageProcess {
        appliedFilterIds.add(id)
        val process = ImageProcess(id, context)
        val algorithm = process.algorithm
        processes.add(process)
        // A null algorithm leaves the process tracked in the list but adds nothing to the
        // processor.
        algorithm?.let { gpuImageProc?.addAlgorithm(it) }
        return process
    }

    /**
     * Resets every filter to neutral, applies only this parameter with rendering off, then
     * renders. The return value is the argument itself; the filtered pixels reach the bitmap set
     * by setSourceBitmap through onImageData.
     */
    fun processWithParameter(parameter: FilterParams, bitmap: Bitmap): Bitmap {
        val gp: GpuImageProc? = gpuImageProc
        if (gp == null || gp.isReleased()) {
            return bitmap
        }
        resetParameters()
        setProcessingEnabled(false)
        // With applyAll false, intensity filters are only re-applied when the value differs from
        // the current one.
        applyParameter(parameter, false)
        setProcessingEnabled(true)
        gp.processBitmap(bitmap)
        return bitmap
    }

    /**
     * Works like processWithParameter for a list, but applyAll is true, so every intensity filter
     * is re-applied even when unchanged; rendering is off while processBitmap is called and on
     * again afterwards.
     */
    fun processWithParameters(list: List<FilterParams>, bitmap: Bitmap): Bitmap {
        val gp: GpuImageProc? = gpuImageProc
        if (gp == null || gp.isReleased()) {
            return bitmap
        }
        resetParameters()
        applyParameters(list, true)
        setProcessingEnabled(false)
        gp.processBitmap(bitmap)
        setProcessingEnabled(true)
        return bitmap
    }

    /**
     * Linear search that returns the first process with the id, or null when none is in the list.
     */
    private fun findProcess(id: ImageProcess.FilterIds): ImageProcess? {
        for (p in processes) {
            if (id == p.filterId) return p
        }
        return null
    }

    private fun createGpuProc(imageDataOutput: ImageDataOutput): EncoderSettings {
        return EncoderSettings.Builder(0, "", imageDataOutput, false, false)
            .build()
    }

    fun release() {
        val gp: GpuImageProc? = gpuImageProc
        // A second call after release does nothing because of the isReleased check.
        if (gp != null && !gp.isReleased()) {
            gp.release()
        }
    }

    /**
     * Pushes each process's current algorithm back to the processor through updateAlgorithm;
     * processes without an algorithm are skipped.
     */
    fun reapplyAlgorithms() {
        for (p in processes) {
            val algorithm = p.algorithm
            val gp: GpuImageProc? = gpuImageProc
            if (algorithm == null || gp == null || gp.isReleased()) continue
            gp.updateAlgorithm(algorithm)
        }
    }

    /**
     * Returns every tracked filter to fixed neutral values. With more than one process, rendering
     * is switched off before each reset, and it is always switched back on at the end.
     */
    fun resetProcesses(isPhoto: Boolean) {
        var sharpenProcess: ImageProcess? = null
        val gp: GpuImageProc? = gpuImageProc
        if (gp == null || gp.isReleased()) {
            return
        }
        for (imageProcess in processes) {
            if (processes.size > 1) {
                gp.setRenderEnabled(false)
            }
            when (imageProcess.filterId) {
                ImageProcess.FilterIds.BRIGHTNESS,
                ImageProcess.FilterIds.SKIN_WHITEN,
                ImageProcess.FilterIds.SHADOWS,
                ImageProcess.FilterIds.HUE,
                ImageProcess.FilterIds.BLACK_WHITE,
                ImageProcess.FilterIds.CONTRAST,
                ImageProcess.FilterIds.HIGH_LIGHT_AND_SHADOW,
                ImageProcess.FilterIds.TEMPERATURE,
                ImageProcess.FilterIds.SATURATION,
                ImageProcess.FilterIds.BLUR,
                ImageProcess.FilterIds.LUT,
                ImageProcess.FilterIds.FOGGED,
                ImageProcess.FilterIds.SKIN_SMOOTH,
                ImageProcess.FilterIds.SKIN_ROSY,
                ImageProcess.FilterIds.EXPOSURE,
                ImageProcess.FilterIds.VIVIDNESS -> {
                    // Only non-zero intensities are reset, so filters already at zero get no call.
                    if (imageProcess.intensity != 0f) {
                        imageProcess.applyIntensityFrom(imageProcess, 0f)
                    }
                }
                ImageProcess.FilterIds.SHARPEN -> {
                    if (imageProcess.intensity != 0f) {
                        imageProcess.applyIntensityFrom(imageProcess, 0f)
                    }
                    sharpenProcess = imageProcess
                }
                // These filters take several arguments, so each one gets its own reset values
                // instead of a zero intensity.
                ImageProcess.FilterIds.GRAIN -> imageProcess.applyGrain(0f, 0f)
                ImageProcess.FilterIds.SKETCH -> imageProcess.applySketch(0f, false, false)
                ImageProcess.FilterIds.LEN_BLUR -> imageProcess.applyLensBlur(0f, 0f, 0f, -1f, -1f)
                ImageProcess.FilterIds.VIGNETTE -> imageProcess.applyVignette(0.5f, 0f)
                ImageProcess.FilterIds.W_BALANCE -> imageProcess.applyWhiteBalance(-1f, -1f)
                // Identity curves map each of the 256 levels to itself in every channel, so colors
                // stay unchanged.
                ImageProcess.FilterIds.CURVES -> imageProcess.applyCurves(IntArray(256) { it }, IntArray(256) { it }, IntArray(256) { it })
                ImageProcess.FilterIds.MOSAIC -> imageProcess.applyMosaic(3f)
                else -> {
                }
            }
        }
        // For photos, sharpen is applied once more after rendering is back on; resetParameters
        // passes false and skips this step.
        if (isPhoto) {
            gp.setRenderEnabled(true)
            if (sharpenProcess != null) {
                sharpenProcess.applyIntensityFrom(sharpenProcess, 0f)
            }
        }
        gp.setRenderEnabled(true)
    }

    fun resetParameters() {
        val gp: GpuImageProc? = gpuImageProc
        if (gp != null && !gp.isReleased()) {
            resetProcesses(false)
        }
    }

    fun setProcessingEnabled(enabled: Boolean) {
        val gp: GpuImageProc? = gpuImageProc
        if (gp != null && !gp.isReleased()) {
            gp.setRenderEnabled(enabled)
        }
    }

    /**
     * Rendering is off while each parameter is applied and back on after it; an empty list toggles
     * nothing.
     */
    fun applyParameters(list: List<FilterParams>, applyAll: Boolean) {
        for (parameter in list) {
            setProcessingEnabled(false)
            applyParameter(parameter, applyAll)
            setProcessingEnabled(true)
        }
    }

    /**
     * Applies the intensity only when it differs from the process's current value, or always when
     * applyAll is set; each application increments adjustCount.
     */
    private fun applyIfChanged(parameter: FilterParams, it: ImageProcess, applyAll: Boolean) {
        if (parameter.intensity != it.intensity || applyAll) {
            adjustCount++
            it.applyIntensityFrom(it, parameter.intensity)
        }
    }

    /**
     * Finds or creates the process for the parameter's filter id, then maps the parameter's fields
     * onto that filter's setter. Creation happens before the when, so even an id that falls into
     * the else branch gets a process registered.
     */
    fun applyParameter(parameter: FilterParams, applyAll: Boolean) {
        val resources = context.resources
        val filterId = parameter.filterId
        var imageProcess: ImageProcess? = null
        if (!appliedFilterIds.contains(filterId)) {
            imageProcess = createFilter(filterId)
        } else {
            imageProcess = findProcess(filterId)
        }
        if (imageProcess != null) {
            when (filterId) {
                ImageProcess.FilterIds.BRIGHTNESS,
                ImageProcess.FilterIds.BLUR,
                ImageProcess.FilterIds.HIGH_LIGHT_AND_SHADOW,
                ImageProcess.FilterIds.SATURATION,
                ImageProcess.FilterIds.SHADOWS,
                ImageProcess.FilterIds.BLACK_WHITE,
                ImageProcess.FilterIds.FOGGED,
                ImageProcess.FilterIds.SKIN_SMOOTH,
                ImageProcess.FilterIds.SKIN_WHITEN,
                ImageProcess.FilterIds.VIVIDNESS -> applyIfChanged(parameter, imageProcess, applyAll)
                // Contrast, temperature, exposure and hue are scaled down and always applied, with
                // no change check: an intensity of 0.9 becomes 0.3 for contrast, 0.45 for
                // temperature or exposure, and about 0.13 for hue.
                ImageProcess.FilterIds.CONTRAST ->
                    imageProcess.applyIntensityFrom(imageProcess, parameter.intensity / 3)
                ImageProcess.FilterIds.TEMPERATURE,
                ImageProcess.FilterIds.EXPOSURE ->
                    imageProcess.applyIntensityFrom(imageProcess, parameter.intensity / 2)
                ImageProcess.FilterIds.HUE ->
                    imageProcess.applyIntensityFrom(imageProcess, parameter.intensity / 7)
                ImageProcess.FilterIds.GRAIN -> {
                    adjustCount++
                    imageProcess.applyGrain(parameter.amountSize, parameter.grainSize)
                }
                ImageProcess.FilterIds.SKETCH -> {
                    adjustCount++
                    imageProcess.applySketch(parameter.intensity, parameter.colorSketch, parameter.useSketch)
                }
                ImageProcess.FilterIds.SKIN_ROSY -> imageProcess.applyIntensityFrom(imageProcess, parameter.intensity)
                // The radius is halved before use, so a radius of 0.8 is passed as 0.4.
                ImageProcess.FilterIds.VIGNETTE -> imageProcess.applyVignette(parameter.intensity, parameter.radius / 2)
                ImageProcess.FilterIds.CURVES -> {
                    val curvesItem = parameter.curvesItem
                    // A missing channel curve falls back to the identity ramp, so only the
                    // channels that are supplied change.
                    imageProcess.applyCurves(curvesItem.redCurve ?: IntArray(256) { it }, curvesItem.greenCurve ?: IntArray(256) { it }, curvesItem.blueCurve ?: IntArray(256) { it })
                }
                ImageProcess.FilterIds.W_BALANCE -> imageProcess.applyWhiteBalance(parameter.touchX, parameter.touchY)
                ImageProcess.FilterIds.MOSAIC -> imageProcess.applyMosaic(parameter.strength)
                ImageProcess.FilterIds.LEN_BLUR -> {
                    adjustCount++
                    imageProcess.applyLensBlur(
                        parameter.intensity, parameter.radius, parameter.gradientRadius,
                        parameter.touchX, parameter.touchY
                    )
                }
                ImageProcess.FilterIds.SHARPEN -> applyIfChanged(parameter, imageProcess, applyAll)
                ImageProcess.FilterIds.LUT -> {
                    adjustCount++
                    imageProcess.applyLut(resources, parameter.lutIndex, true, parameter.intensity)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Stores the bitmap that onImageData will overwrite and feeds it to the processor as input;
     * gpuImageProc is assigned in init and never cleared, so the !! holds.
     */
    fun setSourceBitmap(b: Bitmap) {
        this.bitmap = b
        if (!gpuImageProc!!.isReleased()) {
            gpuImageProc!!.setInputBitmap(b)
        }
    }

    fun setListener(listener: BitmapListener) {
        this.iFilterManager = listener
    }
}
