/*
 * Shows the camera album through the shared album base fragment, reading albums from the
 * activity-scoped LibViewModel and refreshing them with its camera-album refresh. newInstance sets
 * the banner flag before any view exists. onViewInitialized then finds the ad container and loads
 * a banner only when the flag is on, and onDestroy empties and destroys that container.
 */
package com.fenvaro.photos.gallery.album

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import helper.AppContextHelper
import com.fenvaro.photos.gallery.common.lib.ui.album.BaseAlbumFragment
import com.fenvaro.photos.gallery.viewmodel.LibViewModel
import com.fenvaro.promotion.ads.helper.AdsHelper
import model.AlbumData
import app.gallery.resources.LayoutIds
import app.gallery.resources.ViewIds
import app.sort.AlbumSortConfig

class LibCameraAlbumFragment : BaseAlbumFragment() {
    /**
     * Scoped to the host activity, so other fragments of that activity share this same instance.
     */
    private val viewModel by activityViewModels<LibViewModel>()
    private lateinit var bannerAdLayout: FrameLayout
    private var bannerAdEnabled = false

    override fun getAlbumLayoutId(): Int = LayoutIds.fragment_album

    override fun getGridSpanCount(): Int = 9

    /**
     * The sort config is ignored here; only the camera-album refresh is requested.
     */
    override fun updateAlbumData(sortManager: AlbumSortConfig) {
        viewModel.refreshCameraAlbum()
    }

    override fun getAlbumDataSource(): LiveData<AlbumData> {
        return viewModel.albums
    }

    override fun onDestroy() {
        super.onDestroy()
        // The container is assigned only in onViewInitialized, so a fragment destroyed before its
        // view was built skips the ad cleanup.
        if (!::bannerAdLayout.isInitialized) return
        bannerAdLayout.removeAllViews()
        context?.let { AppContextHelper.getApplication(it) }?.let {
            AdsHelper.getInstance(it).destroyBannerAd(bannerAdLayout)
        }
    }

    override fun onViewInitialized(view: View) {
        super.onViewInitialized(view)
        // The layout must contain this container, or the non-null assertion throws.
        bannerAdLayout = view.findViewById<FrameLayout>(ViewIds.gallery_bannerAd)!!
        if (bannerAdEnabled) {
            AppContextHelper.getApplication(view.context)?.let {
                AdsHelper.getInstance(it).loadBanner(view.context, bannerAdLayout)
            }
        }
    }

    companion object {
        fun newInstance(bundle: Bundle? = null, isBanner: Boolean = false): LibCameraAlbumFragment =
            LibCameraAlbumFragment().apply {
                arguments = bundle
                this.bannerAdEnabled = isBanner
            }
    }
}
