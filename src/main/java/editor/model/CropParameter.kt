/*
 * Holds the crop, rotation, straighten, stretch and mirror settings of an edit, writes them as
 * JSON and renders a transformed copy of a bitmap. cropBitmap drives the rendering:
 * computeRotatedBounds sizes the output for the straighten angle, computeMatrix and
 * computeTransform build the shared matrix from straighten, stretch (applyStretch), scale and
 * mirror (applyMirror), and alignToOrigin can then shift it onto the crop rectangle.
 * computeRotatedBounds resets and overwrites that same matrix, so it must run before
 * computeMatrix, which is the order cropBitmap uses. computeTransform also copies its result into
 * bitmapMatrix.
 */
package editor.model

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.JsonWriter
import android.util.Log
import app.filter.BaseFilterItem
import com.fenvaro.photos.imageprocs.model.Mirror
import com.fenvaro.photos.imageprocs.model.Rotation
import java.util.Objects

class CropParameter(
    var active: Boolean = false,
    var rotation: Rotation = Rotation.ZERO,
    var straighten: Float = 0f,
    var skewX: Float = 0f,
    var skewY: Float = 0f,
    var scale: Float = 1f,
    var stretchX: Int = 0,
    var stretchY: Int = 0,
    var mirror: Mirror = Mirror.NONE,
    var view: RectF = UNIT_RECT,
    var crop: RectF = UNIT_RECT,
    var matrix: Matrix = Matrix(),
    var bitmapMatrix: Matrix = Matrix(),
    var fitResult: Pair<Matrix, RectF>? = Pair(matrix, crop),
    var originBounds: RectF = RectF()
) : BaseFilterItem() {

    var typeName: String = "CropParameter"

    companion object {
        /**
         * Normalized 0..1 rectangle; view and crop both default to this one instance, so a new
         * object compares as not cropped.
         */
        var UNIT_RECT = RectF(0f, 0f, 1f, 1f)
    }

    /**
     * RectF equality compares coordinates; skewX, skewY and scale do not count as modifications.
     */
    fun isModified(): Boolean {
        return view != crop
                || rotation != Rotation.ZERO
                || straighten != 0f
                || mirror != Mirror.NONE
                || stretchX != 0
                || stretchY != 0
    }

    /**
     * Sets view and crop back to the unit rectangle in place; stretchX, stretchY and scale keep
     * their values, unlike resetWith.
     */
    fun reset() {
        rotation = Rotation.ZERO
        straighten = 0f
        mirror = Mirror.NONE

        view.set(UNIT_RECT)
        crop.set(UNIT_RECT)

    }

    fun isCropped(): Boolean {
        return view != crop
    }


    /**
     * Stores fresh copies, so later changes to the caller's rectangles do not reach this object; a
     * null argument throws NullPointerException at the !!.
     */
    fun copyRects(viewR: RectF?, cropR: RectF?) {

        view = RectF(viewR!!.left, viewR.top, viewR.right, viewR.bottom)
        crop = RectF(cropR!!.left, cropR.top, cropR.right, cropR.bottom)

    }

    /**
     * Crop comes first and view second; every adjustment returns to its default.
     */
    fun resetWith(c: RectF, v: RectF) {

        straighten = 0f
        stretchX = 0
        stretchY = 0
        rotation = Rotation.ZERO
        mirror = Mirror.NONE
        scale = 1f

        view = RectF(v.left, v.top, v.right, v.bottom)
        crop = RectF(c.left, c.top, c.right, c.bottom)

    }

    // Maps the image corners onto a skewed quadrilateral, offset by the stretch percentages.
    fun applyStretch(
        width: Int,
        height: Int,
        matrix: Matrix,
        stretchx: Int,
        stretchy: Int
    ): Matrix {
        // This is the parameter itself, so the caller's matrix is changed in place and also
        // returned.
        val matrix = matrix

        val source = floatArrayOf(0f, 0f, width.toFloat(), 0f, width.toFloat(), height.toFloat(), 0f, height.toFloat())

        var target: FloatArray? = null

        val fh = height.toFloat()

        // Stretch values are percentages and integer division truncates: stretchy 10 with height
        // 1000 gives 100, stretchx -3 with width 500 gives -15.
        val dvertical = stretchy * height / 100
        val hvertical = stretchx * width / 100

        // One branch per sign pair. For width 1000, height 800, stretchx 10, stretchy 0, the
        // target is (0,0), (1100,-100), (1100,900), (0,800), so the right edge grows by 100 at
        // each end.
        if (dvertical >= 0 && hvertical >= 0) {

            target = floatArrayOf(
                0f,
                0f,
                (width + hvertical).toFloat(),
                (0 - hvertical).toFloat(),
                (width + dvertical + hvertical).toFloat(),
                (height + dvertical + hvertical).toFloat(),
                -dvertical.toFloat(),
                (height + dvertical).toFloat()
            )

        } else if (dvertical >= 0 && hvertical < 0) {

            target = floatArrayOf(
                0f,
                (0 + hvertical).toFloat(),
                (width).toFloat(),
                0f,
                (width + dvertical).toFloat(),
                (height + dvertical).toFloat(),
                -dvertical.toFloat(),
                (height + dvertical - hvertical).toFloat()
            )

        } else if (dvertical < 0 && hvertical >= 0) {

            target = floatArrayOf(
                dvertical.toFloat(),
                0f,
                (width - dvertical + hvertical).toFloat(),
                (0 - hvertical).toFloat(),
                (width + hvertical).toFloat(),
                (height + hvertical).toFloat(),
                0f,
                fh
            )


        } else if (dvertical < 0 && hvertical < 0) {

            target = floatArrayOf(
                dvertical.toFloat(),
                (0 + hvertical).toFloat(),
                (width - dvertical).toFloat(),
                0f,
                width.toFloat(),
                height.toFloat(),
                0f,
                (height - hvertical).toFloat()
            )

        }

        if (target != null) {
            // setPolyToPoly replaces the whole matrix with the four-corner perspective mapping,
            // dropping any earlier transform in it.
            matrix.setPolyToPoly(source, 0, target, 0, 4)
        }

        return matrix
    }


    /**
     * Writes rotation, straighten, mirror as text, both stretch values, and view and crop as left,
     * top, right, bottom arrays; active, skew and scale are not written.
     */
    override fun writeFields(writer: JsonWriter) {

        writer!!.name("PARAMETER")
        writer.beginObject()
        writer.name("rotation")
        writer.value(rotation.value())
        writer.name("straighten")
        writer.value(straighten.toDouble())
        writer.name("mirror")
        writer.value(mirror.value().toString())


        writer.name("stretchX")
        writer.value(stretchX)
        writer.name("stretchY")
        writer.value(stretchY)

        writer.name("view")
        writer.beginArray()
        writer.value(view.left.toDouble())
        writer.value(view.top.toDouble())
        writer.value(view.right.toDouble())
        writer.value(view.bottom.toDouble())
        writer.endArray()

        writer.name("crop")
        writer.beginArray()
        writer.value(crop.left.toDouble())
        writer.value(crop.top.toDouble())
        writer.value(crop.right.toDouble())
        writer.value(crop.bottom.toDouble())
        writer.endArray()

        writer.endObject()

        Log.e("nsc", "doSerialize 11=$view crop=$crop")
    }

    override fun toString(): String {
        if (mirror != null) {
            rotation.value()
            Objects.toString(crop)
            mirror.value()
        }
        return ""
    }

    /**
     * Returns null for a null source. On OutOfMemoryError it requests garbage collection and
     * returns whatever dist holds, null if createBitmap failed.
     */
    fun cropBitmap(src: Bitmap?, bool:Boolean): Bitmap? {
        var dist : Bitmap? = null

        if (src != null) {
            try {

                val width = src.width
                val height = src.height

                // For a 1000x1000 image straightened by 45 degrees this is about 707x707, centred
                // at (500,500).
                val bounds = computeRotatedBounds(width, height)

                // Uses the straightened bounds as the canvas size.
                var transform = computeMatrix(
                    width.toFloat(),
                    height.toFloat(),
                    bounds.width().toInt(),
                    bounds.height().toInt()
                )

                // When true, the output is only the crop rectangle and the transform is shifted so
                // the crop's top-left lands at the origin; otherwise the whole straightened area
                // is kept.
                if (bool) {
                    val cropBounds = alignToOrigin(transform, bounds)
                    dist = Bitmap.createBitmap(
                        cropBounds.width().toInt(),
                        cropBounds.height().toInt(),
                        src.config ?: Bitmap.Config.ARGB_8888
                    )
                }else{

                    dist = Bitmap.createBitmap(
                        bounds.width().toInt(),
                        bounds.height().toInt(),
                        src.config ?: Bitmap.Config.ARGB_8888
                    )
                }
                val canvas = Canvas(dist)

                val paint = Paint()
                paint.isAntiAlias = true
                paint.isFilterBitmap = true
                paint.isDither = true
                canvas.drawBitmap(src, transform, paint)


            } catch (e: OutOfMemoryError) {
                System.gc()
            }
        }

        return dist
    }

    /**
     * Flips scale by -1 about the given centre, so the image flips in place. After a quarter turn,
     * a HORIZONTAL setting flips vertically and VERTICAL flips horizontally; BOTH flips on both
     * axes.
     */
    fun applyMirror(matrix: Matrix, cx: Float, cy: Float) {
        // A quarter turn swaps the horizontal and vertical mirror axes.
        val m = mirror.let {

            if (mirror == Mirror.HORIZONTAL) {

                if (rotation.value() == 90 || rotation.value() == 270) {
                    Mirror.VERTICAL
                } else {
                    Mirror.HORIZONTAL
                }
            } else if (this.mirror == Mirror.VERTICAL) {
                if (rotation.value() == 90 || rotation.value() == 270) {
                    Mirror.HORIZONTAL
                } else {
                    Mirror.VERTICAL
                }
            } else {
                mirror
            }

        }

        when (m) {
            Mirror.HORIZONTAL -> {
                matrix.postScale(-1f, 1f, cx, cy)
            }
            Mirror.VERTICAL -> {
                matrix.postScale(1f, -1f, cx, cy)
            }
            Mirror.BOTH -> {
                matrix.postScale(1f, -1f, cx, cy)
                matrix.postScale(-1f, 1f, cx, cy)
            }
            else -> {
            }
        }
    }

    /**
     * Puts the image at the origin at its own size and the canvas at the output size, then returns
     * the shared matrix that computeTransform fills.
     */
    fun computeMatrix(width: Float, height: Float, ww: Int, hh: Int): Matrix {
        val imageBounds = RectF(0f, 0f, width, height)
        val screenBounds = RectF(0f, 0f, ww.toFloat(), hh.toFloat())
        computeTransform(imageBounds, screenBounds)
        return matrix
    }

    /**
     * Order: measure the straightened canvas, stretch, rotate about the image centre, scale up,
     * mirror, then move the image centre onto the canvas centre.
     */
    fun computeTransform(imageBounds: RectF, canvasBounds: RectF): Matrix {
        matrix.reset()
        matrix.postRotate(straighten, canvasBounds.centerX(), canvasBounds.centerY())

        var transformedBounds = RectF()
        // The bounding box of the canvas rotated about its own centre: a 707x707 canvas at 45
        // degrees gives about 1000x1000, still centred at (353.5,353.5).
        matrix.mapRect(transformedBounds, canvasBounds)

        // This replaces the matrix contents, so the rotation above served only to measure
        // transformedBounds and is applied again below.
        applyStretch(
            imageBounds.width().toInt(),
            imageBounds.height().toInt(),
            matrix,
            stretchX,
            stretchY
        )
        matrix.postRotate(straighten, imageBounds.centerX(), imageBounds.centerY())

        // Overwrites the scale field. In the 45-degree example this is about 1000/1000, so near 1.
        scale = maxOf(
            transformedBounds.width() / imageBounds.width(),
            transformedBounds.height() / imageBounds.height()
        )

        matrix.postScale(scale, scale, imageBounds.centerX(), imageBounds.centerY())

        applyMirror(matrix, imageBounds.centerX(), imageBounds.centerY())

        // In the example, tx = 353.5 - 500 = -146.5, and ty is the same.
        val tx = transformedBounds.centerX() - imageBounds.centerX()
        val ty = transformedBounds.centerY() - imageBounds.centerY()
        matrix.postTranslate(tx, ty)

        bitmapMatrix.set(matrix)
        return matrix
    }

    /**
     * Rotates the image rectangle, then shrinks the image by the inverse of the bounding-box
     * growth: a ratio of 1.414 gives a factor of 0.707. The matrix is left holding that scale.
     */
    fun computeRotatedBounds(width: Int, height: Int): RectF {

        matrix.reset()

        val src = RectF(0f, 0f, width.toFloat(), height.toFloat())

        matrix.setRotate(straighten, src.centerX(), src.centerY())
        val rect = RectF()
        matrix.mapRect(rect, src)

        matrix.reset()
        val scaleValue =
            1 / maxOf(rect.width() / src.width(), rect.height() / src.height())

        matrix.postScale(scaleValue, scaleValue, src.centerX(), src.centerY())

        matrix.mapRect(rect, src)
        return rect
    }

    /**
     * Works on a copy of crop, so the field is unchanged. Scaling by the larger of the
     * target-to-view ratios moves crop into target pixels; then the passed matrix is translated.
     * For a 707x707 target, a unit view and a crop of 0.25..0.75, the result is 176.75..530.25,
     * with a shift of -176.75 on each axis.
     */
    fun alignToOrigin(matrix: Matrix, target: RectF): RectF {

        val view = view
        val crop = RectF(crop)

        val scale = maxOf(target.width() / view.width(), target.height() / view.height())
        val scaleM = Matrix()
        scaleM.setScale(scale, scale)

        scaleM.mapRect(crop, crop)

        matrix.postTranslate(-crop.left, -crop.top)
        return crop
    }


}
