/*
 * Shows the media of one album. onCreate reads the album from the fragment arguments, and
 * reloadAll asks galleryViewModel for either the favorites or that album's children. Results
 * arrive through favoriteData. It is observed from initLayout until onViewDestroyed, and
 * handleResult pushes each result into the adapter, the empty view, the subtitle and the selection
 * bar. Selection mode switches the top bar on and the gift switch off. Opening the detail view
 * publishes the list and the chosen index to the Analytics holders, using separate holders for
 * selection mode.
 */
package com.fenvaro.photos.gallery.common.lib.ui.child

import app.media.adapter.MediaAdapter
import album.AlbumChildAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import helper.AppContextHelper
import com.fenvaro.photos.gallery.common.lib.ui.base.BaseControlMediaFragment
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.MediaItem2
import com.fenvaro.photos.gallery.simple.widget.SelectTopView
import com.fenvaro.promotion.ads.helper.AdsHelper
import app.ext.isLandscape
import app.gallery.listener.SelectListener
import locale.LayoutDirectionHelper
import net.fenvaro.android.xmlparser.GiftHelper
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import app.gallery.resources.GalleryStringIds
import app.gallery.resources.GalleryStyleIds
import app.gallery.resources.LayoutIds
import app.gallery.resources.ViewIds
import media.MediaData
import shared.Analytics
import theme.ThemeHelper
import java.util.Collections

/*
 * 相册子项Fragment
 * */
open class AlbumChildFragment : BaseControlMediaFragment() {

    lateinit var mToolbar: Toolbar
    private lateinit var mSelectTopView: SelectTopView
    private lateinit var mGiftSwitchView: GiftSwitchView
    /**
     * Becomes true in onSaveInstanceState. onDestroy then keeps favoriteData's value instead of
     * clearing it, so a recreated fragment can reuse the loaded result.
     */
    private var saved = false

    private lateinit var mBannerAdLayout: FrameLayout

    /**
     * Null when the arguments carry no album; then the title stays unset and reloadAll requests
     * nothing.
     */
    private var albumItem: AlbumItem? = null

    lateinit var mTitle: TextView
    private lateinit var mSubTitle: TextView
    /**
     * Holds mediaListOriginal from the latest result. saveCurrentPosition binary-searches it with
     * MediaItem.comparator, so it must be sorted by that comparator.
     */
    var mediaItems: List<MediaItem> = emptyList()
    /**
     * Runs handleResult in the companion object, passing this fragment explicitly.
     */
    private val observer =
        Observer<MediaData<MediaItem2>> { handleResult(this, it) }

    override fun isAllSelected(): Boolean {
        // Compares counts only, so 3 selected of 3 items gives true, and an empty list with
        // nothing selected also gives true.
        return selectedItems.size == mediaItems.size
    }

    private val selectCallback = object : SelectListener {
        override fun onSelectAll() {
            selectAll()
        }

        override fun onCancel() {
            exitSelectModeDeferred()
        }

        override fun onDeselectAll() {
            clearSelectedItems()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val styleId = if (ThemeHelper.getInstance(inflater.context).isDarkTheme()) {
            GalleryStyleIds.CGallery_Album_Child_Dark
        } else {
            GalleryStyleIds.CGallery_Album_Child_Light
        }
        // Cloning the inflater over a themed context makes the whole layout inflate with the dark
        // or light album style.
        val styleInflater = inflater.cloneInContext(ContextThemeWrapper(requireContext(), styleId))
        return super.onCreateView(styleInflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Clears the banner container first, so a refreshed ad replaces the old view rather than
        // stacking beside it.
        mBannerAdLayout.removeAllViews()
        context?.let {
            // Ads appear only when loadMode is 0 and the device is in portrait, the same rule used
            // when the view is inflated.
            if (loadMode == 0 && !isLandscape(it)) {
                AppContextHelper.getApplication(it)?.let { application ->
                    AdsHelper.getInstance(application).refreshAd(mBannerAdLayout)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!saved) {
            // 未保存状态时清空已加载的结果
            galleryViewModel.favoriteData.value = null
        }
    }

    override fun onViewInflated(view: View) {
        super.onViewInflated(view)
        mTitle = view.findViewById<TextView>(ViewIds.tv_title)!!
        mSubTitle = view.findViewById<TextView>(ViewIds.tv_subtitle)!!

        // The title is set only when an album was passed; otherwise it keeps the layout's text.
        albumItem?.let {
            mTitle.text = it.getDisplayName(view.context)
        }

        mToolbar = view.findViewById<Toolbar>(ViewIds.children_toolbar)!!
        mToolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        mSelectTopView = view.findViewById<SelectTopView>(ViewIds.select_top_bar)!!
        mSelectTopView.updateIcons()
        mSelectTopView.selectCallback = selectCallback
        mGiftSwitchView = view.findViewById<GiftSwitchView>(ViewIds.iv_gift_cover)!!
        // The gift switch shows only under a right-to-left layout when gifts are neither disabled
        // nor hidden.
        val allowed = LayoutDirectionHelper.isRtl(view.context) && !GiftHelper.isGiftDisabled() && !GiftHelper.isGiftHidden(view.context)
        if (allowed) {
            mGiftSwitchView.visibility = View.VISIBLE
            GiftHelper.setupGiftSwitch(activity, mGiftSwitchView)
            mGiftSwitchView.bindLifecycle(viewLifecycleOwner.lifecycle)
        } else {
            mGiftSwitchView.visibility = View.GONE
        }

        // Restores the selection bar's count and all-checked state when the view is rebuilt while
        // selection mode is still on.
        if (isSelectModeActive()) {
            mSelectTopView.visibility = View.VISIBLE
            mSelectTopView.setSelectCount(getSelectedCount())
            mSelectTopView.setSelectAllChecked(isAllSelected())
        }

        // Must be assigned here, because onResume reads this lateinit field after the view is
        // inflated.
        mBannerAdLayout = view.findViewById<FrameLayout>(ViewIds.gallery_bannerAd)!!
        if (loadMode == 0 && !isLandscape(view.context)) {
            AppContextHelper.getApplication(view.context)?.let {
                AdsHelper.getInstance(it)
                    .loadBanner(mBannerAdLayout.context, mBannerAdLayout)
            }
        }
    }

    override fun postSelectModeEvent(isSelectMode: Boolean) {
        super.postSelectModeEvent(isSelectMode)
        // Bar visibility follows isSelectModeActive(), while the gift switch follows the passed
        // flag.
        mSelectTopView.visibility = if (isSelectModeActive()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        mGiftSwitchView.setEnabled(!isSelectMode)
    }

    override fun shouldPostEvents(): Boolean = false

    override fun saveDataForDetail(item: MediaItem?) {
        if (isSelectModeActive()) {
            Analytics.selectMediaList.value = mediaItems
        } else {
            Analytics.mediaList.value = mediaItems
        }
        setInDetail(true)
    }

    override fun saveCurrentPosition(position: Int) {
        val currentItem = adapter.getItemAt(position)
        var currentIndex = position
        if (currentItem is MediaItem) {
            // Adapter rows may hold items other than MediaItem, so the index is looked up in
            // mediaItems. For example, row 5 holding the fourth media item becomes index 3. A
            // non-media row keeps its raw position.
            currentIndex = Collections.binarySearch(mediaItems, currentItem, MediaItem.comparator)
        }
        // A missed search returns a negative value, and out-of-range positions also fall back to
        // 0.
        if (currentIndex < 0 || currentIndex >= mediaItems.size) {
            currentIndex = 0
        }
        if (isSelectModeActive()) {
            Analytics.selectPosition.value = currentIndex
        } else {
            Analytics.position.value = currentIndex
        }
    }

    open fun updateSelectState(list: List<MediaItem2>) {
        // Outside selection mode the bar is hidden, so nothing is updated.
        if (!isSelectModeActive()) return
        mSelectTopView.setSelectAllChecked(isAllSelected())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saved = true
    }

    fun updateSubTitle(imageSize: Int, videoSize: Int) {
        // Images only gives the images text, videos only gives the videos text, and every other
        // case, including 0 and 0, uses the combined text with both counts.
        val tips = if (imageSize != 0 && videoSize == 0) {
            getString(
                GalleryStringIds.cgallery_album_tips_images,
                imageSize
            )
        } else if (imageSize == 0 && videoSize != 0) {
            getString(
                GalleryStringIds.cgallery_album_tips_videos,
                videoSize
            )
        } else {
            getString(
                GalleryStringIds.cgallery_album_tips_all,
                imageSize,
                videoSize
            )
        }
        mSubTitle.text = tips
    }

    override fun initLayout() {
        // observeForever ignores the lifecycle, so the matching removeObserver in onViewDestroyed
        // is what stops results reaching a destroyed view.
        galleryViewModel.favoriteData.observeForever(observer)
    }

    override fun onViewDestroyed() {
        galleryViewModel.favoriteData.removeObserver(observer)
    }

    override fun reloadAll() {
        albumItem?.let {
            // Ads are requested in the data only when resolveLoadMode returns 1. This class
            // returns 0, so only an override can turn them on.
            val isFirstLoadData = resolveLoadMode() == 1
            // Album type 3 is served by the favorites query; every other type loads that album's
            // children.
            if (it.albumType == 3) {
                galleryViewModel.getFavoriteData(
                    stepLength = itemSize,
                    spanCount = columnCount,
                    containAd = isFirstLoadData
                )
            } else {
                galleryViewModel.getAlbumChildrenList(
                    albumItem = it,
                    stepLength = itemSize,
                    spanCount = columnCount,
                    containAd = isFirstLoadData
                )
            }
        }
    }

    override fun notifySelectionChanged() {
        super.notifySelectionChanged()
        mSelectTopView.setSelectCount(getSelectedCount())
        mSelectTopView.setSelectAllChecked(isAllSelected())
    }

    /**
     * Open so subclasses can choose the load mode that reloadAll checks.
     */
    open fun resolveLoadMode(): Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so albumItem is already set while the base setup runs.
        albumItem = arguments?.getParcelable("key-album-item")
        super.onCreate(savedInstanceState)
    }

    override fun createAdapter(): MediaAdapter {
        return AlbumChildAdapter(
            layoutInflater = layoutInflater,
            diffCallback = listChangedCallback,
            mediaItemListener = mediaItemListener
        )

    }

    override fun getLayoutResId(): Int =
        LayoutIds.fragment_album_child

    companion object {
        /**
         * The arguments should carry the album under "key-album-item", which onCreate reads.
         */
        fun newInstance(args: Bundle?): AlbumChildFragment {
            return AlbumChildFragment().apply {
                arguments = args
            }
        }

        private fun handleResult(
            fragment: AlbumChildFragment,
            it: MediaData<MediaItem2>?
        ) {
            it?.let {
                // The display list goes to the adapter and the empty-state check, while
                // mediaListOriginal is kept for index lookups and detail hand-off.
                val list = it.mediaList
                fragment.updateSelectState(list)
                fragment.setNoPhotosVisible(list.isEmpty())
                fragment.mediaItems = it.mediaListOriginal
                fragment.adapter.submitItems(list)
                fragment.updateSubTitle(it.imageCount, it.videoCount)
            }
        }
    }
}
