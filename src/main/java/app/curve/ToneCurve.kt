/*
 * Keeps normalized control points sorted by x and turns them into a natural cubic spline.
 * computeDerivatives finds the second derivative at each knot, and both buildLookupTable and
 * buildPath evaluate the same segment formula with those values. buildLookupTable produces 256
 * samples, flat outside the end knots and stored as 1 - y; buildPath produces a pixel-space
 * polyline. Once a call returns, the list holds at least two points, because init and removePoint
 * fall back to reset's (0,1) and (1,0) pair. insertPoint re-sorts after adding, but movePoint
 * edits a point in place without re-sorting.
 */
package app.curve

import android.graphics.Path

class ToneCurve {

    private val points = mutableListOf<CurvePoint>()

    val pointCount: Int get() = points.size

    init { reset() }

    /**
     * Inserts the given point into the curve.
     * Returns the index of the newly inserted point or -1 to reject the
     * point.
     */
    fun insertPoint(v: CurvePoint): Int {
        // Once two points exist, a new x must lie strictly between the end knots, so the end knots
        // can only be changed by moving them.
        if (pointCount > 1) {
            val toneStart = points[0]
            val toneEnd = points[pointCount - 1]
            if (v.x <= toneStart.x || v.x >= toneEnd.x) return -1
        }
        points.add(v)
        points.sort()
        // CurvePoint does not override equals, so indexOf matches by identity and returns the slot
        // of this very object even when another point shares its x.
        return points.indexOf(v)
    }

    fun addPoint(x: Float, y: Float): Int = insertPoint(CurvePoint(x, y))

    fun getPoint(index: Int): CurvePoint? =
        if (index >= points.size) null else points[index]

    fun removePoint(index: Int) {
        points.removeAt(index)
        // With fewer than two knots the spline cannot be built, so the default pair is restored.
        if (points.size < 2) reset()
        points.sort()
    }

    /**
     * Builds a 256-entry lookup table from the curve.
     */
    fun buildLookupTable(): FloatArray {
        val lut = FloatArray(256)

        val pts = Array(points.size) { i ->
            CurvePoint(points[i].x, points[i].y)
        }
        val m = computeDerivatives(pts)

        val endIdx = pts.size - 1

        // End knots map to table indices by truncating x*256, and an x of exactly 1 maps to 256 so
        // index 255 is filled too. Example: ends at 0.25 and 0.75 give minX 64 and maxX 192, so
        // indices 0..63 hold 1 - first y and 192..255 hold 1 - last y.
        val minX = if (pts[0].x == 0f) 0 else (pts[0].x * 256).toInt()
        val maxX = if (pts[endIdx].x == 1f) 256 else (pts[endIdx].x * 256).toInt()

        for (i in 0 until minX) {
            lut[i] = 1f - pts[0].y
        }
        for (i in maxX until 256) {
            lut[i] = 1f - pts[endIdx].y
        }

        for (i in minX until maxX) {
            val x = i / 256.0
            var found = 0
            // Keeps the last segment containing x, so a sample on a shared knot uses the
            // right-hand segment. At i == minX, when pts[0].x*256 has a fraction, no segment
            // matches, found stays 0, and the first segment is evaluated with a negative t and
            // then clamped.
            for (j in 0 until endIdx) {
                if (x >= pts[j].x && x <= pts[j + 1].x) {
                    found = j
                }
            }

            val k1 = pts[found]
            val k2 = pts[found + 1]

            if (x <= k2.x) {
                val dx = k2.x.toDouble() - k1.x
                val t = (x - k1.x) / dx
                // Natural cubic spline segment: a straight blend of the two knots plus a bend from
                // their second derivatives. For the default pair m is all zero, so y = 1 - x and
                // lut[i] = i/256.
                val y = k1.y * (1 - t) + k2.y * t +
                        (dx * dx / 6) *
                        ((t * t * t - t) * m[found + 1] + ((1 - t) * (1 - t) * (1 - t) - (1 - t)) * m[found])

                var yClamped = y
                if (yClamped > 1.0) yClamped = 1.0
                if (yClamped < 0.0) yClamped = 0.0

                lut[i] = (1f - yClamped).toFloat()
            } else {
                lut[i] = 1f - k2.y
            }
        }

        return lut
    }

    fun isInverted(): Boolean =
        pointCount == 2 &&
                points[0].x == 0f && points[0].y == 1f &&
                points[1].x == 1f && points[1].y == 0f

    /**
     * True when an earlier point lies to the right of x nowhere and a later point lies to its left
     * nowhere; an equal x passes.
     */
    fun isValidAt(x: Float, index: Int): Boolean {
        for (i in 0 until index) if (points[i].x > x) return false
        for (i in index + 1 until points.size) if (points[i].x < x) return false
        return true
    }

    fun movePoint(index: Int, x: Float, y: Float) {
        // An out-of-range index is ignored.
        if (index < 0 || index > points.size - 1) return
        val v = points[index]
        val origX = v.x
        val origY = v.y
        v.x = x
        v.y = y
        // End knots move without checks. An interior point is put back, y included, if its new x
        // comes within 0.05 of either end knot: with ends at 0 and 1, x = 0.04 reverts and x =
        // 0.06 stays. Order against neighbours is neither checked nor restored here; isValidAt
        // performs that check.
        if (pointCount > 1 && index != pointCount - 1 && index != 0) {
            val toneStart = points[0]
            val toneEnd = points[pointCount - 1]
            if (v.x <= toneStart.x + 0.05 || v.x >= toneEnd.x - 0.05) {
                v.x = origX
                v.y = origY
            }
        }
    }

    /**
     * After clear, the first addPoint sees zero points and the second sees one, so insertPoint's
     * range check lets both end knots in.
     */
    fun reset() {
        points.clear()
        addPoint(0f, 1f)
        addPoint(1f, 0f)
    }

    /**
     * Solves the natural spline's tridiagonal system for the second derivative at each knot. Rows
     * 0 and n-1 are a bare diagonal of 1 with B = 0, which pins both end derivatives to zero.
     * Needs n >= 2; adjacent knots with equal x divide by zero and give infinite or NaN values.
     */
    private fun computeDerivatives(k: Array<CurvePoint>): DoubleArray {
        val n = k.size

        val A = Array(n) { DoubleArray(3) }

        val B = DoubleArray(n)

        val m = DoubleArray(n)

        A[0][1] = 1.0
        A[n - 1][1] = 1.0

        // Sub, main and super diagonal come from the gaps to the neighbouring knots; B is the
        // change in slope across knot i.
        for (i in 1 until n - 1) {
            A[i][0] = 1.0 / 6.0 * (k[i].x - k[i - 1].x)
            A[i][1] = 1.0 / 3.0 * (k[i + 1].x - k[i - 1].x)
            A[i][2] = 1.0 / 6.0 * (k[i + 1].x - k[i].x)

            B[i] = (k[i + 1].y - k[i].y) / (k[i + 1].x - k[i].x).toDouble() -
                    (k[i].y - k[i - 1].y) / (k[i].x - k[i - 1].x).toDouble()
        }

        // Forward elimination; the last row's sub-diagonal is 0, so that row is left unchanged.
        for (i in 1 until n) {
            val tmp = A[i][0] / A[i - 1][1]
            A[i][1] -= tmp * A[i - 1][2]
            B[i] -= tmp * B[i - 1]
        }

        // Back substitution from the last knot down to the first.
        m[n - 1] = B[n - 1] / A[n - 1][1]
        for (i in n - 2 downTo 0) {
            m[i] = (B[i] - A[i][2] * m[i + 1]) / A[i][1]
        }

        return m
    }

    /**
     * Derivatives are recomputed on the scaled copies so the spline is in pixel units.
     */
    fun buildPath(path: Path, width: Float, height: Float): Array<CurvePoint> {
        val interval = 20

        path.reset()

        val pts = Array(points.size) { i ->
            CurvePoint(points[i].x * width, points[i].y * height)
        }
        val m = computeDerivatives(pts)

        // Starts at x = 0, giving a flat lead-in to the first knot's height.
        path.moveTo(0f, pts[0].y)
        for (i in 0 until pts.size - 1) {
            val k1 = pts[i]
            val k2 = pts[i + 1]
            val dx = k2.x.toDouble() - k1.x
            var x = k1.x.toDouble()
            // Samples every 20 px and clamps y to [0, height]; a segment's right knot is drawn as
            // the next segment's first sample.
            while (x < k2.x) {
                val t = (x - k1.x) / dx
                var y = k1.y * (1 - t) + k2.y * t +
                        (dx * dx / 6) *
                        ((t * t * t - t) * m[i + 1] + ((1 - t) * (1 - t) * (1 - t) - (1 - t)) * m[i])
                if (y > height) y = height.toDouble()
                if (y < 0) y = 0.0
                path.lineTo(x.toFloat(), y.toFloat())
                x += interval
            }
        }
        val end = pts[pts.size - 1]
        path.lineTo(end.x, end.y)
        // setLastPoint moves the vertex just added, so the path ends at the right edge at the last
        // knot's height.
        path.setLastPoint(width, end.y)

        // Returns the scaled copies, not the stored points.
        return pts
    }
}
