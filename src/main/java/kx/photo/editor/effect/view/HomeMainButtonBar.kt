package kx.photo.editor.effect.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The home screen's row of tool buttons in the collapsing app bar. When the app bar collapses,
 * the bar keeps at least the status bar's height, so it never slides under the status bar.
 */
class HomeMainButtonBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    fun setStatusBarHeight(height: Int) {
        minimumHeight = height
    }
}
