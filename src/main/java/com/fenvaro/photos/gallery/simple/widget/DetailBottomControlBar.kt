/*
 * Implements a detail-screen bottom bar with share, edit, delete and more entries. The constructor
 * inflates the layout given by getLayoutID into this frame and finds the four clickable groups
 * plus an edit icon. One shared listener is attached to all four groups and forwards each tap to
 * mCallback by view id.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.gallery.listener.PhotoViewListener
import app.resource3.LayoutIds
import app.resource3.ViewIds

open class DetailBottomControlBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * This is declared above the init block because Kotlin runs initializers in declaration order.
     * Placed below it, the listener would still be null when init attaches it.
     */
    private val clickListener = OnClickListener {
        onButtonClick(it)
    }

    val mShareLayout: ViewGroup
    val mEditLayout: ViewGroup
    /**
     * Only looked up here; no listener or logic is attached to it, and it is exposed for callers.
     */
    val mEditAdIcon: View
    val mDeleteLayout: ViewGroup
    val mMoreLayout: ViewGroup

    var mCallback: PhotoViewListener? = null

    /**
     * Called from init during construction, so an override runs before the subclass's own
     * properties are initialized and must not depend on them.
     */
    open fun getLayoutID(): Int {
        return LayoutIds.view_bottom_controll_bar
    }

    /**
     * Every id below must exist in the chosen layout, or the !! throws during construction.
     */
    init {
        inflate(context, getLayoutID(), this)

        mShareLayout = findViewById<ViewGroup>(ViewIds.bottom_control_share)!!
        mShareLayout.setOnClickListener(clickListener)
        mEditLayout = findViewById<ViewGroup>(ViewIds.bottom_control_edit)!!
        mEditLayout.setOnClickListener(clickListener)
        mEditAdIcon = findViewById<View>(ViewIds.bottom_control_edit_ad_icon)!!
        mDeleteLayout = findViewById<ViewGroup>(ViewIds.bottom_control_delete)!!
        mDeleteLayout.setOnClickListener(clickListener)
        mMoreLayout = findViewById<ViewGroup>(ViewIds.bottom_control_more)!!
        mMoreLayout.setOnClickListener(clickListener)
    }

    /**
     * Share calls onPause, edit calls onResume and delete calls onDetach. More calls onViewBound
     * with the tapped view, and other ids are ignored.
     */
    private fun onButtonClick(view: View?) {
        when (view?.id) {
            ViewIds.bottom_control_share -> {
                mCallback?.onPause()
            }
            ViewIds.bottom_control_edit -> {
                mCallback?.onResume()
            }
            ViewIds.bottom_control_delete -> {
                mCallback?.onDetach()
            }
            ViewIds.bottom_control_more -> {
                view?.let { mCallback?.onViewBound(it) }
            }
        }
    }
}
