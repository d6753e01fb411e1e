/*
 * Top bar for a selection mode: it shows a selected-item count and sends taps on its cancel and
 * select-all icons to the SelectListener held in selectCallback. Child views are looked up in
 * onFinishInflate, so the view must be inflated from a layout that has all three ids before any
 * other method is called. The select-all icon's selected flag carries the all-selected state,
 * which the host sets through setSelectAllChecked.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.gallery.listener.SelectListener
import app.resource3.DrawableResources
import app.resource3.StringIds
import app.resource3.ViewIds

class SelectTopView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private lateinit var title: AppCompatTextView
    private lateinit var btnSelectAll: AppCompatImageView
    private lateinit var btnCancel: AppCompatImageView

    public var selectCallback: SelectListener? = null

    public fun updateIcons() {
        btnCancel.setImageResource(DrawableResources.common_ic_cancel)
        btnSelectAll.setImageResource(DrawableResources.ic_select_all_btn )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.select_cancel -> {
                selectCallback?.onCancel()
            }
            ViewIds.select_all -> {
                // Only the deselect path clears the flag here; selecting leaves it for the
                // listener side to set through setSelectAllChecked.
                if (btnSelectAll.isSelected) {
                    btnSelectAll.isSelected = false
                    selectCallback?.onDeselectAll()
                } else {
                    selectCallback?.onSelectAll()
                }
            }
        }
    }

    public override fun onFinishInflate() {
        super.onFinishInflate()
        // The !! makes a layout that lacks any of these ids fail here, at inflation, rather than
        // later.
        title = findViewById<AppCompatTextView>(ViewIds.select_title)!!
        btnSelectAll = findViewById<AppCompatImageView>(ViewIds.select_all)!!
        btnCancel = findViewById<AppCompatImageView>(ViewIds.select_cancel)!!

        btnCancel.setOnClickListener(this)
        btnSelectAll.setOnClickListener(this)
    }


    public fun setSelectAllChecked(isChecked: Boolean) {
        btnSelectAll.isSelected = isChecked
    }

    public fun setSelectCount(count: Int) {
        title.text = context.getString(StringIds.other_project_music_eq_selected_s, count.toString())
    }
}
