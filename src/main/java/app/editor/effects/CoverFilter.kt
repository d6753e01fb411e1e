/*
 * Blends a cover image onto a bitmap in place, then lets recorded strokes bring the original
 * pixels back. drawCover loads the cover synchronously through Glide and snapshots the bitmap. It
 * draws the cover into a rect mapped from recorded coordinates (scaled, offset by the crop and
 * rotated about its centre), using a blend mode from xfermodes. It then hands the snapshot to
 * drawStrokePaths, which builds a stroke mask in offscreen layers and draws the snapshot through
 * it with SRC_IN. Stroke areas therefore show the pre-cover picture, and erase paths take it away
 * again. The Glide target is cleared once drawing ends, or straight away when the bitmap is null.
 */
package app.editor.effects

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Xfermode
import android.util.JsonWriter
import app.filter.BaseFilterItem
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.fenvaro.photos.imageprocs.model.SinglePathData
import history.HistoryRecord
import com.bumptech.glide.request.RequestOptions

/**
 * [CoverFilter] 遮罩滤镜效果
 */
class CoverFilter(private val context: Context) : BaseFilterItem() {
    var name = "CoverFilter"
    /**
     * Rebuilt on each drawCover call.
     */
    private var glideOptions: RequestOptions? = null

    /**
     * Blend modes picked by coverItem.count; null at index 0 draws with the default source-over.
     * The last entry, MULTIPLY, also gets special alpha handling in drawCover.
     */
    private val xfermodes = arrayOf<Xfermode?>(
        null,
        PorterDuffXfermode(PorterDuff.Mode.SCREEN),
        PorterDuffXfermode(PorterDuff.Mode.LIGHTEN),
        PorterDuffXfermode(PorterDuff.Mode.DARKEN),
        PorterDuffXfermode(PorterDuff.Mode.OVERLAY),
        PorterDuffXfermode(PorterDuff.Mode.ADD),
        PorterDuffXfermode(PorterDuff.Mode.MULTIPLY)
    )

    /**
     * 应用遮罩滤镜效果，优先应用底层传入的滤镜效果，然后按照顺序绘制涂抹的画笔path
     * */
    fun drawCover(bitmap: Bitmap?, stepItems: HistoryRecord, previewGlideReqBuilder: RequestBuilder<Bitmap>) {
        val coverItem = stepItems.blurItem
        // Without a label there is nothing to load, and the bitmap is left alone.
        if (coverItem?.label == null) {
            return
        }

        // Glide decodes the cover at feather by opacity pixels, each converted to Int.
        glideOptions =
            RequestOptions().override(coverItem.feather.toInt(), coverItem.opacity.toInt())

        // submit starts the load, and get below blocks the calling thread until the bitmap is
        // ready or the load fails.
        var futureTarget = previewGlideReqBuilder.load(coverItem.label)?.apply(glideOptions!!)?.submit()!!

        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // count must be 0 to 6; any other value throws an index exception.
        paint.xfermode = xfermodes[coverItem.count]
        paint.isAntiAlias = true

        // Alpha comes from index only for a disabled item; an enabled one, and the last mode
        // (multiply, drawn at full alpha on the canvas too), draws fully opaque.
        if (!coverItem.enabled && coverItem.count != xfermodes.size - 1) {
            paint.alpha = coverItem.index
        }

        val img = futureTarget.get()

        // With a null bitmap nothing is drawn, and the loaded target is released before returning.
        bitmap ?: run {
            Glide.with(context).clear(futureTarget)
            return
        }

        // Snapshot of the picture before the cover is drawn; drawStrokePaths paints it back under
        // the strokes.
        val topBitmap = bitmap.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, true)

        val canvas = Canvas(bitmap)

        val bw = bitmap.width
        val bh = bitmap.height

        // sw and sh map recorded coordinates to bitmap pixels, e.g. a 3000-pixel-wide bitmap with
        // softness 1000 gives sw = 3.
        val sw: Float = bw.toFloat() / coverItem.softness
        val sh = bh.toFloat() / coverItem.spread

        val offsetX = coverItem.cropRect.left
        val offsetY = coverItem.cropRect.top

        val transformCoverMatrix = Matrix()
        transformCoverMatrix.postScale(sw, sh)
        // The translation comes after the scale, so the crop offset is added in bitmap pixels:
        // with sw 3 and cropRect.left 50, a rect left edge of 10 maps to 80.
        transformCoverMatrix.postTranslate(offsetX, offsetY)

        // 缩放后的遮罩框
        val transformRect = RectF()

        transformCoverMatrix.mapRect(transformRect, coverItem.rect)

        // The rotation by strength degrees about the mapped rect's centre applies only to the
        // cover draw and is undone before the strokes.
        canvas.rotate(
            coverItem.strength,
            transformRect.centerX(),
            transformRect.centerY()
        )

        //绘制遮罩层
        if (!img.isRecycled) {
            canvas.drawBitmap(img, null, transformRect, paint)
        }

        canvas.rotate(
            -coverItem.strength,
            transformRect.centerX(),
            transformRect.centerY()
        )

        //绘制涂抹的路径
        if (coverItem.pathList != null && coverItem.pathList!!.isNotEmpty()) {
            drawStrokePaths(topBitmap, canvas, coverItem.pathList!!, sw, sh)
        }

        // img comes from the Glide future and is handed back to Glide once drawn.
        Glide.with(context).clear(futureTarget)
    }

    /**
     * Values compared with SinglePathData.drawMode in drawStrokePaths; a path with any other value
     * is not drawn.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class DrawMode {
        companion object DrawModeValues {
            var eraseMode = 0
            var strokeMode = 1
        }
    }

    /**
     * 绘制涂抹的路径
     * @param rawBitmap 原始图片 参考来源
     * @param canvas 绘制画布 背景已经绘制了蒙版滤镜,可继续在上面绘制轨迹
     */
    private fun drawStrokePaths(
        rawBitmap: Bitmap,
        canvas: Canvas,
        paths: List<SinglePathData>,
        sw: Float,
        sh: Float
    ) {
        // SRC_IN keeps the snapshot only where the stroke layer already has alpha.
        val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        maskPaint.isAntiAlias = true

        val strokePaint = Paint()
        strokePaint.style = Paint.Style.STROKE
        strokePaint.isAntiAlias = true
        strokePaint.isDither = true
        strokePaint.strokeJoin = Paint.Join.ROUND
        // Only the stroke's alpha matters; the red never reaches the bitmap, because SRC_IN
        // replaces it with the snapshot's colours.
        strokePaint.color = Color.RED
        strokePaint.strokeCap = Paint.Cap.ROUND

        val erasePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        erasePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        erasePaint.isAntiAlias = true
        erasePaint.isDither = true
        erasePaint.style = Paint.Style.STROKE
        erasePaint.strokeJoin = Paint.Join.ROUND

        // The outer layer is in bitmap pixels, because it is opened before the canvas is scaled.
        val layers = canvas.saveLayer(
            RectF(
                0f, 0f, rawBitmap.width.toFloat(), rawBitmap.height.toFloat()
            ), null
        )
        // The paths were drawn on the editor's view; they are scaled to the picture as the cover is.
        canvas.scale(sw, sh)
        for (path in paths) {
            erasePaint.maskFilter = BlurMaskFilter(path.gradientWidth, BlurMaskFilter.Blur.NORMAL)
            erasePaint.strokeWidth = path.size
            if (path.drawMode == DrawMode.eraseMode) {
                canvas.drawPath(path.linePath, erasePaint)
            }
        }
        // The inner layer bounds are divided by sw and sh because the canvas is now scaled, so the
        // layer still covers the full bitmap.
        val saveCount = canvas.saveLayer(
            RectF(
                0f, 0f, rawBitmap.width / sw, rawBitmap.height / sh
            ), null
        )
        // Paths are drawn in list order, so an erase path clears only the strokes drawn before it.
        paths.forEach { path ->
            if (path.drawMode == DrawMode.strokeMode) {
                strokePaint.style = Paint.Style.STROKE
                strokePaint.maskFilter =
                    BlurMaskFilter(path.gradientWidth, BlurMaskFilter.Blur.NORMAL)
                strokePaint.strokeWidth = path.size
                canvas.drawPath(path.linePath, strokePaint)
            } else if (path.drawMode == DrawMode.eraseMode) {
                erasePaint.maskFilter =
                    BlurMaskFilter(path.gradientWidth, BlurMaskFilter.Blur.NORMAL)
                erasePaint.strokeWidth = path.size
                canvas.drawPath(path.linePath, erasePaint)
            }
        }
        // Undoing the scale lets the snapshot be drawn pixel for pixel with an identity matrix.
        canvas.scale(1 / sw, 1 / sh)
        canvas.drawBitmap(rawBitmap, Matrix(), maskPaint)
        // Restoring the inner layer and then the outer one composites the masked snapshot over the
        // cover.
        canvas.restoreToCount(saveCount)
        canvas.restoreToCount(layers)
    }

    override fun writeFields(writer: JsonWriter) {

    }
}
