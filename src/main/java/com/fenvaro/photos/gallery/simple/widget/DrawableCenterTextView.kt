/*
 * Draws the text and its left or right compound drawable as one block moved toward the middle of
 * the view. onDraw measures the trimmed text, adds the drawable's intrinsic width and the compound
 * padding, and shifts the canvas before the normal text view drawing runs.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class DrawableCenterTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {

    override fun onDraw(canvas: Canvas) {
        val drawables = compoundDrawables
        val drawableLeft = drawables[0]
        val drawableRight = drawables[2]
        val textPaint = paint
        val text = text.toString()
        var textWidth: Int
        // Trims characters at or below space from both ends, as String.trim does, so blank edges
        // don't widen the block. For empty text len starts at -1, the loop is skipped and the
        // measured width is 0.
        run {
            var startFound = false
            var index = 0
            var len = text.length - 1
            while (index <= len) {
                val value = if (startFound) len else index
                val match = text[value] <= ' '
                if (!startFound) {
                    if (!match) {
                        startFound = true
                    } else {
                        index++
                    }
                } else {
                    if (!match) {
                        break
                    } else {
                        len--
                    }
                }
            }
            textWidth = textPaint.measureText(text.subSequence(index, len + 1).toString()).toInt()
        }

        val drawablePadding = compoundDrawablePadding
        // A left drawable is checked first, so it wins when both are set. Example: width 400, text
        // 100, drawable 24, padding 8 gives bodyWidth 132 and a shift right of 134.
        if (drawableLeft != null) {
            val bodyWidth: Float =
                textWidth + (drawableLeft.intrinsicWidth + drawablePadding).toFloat()
            canvas.save()
            canvas.translate((width.toFloat() - bodyWidth) / 2, 0f)
        } else if (drawableRight != null) {
            val bodyWidth: Float =
                textWidth + (drawableRight.intrinsicWidth + drawablePadding).toFloat()
            canvas.save()
            val translateX: Float = width.toFloat() - bodyWidth
            // The right-drawable case shifts left, and only when the block is narrower than the
            // view.
            if (translateX > 0) {
                canvas.translate(-(width.toFloat() - bodyWidth) / 2, 0f)
            }
        }
        super.onDraw(canvas)
    }
}
