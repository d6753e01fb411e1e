package com.fenvaro.photos.gallery.common.lib.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.util.AttributeSet
import com.google.android.material.imageview.ShapeableImageView

class SquareCornerImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ShapeableImageView(context,attrs,defStyleAttr){
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val textBounds = Rect()
    private var text: String? = null
    private var textX = 0f
    private var textY = 0f

    init {
        textPaint.color = Color.WHITE
        // Paint text size is in raw pixels, so the label does not scale with screen density.
        textPaint.textSize = 32f
        textPaint.strokeWidth = 1f
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        text?.let {
            canvas.drawText(it, textX, textY, textPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec is passed as the height spec too, so the view is always square with its
        // side taken from the width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        text?.let {
            textPaint.getTextBounds(it, 0, it.length, textBounds)
            // Centers the label, treating textY as its baseline. Example: height 100 and bounds
            // height 24 give a baseline at 62.
            textX = (width - textBounds.width()) / 2f
            textY =  (height + textBounds.height()) / 2f
        }
    }

    /**
     * 0 removes the label; any other value shows "+n", such as 3 becoming "+3". requestLayout is
     * needed because onLayout computes the text position, and invalidate redraws the label when the
     * size, and so the layout, does not change.
     */
    fun setText(num: Int) {
        text = if (num == 0) {
            null
        } else {
            "+$num"
        }
        requestLayout()
        invalidate()
    }

}
