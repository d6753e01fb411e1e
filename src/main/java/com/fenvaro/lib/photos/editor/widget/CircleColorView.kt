/*
 * Draws a color swatch as a circle over the image content: a filled disc with a thin outline, plus
 * a white ring with an inner outline while selected. The overridden setBackgroundColor sets the
 * swatch color on the fill paint instead of the view background. Each setter invalidates so that
 * draw repaints with the new state. Stroke sizes are given in dp and converted to pixels once in
 * init.
 */
package com.fenvaro.lib.photos.editor.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import app.editor.config.BitmapUtils
import app.editor.model.GradientItem
import com.fenvaro.lib.photos.editor.ColorIds

class CircleColorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    var color = 0
        private set
    private var selected = false
    var fillPaint: Paint = Paint()
    var ringPaint: Paint = Paint()
    var borderPaint: Paint = Paint()
    var innerBorderWidth=2f
    var borderWidth = 1f

    init {
        // color is still 0 here, so the fill is transparent until setBackgroundColor is called.
        fillPaint.color = color
        fillPaint.isAntiAlias = true
        fillPaint.strokeCap = Paint.Cap.ROUND
        fillPaint.strokeWidth = 1f
        fillPaint.style = Paint.Style.FILL

        val colorBorder = ContextCompat.getColor(context, ColorIds.editor_color_border_color)
        val ringSize = BitmapUtils.dpToPx(context, 4F)
        borderWidth = BitmapUtils.dpToPx(context, 1F)
        borderPaint.color = colorBorder
        borderPaint.isAntiAlias = true
        borderPaint.strokeCap = Paint.Cap.ROUND
        borderPaint.strokeWidth = borderWidth
        borderPaint.style = Paint.Style.STROKE

        ringPaint.color =  Color.WHITE
        ringPaint.isAntiAlias = true
        ringPaint.strokeCap = Paint.Cap.ROUND
        ringPaint.strokeWidth = ringSize
        ringPaint.style = Paint.Style.STROKE

        // Half the ring stroke; draw uses it to place the inner outline on the ring's inner edge.
        innerBorderWidth = ringSize / 2f
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        val x = width / 2f
        val y = height / 2f
        // The radius comes from width alone. Example at 3x density, width 100 px: borderWidth is 3
        // px, so the outline sits at radius 48.5 and its stroke spans 47 to 50, staying inside the
        // view. The selected ring (12 px) sits at 33.3 and spans 27.3 to 39.3. The inner outline
        // at 33.3 - 6 = 27.3 traces the ring's inner edge.
        val radius = width / 2f
        canvas!!.drawCircle(x, y, radius-borderWidth/2f, borderPaint)
        canvas.drawCircle(x, y, radius - (borderWidth / 4), fillPaint)

        if (selected) {
            canvas.drawCircle(x, y, width / 3f - innerBorderWidth, borderPaint)
            canvas.drawCircle(x, y, width / 3f, ringPaint)
        }
    }

    override fun setBackgroundColor(color: Int) {
        this.color = color
        fillPaint.color = color
        invalidate()
    }



    fun setSelect(select: Boolean) {
        this.selected = select
        invalidate()
    }

    fun setGradientItem(gradientItem: GradientItem) {
        throw NullPointerException()
    }

    fun setIconDrawable(gradientItem: Int) {
    }

    fun setIconBitmap(gradientItem: Bitmap?) {
    }
}
