/*
 * A RelativeLayout that, while inSlideMode is true, shows a black background and takes every touch
 * gesture away from its children; when it is false, the layout shows the details background color
 * and intercepts touches as a plain RelativeLayout.
 */
package com.fenvaro.photos.gallery.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.fenvaro.photos.gallery.common.R

class DetailViewGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * The background changes only on assignment, so until the first assignment the layout keeps
     * its XML or default background.
     */
    var inSlideMode: Boolean = false
        set(value) {
            field = value
            if (field) {
                setBackgroundColor(ContextCompat.getColor(context, android.R.color.black))
            } else {
                setBackgroundColor(
                    ContextCompat.getColor(context, R.color.cgallery_details_color_background)
                )
            }
        }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (inSlideMode) {
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }
}
