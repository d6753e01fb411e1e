/*
 * An image view measured as a square from its width: the width spec is passed for both dimensions,
 * so an exact width of 200 px gives a height of 200 px.
 */
package com.fenvaro.photos.gallery.common.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class SquareImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    // the width decides both sides
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height spec passed in is ignored.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
