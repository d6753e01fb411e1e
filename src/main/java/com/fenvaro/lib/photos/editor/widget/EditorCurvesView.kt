/*
 * Edits tone curves through a CurvesHelper, which handles touch, drawing and lookup-table
 * building, while this view relays the helper's callbacks. When the helper reports new LUTs, the
 * view notifies the listener and calls applyCurvesFilter, which writes a CURVES FilterParams into
 * the shared curves list and pushes the filtered elements to the controller. One of the setCurves
 * overloads must run before anything else, since it builds the options and the helper; the history
 * overload also restores channel points and curve type. commitCurvesHistory records an operation
 * only when the helper's curves differ from the last restored history item. setBitmap counts
 * per-channel histograms on an IO coroutine and copies them into fields on the main thread.
 */
package com.fenvaro.lib.photos.editor.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.fenvaro.gpuimagefilter.ImageProcess.FilterIds
import com.fenvaro.lib.photos.editor.DimenRes
import com.fenvaro.lib.photos.editor.EditorDrawable
import com.fenvaro.lib.photos.editor.controller.IController
import com.fenvaro.media.matrix.proc.base.CurvesHelper
import com.fenvaro.media.matrix.proc.base.CurvesHelper.CurveType
import com.fenvaro.media.matrix.proc.base.CurvesHelper.CurvesCallback
import com.fenvaro.media.matrix.proc.base.CurvesHelper.CurvesOptions
import com.fenvaro.media.matrix.proc.base.CurvesHelper.CurvesOptions.CurvesOptionsBuilder
import com.fenvaro.photos.imageprocs.history.HistorySteps
import androidx.core.content.ContextCompat
import app.filter.CurvesItem
import app.filter.FilterParams
import history.CurvesHistoryItem
import history.HistoryRecord
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.editor.LayerCallback
import app.editor.model.FlipState
import app.editor.config.BitmapUtils
import kotlin.coroutines.CoroutineContext

class EditorCurvesView : View, LayerCallback {
    private var logTag = "EditorCurvesView"
    private var controller: IController? = null
    private var curves: ArrayList<FilterParams>? = null
    /**
     * Integer index passed to the listener and stored as curveIndex in history records; set
     * through setCurvesType or a history restore.
     */
    private var curvesType = 0
    private var parameter: FilterParams? = FilterParams()
    /**
     * Baseline that commitCurvesHistory compares against; only the history overload of setCurves
     * replaces it.
     */
    private var historyItem = CurvesHistoryItem()
    private val redHistogram = IntArray(256)
    private val greenHistogram = IntArray(256)
    private val blueHistogram = IntArray(256)
    /**
     * Drawn once per control point in onDrawPoint, as an indicatorSize square.
     */
    private val indicatorDrawable = ContextCompat.getDrawable(context, EditorDrawable.camera_crop)
    private val indicatorSize =
        resources.getDimension(DimenRes.editor_curve_indicator_size).toInt()
    private val path = Path()
    /**
     * Kept apart from the helper so onLayout can reapply it after the helper's size changes.
     */
    private var curveType = CurveType.RGB
    private var curveUpdateListener: OnCurveUpdateListener? = null
    private var curvesHelper: CurvesHelper? = null
    /**
     * Assigned only by setCurves; applyCurvesFilter reads it, so calling that first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var options: CurvesOptions
    /**
     * While a histogram job runs, further setBitmap calls are dropped, not queued.
     */
    private var isLoading = false

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            setLayerType(LAYER_TYPE_SOFTWARE, null)
        }
    }

    /**
     * Expects the 768-entry layout from buildHistogram; a null array keeps the old counts and
     * skips the redraw.
     */
    private fun setHistoryData(histograms: IntArray?) {
        histograms?.let {
            System.arraycopy(histograms, 0, redHistogram, 0, 256)
            System.arraycopy(histograms, 256, greenHistogram, 0, 256)
            System.arraycopy(histograms, 512, blueHistogram, 0, 256)
            invalidate()
        }
    }

    fun commitCurvesHistory() {
        controller?.let { controller ->
            curvesHelper!!.let { curvesHelper ->
                if (historyItem.channelParams != curvesHelper.curves) {
                    val record = HistoryRecord()
                    record.gpuParameter = parameter
                    record.processList = curves!!
                    record.historyId = HistorySteps.HistoryIds.CURVES

                    // Holds the channel points and active type that the history overload of
                    // setCurves feeds back into the helper.
                    record.curvesHistoryItem = CurvesHistoryItem().apply {
                        this.curvesItem = parameter!!.curvesItem
                        this.channelParams = curvesHelper.curves
                        this.curveIndex = curvesType
                        this.curveType = curvesHelper.currentType
                    }
                    controller.applyOperation(record)
                }
            }
        }
    }

    // Returns 768 counts: red in 0..255, green in 256..511, blue in 512..767.
    fun buildHistogram(bitmap: Bitmap?): IntArray {
        // Stays all zeros for a null or recycled bitmap, or when allocation runs out of memory.
        // Example: an opaque pure red pixel increments indices 255, 256 and 512.
        val histograms = IntArray(768)
        try {
            bitmap?.let {
                if (!it.isRecycled) {
                    val width = it.width
                    val height = it.height

                    // One int per pixel for the whole bitmap; this is the allocation most likely
                    // to raise the OutOfMemoryError caught below.
                    val pixels = IntArray(width * height)
                    it.getPixels(pixels, 0, width, 0, 0, width, height)
                    for (x in 0 until width) {
                        for (y in 0 until height) {
                            val index = y * width + x
                            val r = Color.red(pixels[index])
                            val g = Color.green(pixels[index])
                            val b = Color.blue(pixels[index])
                            histograms[r]++
                            histograms[g + 256]++
                            histograms[b + 512]++
                        }
                    }
                }
            }
        } catch (ignored: OutOfMemoryError) {
            //do nothing
        }
        return histograms
    }


    /**
     * Resets only the active channel: RGB, RED, GREEN and BLUE map to indices 0 to 3, and any
     * other type passes -1.
     */
    fun refreshCurves() {
        curvesHelper?.let { helper ->
            when (helper.currentType) {
                CurveType.RGB -> helper.resetCurve(0)
                CurveType.RED -> helper.resetCurve(1)
                CurveType.GREEN -> helper.resetCurve(2)
                CurveType.BLUE -> helper.resetCurve(3)
                else -> helper.resetCurve(-1)
            }
            val curves = helper.curves
            // If every curve reports isInverted, or the list is empty, the filter is cleared with
            // null tables; otherwise the helper pushes its lookup tables.
            var shouldReset = true
            for (curve in curves) {
                if (!curve.isInverted()) {
                    shouldReset = false
                    break
                }
            }
            if (!shouldReset) {
                helper.pushLookupTables()
            } else {
                applyCurvesFilter(null, null, null)
            }
            invalidate()
        }
    }

    /**
     * Does nothing without a controller or mask manager. Null tables give a CurvesItem without
     * LUTs, which reset and refreshCurves use to clear the effect.
     */
    fun applyCurvesFilter(redLut: IntArray?, greenLut: IntArray?, blueLut: IntArray?) {
        controller?.let { controller ->
            val maskManager = controller.maskManager ?: return

            val curvesItem = CurvesItem(
                redLut, greenLut, blueLut,
                options.curveColor,
                options.redColor,
                options.greenColor,
                options.blueColor
            )

            parameter!!.filterId = FilterIds.CURVES
            parameter!!.curvesItem = curvesItem
            setParameter(FilterIds.CURVES, parameter!!)

            // Filters the mask elements against the curves list with every flip flag false; an
            // empty result falls back to adding all mask elements as layers.
            val list = maskManager.getFilteredElements(curves, FlipState(false, false, false))
            if (list.size > 0) {
                controller.setSourceItems(list)
            } else {
                controller.addLayers(maskManager.elements, true)
            }
        }

    }

    /**
     * Resets every channel in the helper, then clears the filter; a no-op before the helper
     * exists.
     */
    fun reset() {
        curvesHelper?.let {
            it.resetAll()
            applyCurvesFilter(null, null, null)
        }
    }

    fun setCurveSmoothing(isSuspended: Boolean) {
        curvesHelper?.suspended = isSuspended
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        curvesHelper?.draw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        curvesHelper?.let {
            // Every layout reapplies the curve type set by setCurveType or a history restore.
            it.setSize(right - left, bottom - top, indicatorSize / 2)
            it.currentType = curveType
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Without a helper the base View decides; otherwise the helper's result decides whether
        // the event is consumed.
        if (event == null || curvesHelper == null) return super.onTouchEvent(event)
        return curvesHelper!!.onTouchEvent(event)
    }

    fun setBitmap(bitmap: Bitmap) {
        if (isLoading) return
        isLoading = true
        // The job runs on Dispatchers.IO, and only the copy into the histogram fields and the flag
        // reset happen on Main.
        BackgroundScope().launch {
            val buildHistogram = buildHistogram(bitmap)
            withContext(Dispatchers.Main) {
                isLoading = false
                setHistoryData(buildHistogram)
            }
        }
    }

    /**
     * Ignored until a helper exists, and curveType is left unchanged too, so a later layout will
     * not apply this type.
     */
    fun setCurveType(type: CurveType) {
        curvesHelper?.let {
            curveType = type
            it.currentType = curveType
            invalidate()
        }
    }

    /**
     * Uses default colours. The list is kept by reference, and setParameter edits it in place.
     */
    fun setCurves(curves: ArrayList<FilterParams>?, parameter: FilterParams) {
        this.curves = curves
        this.parameter = parameter
        options = CurvesOptionsBuilder().build()
        initCurvesHelper()
    }

    /**
     * Updates filterId and curvesItem on the first entry whose id matches, or appends the
     * parameter; appending throws if no curves list was given.
     */
    fun setParameter(id: FilterIds, parameter: FilterParams) {
        if (BitmapUtils.containsFilter(id, curves)) {
            for (filter in curves!!) {
                if (filter.filterId == id) {
                    filter.filterId = parameter.filterId
                    filter.curvesItem = parameter.curvesItem
                    break
                }
            }
        } else {
            curves!!.add(parameter)
        }
    }

    fun setCurves(
        curveColor: Int,
        redColor: Int,
        greenColor: Int,
        blueColor: Int,
        curves: ArrayList<FilterParams>?,
        curvesHistoryItem: CurvesHistoryItem
    ) {
        this.curves = curves
        // The parameter comes from the history item, so later filter changes write into that
        // object.
        parameter = curvesHistoryItem.gpuParameter
        historyItem = curvesHistoryItem
        options = CurvesOptionsBuilder()
            .setCurveColor(curveColor)
            .setRedColor(redColor)
            .setBlueColor(blueColor)
            .setGreenColor(greenColor)
            .build()
        initCurvesHelper()
        // initCurvesHelper has just assigned the helper, so this block runs on every call.
        curvesHelper?.let {
            curveType = curvesHistoryItem.curveType
            it.currentType = curveType
            it.restoreCurves(curvesHistoryItem.channelParams)
        }
        curvesType = curvesHistoryItem.curveIndex
        invalidate()
    }

    fun initCurvesHelper() {
        // Replaces any previous helper, discarding its points and type until they are restored.
        curvesHelper = CurvesHelper(options, object : CurvesCallback {
            override fun onCurveChanged() {
                invalidate()
            }

            // The listener gets the tables with the current curvesType index before the filter is
            // applied.
            override fun onLutsUpdated(redLut: IntArray?, greenLut: IntArray?, blueLut: IntArray?) {
                curveUpdateListener?.onCurvesChanged(
                    redLut,
                    greenLut,
                    blueLut,
                    curvesType
                )

                applyCurvesFilter(
                    redLut,
                    greenLut,
                    blueLut
                )
            }

            // Centres the indicator on the point: with size 40 at (100, 60), the bounds are 80,
            // 40, 120, 80.
            override fun onDrawPoint(canvas: Canvas, x: Float, y: Float) {
                val left = x.toInt() - indicatorSize / 2
                val top = y.toInt() - indicatorSize / 2
                val right = left + indicatorSize
                val bottom = top + indicatorSize
                indicatorDrawable!!.setBounds(left, top, right, bottom)
                indicatorDrawable.draw(canvas)
            }

        })
        // Before the first layout the size is zero, so sizing waits for onLayout.
        if (width > 0 && height > 0) {
            curvesHelper?.setSize(width, height, indicatorSize / 2)
        }
    }

    fun setCurvesVisible(visible: Boolean) {
        // INVISIBLE keeps the view's layout space, unlike GONE.
        visibility = if (visible) VISIBLE else INVISIBLE
    }

    fun setController(controller: IController) {
        this.controller = controller
    }

    fun getCurvesType(): Int = curvesType

    fun setCurvesType(curvesType: Int) {
        this.curvesType = curvesType
    }

    fun setOnCurveUpdateListener(listener: OnCurveUpdateListener?) {
        curveUpdateListener = listener
    }

    /**
     * Its context holds only Dispatchers.IO and no Job, so launched work is not tied to this view
     * and cannot be cancelled as a group.
     */
    class BackgroundScope : CoroutineScope {
        override val coroutineContext: CoroutineContext = Dispatchers.IO
    }

    interface OnCurveUpdateListener {
        fun onCurvesChanged(
            redLut: IntArray?,
            greenLut: IntArray?,
            blueLut: IntArray?,
            curvesType: Int
        )
    }
}
