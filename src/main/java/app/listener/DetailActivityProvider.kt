/*
 * Lets an implementer turn the detail screen off or choose its activity class. By default it is
 * enabled and uses GalleryDetailActivity.
 */
package app.listener

import com.fenvaro.photos.gallery.common.lib.ui.detail.GalleryDetailActivity
import com.fenvaro.photos.gallery.simple.base.BaseActivity

interface DetailActivityProvider {

    fun isDetailEnabled(): Boolean = true

    fun getDetailActivityClass(): Class<out BaseActivity> = GalleryDetailActivity::class.java

}
