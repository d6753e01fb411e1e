/*
 * Text view for dialog detail titles, colored from a dark or light resource chosen by reading dark
 * mode from AppSettings once at construction.
 */
package com.fenvaro.photos.gallery.common.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.fenvaro.photos.gallery.common.R
import com.fenvaro.photos.gallery.common.settings.AppSettings

class DetailDialogTitle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        val isDark = AppSettings.getInstance(context).isDarkMode()
        // This runs after the super constructor, so it overrides any textColor set in XML.
        setTextColor(
            ContextCompat.getColor(
                context,
                if (isDark) R.color.dark_dialog_detail_text_title else R.color.dialog_detail_text_title
            )
        )
    }
}
