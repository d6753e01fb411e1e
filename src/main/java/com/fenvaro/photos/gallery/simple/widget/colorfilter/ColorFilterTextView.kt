/*
 * Text view counterpart of the tinting image view: the same four ColorFilterView colors drive both
 * the text color and a filter on each compound drawable. Each pressed, selected or enabled change
 * picks one color and applies it to the text and the icons together. Drawables are tinted only
 * when one of these methods runs, so any drawable set after the last state change carries no
 * filter until the next one.
 */
package com.fenvaro.photos.gallery.simple.widget.colorfilter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.ext.createTintFilter
import app.resource3.StyleableIds

@SuppressLint("CustomViewStyleable")
class ColorFilterTextView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defAttr: Int = 0) : AppCompatTextView(context, attributeSet, defAttr) {

    private var defaultColor = Color.WHITE

    private var selectColor = Color.WHITE

    private var noEnabledColor = Color.WHITE

    private var pressedColor = Color.WHITE

    init {
        val typeArray = context.obtainStyledAttributes(attributeSet, StyleableIds.ColorFilterView)
        defaultColor = typeArray.getColor(
            StyleableIds.ColorFilterView_defaultColor,
            defaultColor
        )
        selectColor = typeArray.getColor(
            StyleableIds.ColorFilterView_selectColor,
            selectColor
        )
        noEnabledColor = typeArray.getColor(
            StyleableIds.ColorFilterView_noEnabledColor,
            noEnabledColor
        )
        pressedColor = typeArray.getColor(
            StyleableIds.ColorFilterView_pressedColor,
            pressedColor
        )
        typeArray.recycle()
        setTextColor(defaultColor)
        setColorFilter(defaultColor)
    }

    /**
     * The array holds the left, top, right and bottom drawables; empty slots are null and skipped.
     * A single filter instance is shared by all four.
     */
    private fun setColorFilter(color: Int) {
        val filter = createTintFilter(color)
        compoundDrawables[0]?.colorFilter = filter
        compoundDrawables[1]?.colorFilter = filter
        compoundDrawables[2]?.colorFilter = filter
        compoundDrawables[3]?.colorFilter = filter
    }

    override fun dispatchSetPressed(pressed: Boolean) {
        super.dispatchSetPressed(pressed)
        if (isEnabled && pressed) {
            setColorFilter(pressedColor)
            setTextColor(pressedColor)
        } else if (!isEnabled && pressed) {
            setColorFilter(noEnabledColor)
            setTextColor(noEnabledColor)
        } else if (!pressed && isSelected) {
            setColorFilter(selectColor)
            setTextColor(selectColor)
        } else {
            setColorFilter(defaultColor)
            setTextColor(defaultColor)
        }
    }

    override fun dispatchSetSelected(selected: Boolean) {
        super.dispatchSetSelected(selected)
        // Example: selecting a disabled view gives noEnabledColor, not selectColor, because the
        // enabled check comes first.
        if (isEnabled && selected) {
            setColorFilter(selectColor)
            setTextColor(selectColor)
        } else if (!isEnabled) {
            setColorFilter(noEnabledColor)
            setTextColor(noEnabledColor)
        } else {
            setColorFilter(defaultColor)
            setTextColor(defaultColor)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        // Super runs first so isEnabled reflects the new value; enabling returns the view to the
        // select or default color according to the selected flag.
        super.setEnabled(enabled)
        if (!isEnabled) {
            setColorFilter(noEnabledColor)
            setTextColor(noEnabledColor)
        } else if (isSelected) {
            setColorFilter(selectColor)
            setTextColor(selectColor)
        } else {
            setColorFilter(defaultColor)
            setTextColor(defaultColor)
        }
    }

}
