/*
 * Clicks from the toolbar and from the item's popup menu both go through onMenuItemClick, which
 * handles four ids itself and passes the rest to onExtraMenuItemClick (toolbar only) and then
 * onDetailMenuItemSelected. Delete, rename and move keep their target in mediaList or
 * newItemName/newItemPath while a system consent screen or the album picker is open, and
 * onActivityResult reads them back by request code. On Android 11 and later, delete and rename
 * wait for that consent, while older versions call the view model at once. The slideshow
 * controller lives in slideControl from start until the callback's onStop, and is stopped in
 * onPause.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

import android.app.Activity
import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.activityViewModels
import androidx.print.PrintHelper
import androidx.viewpager2.widget.ViewPager2
import app.dialog.MediaDetailFragment
import app.ext.createPopupContext
import app.ext.openMediaItem
import app.ext.requestDeleteMedia
import app.ext.requestWriteMedia
import app.ext.shareSingleUri
import app.ext.trashMediaFile
import app.gallery.listener.PhotoViewListener
import app.gallery.resources.ViewIds
import app.gallery.utils.CommonUtils
import com.fenvaro.photos.gallery.common.lib.widget.GalleryDetailBottomControlBar
import helper.DeleteHelper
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
 * Detail pager of the gallery screens: a toolbar (the screen's toolbar menu, else the current item's
 * popup menu), a bottom bar (share, edit, delete, more, favourite, recover, decrypt), the item's
 * name and path, slideshow, print, wallpaper, rename, details, label, copy/move to an album and the
 * move to the private album.
 */
abstract class BaseGalleryDetailFragment : BaseDetailFragment() {

    /**
     * Activity-scoped, so this fragment shares one DetailViewModel with its host activity and the
     * other fragments there.
     */
    val viewModel by activityViewModels<DetailViewModel>()
    /**
     * Target of the pending delete or album move; it must stay as set until onActivityResult or
     * moveCallback has used it, since they read it back.
     */
    val mediaList = mutableListOf<MediaItem>()
    lateinit var mToolbar: Toolbar
    lateinit var bottomBar: GalleryDetailBottomControlBar
    lateinit var dragName: TextView
    lateinit var dragPath: TextView
    /**
     * Kept across the write-access request on Android 11+, then read for CODE_RENAME in
     * onActivityResult.
     */
    private var newItemName = ""
    private var newItemPath = ""
    /**
     * Null until startSlideShow or setSlideControl sets it; the callback's onStop clears it so the
     * next start builds a new controller.
     */
    private var slideControl: SlideshowController? = null

    open fun getLayoutId2(): Int = super.getLayoutId()

    /**
     * Routes through getLayoutId2, which returns the base layout by default, so subclasses change
     * the layout by overriding getLayoutId2.
     */
    override fun getLayoutId(): Int = getLayoutId2()

    /**
     * 0 means no popup menu; onItemChanged inflates this into the toolbar only when
     * getToolbarMenuRes is 0 and this is not.
     */
    open fun getPopupMenuRes(mediaItem: MediaItem): Int = 0

    open fun getToolbarMenuRes(): Int = 0

    /**
     * Also decides isDismissable.
     */
    open fun isDragSupported(): Boolean = false

    /**
     * False hides the bottom bar's screen-flip layout in setupViews.
     */
    open fun isScreenFlipSupported(): Boolean = true

    /** Toolbar items of the screen's own menu; false leaves them to the shared handling. */
    open fun onExtraMenuItemClick(item: MenuItem): Boolean = false

    fun getViewPager(): ViewPager2 = mViewPager

    fun setSlideControl(control: SlideshowController) {
        slideControl = control
    }

    /**
     * The checks are opposite: start taps only while the controls show, stop only while they are
     * hidden; stop also drops the controller.
     */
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
        // A controller given through setSlideControl is used as is; otherwise one is built over
        // mViewPager and mediaItems with the stored settings and kept, so a later call reuses it.
        val control = slideControl ?: SlideshowController(
            SlideshowSettings.getInstance(mViewPager.context), mViewPager, mediaItems, getPlayControlCallback()
        ).also { slideControl = it }
        control.start()
    }

    fun isDarkMode(): Boolean = (activity as? BaseDetailActivity)?.isDarkMode() ?: false

    override fun setupViews(view: View) {
        mToolbar = view.findViewById<Toolbar>(ViewIds.detail_content_layout)!!
        mToolbar.setNavigationOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
        // True marks toolbar clicks, which lets onExtraMenuItemClick see them and picks the
        // toolbar rename action.
        mToolbar.setOnMenuItemClickListener { onMenuItemClick(it, true) }
        dragName = view.findViewById<TextView>(ViewIds.detail_drag_item_name)!!
        dragPath = view.findViewById<TextView>(ViewIds.detail_drag_item_path)!!
        view.findViewById<View>(ViewIds.detail_drag_add_label)!!.setOnClickListener {
            // Does nothing when no item is current.
            currentItem?.let { AddLabelFragment.newInstance(it).show(childFragmentManager, AddLabelFragment::class.simpleName) }
        }
        bottomBar = view.findViewById<GalleryDetailBottomControlBar>(resource.R.id.detail_bottom_control_bar)!!
        // The bar's buttons all reach this fragment through bottomCallback.
        bottomBar.mCallback = bottomCallback
        if (!isScreenFlipSupported()) bottomBar.hideScreenFlipLayout()
    }

    private fun onMenuItemClick(menuItem: MenuItem, fromToolbar: Boolean): Boolean {
        // With no current item every menu click is reported as not handled.
        val item = currentItem ?: return false
        // Private move, rename, info and label are handled here for both menus and return true;
        // any other id returns whatever the fallbacks report.
        when (menuItem.itemId) {
            ViewIds.cgallery_detail_action_move2Private -> checkPrivateAccess(item)
            ViewIds.cgallery_detail_action_rename -> context?.let {
                DeleteHelper.showRenameDialog(
                    it, item, if (fromToolbar) ToolbarMenuRenameAction(this, item) else PopupMenuRenameAction(this, item)
                )
            }
            ViewIds.cgallery_detail_action_info ->
                MediaDetailFragment.newInstance(item).show(childFragmentManager, MediaDetailFragment::class.simpleName)
            ViewIds.cgallery_detail_action_add_label ->
                AddLabelFragment.newInstance(item).show(childFragmentManager, AddLabelFragment::class.simpleName)
            else -> return (fromToolbar && onExtraMenuItemClick(menuItem)) || onDetailMenuItemSelected(menuItem)
        }
        return true
    }

    /**
     * The bottom bar's actions arrive through these listener methods: onPause shares, onResume
     * opens, onDetach asks to delete, onViewBound shows the item's popup at the tapped view,
     * onVisibilityChanged sets the favourite flag, onRefresh recovers and onAttach decrypts.
     */
    private val bottomCallback = object : PhotoViewListener {
        override fun onPause() {
            currentItem?.let { shareSingleUri(it.getShareUri(), it.mimeType) }
        }

        override fun onResume() {
            currentItem?.let { openMediaItem(it) }
        }

        override fun onDetach() {
            // The dialog's answer comes back through DeleteConfirmAction, which acts on this
            // fragment.
            context?.let { DeleteHelper.confirmDelete(it, true, DeleteConfirmAction(this@BaseGalleryDetailFragment)) }
        }

        override fun onViewBound(view: View) {
            val item = currentItem ?: return
            activity?.let {
                // Clicks in this popup go through onMenuItemClick with fromToolbar false, so
                // onExtraMenuItemClick never sees them.
                PopupMenu(createPopupContext(it), view).apply {
                    inflate(getPopupMenuRes(item))
                    setOnMenuItemClickListener { menuItem -> onMenuItemClick(menuItem, false) }
                    show()
                }
            }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            // visible is passed as the favourite state of the current item.
            currentItem?.let { viewModel.add2Favorite(listOf(it), visible) }
        }

        override fun onRefresh() = RecoverSelectedAction(this@BaseGalleryDetailFragment).invoke()

        override fun onAttach() = DecryptSelectedAction(this@BaseGalleryDetailFragment).invoke()
    }

    /** Deletes the current item: to the recycle bin, or for good when the dialog's box is ticked. */
    fun deleteOrRestore(isTrash: Boolean) {
        val item = currentItem ?: return
        // mediaList holds just this item on every path, so the result handler finds the same
        // target.
        mediaList.clear()
        mediaList.add(item)
        // On Android 11+ the system is asked first and the view model acts only in
        // onActivityResult: a trash request uses CODE_MOVE_TO_DELETE (4), which on RESULT_OK marks
        // mediaList trashed.
        if (CommonUtils.isAndroid11OrLater()) {
            if (isTrash) trashMediaFile(mediaList, CODE_MOVE_TO_DELETE) else requestDeleteMedia(mediaList, CODE_DELETE_MEDIA)
        } else if (isTrash) viewModel.moveMediaToTrash(mediaList) else viewModel.deleteMediaForever(mediaList)
    }

    /** Renames the item; on Android 11+ once the system has granted write access. */
    fun importItem(item: MediaItem, newName: String, newPath: String) {
        if (CommonUtils.isAndroid11OrLater()) {
            // Stored because the rename itself runs later, in onActivityResult.
            newItemName = newName
            newItemPath = newPath
            requestWriteMedia(mutableListOf(item), CODE_RENAME)
        } else viewModel.renameItem(item, newName, newPath, moveCallback)
    }

    /**
     * The toolbar and bottom bar are the two groups handed to the base detail fragment.
     */
    override fun getContentGroup(): ViewGroup = mToolbar

    override fun getOverlayGroup(): ViewGroup = bottomBar

    override fun isDismissable(): Boolean = isDragSupported()

    override fun onItemChanged(data: MediaItem?) {
        mToolbar.title = data?.displayName
        // Cleared on each page change so the previous item's entries don't remain; a non-zero
        // toolbar menu wins over the item's popup menu.
        mToolbar.menu.clear()
        val toolbarMenu = getToolbarMenuRes()
        if (toolbarMenu != 0) mToolbar.inflateMenu(toolbarMenu)
        else data?.let { getPopupMenuRes(it) }?.takeIf { it != 0 }?.let { mToolbar.inflateMenu(it) }
        // With null data the texts are cleared and all three bar flags become false.
        dragName.text = data?.displayName
        dragPath.text = data?.path
        bottomBar.mFavorited = data?.isFavorite() == true
        bottomBar.mRecycled = data?.isRecycled() == true
        bottomBar.mPrivated = data?.isPrivate() == true
    }

    override fun onPause() {
        super.onPause()
        // Only stops the show; slideControl stays set unless the callback's onStop clears it.
        slideControl?.stop()
    }

    /** The menus' shared actions; the lib detail screens (media, camera, file manager) take them as they are. */
    open fun onDetailMenuItemSelected(menuItem: MenuItem): Boolean {
        // Ids not listed return false, so onMenuItemClick reports them unhandled.
        when (menuItem.itemId) {
            ViewIds.cgallery_detail_action_slideShow -> startSlideShow()
            ViewIds.cgallery_detail_action_print -> currentItem?.run { printMedia(this) }
            ViewIds.cgallery_detail_action_setAsWallpaper -> currentItem?.run { setAsWallpaper(this) }
            ViewIds.cgallery_detail_action_copy2Album -> currentItem?.run { copyToAlbum(this) }
            ViewIds.cgallery_detail_action_move2Album -> currentItem?.run { moveToAlbum(this) }
            else -> return false
        }
        return true
    }

    fun printMedia(mediaItem: MediaItem) {
        // A missing display name gives an empty job name.
        PrintHelper(requireContext()).printBitmap(mediaItem.displayName ?: "", mediaItem.uri)
    }

    fun setAsWallpaper(mediaItem: MediaItem) {
        // The read grant lets the app picked in the chooser open the item's Uri.
        val intent = Intent(Intent.ACTION_ATTACH_DATA)
            .setDataAndType(mediaItem.uri, mediaItem.mimeType)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(intent, null))
    }

    fun copyToAlbum(mediaItem: MediaItem) = startAlbumPicker(mediaItem, CODE_COPY_TO_ALBUM)

    fun moveToAlbum(mediaItem: MediaItem) = startAlbumPicker(mediaItem, CODE_MOVE_TO_ALBUM)

    private fun startAlbumPicker(mediaItem: MediaItem, requestCode: Int) {
        // supportMoviesDir is true only for a VideoItem.
        val intent = Intent(context, GalleryPickerActivity::class.java)
            .putExtra("supportMoviesDir", mediaItem is VideoItem)
            .putExtra("key-select-album", true)
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // First pass: results of the system consent requests for delete, trash and rename.
        if (resultCode == Activity.RESULT_OK) when (requestCode) {
            CODE_MOVE_TO_DELETE -> viewModel.markMediaTrashed(mediaList)
            CODE_DELETE_MEDIA -> viewModel.moveMediaToTrash(mediaList)
            CODE_RENAME -> currentItem?.let { viewModel.renameItem(it, newItemName, newItemPath, moveCallback) }
        }
        // Second pass: album picker results, which need RESULT_OK, an album extra and a current
        // item; a rename result has no album and returns here.
        val album = data?.getParcelableExtra<AlbumItem>("key-result-pick-album")
        val item = currentItem
        if (resultCode != Activity.RESULT_OK || album == null || item == null) return
        when (requestCode) {
            // Copy gets a fresh one-item list, leaving mediaList untouched.
            CODE_COPY_TO_ALBUM -> viewModel.copy2Album(album, mutableListOf(item))
            CODE_MOVE_TO_ALBUM -> {
                // The moved items are kept in mediaList, which the move's answer is checked against.
                mediaList.clear()
                mediaList.add(item)
                viewModel.move2Album(album, mediaList, moveCallback)
            }
        }
    }

    /** Called before an item goes to the private album; subclasses ask for the PIN and move it. */
    open fun checkPrivateAccess(mediaItem: MediaItem) {}

    /** The items the private move has copied; subclasses remove the originals. */
    open fun onItemsUpdated(items: List<MediaItem>) {}

    /**
     * Shared by rename and album move, so both report back through the same listener.
     */
    val moveCallback: MediaSelectionListener = DetailChangeListener(this)

    companion object {
        // The codes must stay distinct, since onActivityResult switches on them in two passes over
        // one result.
        private const val CODE_COPY_TO_ALBUM = 16
        private const val CODE_MOVE_TO_ALBUM = 9
        private const val CODE_DELETE_MEDIA = 2
        private const val CODE_RENAME = 3
        private const val CODE_MOVE_TO_DELETE = 4
    }
}
