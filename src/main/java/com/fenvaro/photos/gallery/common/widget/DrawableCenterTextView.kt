/*
 * Centres a compound drawable and its text together as one block by shifting the canvas sideways
 * before the standard text view drawing runs.
 */
package com.fenvaro.photos.gallery.common.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class DrawableCenterTextView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : AppCompatTextView(context, attrs, defStyleAttr) {
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    // Shifts the canvas so that the left or right drawable and the text are centred together
    override fun onDraw(canvas: Canvas) {
        val drawables = compoundDrawables
        val drawableLeft = drawables[0]
        val drawableRight = drawables[2]
        val textWidth = paint.measureText(text.toString().trim { it <= ' ' }).toInt()
        val drawablePadding = compoundDrawablePadding
        if (drawableLeft != null) {
            val drawableWidth = drawableLeft.intrinsicWidth
            val bodyWidth = textWidth + drawableWidth + drawablePadding
            canvas.save()
            // Shifts right by half the free width; for example, width 300, text 100, drawable 24
            // and padding 8 give a body of 132 and a shift of 84.
            canvas.translate(((width - bodyWidth) / 2.0).toFloat(), 0f)
        } else if (drawableRight != null) {
            val drawableWidth = drawableRight.intrinsicWidth
            val bodyWidth = textWidth + drawableWidth + drawablePadding
            canvas.save()
            if (width - bodyWidth > 0) {
                // Here the shift goes left instead, and only when the block is narrower than the
                // view.
                canvas.translate((-(width - bodyWidth) / 2.0).toFloat(), 0f)
            }
        }
        super.onDraw(canvas)
    }
}
