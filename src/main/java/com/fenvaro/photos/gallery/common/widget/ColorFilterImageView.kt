/*
 * Tints its drawable with a solid SRC_ATOP color filter that follows its pressed, selected and
 * enabled states. Setting each public color-resource property resolves it to a color at once. The
 * dispatch and setEnabled overrides choose among those resolved colors whenever the matching state
 * changes. The starting resources come from the dark-mode flag, read once during construction.
 */
package com.fenvaro.photos.gallery.common.widget

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.fenvaro.photos.gallery.common.R
import com.fenvaro.photos.gallery.common.config.AppConfig

class ColorFilterImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Setting any color resource resolves it immediately, but the current filter is not reapplied
     * until the next state change.
     */
    var defaultColorRes: Int = 0
        get() = field
        set(value) {
            field = value
            defaultColor = resolveColor(value)
        }
    var nonEnabledColorRes: Int = 0
        get() = field
        set(value) {
            field = value
            nonEnabledColor = resolveColor(value)
        }
    var selectColorRes: Int = 0
        get() = field
        set(value) {
            field = value
            selectColor = resolveColor(value)
        }
    var pressedColorRes: Int = 0
        get() = field
        set(value) {
            field = value
            pressedColor = resolveColor(value)
        }
    private var defaultColor = 0
    private var nonEnabledColor = 0
    private var selectColor = 0
    private var pressedColor = 0

    /**
     * Assigning through the setters fills the private resolved colors as well as the resource ids.
     */
    init {
        val isDarkMode = AppConfig.getInstance(context).isDarkMode()
        defaultColorRes =
            if (isDarkMode) R.color.dark_image_view_color_filter_default else R.color.image_view_color_filter_default
        nonEnabledColorRes =
            if (isDarkMode) R.color.dark_image_view_color_filter_nonEnabled else R.color.image_view_color_filter_nonEnabled
        selectColorRes =
            if (isDarkMode) R.color.dark_image_view_color_filter_selected else R.color.image_view_color_filter_selected
        pressedColorRes =
            if (isDarkMode) R.color.dark_image_view_color_filter_pressed else R.color.image_view_color_filter_pressed
    }

    /**
     * Enabled and pressed uses the pressed color. Otherwise a released, selected view gets the
     * selected color, and anything else gets the default. This path never uses the non-enabled
     * color, so a disabled selected view shows the selected color.
     */
    override fun dispatchSetPressed(pressed: Boolean) {
        super.dispatchSetPressed(pressed)
        if (isEnabled && pressed) {
            colorFilter = createColorFilter(pressedColor)
        } else {
            if (!pressed && isSelected) {
                colorFilter = createColorFilter(selectColor)
            } else {
                colorFilter = createColorFilter(defaultColor)
            }
        }
    }

    /**
     * A disabled view gets the non-enabled color whatever its selection. An enabled view gets the
     * selected or default color.
     */
    override fun dispatchSetSelected(selected: Boolean) {
        super.dispatchSetSelected(selected)
        if (isEnabled && selected) {
            colorFilter = createColorFilter(selectColor)
        } else if (!isEnabled) {
            colorFilter = createColorFilter(nonEnabledColor)
        } else {
            colorFilter = createColorFilter(defaultColor)
        }
    }

    private fun resolveColor(colorRes: Int) = ContextCompat.getColor(context, colorRes)

    /**
     * SRC_ATOP recolors the drawn pixels while keeping their alpha, so the icon keeps its shape.
     */
    private fun createColorFilter(color: Int) = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)

    /**
     * Disabled takes priority over selected, and selected over default. For example, an enabled,
     * selected view gets selectColor.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (!isEnabled) {
            colorFilter = createColorFilter(nonEnabledColor)
        } else if (isSelected) {
            colorFilter = createColorFilter(selectColor)
        } else {
            colorFilter = createColorFilter(defaultColor)
        }
    }


}
