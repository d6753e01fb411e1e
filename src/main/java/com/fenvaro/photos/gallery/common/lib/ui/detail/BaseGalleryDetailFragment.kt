package com.fenvaro.photos.gallery.common.lib.ui.detail

import android.app.Activity
import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.activityViewModels
import androidx.print.PrintHelper
import androidx.viewpager2.widget.ViewPager2
import app.gallery.resources.ViewIds
import app.listener.MediaSelectionListener
import app.slideshow.SlideShowCallback
import app.slideshow.SlideshowController
import app.slideshow.SlideshowSettings
import com.fenvaro.photos.gallery.common.lib.ui.picker.GalleryPickerActivity
import com.fenvaro.photos.gallery.common.lib.viewmodel.DetailViewModel
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailActivity
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment

/**
 * Detail pager of the gallery screens: a toolbar whose menu is the current item's popup menu,
 * slideshow, print, wallpaper, copy/move to an album and the move to the private album.
 */
abstract class BaseGalleryDetailFragment : BaseDetailFragment() {

    val viewModel by activityViewModels<DetailViewModel>()
    val mediaList = mutableListOf<MediaItem>()
    private lateinit var mToolbar: Toolbar
    private var slideControl: SlideshowController? = null

    val currentItem: MediaItem? get() = getCurrentItem2()

    open fun getLayoutId2(): Int = super.getLayoutId()

    override fun getLayoutId(): Int = getLayoutId2()

    open fun getPopupMenuRes(mediaItem: MediaItem): Int = 0

    fun getViewPager(): ViewPager2 = mViewPager

    fun setSlideControl(control: SlideshowController) {
        slideControl = control
    }

    fun getPlayControlCallback(): SlideShowCallback = object : SlideShowCallback {
        override fun onStart() {
            if (!controlsHidden) listener.onTap()
        }

        override fun onStop() {
            slideControl = null
            if (controlsHidden) listener.onTap()
        }
    }

    /** Plays the slideshow with the controller set, or one built from the stored settings. */
    open fun startSlideShow() {
        val control = slideControl ?: SlideshowController(
            SlideshowSettings.getInstance(mViewPager.context), mViewPager, mediaItems, getPlayControlCallback()
        ).also { slideControl = it }
        control.start()
    }

    fun isDarkMode(): Boolean = (activity as? BaseDetailActivity)?.isDarkMode() ?: false

    override fun setupViews(view: View) {
        mToolbar = view.findViewById<Toolbar>(ViewIds.detail_content_layout)!!
        mToolbar.setNavigationOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
        mToolbar.setOnMenuItemClickListener {
            if (it.itemId == ViewIds.cgallery_detail_action_move2Private) {
                currentItem?.let { item -> checkPrivateAccess(item) }
                true
            } else onDetailMenuItemSelected(it)
        }
    }

    override fun getContentGroup(): ViewGroup = mToolbar

    override fun isDismissable(): Boolean = false

    override fun onItemChanged(data: MediaItem?) {
        mToolbar.title = data?.displayName
        mToolbar.menu.clear()
        data?.let { getPopupMenuRes(it) }?.takeIf { it != 0 }?.let { mToolbar.inflateMenu(it) }
    }

    override fun onPause() {
        super.onPause()
        slideControl?.stop()
    }

    open fun onDetailMenuItemSelected(menuItem: MenuItem): Boolean = false

    fun printMedia(mediaItem: MediaItem) {
        PrintHelper(requireContext()).printBitmap(mediaItem.displayName ?: "", mediaItem.uri)
    }

    fun setAsWallpaper(mediaItem: MediaItem) {
        val intent = Intent(Intent.ACTION_ATTACH_DATA)
            .setDataAndType(mediaItem.uri, mediaItem.mimeType)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(intent, null))
    }

    fun copyToAlbum(mediaItem: MediaItem) = startAlbumPicker(mediaItem, CODE_COPY_TO_ALBUM)

    fun moveToAlbum(mediaItem: MediaItem) = startAlbumPicker(mediaItem, CODE_MOVE_TO_ALBUM)

    private fun startAlbumPicker(mediaItem: MediaItem, requestCode: Int) {
        val intent = Intent(context, GalleryPickerActivity::class.java)
            .putExtra("supportMoviesDir", mediaItem is VideoItem)
            .putExtra("key-select-album", true)
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val album = data?.getParcelableExtra<AlbumItem>("key-result-pick-album")
        val item = currentItem
        if (resultCode != Activity.RESULT_OK || album == null || item == null) return
        when (requestCode) {
            CODE_COPY_TO_ALBUM -> viewModel.copy2Album(album, mutableListOf(item))
            CODE_MOVE_TO_ALBUM -> viewModel.move2Album(album, mutableListOf(item), moveCallback)
        }
    }

    /** Called before an item goes to the private album; subclasses ask for the PIN and move it. */
    open fun checkPrivateAccess(mediaItem: MediaItem) {}

    /** The items the private move has copied; subclasses remove the originals. */
    open fun onItemsUpdated(items: List<MediaItem>) {}

    val moveCallback = object : MediaSelectionListener {
        override fun onMediaListChanged(mediaList: MutableList<MediaItem>) {
            onItemsUpdated(mediaList)
        }
    }

    companion object {
        private const val CODE_COPY_TO_ALBUM = 16
        private const val CODE_MOVE_TO_ALBUM = 9
    }
}
