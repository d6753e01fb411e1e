/*
 * Implements a bottom bar for selection mode with share and delete entries. After inflation it
 * looks up the two clickable layouts and their inner buttons. Taps on the layouts are forwarded to
 * mCallback, and setButtonsEnabled turns all four views on or off together.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.gallery.listener.PhotoViewListener
import app.resource3.ViewIds

class CutoutSelectBottomControlBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    var mCallback: PhotoViewListener? = null
    private lateinit var mShareLayout: View
    private lateinit var mDeleteLayout: View

    private lateinit var mShareBtn: View
    private lateinit var mDeleteBtn: View

    /**
     * Each id must be in the inflated layout, or the !! throws here. setButtonsEnabled must not
     * run before this, because the lateinit fields would throw.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        mShareLayout = findViewById<View>(ViewIds.select_share)!!
        mDeleteLayout = findViewById<View>(ViewIds.select_delete)!!
        mShareLayout.setOnClickListener(this)
        mDeleteLayout.setOnClickListener(this)
        mShareBtn = findViewById<View>(ViewIds.select_share_btn)!!
        mDeleteBtn = findViewById<View>(ViewIds.select_delete_btn)!!
    }

    /**
     * Any nonzero flag, such as 1 or -1, enables every view, and 0 disables them.
     */
    fun setButtonsEnabled(flag: Int) {
        val enabled = flag != 0
        mShareBtn.isEnabled = enabled
        mDeleteBtn.isEnabled = enabled
        mShareLayout.isEnabled = enabled
        mDeleteLayout.isEnabled = enabled
    }

    /**
     * A share tap calls onPause and a delete tap calls onDetach. With no callback set, a tap does
     * nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.select_share -> mCallback?.onPause()
            ViewIds.select_delete -> mCallback?.onDetach()
        }
    }
}
