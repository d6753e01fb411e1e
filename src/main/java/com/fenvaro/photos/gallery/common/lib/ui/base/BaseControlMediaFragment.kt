/*
 * Adds multi-select actions to a media grid fragment. A bottom control bar and its popup menu turn
 * share, favorite, delete, collage, album and private actions into GalleryViewModel calls. On
 * Android 11 and later, deleting, trashing, moving to an album and moving to private first go
 * through a system request, and the result comes back to onActivityResult under one of the
 * companion request codes. selectedItems2 holds a snapshot of the selection across that round
 * trip, while progressLiveData drives a ProgressDialog during select mode. Select mode, zoom,
 * share position and a pending PIN setup survive recreation through the instance state.
 */
package com.fenvaro.photos.gallery.common.lib.ui.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.fragment.app.activityViewModels
import app.gallery.callback.CGalleryCallbackFactory
import com.bumptech.glide.Glide
import com.fenvaro.photos.gallery.common.lib.ui.picker.GalleryPickerActivity
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import com.fenvaro.photos.gallery.common.lib.widget.SelectBottomControlBar
import com.fenvaro.promotion.ads.helper.AdsHelper
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.ext.addFragmentInActivity
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment
import com.fenvaro.pinview.fragment.PinFragment
import app.resource3.StringIds
import app.dialog.ProgressDialog
import app.ext.createPopupContext
import app.ext.forEachFragment
import app.ext.openCollage
import app.ext.requestDeleteMedia
import app.ext.requestWriteMedia
import app.ext.shareMediaList
import app.ext.trashMediaFile
import helper.DeleteHelper
import app.listener.DetailActivityProvider
import app.listener.GalleryViewListener
import app.listener.MediaSelectionListener
import net.fenvaro.android.xmlparser.EventLogger
import permission.requestPermission
import app.prefs.PreferenceStore
import app.gallery.resources.GalleryStringIds
import app.gallery.resources.MenuIds
import app.gallery.resources.ViewIds
import app.gallery.utils.CommonUtils
import app.gallery.SimpleStringIds

abstract class BaseControlMediaFragment : BaseMediaFragment() {

    private val TAG = "BaseControlMediaFragment"
    /**
     * Scoped to the activity, so every fragment in the same activity shares this view model and
     * its progress stream.
     */
    val galleryViewModel by activityViewModels<GalleryViewModel>()

    //是否进入选择模式
    var inSelectMode = false
    /**
     * Set together with inSelectMode in postSelectModeEvent and returned by isHeaderEnabled, so
     * the header shows only in select mode.
     */
    var showZoom = false
    /**
     * Assigned in onViewInflated, so postSelectModeEvent and notifySelectionChanged must not run
     * before the view is inflated.
     */
    lateinit var selectBottomControlBar: SelectBottomControlBar
    /**
     * Created in onViewInflated; each action sets its message before the view model reports
     * loading, so the dialog shown by the progress observer has the right text.
     */
    lateinit var progressDialog: ProgressDialog
    /**
     * Holds the album picked for a move so that the CODE_MOVE_TO_ALBUM_ACTUALLY result can finish
     * the move after the write request is granted.
     */
    var targetAlbum: AlbumItem? = null
    var sharedView: View? = null
    /**
     * True while a PinFragment for setting a password is on screen; it is saved in the state so
     * onViewInflated can reattach pinViewCallback to a recreated PinFragment.
     */
    var showSetPinFragment = false
    /**
     * Read from the arguments in onCreate and passed to DeleteHelper.confirmDelete.
     */
    var showRecyclerCheck = false
    var showCollageButton = true

    /**
     * Copy of selectedItems taken before a request starts, so the result handler and list
     * callbacks act on the same items even if the live selection changes meanwhile.
     */
    val selectedItems2: MutableList<MediaItem> = ArrayList()
    /**
     * -1 until an item is opened; onItemClicked sets it and it is saved and restored with the
     * state.
     */
    var sharePosition = -1
    // The item count the running operation started with (the first progress value).
    private var progressTotal = 0

    /**
     * Starts as an anonymous provider that uses only the interface defaults; onAttach replaces it
     * when the activity or this fragment implements DetailActivityProvider.
     */
    var mediaCallback: DetailActivityProvider = object : DetailActivityProvider {}

    /**
     * On Android 11 and later the work waits for the system trash or delete request, answered by
     * CODE_MOVE_TO_DELETE or CODE_DELETE_MEDIA. On older versions the view model call, chosen by
     * toRecycler, runs at once.
     */
    fun deleteItems(toRecycler: Boolean) {
        selectedItems2.clear()
        selectedItems2.addAll(selectedItems)
        if (CommonUtils.isAndroid11OrLater()) {
            if (toRecycler) {
                trashMediaFile(selectedItems2, CODE_MOVE_TO_DELETE)
            } else {
                requestDeleteMedia(selectedItems2, CODE_DELETE_MEDIA)
            }
        } else {
            progressDialog.setMessage(StringIds.fenvaro_waiting_deleting)
            if (toRecycler) {
                galleryViewModel.dropMedia(selectedItems2)
            } else {
                galleryViewModel.moveMediaToTrash(selectedItems2)
            }
        }
    }

    /**
     * Installed into the bottom bar by onViewInflated through getBottomCallback.
     */
    private val bottomControlCallback = object : GalleryViewListener {
        override fun onCollageClick() {
            context?.let { EventLogger.logEvent(it, "multi_select_collage") }
            openCollage(selectedItems)
            exitSelectModeDeferred()
        }

        override fun onMoreClick(view: View) {
            activity?.let {
                // The popup uses the themed context from createPopupContext, and the clicks go to
                // menuItemClickListener.
                val pop = PopupMenu(createPopupContext(it), view)
                pop.inflate(getBottomMenuResId())
                pop.setOnMenuItemClickListener(menuItemClickListener)
                pop.show()
            }
        }

        override fun onShareClick() {
            // Items whose getUri returns null are skipped. With no context the list stays empty,
            // but shareMediaList is still called.
            val shareArray = ArrayList<Uri>()
            context?.let { c ->
                selectedItems.forEach {
                    it.getUri(c)?.let { u -> shareArray.add(u) }
                }
            }
            shareMediaList(shareArray, "image/*")
        }

        override fun onFavoriteClick(addToFavorite: Boolean) {
            progressDialog.setMessage(SimpleStringIds.simple_gallery_favorites)
            galleryViewModel.add2Favorite(selectedItems, addToFavorite)
        }

        override fun onDeleteClick() {
            context?.let { c ->
                DeleteHelper.confirmDelete(c, showRecyclerCheck) {
                    deleteItems(it)
                }
            }
        }
    }

    /**
     * Open so a subclass can give the bottom bar its own listener; onViewInflated reads it each
     * time the view is inflated.
     */
    open fun getBottomCallback(): GalleryViewListener {
        return bottomControlCallback
    }

    private fun getBottomMenuResId(): Int {
        // isDetailEnabled picks which of the two menu resources is inflated.
        return if (mediaCallback.isDetailEnabled()) MenuIds.menu_select_bottom_more
        else MenuIds.menu_select_bottom_more_no_private
    }

    /**
     * Only MediaItem entries open the detail screen. Glide requests are paused before the
     * transition, and the current item and position are saved first. The intent carries the
     * fragment's arguments plus the item and this class's simple name. RESULT_FIRST_USER serves as
     * the request code, and afterwards the click count is recorded and any external gallery
     * callback is notified.
     */
    private fun openDetail2(view: View, position: Int) {
        activity?.let { act ->
            adapter.getItemAt(position)?.let {
                if (it is MediaItem) {
                    Glide.with(this).pauseRequests()
                    val intent = Intent(act, mediaCallback.getDetailActivityClass())
                    saveDataForDetail(it)
                    saveCurrentPosition(position)
                    val fromFragment = this::class.simpleName
                    // When arguments exist, this same bundle is modified and reused, not a copy.
                    val args = arguments ?: Bundle()
                    args.putParcelable("args-items", it)
                    args.putString("args-from-fragment", fromFragment)
                    intent.putExtras(args)
                    // The shared element's name is the media id as a string, so the detail screen
                    // must use the same name for the transition to match.
                    val bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        act,
                        Pair.create(view, it.getMediaId().toString())
                    ).toBundle()
                    startActivityForResult(intent, Activity.RESULT_FIRST_USER, bundle)
                    galleryViewModel.addMediaClickTimes(it)
                    CGalleryCallbackFactory.createCallback()
                        ?.getCallback()
                        ?.onShowMediaDetail(act.applicationContext, it)
                }
            }
        }
    }

    /**
     * Returns true at the first ImageItem in the selection; an empty selection or one with no
     * ImageItem gives false.
     */
    private fun hasImageItems(): Boolean {
        val selectedItems = selectedItems
        selectedItems.forEach {
            if (it is ImageItem) return true
        }
        return false
    }

    private fun startAlbumPicker(requestCode: Int) {
        val intent = Intent(context, GalleryPickerActivity::class.java)
        // For example, a selection of only non-image media gives supportMoviesDir true, while one
        // ImageItem among them makes it false.
        val supportMoviesDir = !hasImageItems()
        val args = arguments ?: Bundle()
        args.putBoolean("supportMoviesDir", supportMoviesDir)
        args.putBoolean("key-select-album", true)
        // The key is removed from the reused arguments bundle, so the picker does not receive it.
        args.remove("key-album-name")
        intent.putExtras(args)
        startActivityForResult(intent, requestCode)
    }

    /**
     * Each branch starts asynchronous work, and the listener returns false whatever item was
     * clicked.
     */
    private val menuItemClickListener = PopupMenu.OnMenuItemClickListener {
        when (it?.itemId) {
            ViewIds.action_add2album -> startAlbumPicker(CODE_ADD_TO_ALBUM)
            ViewIds.action_move2Album -> startAlbumPicker(CODE_MOVE_TO_ALBUM)
            // Needs the permission from requestPermission first. With a stored password the move
            // starts at once; without one, a PinFragment is added to set it, and
            // pinViewCallback.dismiss then starts the move.
            ViewIds.action_add2private -> {
                context?.let { c ->
                    c.requestPermission {
                        activity?.let { act ->
                            if (PreferenceStore.getInstance(act.applicationContext)
                                    .password != null
                            ) {
                                progressDialog.setMessage(GalleryStringIds.cgallery_private_encrypting)
                                galleryViewModel.move2Private(
                                    selectedItems,
                                    mediaListCallback
                                )
                            } else {
                                if (act is AppCompatActivity) {
                                    // Set before the PinFragment is added so that recreation while
                                    // it is shown still reattaches the callback.
                                    showSetPinFragment = true
                                    val pinFragment = PinFragment.newInstance(true)
                                    pinFragment.setPinCallback(pinViewCallback)
                                    //设置密码
                                    act.addFragmentInActivity(
                                        pinFragment, ViewIds.child_fragment_container,
                                        PinFragment::class.simpleName
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        return@OnMenuItemClickListener false
    }

    /**
     * Every dismiss clears the flag and starts the private move with the current selectedItems.
     */
    private val pinViewCallback = object : PinFragment.PinCallback {
        override fun dismiss() {
            showSetPinFragment = false
            progressDialog.setMessage(GalleryStringIds.cgallery_private_encrypting)
            galleryViewModel.move2Private(selectedItems, mediaListCallback)
        }
    }

    /**
     * Passed to move2Private and move2Album so the view model can report the resulting lists back
     * here.
     */
    private val mediaListCallback = object : MediaSelectionListener {
        // On Android 11 and later the original files go to a system delete request, confirmed
        // under CODE_MOVE_TO_PRIVATE_ACTUALLY. Older versions only drop them from the memory
        // cache.
        override fun onMediaListChanged(mediaList: MutableList<MediaItem>) {
            selectedItems2.clear()
            selectedItems2.addAll(mediaList)
            if (CommonUtils.isAndroid11OrLater()) {
                requestDeleteMedia(selectedItems2, CODE_MOVE_TO_PRIVATE_ACTUALLY)
            } else {
                galleryViewModel.removeFromMemoryCache(selectedItems2)
                exitSelectModeDeferred()
            }
        }

        override fun onMediaListDiffed(
            oldList: MutableList<MediaItem>,
            newList: MutableList<MediaItem>
        ) {
            super.onMediaListDiffed(oldList, newList)
            if (CommonUtils.isAndroid11OrLater()) {
                // The toast shows only when the old list matches the snapshot size: with 5 items
                // selected and 5 in oldList it shows, with 4 of 5 it does not.
                if (oldList.size == selectedItems2.size) {
                    if (context != null) {
                        Toast.makeText(
                            context,
                            GalleryStringIds.simple_gallery_moving_success,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                // Android 11 and later dismisses here and leaves select mode in onActivityResult
                // instead, whereas older versions update the lists directly.
                if (progressDialog.isShowing) progressDialog.dismiss()
            } else {
                exitSelectModeDeferred()
                galleryViewModel.removeAndAddItems(oldList, newList)
            }
        }
    }

    /**
     * Keeps the bottom bar's menu matched to the selection after every change.
     */
    override fun notifySelectionChanged() {
        super.notifySelectionChanged()
        selectBottomControlBar.updateMenu(selectedItems)
    }

    override fun onViewInflated(root: View) {
        super.onViewInflated(root)
        progressDialog = ProgressDialog(root.context)
        // A PinFragment restored by the fragment manager has lost its callback, so it is found
        // again and rewired.
        if (showSetPinFragment) {
            activity?.let { act ->
                act.supportFragmentManager.forEachFragment {
                    if (it is PinFragment) {
                        it.setPinCallback(pinViewCallback)
                    }
                }
            }
        }
        // The !! throws if the layout has no bar with this id.
        selectBottomControlBar = root.findViewById<SelectBottomControlBar>(ViewIds.bottom_select_control_bar)!!
        selectBottomControlBar.setCollageAdIconVisible(AdsHelper.isCollageAdVisible())
        selectBottomControlBar.mCallback = getBottomCallback()
        selectBottomControlBar.showCollage = showCollageButton
        // After recreation in select mode the bar must be shown again, because postSelectModeEvent
        // is not replayed.
        if (inSelectMode) {
            selectBottomControlBar.visibility = View.VISIBLE
            selectBottomControlBar.updateMenu(selectedItems)
        }

        // Events are ignored outside select mode. In a loading event the progress value is the
        // total: loading with 12 sets max 12 and shows "0 / 12", and a later progress of 5 shows
        // "5 / 12". Completed leaves select mode and dismisses the dialog, and updates arriving
        // while the dialog is hidden are dropped.
        galleryViewModel.progressLiveData.observe(viewLifecycleOwner) {
            if (isSelectModeActive()) {
                if (it.loading) {
                    progressTotal = it.progress
                    progressDialog.setMax(it.progress)
                    progressDialog.setProgress(0)
                    progressDialog.setProgressText("0 / ${it.progress}")
                    progressDialog.show()
                } else if (it.completed) {
                    exitSelectModeDeferred()
                    if (progressDialog.isShowing) progressDialog.dismiss()
                } else if (progressDialog.isShowing) {
                    progressDialog.setProgress(it.progress)
                    progressDialog.setProgressText("${it.progress} / $progressTotal")
                }
            }
        }
    }

    /**
     * Touches selectBottomControlBar, so it must run only after onViewInflated.
     */
    override fun postSelectModeEvent(value: Boolean) {
        super.postSelectModeEvent(value)
        inSelectMode = value
        showZoom = value
        selectBottomControlBar.visibility = if (value) View.VISIBLE else View.GONE
    }

    override fun onItemClicked(view: View, position: Int) {
        // The position and view are kept for the shared element transition and for the saved
        // state.
        sharePosition = position
        sharedView = view
        activity?.let {
            openDetail2(view,sharePosition)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The class-name prefix keeps the keys of different subclasses apart when they share one
        // saved bundle.
        val name = javaClass.simpleName
        outState.putBoolean(name + "key-in-select-mode", inSelectMode)
        outState.putBoolean(name + "key-show-zoom", showZoom)
        outState.putInt(name + "key-share-position", sharePosition)
        outState.putBoolean(name + "key-show-set-pin-fragment", showSetPinFragment)
        postSelectedList()
    }

    override fun onRestoreState(savedInstanceState: Bundle) {
        super.onRestoreState(savedInstanceState)
        val name = javaClass.simpleName
        inSelectMode = savedInstanceState.getBoolean(name + "key-in-select-mode", false)
        showZoom = savedInstanceState.getBoolean(name + "key-show-zoom", false)
        // No default is given, so a missing key restores 0, not -1.
        sharePosition = savedInstanceState.getInt(name + "key-share-position")
        showSetPinFragment =
            savedInstanceState.getBoolean(name + "key-show-set-pin-fragment")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed requests return here; selectedItems2 and select mode stay as they
        // were.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            //移动文件到回收站，Android 11以上
            CODE_MOVE_TO_DELETE -> {
                if (CommonUtils.isAndroid11OrLater()) {
                    // The trash marking is done only on Android 11 and later, but select mode is
                    // left either way.
                    galleryViewModel.markMediaTrashed(selectedItems2)
                }
                exitSelectModeDeferred()
            }
            //删除文件，Android 11以上
            CODE_DELETE_MEDIA -> {
                galleryViewModel.moveMediaToTrash(selectedItems2)
                exitSelectModeDeferred()
            }
            //选择相册之后返回
            CODE_MOVE_TO_ALBUM -> {
                data?.getParcelableExtra<AlbumItem>("key-result-pick-album")
                    ?.let { album ->
                        targetAlbum = album
                        progressDialog.setMessage(GalleryStringIds.fenvaro_waiting_moving)
                        selectedItems2.clear()
                        selectedItems2.addAll(selectedItems)
                        if (CommonUtils.isAndroid11OrLater()) {
                            // If the write request throws a RuntimeException, only a log line is
                            // written; the move does not start and select mode stays on.
                            try {
                                requestWriteMedia(
                                    selectedItems2,
                                    CODE_MOVE_TO_ALBUM_ACTUALLY
                                )
                            } catch (exception: RuntimeException) {
                                Log.e(TAG, "Request modify permission failed: $exception")
                            }
                        } else {
                            galleryViewModel.move2Album(album, selectedItems2, mediaListCallback)
                        }
                    }
            }
            //选择相册之后返回
            CODE_ADD_TO_ALBUM -> {
                data?.getParcelableExtra<AlbumItem>("key-result-pick-album")
                    ?.let { album ->
                        progressDialog.setMessage(GalleryStringIds.fenvaro_waiting_copying)
                        // The copy uses the live selection directly, with no snapshot and no write
                        // request.
                        galleryViewModel.copy2Album(album, selectedItems)
                    }
            }
            //用户选择获取实际修改权限
            CODE_MOVE_TO_ALBUM_ACTUALLY -> {
                // If no album was stored, for example after the process was recreated, the granted
                // result does nothing.
                targetAlbum?.let {
                    galleryViewModel.move2Album(it, selectedItems2, mediaListCallback)
                    exitSelectModeDeferred()
                }
            }
            //迁移保险箱执行
            CODE_MOVE_TO_PRIVATE_ACTUALLY -> {
                galleryViewModel.confirmMoveMediaToPrivate(selectedItems2)
                exitSelectModeDeferred()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The activity takes priority over the fragment itself; if neither implements the
        // interface, the default provider stays.
        if (activity is DetailActivityProvider) {
            mediaCallback = activity as DetailActivityProvider
        } else if (this is DetailActivityProvider) {
            mediaCallback = this
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the defaults stay: no recycler check and a visible collage button.
        arguments.let {
            if (it != null) {
                showRecyclerCheck = it.getBoolean("key-show-recycler_check", false)
                showCollageButton = it.getBoolean("key-show-collage-btn", true)
            }
        }
    }

    override fun isHeaderEnabled(): Boolean {
        return showZoom
    }

    override fun hasBackTopAndScrollBar(): Boolean {
        return true
    }

    override fun isSelectModeActive(): Boolean {
        return inSelectMode
    }

    /**
     * The values must stay distinct, since onActivityResult dispatches on them; the detail screen
     * uses RESULT_FIRST_USER, which is 1 and matches none of these.
     */
    companion object {
        // Request codes for the activities started from this fragment
        private const val CODE_DELETE_MEDIA = 2
        private const val CODE_MOVE_TO_DELETE = 4
        private const val CODE_MOVE_TO_PRIVATE_ACTUALLY = 5
        private const val CODE_MOVE_TO_ALBUM_ACTUALLY = 8
        private const val CODE_MOVE_TO_ALBUM = 9
        private const val CODE_ADD_TO_ALBUM = 16
    }
}
