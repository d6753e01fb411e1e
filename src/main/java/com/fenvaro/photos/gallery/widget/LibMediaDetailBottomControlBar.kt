/*
 * Bottom control bar for the media detail screen that inherits all behavior from
 * GalleryDetailBottomControlBar and only supplies its own layout resource.
 */
package com.fenvaro.photos.gallery.widget

import android.content.Context
import android.util.AttributeSet
import app.gallery.res.LayoutRes
import com.fenvaro.photos.gallery.common.lib.widget.GalleryDetailBottomControlBar

class LibMediaDetailBottomControlBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GalleryDetailBottomControlBar(context, attrs, defStyleAttr) {

    override fun getLayoutID(): Int {
        return LayoutRes.view_lib_media_detail_bottom_control_bar
    }
}
