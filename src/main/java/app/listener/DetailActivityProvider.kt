package app.listener

import com.fenvaro.photos.gallery.common.lib.ui.detail.GalleryDetailActivity
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailActivity

interface DetailActivityProvider {

    /**
     * By default details are enabled and shown in GalleryDetailActivity.
     */
    fun isDetailEnabled(): Boolean = true

    fun getDetailActivityClass(): Class<out BaseDetailActivity?> = GalleryDetailActivity::class.java

}
