/*
 * Mutable point ordered by x alone, ignoring y, so sorting runs left to right.
 */
package app.curve

class CurvePoint(var x: Float, var y: Float) : Comparable<CurvePoint> {

    override fun compareTo(other: CurvePoint): Int = when {
        other.x < x -> 1
        other.x > x -> -1
        else -> 0
    }
}
