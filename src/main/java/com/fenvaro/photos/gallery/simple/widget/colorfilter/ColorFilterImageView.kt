/*
 * Image view that tints itself with one of four colors read from the ColorFilterView attributes,
 * each defaulting to white, and swaps the tint as the pressed, selected and enabled states change.
 * Each override calls its super first, then picks a color from the current flags and sets a new
 * filter built by createTintFilter.
 */
package com.fenvaro.photos.gallery.simple.widget.colorfilter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.ext.createTintFilter
import app.resource3.StyleableIds

@SuppressLint("CustomViewStyleable")
class ColorFilterImageView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defAttr: Int = 0) : AppCompatImageView(context, attributeSet, defAttr) {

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
        // Recycling releases the typed array; all four colors are already copied into fields.
        typeArray.recycle()
        setColorFilter(createTintFilter(defaultColor))
    }

    override fun dispatchSetPressed(pressed: Boolean) {
        super.dispatchSetPressed(pressed)
        // Pressing wins over selection. On release a selected view goes back to its select color,
        // and any other case, disabled included, gets the default color.
        if (isEnabled && pressed) {
            colorFilter = createTintFilter(pressedColor)
        } else if (!pressed && isSelected) {
            colorFilter = createTintFilter( selectColor)
        } else {
            colorFilter = createTintFilter(defaultColor)
        }
    }

    override fun dispatchSetSelected(selected: Boolean) {
        super.dispatchSetSelected(selected)
        // Example: deselecting an enabled view gives defaultColor, while any selection change on a
        // disabled view gives noEnabledColor.
        if (isEnabled && selected) {
            colorFilter = createTintFilter(selectColor)
        } else if (!this.isEnabled) {
            colorFilter = createTintFilter(noEnabledColor)
        } else {
            colorFilter = createTintFilter(defaultColor)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        // Super runs first so that isEnabled below reads the new value.
        super.setEnabled(enabled)
        if (!this.isEnabled) {
            colorFilter = createTintFilter(noEnabledColor)
        } else if (this.isSelected()) {
            colorFilter = createTintFilter(selectColor)
        } else {
            colorFilter = createTintFilter(defaultColor)
        }
    }

}
