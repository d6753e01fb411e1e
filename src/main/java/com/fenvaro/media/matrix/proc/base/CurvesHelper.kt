package com.fenvaro.media.matrix.proc.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.view.MotionEvent
import app.curve.CurvePoint
import app.curve.ToneCurve

// Helper class that handles storing curves during editing, plus providing lookup data and drawing
class CurvesHelper(private val options: CurvesOptions, private val callback: CurvesCallback) {

    companion object {

        // curve type helper array to hold each of the curve types
        internal val curveTypes = arrayOf(
            CurveType.RGB,
            CurveType.RED,
            CurveType.GREEN,
            CurveType.BLUE
        )
    }

    // The currently selected curve tab that is being edited
    var currentType = CurveType.RGB

    // Flag for switching off drawing
    var suspended = false

    // All four curves: RGB, R, G, and B
    var curves = Array(4) { ToneCurve() }
        private set

    // Shortcut to return the currently selected curve
    val currentCurve: ToneCurve
        get() = curves[currentType.ordinal]

    // Bounds and padding of the overall view, which is recalculated and set on size change
    private var width = 0
    private var height = 0
    private var padding = 0

    // The curve point that is currently being dragged as it is altered
    private var selectedPoint: CurvePoint? = null
    private var selectedIndex = -1

    // Flag to stop dragging if a point is removed, then continue to only remove that point
    private var pointRemoved = false

    // Timer to throttle how often the LUT is crunched and pushed to the underlying filter
    private var lastUpdateTime = 0L

    // Helper matrix to scale entire Path by, and paints/paths
    private val matrix = Matrix()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()

    init {
        resetAll()
    }

    // Resets the current curves, then takes over the given ones if there are any
    fun restoreCurves(newCurves: Array<ToneCurve>?) {
        // Existing curves are reset first; a non-null array then replaces them by reference and
        // must hold four curves, since indexes 0..3 are read.
        resetAll()
        if (newCurves != null) {
            curves = newCurves
        }
    }

    // Builds the lookup tables and hands them to the callback
    fun pushLookupTables() {
        // The RGB curve is sent as one shared array for all three channels, then the per-channel
        // tables follow in a second call. An inverted curve gets no table.
        if (!curves[CurveType.RGB.ordinal].isInverted()) {
            val lut = IntArray(256)
            fillLookupTable(lut, curves[CurveType.RGB.ordinal])
            callback.onLutsUpdated(lut, lut, lut)
        }

        // If individual channels are not set to invert, their LUT tables are updated
        var reds: IntArray? = null
        if (!curves[CurveType.RED.ordinal].isInverted()) {
            reds = IntArray(256)
            fillLookupTable(reds, curves[CurveType.RED.ordinal])
        }
        var greens: IntArray? = null
        if (!curves[CurveType.GREEN.ordinal].isInverted()) {
            greens = IntArray(256)
            fillLookupTable(greens, curves[CurveType.GREEN.ordinal])
        }
        var blues: IntArray? = null
        if (!curves[CurveType.BLUE.ordinal].isInverted()) {
            blues = IntArray(256)
            fillLookupTable(blues, curves[CurveType.BLUE.ordinal])
        }

        // if at least one of them updated, they all get pushed
        if (reds != null || greens != null || blues != null) {
            callback.onLutsUpdated(reds, greens, blues)
        }
    }

    // Standard draw function for custom view
    fun draw(canvas: Canvas) {
        // Suspension skips everything, the grid included.
        if (suspended) return
        drawGrid(canvas) // Grid is drawn on all the time

        // Draw the selected curve; with RGB selected, the colour channels that are not inverted are drawn as well
        var points: Array<CurvePoint>? = null
        if (currentType == CurveType.RGB) {
            // RGB is index 0, so it is drawn first with the colour channels on top; only its
            // points are kept for the control dots.
            for (i in 0..3) {
                if (curveTypes[i] != CurveType.RGB) {
                    if (!getCurve(i).isInverted()) {
                        drawCurve(canvas, curveTypes[i], i)
                    }
                } else {
                    points = drawCurve(canvas, curveTypes[i], i)
                }
            }
        } else {
            points = drawCurve(canvas, currentType, currentType.ordinal)
        }

        // Control points are drawn each time
        points?.forEach { pt ->
            val mappedPt = floatArrayOf(pt.x, pt.y)
            // Points come back in curve space, so they go through the padding matrix before the
            // callback gets view pixels.
            matrix.mapPoints(mappedPt)
            callback.onDrawPoint(canvas, mappedPt[0], mappedPt[1])
        }
    }

    // Draw the gridlines
    private fun drawGrid(canvas: Canvas) {
        paint.color = options.borderColor
        paint.strokeWidth = options.borderStrokeWidth
        paint.strokeCap = Paint.Cap.ROUND
        paint.style = Paint.Style.STROKE
        val w = width.toFloat()
        val h = height.toFloat()
        // Eight inner lines at i/9 give a fixed nine-cell grid; with h = 900 they fall every 100
        // px.
        val ch = h / 9f
        val cw = w / 9f
        canvas.setMatrix(matrix)
        for (i in 1..8) {
            val f = i.toFloat()
            canvas.drawLine(0f, f * ch, w, f * ch, paint)
            canvas.drawLine(f * cw, 0f, f * cw, h, paint)
        }
        paint.color = options.gridColor
        paint.strokeWidth = options.gridStrokeWidth
        canvas.drawRect(0f, 0f, w, h, paint)
        // Cleared so the padding scale does not carry into later drawing; curves apply the matrix
        // to the path instead.
        canvas.setMatrix(null)
    }

    // Draw an individual curve of a specified color based on its index number
    private fun drawCurve(canvas: Canvas, type: CurveType, index: Int): Array<CurvePoint>? {
        val w = width.toFloat()
        val h = height.toFloat()

        paint.color = when (type) {
            CurveType.RED -> options.redColor
            CurveType.GREEN -> options.greenColor
            CurveType.BLUE -> options.blueColor
            else -> options.curveColor
        }

        paint.strokeWidth = options.curveStrokeWidth
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeJoin = Paint.Join.ROUND

        val points = getCurve(index).buildPath(path, w, h)
        path.transform(matrix)
        canvas.drawPath(path, paint)
        return points
    }

    // View calls this when touch events occur
    fun onTouchEvent(e: MotionEvent): Boolean {
        // Multi-finger events are consumed but ignored.
        if (e.pointerCount != 1) return true // only want one finger touches
        var x = padding.toFloat()
        val wf = width.toFloat()
        var tempX = e.x
        if (tempX < x) {
            tempX = x
        }
        var y = e.y
        var tempY = x
        if (y < tempY) {
            y = tempY
        }
        // x becomes the usable span w - 2p; with w = 500 and p = 50 that is 400, so a touch at 250
        // maps to u = 0.5.
        x = (wf - x) - x
        tempX = (if (tempX > wf - padding) wf - padding else tempX) - padding
        val u = tempX / x
        tempY = y
        // v is clamped and divided using the height and its own span.
        val hf = height.toFloat()
        val v = ((if (tempY > hf - padding) hf - padding else tempY) - padding) / ((hf - padding) - padding)
        // Release pushes the final tables without throttling and clears the selection, so the next
        // drag starts with a fresh hit test.
        if (e.actionMasked == MotionEvent.ACTION_UP) {
            pushLookupTables()
            selectedPoint = null
            selectedIndex = -1
            pointRemoved = false
            return true
        }
        // Once a point is removed, further moves in the same gesture do nothing until ACTION_UP.
        if (e.actionMasked == MotionEvent.ACTION_MOVE && !pointRemoved) {
            val dt = System.currentTimeMillis() - lastUpdateTime
            val curve = currentCurve
            var i = selectedIndex
            // The first move of a drag picks the nearest point or inserts one at the touch; that
            // index is kept for the rest of the drag.
            if (i == -1) {
                i = findNearestPoint(u, v)
                if (i == -1) {
                    i = curve.insertPoint(CurvePoint(u, v))
                }
                selectedIndex = i
            }

            // Keep the first point at or below 0.95 and the last point at or above 0.05
            var newU = u
            if (i == 0 && u > 0.95f) {
                newU = 0.95f
            } else if (i == curve.pointCount - 1 && u < 0.05f) {
                newU = 0.05f
            }

            // Move the point where the position is valid, otherwise remove it while more than two points remain
            if (curve.isValidAt(newU, i)) {
                curve.movePoint(i, newU, v)
            } else if (i != -1 && curve.pointCount > 2) {
                curve.removePoint(i)
                selectedIndex = -1
                pointRemoved = true
            }
            callback.onCurveChanged()
            // Tables are rebuilt at most about every 30 ms, while onCurveChanged fires on every
            // move.
            if (dt >= 30L) {
                lastUpdateTime = System.currentTimeMillis()
                pushLookupTables()
            }
        }
        // Returning true for every event, ACTION_DOWN included, keeps the gesture's later events
        // coming.
        return true
    }

    // Hit test: index of the point nearest to (u, v), or -1 if it is too far away while fewer than 10 points exist
    private fun findNearestPoint(u: Float, v: Float): Int {
        val curve = currentCurve
        var nearestIndex = 0
        // Assumes the curve has at least one point; an empty curve throws here.
        var nearestDist = Math.hypot((curve.getPoint(0)!!.x - u).toDouble(), (curve.getPoint(0)!!.y - v).toDouble())
        val max = curve.pointCount
        for (i in 1 until max) {
            val dist = Math.hypot((curve.getPoint(i)!!.x - u).toDouble(), (curve.getPoint(i)!!.y - v).toDouble())
            if (dist < nearestDist) {
                nearestDist = dist
                nearestIndex = i
            }
        }
        // Distance is in normalised units, so it is scaled by width to pixels; with width 500,
        // 0.25 becomes 125 px, too far for a hit. From ten points on, the nearest is always taken,
        // so drags insert no more points.
        val conversion = nearestDist * width
        return if (conversion > 100.0 && curve.pointCount < 10) {
            -1
        } else {
            nearestIndex
        }
    }

    // Helper to get the lookup table and convert its values back to 0-255
    private fun fillLookupTable(lut: IntArray, curve: ToneCurve) {
        val lookup = curve.buildLookupTable()
        for (i in 0..255) {
            // Lookup values are taken as 0..1 and truncated, so 0.5 becomes 127; nothing here
            // clamps values outside that range.
            lut[i] = (lookup[i] * 255f).toInt()
        }
    }

    // Reset a single curve
    fun resetCurve(index: Int) {
        // Out-of-range indexes are ignored.
        if (index < curves.size && index >= 0) {
            curves[index].reset()
        }
    }

    // Reset all curves
    fun resetAll() {
        for (i in 0..3) {
            curves[i].reset()
        }
    }

    // Helper that receives the updated view size, including padding, and adjusts the Path matrix
    fun setSize(w: Int, h: Int, p: Int) {
        width = w
        height = h
        padding = p
        matrix.reset()
        // Shrinks around the centre to leave the padding; w = 500 and p = 50 give a 0.8 scale, so
        // content spans 50..450. Width and height must be non-zero.
        matrix.postScale((width - p * 2f) / width, (height - p * 2f) / height, width / 2f, height / 2f)
    }

    // Helper to get the backing curve based on an index number
    fun getCurve(index: Int): ToneCurve {
        return curves[index]
    }

    // Keys for different types of curves
    enum class CurveType {
        RGB,

        RED,

        GREEN,

        BLUE
    }

    // Details about the look of the curves
    class CurvesOptions private constructor(
        val gridCount: Int,
        val gridColor: Int,
        val gridStrokeWidth: Float,
        val borderColor: Int,
        val borderStrokeWidth: Float,
        val curveColor: Int,
        val redColor: Int,
        val greenColor: Int,
        val blueColor: Int,
        val curveStrokeWidth: Float
    ) {

        // Builder class to simplify creating a set of options
        class CurvesOptionsBuilder {
            var gridCount = 9
            var gridColor = Color.argb(128, 200, 200, 200)
            var gridStrokeWidth = 6f
            var borderColor = Color.argb(128, 200, 200, 200)
            var borderStrokeWidth = 3f
            var curveColor = Color.argb(128, 200, 200, 200)
            var redColor = Color.argb(128, 200, 0, 0)
            var greenColor = Color.argb(128, 0, 200, 0)
            var blueColor = Color.argb(128, 0, 0, 200)
            var curveStrokeWidth = 6f
            fun setCurveColor(color: Int): CurvesOptionsBuilder {
                this.curveColor = color
                return this
            }

            fun setRedColor(color: Int): CurvesOptionsBuilder {
                this.redColor = color
                return this
            }

            fun setGreenColor(color: Int): CurvesOptionsBuilder {
                this.greenColor = color
                return this
            }

            fun setBlueColor(color: Int): CurvesOptionsBuilder {
                this.blueColor = color
                return this
            }

            fun build() = CurvesOptions(
                gridCount, gridColor, gridStrokeWidth, borderColor, borderStrokeWidth,
                curveColor, redColor, greenColor, blueColor, curveStrokeWidth
            )

            companion object
        }
    }

    // Callbacks informing owner of updates, showing dots, and LUT generation
    interface CurvesCallback {
        fun onDrawPoint(canvas: Canvas, x: Float, y: Float)

        fun onCurveChanged()

        /**
         * A null array means that channel's curve is inverted; for the RGB curve the same array
         * arrives three times.
         */
        fun onLutsUpdated(red: IntArray?, green: IntArray?, blue: IntArray?)
    }

}
