/*
 * A settings row holding a label and a switch, both found among the inflated children once
 * inflation finishes. txtId and isCheck push their values into those views when set. Every change
 * of the switch state, whether from a user toggle or from setting isCheck, is forwarded to
 * checkChangeCallback with this view as the source.
 */
package com.fenvaro.photos.gallery.common.widget.slider

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat

import com.fenvaro.photos.gallery.common.R
import com.fenvaro.photos.gallery.common.util.GallerySettings

class SlideShowSettingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr), CompoundButton.OnCheckedChangeListener {

    private lateinit var txtView: AppCompatTextView

    /**
     * Setting this before onFinishInflate throws because txtView is not yet initialised. A value
     * of 0 is not applied at inflate time.
     */
    @StringRes
    var txtId: Int = 0
        set(value) {
            field = value
            txtView.setText(value)
        }

    /**
     * Reads the switch directly, so after a user toggle it can differ from isCheck, which toggles
     * never update.
     */
    val isSwitchChecked: Boolean
        get() = switchView.isChecked

    private lateinit var switchView: SwitchCompat

    /**
     * Same precondition as txtId: set it only after inflation. Once set, a real change reaches
     * checkChangeCallback through onCheckedChanged.
     */
    var isCheck: Boolean = false
        set(value) {
            field = value
            switchView.isChecked = value
        }

    var checkChangeCallback: CheckChangeCallback? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        txtView = findViewById(R.id.cgallery_slide_setting_txt)
        if (txtId != 0) txtView.setText(txtId)
        val isDark = GallerySettings.getInstance(context).isDarkTheme()
        txtView.setTextColor(
            ContextCompat.getColor(
                context, if (isDark) R.color.dark_search_text_title
                else R.color.search_text_title
            )
        )
        switchView = findViewById(R.id.cgallery_slide_setting_switch)
        // isCheck is restored before the listener is attached, so this initial state is not
        // reported to checkChangeCallback.
        switchView.isChecked = isCheck
        switchView.setOnCheckedChangeListener(this)
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        this.checkChangeCallback?.notifyCheckChanged(this, isChecked)
    }

    interface CheckChangeCallback {
        fun notifyCheckChanged(v: View, isChecked: Boolean)
    }

}
