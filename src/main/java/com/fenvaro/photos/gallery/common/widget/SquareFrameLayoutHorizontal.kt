/*
 * Measures as a square whose side comes from the height: the height spec is passed for both
 * dimensions, so an exact height of 120 px gives a width of 120 px.
 */
package com.fenvaro.photos.gallery.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class SquareFrameLayoutHorizontal @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    // the height decides both sides
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec passed in is ignored.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec)
    }
}
