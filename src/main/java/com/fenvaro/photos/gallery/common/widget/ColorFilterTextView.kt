/*
 * Tints a text view's compound drawables and its text to match its enabled, pressed and selected
 * states, using a dark or light palette chosen from AppSettings at construction. The init block
 * resolves every color resource into an int once and applies the enabled or disabled pair. After
 * that, dispatchSetPressed, dispatchSetSelected and setEnabled each pick one filter color and one
 * text color from those cached ints and apply both together. onConfigurationChanged adds nothing
 * to super, so the palette stays the one chosen when the view was built.
 */
package com.fenvaro.photos.gallery.common.widget

import android.content.Context
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.fenvaro.photos.gallery.common.R
import com.fenvaro.photos.gallery.common.settings.AppSettings

class ColorFilterTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * The four ...ResId fields are read only in init, to resolve the matching ...FilterColor;
     * every later state change uses the resolved ints.
     */
    private var defaultResId: Int = 0
    private var defaultFilterColor = 0
    private var nonEnabledResId: Int = 0
    private var nonEnabledFilterColor = 0
    private var selectedResId: Int = 0
    private var selectedFilterColor = 0
    private var pressedResId: Int = 0
    private var pressedFilterColor = 0

    /**
     * The text colors mirror the four filter colors, and each branch that sets a filter color also
     * sets its text counterpart.
     */
    private var defaultTextColor = 0
    private var nonEnabledTextColor = 0
    private var selectedTextColor = 0
    private var pressedTextColor = 0


    init {
        val isDark = AppSettings.getInstance(context).isDarkMode()
        defaultResId =
            if (isDark) R.color.dark_image_view_color_filter_default else R.color.image_view_color_filter_default
        defaultFilterColor = resolveColor(defaultResId)
        nonEnabledResId =
            if (isDark) R.color.dark_image_view_color_filter_nonEnabled else R.color.image_view_color_filter_nonEnabled
        nonEnabledFilterColor = resolveColor(nonEnabledResId)
        selectedResId =
            if (isDark) R.color.dark_image_view_color_filter_selected else R.color.image_view_color_filter_selected
        selectedFilterColor = resolveColor(selectedResId)
        pressedResId =
            if (isDark) R.color.dark_image_view_color_filter_pressed else R.color.image_view_color_filter_pressed
        pressedFilterColor = resolveColor(pressedResId)

        // Drawables present when the super constructor finishes, such as those from XML
        // attributes, are tinted here; drawables set later get a filter only at the next state
        // change that calls setColorFilter.
        setColorFilter(if (isEnabled) defaultFilterColor else nonEnabledFilterColor)

        defaultTextColor =
            resolveColor(if (isDark) R.color.dark_select_controll_txt_default else R.color.select_controll_txt_default)
        nonEnabledTextColor =
            resolveColor(if (isDark) R.color.dark_select_controll_txt_nonEnabled else R.color.select_controll_txt_nonEnabled)
        // The selected text color uses one resource for both palettes.
        selectedTextColor = resolveColor(R.color.select_controll_txt_select)
        pressedTextColor =
            resolveColor(if (isDark) R.color.dark_select_controll_txt_pressed else R.color.select_controll_txt_pressed)

        setTextColor(if (isEnabled) defaultTextColor else nonEnabledTextColor)
    }

    /**
     * 应用颜色过滤到该View的任何图标上。
     * @param color 颜色
     */
    private fun setColorFilter(@ColorInt color: Int) {
        // One filter instance is shared by all four slots of compoundDrawables (left, top, right,
        // bottom); empty slots are null and are skipped.
        val filter = createColorFilter(color)
        compoundDrawables[0]?.colorFilter = filter
        compoundDrawables[1]?.colorFilter = filter
        compoundDrawables[2]?.colorFilter = filter
        compoundDrawables[3]?.colorFilter = filter


    }

    fun resolveColor(@ColorRes colorResId: Int): Int {
        return ContextCompat.getColor(context, colorResId)
    }

    /**
     * Example: an enabled, selected view that is pressed shows the pressed colors, and on release
     * it falls to the third branch and shows the selected colors again.
     */
    override fun dispatchSetPressed(pressed: Boolean) {
        super.dispatchSetPressed(pressed)
        // The checks run in this order: enabled and pressed, then disabled, then
        // released and selected. Any other case falls through to the default colors.
        if (isEnabled && pressed) {
            setColorFilter(pressedFilterColor)
            setTextColor(pressedTextColor)
        } else if (!isEnabled) {
            setColorFilter(nonEnabledFilterColor)
            setTextColor(nonEnabledTextColor)
        } else if (!pressed && isSelected) {
            setColorFilter(selectedFilterColor)
            setTextColor(selectedTextColor)
        } else {
            setColorFilter(defaultFilterColor)
            setTextColor(defaultTextColor)
        }
    }

    /**
     * Disabled wins over selected here; the pressed state is not checked, so selecting a view
     * while it is pressed shows the selected colors.
     */
    override fun dispatchSetSelected(selected: Boolean) {
        super.dispatchSetSelected(selected)
        if (isEnabled && selected) {
            setColorFilter(selectedFilterColor)
            setTextColor(selectedTextColor)
        } else if (!isEnabled) {
            setColorFilter(nonEnabledFilterColor)
            setTextColor(nonEnabledTextColor)
        } else {
            setColorFilter(defaultFilterColor)
            setTextColor(defaultTextColor)
        }
    }

    /**
     * 用给定的颜色创建颜色过滤器。使用 {@link PorterDuff.Mode#SRC_ATOP}。
     */
    fun createColorFilter(@ColorInt color: Int): PorterDuffColorFilter {
        // SRC_ATOP paints the color only where the drawable has pixels, so the icon keeps its
        // shape and alpha but takes the flat color.
        return PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)

    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // isEnabled already holds the new value because super ran first; as in
        // dispatchSetSelected, the pressed state is not considered.
        if (!isEnabled) {
            //非可用状态
            setColorFilter(nonEnabledFilterColor)
            setTextColor(nonEnabledTextColor)
        } else {
            //可用状态
            if (isSelected) {
                //已经被选择，显示选中的颜色
                setColorFilter(selectedFilterColor)
                setTextColor(selectedTextColor)
            } else {
                setColorFilter(defaultFilterColor)
                setTextColor(defaultTextColor)
            }
        }
    }
}
