/*
 * Fills the view with a tiled background: a resource bitmap is decoded on creation and repeated on
 * both axes across the full view bounds, drawn on top of the normal draw output.
 * setCutoutBackgroundBitmap swaps in another tile and redraws.
 */
package com.fenvaro.lib.photos.editor.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import com.fenvaro.lib.photos.editor.DrawableRes

class EditorCutoutBgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {
    private val logTag = "EditorCutoutBgView"
    private var backgroundDrawable: BitmapDrawable? = null

    init {
        val bitmap = BitmapFactory.decodeResource(context.resources, DrawableRes.editor_cutout_bg)
        backgroundDrawable = BitmapDrawable(context.resources, bitmap)
        backgroundDrawable?.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
    }

    /**
     * Bounds are reset on every draw, so the tiling follows size changes without a separate size
     * callback.
     */
    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        backgroundDrawable?.apply {
            setBounds(0, 0, width, height)
            draw(canvas!!)
        }
    }

    fun setCutoutBackgroundBitmap(bitmap: Bitmap?) {
        // A new BitmapDrawable does not tile by default, so the repeat mode is set again on the
        // next line.
        backgroundDrawable = BitmapDrawable(context.resources, bitmap)
        backgroundDrawable?.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
