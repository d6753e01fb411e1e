/*
 * Grid fragment for choosing media inside a picker, built on BaseMediaFragment and a
 * SelectMediaAdapter. Its album, media type, selection limit, 4K rule, camera tile and sample
 * flags are set through newInstance or updateAlbum. These values are saved and restored under keys
 * prefixed by the runtime class name, and reloadAll passes them to the view model. The view
 * model's pagedItems feed the adapter, which is cleared first whenever the album or media type
 * differs from the last one shown. The camera tile drives a permission, capture and media-scan
 * flow across onReset, onRequestPermissionsResult and onActivityResult, with the capture path and
 * Uri kept in fields between the steps.
 */
package com.fenvaro.photos.gallery.simple.ui.select.fragment

import org.greenrobot.eventbus.EventBus

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast
import androidx.core.app.ActivityCompat
import app.event.ItemEvent
import app.event.MediaChangedEvent
import app.ext.captureCameraPhoto
import app.gallery.callback.CGalleryCallbackFactory
import app.gallery.listener.PagerListener
import app.gallery.model.NamedMediaItem
import app.gallery.select.SelectMediaAdapter
import app.gallery.utils.Logger
import app.helper.PermissionHelper
import app.media.adapter.MediaAdapter
import shared.Analytics
import com.fenvaro.photos.gallery.data.SyncStatus
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment
import com.fenvaro.photos.gallery.simple.widget.ScaleRecyclerView
import java.io.File
import java.util.Collections
import kotlin.math.max

open class SelectListFragment : BaseMediaFragment() {
    /**
     * Upper bound on selected items. A value of 1 makes isSingleSelect true, which activates the
     * pager listener and is one condition for samples.
     */
    internal var maxSelectCount: Int = 9
    internal var containVideo4K = true
    internal var containCameraBtn = false
    /**
     * Samples are offered only when this is true, mediaType is 2 and exactly one item may be
     * picked; see canShowSample.
     */
    private var containSample = false
    private var keepSelection = false
    internal var albumItem: AlbumItem? = null
    /**
     * The last album and media type shown in the adapter. initLayout compares them with the
     * current ones to decide whether to clear the list before submitting.
     */
    private var lastAlbumItem: AlbumItem? = null
    internal var mediaType = 1
    private var lastMediaType = 1
    /**
     * The path and Uri are set when a capture starts and are read in onActivityResult for code 22.
     * They are saved in the instance state, so they survive recreation of the fragment.
     */
    private var cameraPhotoPath: String? = null
    private var cameraPhotoUri: Uri? = null
    /**
     * The raw list from the last pagedItems emission. saveCurrentPosition searches it and
     * saveDataForDetail publishes it.
     */
    private var mediaItems: List<MediaItem> = emptyList()
    /**
     * Filled by loadSampleItems and handed to the view model by reloadAll.
     */
    private val sampleItems: MutableList<NamedMediaItem> = arrayListOf()

    private val mSelectListener: PagerListener =
        object : PagerListener {
            override fun onPageChanged(index: Int) {
                // Only NamedMediaItem entries produce an ItemEvent; any other item at the index is
                // ignored.
                val item = adapter.getItemAt(index)
                if (null != item && item is NamedMediaItem) {
                    EventBus.getDefault().post(ItemEvent(item))
                }
            }

            override fun onReset() {
                context?.let {
                    // The lambda passed in starts the capture and stores its path and Uri. When
                    // the check returns false, the camera permission is requested with code 21
                    // instead, and onRequestPermissionsResult continues from there.
                    if (!PermissionHelper.checkCameraPermission(it) {
                            this@SelectListFragment.captureCameraPhoto()?.let { pair ->
                                cameraPhotoPath = pair.first
                                cameraPhotoUri = pair.second
                            }
                        }
                    ) {
                        requestPermissions(
                            cameraPermissions,
                            21
                        )
                    }
                }
            }

            // The listener reports itself as active only in single-select mode.
            override fun isActive(): Boolean = isSingleSelect()
        }

    override fun initLayout() {
        viewModel.pagedItems.observe(viewLifecycleOwner) {
            it?.let {
                // The empty view follows mediaList, while mediaItems keeps rawList for position
                // lookups.
                setNoPhotosVisible(it.mediaList.isEmpty())
                mediaItems = it.rawList
                // Clear the list first when the media type or album changed
                if (lastMediaType != getMediaType() || lastAlbumItem?.albumId != getAlbumItem()?.albumId) {
                    // Example: switching from mediaType 2 to 4 in the same album submits null and
                    // then the new list, while a fresh emission for an unchanged album and type
                    // submits straight away.
                    adapter.submitItems(null)
                    lastMediaType = getMediaType()
                    lastAlbumItem = getAlbumItem()
                }
                adapter.submitItems(it.mediaList)
            }
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (canShowSample()) {
            loadSampleItems()
        }
        // Syncing the last values here keeps the first emission after a restore from clearing the
        // adapter.
        lastMediaType = mediaType
        lastAlbumItem = albumItem

    }

    /**
     * Five columns on large screens, three otherwise.
     */
    override fun getDefaultColumnCount(): Int = if (SyncStatus.isLargeScreen()) 5 else 3


    override fun getLayoutResId(): Int = app.resource3.LayoutIds.fragment_select_list

    override fun isPagedSelection(): Boolean = true

    override fun isHeaderEnabled(): Boolean = true

    override fun isSelectModeActive(): Boolean = true

    override fun reloadAll() {
        // Reloads with the current album, type, cell size, column count, camera tile flag, samples
        // and keep-selection flag; updateAlbum calls this after it changes the album.
        viewModel.getSelectAlbumChildrenList(
            albumItem,
            mediaType,
            itemSize,
            columnCount,
            containCameraBtn,
            sampleItems,
            keepSelection
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Capture result. If the result is OK and the file exists, it is scanned as a JPEG;
            // otherwise the entry at cameraPhotoUri is deleted.
            22 -> {
                if (cameraPhotoPath != null && cameraPhotoUri != null) {
                    val cameraPhoto = File(cameraPhotoPath!!)
                    val context = context
                    context?.let { c ->
                        val isError = if (resultCode == Activity.RESULT_OK && cameraPhoto.exists()) {
                            // The scan reports back through the callback, and onMediaScanned then
                            // reloads and posts the change.
                            MediaScannerConnection.scanFile(
                                c,
                                arrayOf(cameraPhotoPath),
                                arrayOf("image/jpeg")
                            ) { path, uri ->
                                onMediaScanned(path, uri)
                            }
                            false
                        } else true
                        if (isError) {
                            // A SecurityException from the delete is logged and not rethrown.
                            try {
                                c.contentResolver.delete(cameraPhotoUri!!, null, null)
                            } catch (e: SecurityException) {
                                Logger.logWarning(
                                    "HomeFragment",
                                    "SecurityException ${e.message}"
                                )
                            }
                        }
                    }
                }
            }

            // Return from the app settings screen opened under code 23. The capture starts if the
            // permission check passes now.
            23 -> {
                val context = context
                context?.let {
                    PermissionHelper.checkCameraPermission(it) {
                        this@SelectListFragment.captureCameraPhoto()?.let { pair ->
                            cameraPhotoPath = pair.first
                            cameraPhotoUri = pair.second
                        }
                    }
                }
            }
        }
    }

    private fun onMediaScanned(path: String?, uri: Uri?) {
        // Reloads the view model's data and posts a MediaChangedEvent.
        viewModel.reloadAll()
        EventBus.getDefault().post(MediaChangedEvent())
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            21 -> {
                activity?.let {
                    // Denied permissions are split in two. Those that can still show a rationale
                    // go to one list, and those that can no longer show one go to noAskPermission.
                    val shouldShowRequestPermissionRationale = arrayListOf<String>()
                    val noAskPermission = arrayListOf<String>()
                    for (index in grantResults.indices) {
                        if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(it, permissions[index])) {
                                shouldShowRequestPermissionRationale.add(permissions[index])
                            } else {
                                noAskPermission.add(permissions[index])
                            }
                        }
                    }
                    var isTakePhoto = false
                    // Any permission that can no longer be asked for shows a dialog whose action
                    // opens this app's details settings page; onActivityResult answers that page
                    // under code 23.
                    if (noAskPermission.size > 0) {
                        PermissionHelper.showSettingsDialog(
                            it,
                            app.resource3.StringIds.permission_need_camera
                        ) {
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            intent.data = Uri.fromParts("package", it.packageName, null)
                            startActivityForResult(
                                intent,
                                23
                            )
                        }
                    } else if (shouldShowRequestPermissionRationale.size > 0) {

                    } else if (grantResults.isNotEmpty()) {
                        // The capture runs only when nothing was denied and the results are not
                        // empty. An empty grantResults, as from an interrupted request, takes no
                        // action.
                        isTakePhoto = true
                    }
                    if (isTakePhoto) {
                        this@SelectListFragment.captureCameraPhoto()?.let { pair ->
                            cameraPhotoPath = pair.first
                            cameraPhotoUri = pair.second
                        }
                    }
                }
            }
        }
    }

    /**
     * Example: containSample true, mediaType 2 and maxSelectCount 1 show samples, while the same
     * flags with maxSelectCount 9 do not.
     */
    open fun canShowSample(): Boolean {
        return containSample && mediaType == 2 && maxSelectCount == 1
    }

    fun swapMediaItems(previousIndex: Int, nextIndex: Int) {
        // Both indices are positions in selectedItems, and Collections.swap throws when either is
        // out of range; afterwards the adapter's items are refreshed.
        Collections.swap(selectedItems, previousIndex, nextIndex)
        adapter.notifyItemsChanged()
    }

    override fun createAdapter(): MediaAdapter {
        // The adapter receives the pager listener, so page changes post ItemEvents and onReset
        // starts the camera flow.
        return SelectMediaAdapter(layoutInflater, listChangedCallback, mediaItemListener, mSelectListener)
    }

    override fun notifySelectionChanged() {
        super.notifySelectionChanged()
        // Only the visible range is rebound. With items 12 to 29 visible, start is 12 and end is
        // 30, so 18 items are notified; without a layout manager both are 0 and the count is 0.
        val start = layoutManager?.findFirstVisibleItemPosition() ?: 0
        val end = layoutManager?.findLastVisibleItemPosition()?.plus(1) ?: 0
        adapter.notifyItemRangeChanged(start, end - start)
    }

    override fun isMediaSelectable(mediaItem: MediaItem): Boolean {
        // Items that are not videos, and all videos when containVideo4K is true, pass without a
        // toast.
        var canSelected = true
        // 4K videos are rejected unless they are allowed
        if (!containVideo4K && mediaItem is VideoItem) {
            // The larger side is checked, so a portrait 2160x3840 video is
            // rejected too, while 2560x1440 passes.
            val longSide = max(mediaItem.width, mediaItem.height)
            if (longSide >= 3840) {
                Toast.makeText(
                    requireContext(),
                    app.resource3.StringIds.video_editor_import_video_failed_content,
                    Toast.LENGTH_SHORT
                ).show()
                canSelected = false
            }
        }
        return canSelected
    }

    override fun onViewDestroyed() {
    }

    override fun onResume() {
        super.onResume()
        // Visible items are rebound each time the fragment resumes.
        notifySelectionChanged()
    }

    override fun createScaleListener(): ScaleRecyclerView.OnScaleListener? = null

    fun onMediaItemClick(item: MediaItem) {
        deselectMediaItem(item)
        notifySelectionChanged()
    }

    override fun getWidthMode(): Int {
        return -1
    }

    override fun saveCurrentPosition(position: Int) {
        // Maps an adapter position to an index in mediaItems, because the two can differ. A
        // MediaItem is found by binary search with sortComparator, so mediaItems must be sorted by
        // that comparator. A miss gives a negative result, and that result and any out-of-range
        // position both fall back to 0.
        var index = position
        val item = adapter.getItemAt(index)
        if (item is MediaItem) {
            index = Collections.binarySearch(mediaItems, item, MediaItem.sortComparator)
        }
        if (index < 0 || index >= mediaItems.size) {
            index = 0
        }
        Analytics.currentPosition.value = index
    }

    override fun saveDataForDetail(item: MediaItem?) {
        // Publishes the whole raw list whatever the item is; the index stored by
        // saveCurrentPosition points into this list.
        Analytics.detailItems.value = mediaItems
    }

    override fun supportsBackCallback(): Boolean = false

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keys carry the runtime class name, so a subclass stores its values under its own names.
        outState.putInt(this.javaClass.simpleName + "key-max-select-count", maxSelectCount)
        outState.putBoolean(this.javaClass.simpleName + "key-contain-video-4K", containVideo4K)
        outState.putParcelable(this.javaClass.simpleName + "key-album-item", albumItem)
        outState.putInt(this.javaClass.simpleName + "key-media-type", mediaType)
        outState.putBoolean(this.javaClass.simpleName + "key-contain-camera-btn", containCameraBtn)
        outState.putBoolean(this.javaClass.simpleName + "key-contain-sample", containSample)
        outState.putBoolean(this.javaClass.simpleName + "key-keep-selection", keepSelection)
        outState.putString(this.javaClass.simpleName + "key-camera-photo-path", cameraPhotoPath)
        outState.putParcelable(this.javaClass.simpleName + "key-camera-photo-uri", cameraPhotoUri)
    }

    override fun onRestoreState(savedInstanceState: Bundle) {
        // Missing keys read as 0, false or null rather than the field defaults, so maxSelectCount
        // becomes 0 instead of 9 and containVideo4K becomes false instead of true.
        maxSelectCount =
            savedInstanceState.getInt(this.javaClass.simpleName + "key-max-select-count")
        containVideo4K =
            savedInstanceState.getBoolean(this.javaClass.simpleName + "key-contain-video-4K")
        albumItem = savedInstanceState.getParcelable(this.javaClass.simpleName + "key-album-item")
        mediaType = savedInstanceState.getInt(this.javaClass.simpleName + "key-media-type")
        containCameraBtn =
            savedInstanceState.getBoolean(this.javaClass.simpleName + "key-contain-camera-btn")
        containSample =
            savedInstanceState.getBoolean(this.javaClass.simpleName + "key-contain-sample")
        keepSelection =
            savedInstanceState.getBoolean(this.javaClass.simpleName + "key-keep-selection")
        cameraPhotoPath =
            savedInstanceState.getString(this.javaClass.simpleName + "key-camera-photo-path")
        cameraPhotoUri =
            savedInstanceState.getParcelable(this.javaClass.simpleName + "key-camera-photo-uri")
    }

    fun updateAlbum(albumItem: AlbumItem?, mediaType: Int, showCameraBtn: Boolean) {
        // The previous album and type are captured before they are overwritten, so the next
        // pagedItems emission sees the change and clears the adapter.
        lastMediaType = this@SelectListFragment.mediaType
        lastAlbumItem = this@SelectListFragment.albumItem
        this@SelectListFragment.albumItem = albumItem
        this@SelectListFragment.mediaType = mediaType
        this.containCameraBtn = showCameraBtn
        reloadAll()
    }

    fun loadSampleItems() {
        // Does nothing without a context or when the factory returns no callback, and the existing
        // samples are then kept.
        context?.let {
            CGalleryCallbackFactory.createCallback()?.let { generatedCGalleryCallbackProxy ->
                val callback = generatedCGalleryCallbackProxy.callback
                // Only samples with a source are kept. The list is cleared first, so a second call
                // replaces the samples.
                sampleItems.clear()
                sampleItems.addAll(
                    callback.getMediaItems(it).filter { t ->
                        t.name != null
                    }
                )
            }
        }
    }

    companion object {
        /**
         * Requested under code 21 from the select listener's onReset.
         */
        val cameraPermissions = arrayOf(Manifest.permission.CAMERA)

        fun newInstance(
            args: Bundle?,
            maxSelectCount: Int,
            containVideo4K: Boolean,
            albumItem: AlbumItem?,
            mediaType: Int,
            showCameraBtn: Boolean,
            containSample: Boolean,
            keepSelection: Boolean
        ): SelectListFragment {
            val pickGalleryFragment = SelectListFragment()
            // The arguments are attached as given, and the other values go straight into fields,
            // which onSaveInstanceState preserves.
            pickGalleryFragment.arguments = args
            pickGalleryFragment.setMaxSelectCount(maxSelectCount)
            pickGalleryFragment.setContainVideo4K(containVideo4K)
            pickGalleryFragment.setAlbumItem(albumItem)
            pickGalleryFragment.setMediaType(mediaType)
            pickGalleryFragment.setContainCameraBtn(showCameraBtn)
            pickGalleryFragment.containSample = containSample
            pickGalleryFragment.keepSelection = keepSelection
            return pickGalleryFragment
        }
    }

    fun getSelectListener(): PagerListener {
        return mSelectListener
    }

    fun setContainCameraBtn(containCameraBtn: Boolean) {
        this.containCameraBtn = containCameraBtn
    }

    fun setContainVideo4K(containVideo4K: Boolean) {
        this.containVideo4K = containVideo4K
    }

    fun getAlbumItem(): AlbumItem? {
        return albumItem
    }

    fun setAlbumItem(albumItem: AlbumItem?) {
        this.albumItem = albumItem
    }

    fun getMediaType(): Int {
        return mediaType
    }

    fun setMediaType(mediaType: Int) {
        this.mediaType = mediaType
    }

    /**
     * Open so that subclasses can redefine single-select; the pager listener's isActive uses it.
     */
    open fun isSingleSelect(): Boolean {
        return maxSelectCount == 1
    }

    override fun getMaxSelectCount(): Int {
        return maxSelectCount
    }


    fun setMaxSelectCount(maxSelectCount: Int) {
        this.maxSelectCount = maxSelectCount
    }

}
