/*
 * Action bar shown while albums are selected, offering rename, delete and pin.
 * updateSelectionState enables each action from the selection size and sets the pin toggle from
 * the first selected album. onClick forwards taps on the three layouts to mCallback.
 * onFinishInflate fills the lateinit view fields, so it must run before updateSelectionState or
 * that call throws UninitializedPropertyAccessException.
 */
package com.fenvaro.photos.gallery.common.lib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.gallery.resources.GalleryStringIds
import app.gallery.resources.ViewIds
import listeners.SelectAlbumListener
import com.fenvaro.photos.gallery.data.bean.AlbumItem

class SelectAlbumControlBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    lateinit var mRenameLayout: ViewGroup
    lateinit var mRenameView: View
    lateinit var mDeleteLayout: ViewGroup
    lateinit var mDeleteView: View
    lateinit var mMarkTopLayout: ViewGroup
    lateinit var mMarkTopView: View
    var mCallback: SelectAlbumListener? = null

    /**
     * Rename and pin need exactly one album, and delete needs at least one. With 3 selected only
     * delete is enabled, yet the pin view still takes its selected state from the first album. An
     * empty list disables everything and clears the pin state.
     */
    fun updateSelectionState(selectAlbums: List<AlbumItem>) {
        var size = selectAlbums.size
        mRenameLayout.isEnabled = size == 1
        mRenameView.isEnabled = size == 1
        mDeleteLayout.isEnabled = size > 0
        mDeleteView.isEnabled = size > 0
        mMarkTopLayout.isEnabled = size == 1
        mMarkTopView.isEnabled = size == 1
        if (size >= 1) {
            val albumItem = selectAlbums[0]
            mMarkTopView.isSelected = albumItem.isMarkTop()
        } else {
            mMarkTopView.isSelected = false
        }
        // The label is swapped only when the pin view is a TextView. Because mMarkTopView is a
        // mutable lateinit var, it cannot be smart-cast and is cast explicitly.
        if (mMarkTopView is TextView){
            val text = if (mMarkTopView.isSelected) GalleryStringIds.select_album_unpin else GalleryStringIds.select_album_pin
            (mMarkTopView as TextView).setText(text)
        }
    }

    /**
     * Dispatches on the tapped layout's id. Other ids, a null view, and any tap while mCallback is
     * null are ignored.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        when (id) {
            ViewIds.select_rename_layout -> {
                mCallback?.onRename()
            }
            ViewIds.select_delete_layout -> {
                mCallback?.onDelete()
            }
            ViewIds.select_mark_top_layout -> {
                mCallback?.onMarkTop()
            }
        }
    }

    /**
     * Only the three layouts get click listeners. The inner views are kept so their enabled and
     * selected state can be toggled alongside the layouts.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        mRenameView = findViewById<View>(ViewIds.select_rename_view)!!
        mDeleteView = findViewById<View>(ViewIds.select_delete_view)!!
        mMarkTopView = findViewById<View>(ViewIds.select_mark_top_view)!!
        mRenameLayout = findViewById<ViewGroup>(ViewIds.select_rename_layout)!!.apply {
            setOnClickListener(this@SelectAlbumControlBar)
        }
        mDeleteLayout = findViewById<ViewGroup>(ViewIds.select_delete_layout)!!.apply {
            setOnClickListener(this@SelectAlbumControlBar)
        }
        mMarkTopLayout = findViewById<ViewGroup>(ViewIds.select_mark_top_layout)!!.apply {
            setOnClickListener(this@SelectAlbumControlBar)
        }
    }
}
