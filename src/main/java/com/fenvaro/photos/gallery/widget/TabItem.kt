/*
 * Single-line tab label preset in init to centered 19 sp text; callers can still change these
 * properties after construction.
 */
package com.fenvaro.photos.gallery.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

class TabItem @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attributeSet, defStyleAttr) {

    init {
        textSize = 19f
        gravity = Gravity.CENTER
        maxLines = 1
    }
}
