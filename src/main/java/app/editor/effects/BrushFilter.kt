/*
 * Paints a brush-applied effect onto a bitmap in place. drawBrushStep builds an effect image with
 * applyBrushEffect: a mosaic from pixelate, a filter pass, a picture decoded from a file, or the
 * input itself. It then draws the recorded stroke paths into an offscreen layer as a mask and
 * draws the effect through that mask with SRC_IN, so the effect shows only under the strokes.
 * Paths are stored in image coordinates and scaled to bitmap pixels by one matrix that both the
 * stroke drawing and the effect drawing use. The effect bitmap is recycled afterwards unless it is
 * the input bitmap itself.
 */
package app.editor.effects

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.text.TextUtils
import android.util.JsonWriter
import app.editor2.EditorFilterManager
import app.filter.BaseFilterItem
import app.filter.FilterParams
import history.HistoryRecord
import history.PaintHistoryItem
import kotlin.math.roundToInt

/**
 * [BrushFilter] 遮罩滤镜效果
 */
class BrushFilter : BaseFilterItem() {
    /**
     * Side length, in source pixels, of one mosaic cell; pixelate divides each dimension by this
     * value.
     */
    private val mosaicCellSize = 32f

    fun drawBrushStep(
        stepItem: HistoryRecord,
        bitmap: Bitmap,
        filterManager: EditorFilterManager
    ): Bitmap {
        // Without filter parameters the step is skipped and the bitmap comes back untouched.
        val paramItem: FilterParams = stepItem.gpuParameter ?: return bitmap
        val paintData: PaintHistoryItem = stepItem.smoothItem

        // Only the alpha of these strokes matters, since they form the mask that the SRC_IN effect
        // draw keeps; round caps and joins give rounded stroke ends.
        val backPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        backPaint.strokeCap = Paint.Cap.ROUND
        backPaint.strokeJoin = Paint.Join.ROUND
        backPaint.style = Paint.Style.STROKE

        val resultPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        // With filtering off, a small mosaic bitmap keeps hard cell edges when it is stretched
        // over the picture.
        resultPaint.isFilterBitmap = false
        resultPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

        // All drawing lands in the input bitmap, so it must be mutable; the same object is
        // returned.
        val canvas = Canvas(bitmap)
        val bw = bitmap.width
        val bh = bitmap.height

        // 生成特效图片
        var brushEffect = applyBrushEffect(bitmap, paintData, bw, bh, filterManager, paramItem)

        // 裁剪的长宽
        val cw = bw.toFloat()
        val ch = bh.toFloat()

        val cropBounds = RectF(0f, 0f, cw, ch)

        // 预览界面的缩放比
        val scaleX = cw / paintData.imageWidth
        // Scales the strokes' recorded image pixels to bitmap pixels, e.g. bitmap width 3000 over
        // imageWidth 1000 gives scaleX = 3.
        val scaleY = ch / paintData.imageHeight

        // 最大缩放比
        val zoomX: Float = paintData.imageWidth / paintData.effectWidth
        // zoomX and zoomY cancel the mScale fit below, e.g. imageWidth 1000 over effectWidth 500
        // gives 2.
        val zoomY: Float = paintData.imageHeight / paintData.effectHeight

        val transformMatrix = Matrix()
        transformMatrix.postScale(scaleX, scaleY)

        // Strokes and effect go into an offscreen layer first. That way CLEAR erasers remove only
        // earlier strokes, not picture pixels, and SRC_IN sees only the stroke mask.
        val count = canvas.saveLayer(cropBounds, null, Canvas.ALL_SAVE_FLAG)

        // 绘制需要擦拭的路径
        paintData.paths!!.forEach({ path ->
            if (path.isEraser) {
                // An eraser path clears the mask it crosses, so the effect does not show there.
                backPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            } else {
                backPaint.xfermode = null
            }

            if (path.gradientWidth > 0) {
                // The feather radius is scaled by the same viewScale and scaleX factors as the
                // stroke width.
                backPaint.maskFilter =
                    BlurMaskFilter(path.gradientWidth * path.viewScale * scaleX, BlurMaskFilter.Blur.NORMAL)
            } else {
                backPaint.maskFilter = null
            }

            // Only stroke-mode paths are drawn; a path in another mode still sets the paint but
            // leaves the mask unchanged.
            if (path.drawMode == DrawModeHolder.strokeDrawMode) {
                backPaint.strokeWidth = path.size * path.viewScale * scaleX
                // A copy is scaled, so the record's path stays in image pixels for the next render.
                val bitmapPath = Path(path.lineImagePath)
                bitmapPath.transform(transformMatrix)
                canvas.drawPath(bitmapPath, backPaint)
            }
        })

        // Fits the effect bitmap into the effect area by the larger of its two ratios.
        val mScale = maxOf(
            (paintData.effectWidth / brushEffect.width),
            (paintData.effectHeight / brushEffect.height)
        )

        // A crop equal to the full image size takes the direct stretch; any other crop goes
        // through a masked copy of the bitmap.
        if (paintData.cropRect.width() == paintData.imageWidth && paintData.cropRect.height() == paintData.imageHeight) {
            // Worked example: effectWidth 500 and a 100-pixel-wide effect give mScale 5, zoomX is
            // 1000/500 = 2 and scaleX is 3, so the width is 3 * 5 * 100 * 2 = 3000, the full
            // bitmap width.
            val effectRect = RectF(
                0F,
                0F,
                scaleX * mScale * brushEffect.width * zoomX,
                scaleY * mScale * brushEffect.height * zoomY
            )

            // The guard is needed because drawing a recycled bitmap throws.
            if (!brushEffect.isRecycled) {
                canvas.drawBitmap(brushEffect, null, effectRect, resultPaint)
            }
        } else {
            if (!brushEffect.isRecycled) {
                val matrix = Matrix()
                // scale fits the effect to the bitmap by its larger ratio. Dividing by scaleX and
                // scaleY here, then multiplying by them again through transformMatrix in the final
                // draw, leaves a net scale of exactly scale.
                val scale = maxOf(
                    (bitmap.width * 1.0f / brushEffect.width),
                    (bitmap.height * 1.0f / brushEffect.height)
                )

                matrix.setScale(scale / scaleX, scale / scaleY)

                // The effect is drawn into this same-size mutable copy with SRC_IN, so the copy
                // keeps the effect only where it has alpha. The copy then goes through the stroke
                // mask.
                val newBitmap = bitmap.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, true)
                val copyCanvas = Canvas(newBitmap)
                copyCanvas.drawBitmap(brushEffect, matrix, resultPaint)
                canvas.drawBitmap(newBitmap, transformMatrix, resultPaint)
                // Pointing brushEffect at the copy makes the cleanup below recycle the copy.
                brushEffect = newBitmap
            }
        }

        // Restoring merges the masked effect onto the bitmap, over its existing pixels.
        canvas.restoreToCount(count)
        // The input bitmap is never recycled here. That covers an effect that fell back to the
        // input, e.g. an empty path or a failed decode.
        if (brushEffect != null && brushEffect !== bitmap && !brushEffect.isRecycled) {
            brushEffect.recycle()
        }
        return bitmap
    }

    /**
     * 涂抹的像素效果
     */
    private fun applyBrushEffect(
        bitmap: Bitmap,
        paintData: PaintHistoryItem,
        bw: Int,
        bh: Int,
        filterManager: EditorFilterManager,
        paramItem: FilterParams
    ): Bitmap {
        // Starts as the input, so any branch that does not replace it returns the input unchanged.
        var effectBitmap = bitmap
        // Types above imageType load a picture from paintData.path; an empty path returns the
        // input bitmap itself.
        if (paintData.effectType > BrushTypes.imageType) {
            if (!TextUtils.isEmpty(paintData.path)) {
                // A failed decode gives null, which falls back to the input bitmap.
                effectBitmap = BitmapFactory.decodeFile(paintData.path) ?: bitmap
            }
            return effectBitmap
        }
        when (paintData.effectType) {
            BrushTypes.pixelateType -> effectBitmap = pixelate(effectBitmap, bw, bh)
            // filterType and imageType both run the filter on a mutable copy, so these two cases
            // give the same result.
            BrushTypes.filterType -> {
                val mosaicBitmap: Bitmap = effectBitmap.copy(effectBitmap.config ?: Bitmap.Config.ARGB_8888, true)
                effectBitmap = filterManager.processWithParameter(paramItem, mosaicBitmap)
            }

            BrushTypes.imageType -> {
                val mosaicBitmap: Bitmap = effectBitmap.copy(effectBitmap.config ?: Bitmap.Config.ARGB_8888, true)
                effectBitmap = filterManager.processWithParameter(paramItem, mosaicBitmap)
            }

            else -> if (!TextUtils.isEmpty(paintData.path)) {
                effectBitmap = BitmapFactory.decodeFile(paintData.path) ?: bitmap
            }
        }
        return effectBitmap
    }

    /**
     * 像素化
     */
    private fun pixelate(bitmap: Bitmap, w: Int, h: Int): Bitmap {
        var effectBitmap: Bitmap = bitmap
        if (effectBitmap != null) {
            // Called with the bitmap's own size, so scale is 1 and the mosaic is width and height
            // over 32; e.g. 4000 by 3000 becomes 125 by 94 (93.75 rounded).
            val scale = maxOf(
                (bitmap.width.toFloat() / w),
                (bitmap.height.toFloat() / h)
            )

            val sourceWidth: Int =
                (bitmap.width / mosaicCellSize / scale).roundToInt()
            val sourceHeight: Int =
                (bitmap.height / mosaicCellSize / scale).roundToInt()

            // Unfiltered scaling samples the nearest pixels, which keeps each cell one flat
            // colour.
            effectBitmap = Bitmap.createScaledBitmap(
                bitmap,
                maxOf(sourceWidth, 8),
                maxOf(sourceHeight, 8),
                false
            )
        }
        return effectBitmap
    }

    /**
     * Values compared with PaintHistoryItem.effectType.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class BrushTypes {
        /**
         * applyBrushEffect treats any effectType above imageType as a picture file, so imageType
         * must stay the largest of these three values.
         */
        companion object BrushType {
            var pixelateType = 0
            var filterType = 1
            var imageType = 2
        }
    }

    override fun writeFields(writer: JsonWriter) {

    }
}
