/*
 * A selection-mode top bar with a cancel button, a select-all toggle and a title showing the
 * selected count. The icons and the title color are chosen once, at construction, from the
 * dark-theme flag. Clicks are forwarded to SelectCallback. The select-all state lives in
 * selectAllView.isSelected, which the owner sets through setAllSelected.
 */
package com.fenvaro.photos.gallery.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import gallery.core.common.ui.base.R
import theme.ThemeHelper

class SelectedBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {
    private val cancelView: AppCompatImageView
    private val selectAllView: AppCompatImageView
    private val titleView: AppCompatTextView
    /**
     * Left null until the owner sets it; clicks then do nothing beyond local state changes.
     */
    var selectCallback: SelectCallback? = null

    init {
        val rootView = inflate(context, R.layout.cgallery_widget_select_view, this)
        val dark = ThemeHelper.getInstance(context).isDarkTheme()
        // The !! throws at construction if the inflated layout lacks any of these ids.
        cancelView = rootView.findViewById<AppCompatImageView>(R.id.select_cancel)!!
        selectAllView = rootView.findViewById<AppCompatImageView>(R.id.select_all)!!
        titleView = rootView.findViewById<AppCompatTextView>(R.id.select_title)!!

        cancelView.setImageResource(if (dark) R.drawable.common_ic_cancel_dark else R.drawable.common_ic_cancel)
        cancelView.setOnClickListener(this)

        selectAllView.setOnClickListener(this)
        selectAllView.setImageResource(if (dark) R.drawable.gallery3_select_all_dark else R.drawable.gallery3_select_all)

        titleView.setTextColor(
            ContextCompat.getColor(
                rootView.context,
                if (dark) R.color.dark_select_controll_txt_default else R.color.select_controll_txt_default
            )
        )

    }

    interface SelectCallback {
        fun onCancel()
        fun onSelectAll()
        fun onDeselectAll()
    }

    /**
     * Keeps the toggle in step with the owner's selection, since a select-all click does not set
     * it.
     */
    fun setAllSelected(selected: Boolean) {
        selectAllView.isSelected = selected
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.select_cancel -> {
                selectCallback?.onCancel()
            }
            R.id.select_all -> {
                // When all are selected, the bar clears its own toggle and shows a count of 0
                // before notifying. Otherwise it only asks for onSelectAll and waits for
                // setAllSelected(true).
                if (selectAllView.isSelected) {
                    selectAllView.isSelected = false
                    setSelectCount(0)
                    selectCallback?.onDeselectAll()
                } else selectCallback?.onSelectAll()
            }
        }
    }

    fun setSelectCount(count: Int) {
        // The count fills the format argument of the string resource, for example 3 gives that
        // string with 3 in place.
        titleView.text = context.getString(R.string.other_project_music_eq_selected_s, count)
    }
}
