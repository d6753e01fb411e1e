/*
 * Shows one album mode in full, with a back-navigating toolbar, a top bar for selection actions
 * and a portrait-only banner ad. newInstance stores the mode in the arguments, and onCreate reads
 * the mode and the full-screen flag back out. updateAlbumData passes that mode and the sort config
 * to the gallery view model's refresh. onViewInitialized must run before the selection hooks,
 * because they use the lateinit top bar it assigns.
 */
package com.fenvaro.photos.gallery.common.lib.ui.album

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.lifecycle.LiveData
import helper.AppContextHelper
import com.fenvaro.photos.gallery.simple.widget.SelectTopView
import com.fenvaro.promotion.ads.helper.AdsHelper
import app.ext.isLandscape
import app.gallery.listener.SelectListener
import model.AlbumData
import app.gallery.resources.LayoutIds
import app.gallery.resources.ViewIds
import app.sort.AlbumSortConfig
import com.fenvaro.photos.gallery.common.R

open class MoreAlbumFragment : BaseAlbumFragment() {

    /**
     * This is an instance property rather than a constant, so newInstance reads it inside apply on
     * the new fragment.
     */
    val albumModeKey: String = "key-album-mode"
    /**
     * Replaced in onCreate from the arguments; Bundle.getInt yields 0 if the key is missing.
     */
    protected var albumMode = 5

    protected var fullScreen: Boolean = false
    protected lateinit var selectTopBar: SelectTopView

    private lateinit var bannerAdLayout: FrameLayout

    override fun getAlbumLayoutId(): Int = LayoutIds.fragment_more_album

    override fun updateAlbumData(sortManager: AlbumSortConfig) {
        galleryViewModel.refreshOtherAlbum(albumMode, sortManager)
    }

    override fun setSelectionBarVisible(visible: Boolean) {
        super.setSelectionBarVisible(visible)
        selectTopBar.isVisible = visible
    }

    override fun onDestroy() {
        super.onDestroy()
        bannerAdLayout.removeAllViews()
        context?.let { AppContextHelper.getApplication(it) }?.let {
            AdsHelper.getInstance(it).destroyBannerAd(bannerAdLayout)
        }
    }

    override fun getAlbumDataSource(): LiveData<AlbumData> = galleryViewModel.albumData

    override fun onViewInitialized(view: View) {
        super.onViewInitialized(view)

        selectTopBar = view.findViewById<SelectTopView>(ViewIds.select_top_bar)!!
        selectTopBar.updateIcons()
        selectTopBar.selectCallback = selectCallback

        view.findViewById<Toolbar>(ViewIds.more_album_toolbar)!!.apply {
            setNavigationOnClickListener {
                activity?.onBackPressed()
            }
            setTitle(R.string.cgallery_album_more_album)
        }

        // When the view is rebuilt on the same fragment instance, the old container is emptied and
        // its banner destroyed before the new container replaces it.
        if (::bannerAdLayout.isInitialized) {
            bannerAdLayout.removeAllViews()
            AppContextHelper.getApplication(view.context)?.let {
                AdsHelper.getInstance(it).destroyBannerAd(bannerAdLayout)
            }
        }
        bannerAdLayout = view.findViewById<FrameLayout>(ViewIds.gallery_bannerAd)!!

        // Banners load only in portrait.
        if (!isLandscape(view.context)) {
            AppContextHelper.getApplication(view.context)?.let {
                AdsHelper.getInstance(it).loadBanner(view.context, bannerAdLayout)
            }
        }

        // A full-screen launch stops the root view from fitting system windows.
        view.fitsSystemWindows = !fullScreen
    }

    /**
     * Keeps the top bar's count and select-all checkbox in step with the base selection state.
     */
    override fun updateSelectionState() {
        super.updateSelectionState()
        selectTopBar.setSelectCount(getSelectedCount())
        selectTopBar.setSelectAllChecked(isAllSelected())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            albumMode = it.getInt(albumModeKey)
            fullScreen = it.getBoolean("key-full-screen")
        }
    }

    /**
     * Created along with the fragment instance, so it already exists when onViewInitialized hands
     * it to the top bar.
     */
    private val selectCallback = object : SelectListener {
        override fun onSelectAll() {
            selectAllAlbums()
        }

        override fun onCancel() {
            postExitSelectMode()
        }

        override fun onDeselectAll() {
            clearSelection()
        }

    }

    companion object {
        fun newInstance(bundle: Bundle?, mediaType: Int): MoreAlbumFragment =
            MoreAlbumFragment().apply {
                // A missing bundle is replaced so putInt has a target; a supplied bundle is
                // modified in place.
                arguments = bundle ?: Bundle()
                arguments!!.putInt(albumModeKey, mediaType)
            }
    }

}
