/*
 * Button whose text colour follows its enabled state, using a theme-dependent colour while
 * disabled and a fixed colour while enabled.
 */
package com.fenvaro.photos.gallery.common.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatButton

import androidx.core.content.ContextCompat

import com.fenvaro.photos.gallery.common.R
import com.fenvaro.photos.gallery.common.config.ThemeConfig

class EmailConfirmBtn(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : AppCompatButton(context, attrs, defStyleAttr) {
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private var disabledTextColor = -1
    private var enabledTextColor = -1

    init {
        // The disabled colour resource is picked by whether the theme config reports a dark theme,
        // and is read only once, at construction.
        disabledTextColor = ContextCompat.getColor(context, if (ThemeConfig.getInstance(context).isDarkTheme()) R.color.dark_email_confirm_text_noenabled else R.color.email_confirm_text_noenabled)
        enabledTextColor = ContextCompat.getColor(context, R.color.email_confirm_text_enabled)
        // Starts in the disabled colour whatever the initial enabled state; only a later
        // setEnabled call switches it.
        setTextColor(disabledTextColor)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (isEnabled) {
            setTextColor(enabledTextColor)
        } else {
            setTextColor(disabledTextColor)
        }
    }
}
