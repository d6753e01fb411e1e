/*
 * Draws a colored disc behind the image and, while selected, an outline ring in the select color
 * with the disc shrunk inside it. A resource drawable set through setDrawableImage is painted
 * last, on top of the ImageView's own content, at its intrinsic size from the view's top-left
 * corner. Each setter invalidates so that onDraw repaints with the new state.
 */
package com.fenvaro.lib.photos.editor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import app.editor.config.BitmapUtils
import com.fenvaro.lib.photos.editor.ColorIds

/**
 * 圆形imageView
 */
class CircleImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    var fillPaint: Paint = Paint()
    var strokePaint: Paint = Paint()
    private var drawable: Drawable? = null
    var imageRect: RectF = RectF()
    private var isSelected = false
    var strokeWidth = 2f

    init {
        strokeWidth= BitmapUtils.dpToPx(context ,2f)
        fillPaint.style = Paint.Style.FILL
        fillPaint.strokeWidth = 1f
        fillPaint.isAntiAlias = true

        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeWidth = strokeWidth
        strokePaint.color = ContextCompat.getColor(context, ColorIds.editor_theme_color)
        strokePaint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        if (isSelected) {
            // Example at 3x density, width 120 px: strokeWidth is 6 px, so the ring is drawn at
            // radius 54 and spans 51 to 57. The disc radius is 60 - 21 = 39, which leaves a 12 px
            // gap between disc and ring.
            canvas!!.drawCircle(width / 2f, height / 2f, width / 2f - strokeWidth, strokePaint)
            canvas.drawCircle(
                width / 2f,
                height / 2f,
                width / 2f - strokeWidth * 3.5f, fillPaint
            )
        } else {
            canvas!!.drawCircle(width / 2f, height / 2f, width / 2f, fillPaint)
        }

        // Runs after the circles so the image content paints on top of them.
        super.onDraw(canvas)
        drawable?.draw(canvas)
    }

    fun setDrawableImage(drawable: Int) {
        this.drawable = ContextCompat.getDrawable(context, drawable)
        // The bounds use the drawable's intrinsic size, with no scaling to the view's size.
        imageRect.set(0f, 0f, this.drawable!!.intrinsicWidth.toFloat(), this.drawable!!.intrinsicHeight.toFloat())
        this.drawable!!.setBounds(imageRect.left.toInt(), imageRect.top.toInt(), imageRect.right.toInt(), imageRect.bottom.toInt())
        invalidate()
    }

    fun setCircleBackgroundColor(color: Int){
        fillPaint.color=color
        invalidate()
    }

    fun setSelectColor(color: Int){
        strokePaint.color=color
        invalidate()
    }

    fun setSelect(select: Boolean) {
        this.isSelected = select
        invalidate()
    }
}
