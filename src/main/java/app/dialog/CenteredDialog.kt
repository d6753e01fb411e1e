/*
 * Base dialog that, once started, centres its window, fills the screen width in portrait or uses a
 * fixed dimension width in landscape, and wraps its height to the content.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import app.ext.isLandscape
import app.resource3.DimenResources

open class CenteredDialog @JvmOverloads constructor(
    context: Context,
    themeResId: Int = 0
) : Dialog(context, themeResId) {

    override fun onStart() {
        super.onStart()
        window?.setGravity(Gravity.CENTER)
        window?.setLayout(
            if (isLandscape(context))
                context.resources.getDimensionPixelSize(DimenResources.dialog_min_width)
            else
                ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun show() {
        super.show()
        // Runs after super.show() so the decor view exists; resource 0 removes its background.
        window?.decorView?.setBackgroundResource(0)
    }
}
