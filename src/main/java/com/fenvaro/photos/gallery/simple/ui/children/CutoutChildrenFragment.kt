/*
 * Shows the media of one album in a grid and lets the user select, share and delete items. The
 * items come from the activity-scoped AlbumViewModel through mediaObserver, which is registered in
 * initLayout and removed in onViewDestroyed. Entering or leaving select mode shows or hides both
 * the top and bottom select bars. Every selection change refreshes their counts and button states.
 * Tapping an item opens CutoutDetailActivity with a shared-element transition. Deletion either
 * runs directly or waits for the system confirmation, which arrives in onActivityResult. When
 * deletion completes, mediaLoadCallback leaves select mode.
 */
package com.fenvaro.photos.gallery.simple.ui.children

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import app.media.adapter.MediaAdapter
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.R
import com.fenvaro.photos.gallery.simple.ui.detail.cutout.CutoutDetailActivity
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment
import com.fenvaro.photos.gallery.simple.viewmodel.AlbumViewModel
import com.fenvaro.photos.gallery.simple.widget.CutoutSelectBottomControlBar
import com.fenvaro.photos.gallery.simple.widget.SelectTopView
import album.AlbumChildAdapter
import helper.DeleteHelper
import app.gallery.listener.PhotoViewListener
import app.gallery.listener.SelectListener
import app.ext.requestDeleteMedia
import app.ext.shareMediaList
import app.gallery.ProgressListener
import app.gallery.utils.CommonUtils

class CutoutChildrenFragment : BaseMediaFragment() {

    private val albumViewModel: AlbumViewModel by activityViewModels()

    private var albumPath: String? = null
    /**
     * Read from "key-file-source-type". The value 0 sends deletion through the system request in
     * loadAlbumMedia on Android 11 or later.
     */
    private var fileSourceType: Int = 0
    private var mediaType: Int = 1
    private var albumTitle: String? = null

    /**
     * Both flags are set together in postSelectModeEvent. selectMode answers isSelectModeActive
     * and selectEnabled answers isHeaderEnabled.
     */
    private var selectMode: Boolean = false
    private var selectEnabled: Boolean = false

    private lateinit var mToolbar: Toolbar
    private lateinit var mSelectTopView: SelectTopView
    private lateinit var mSelectBottomView: CutoutSelectBottomControlBar

    /**
     * Each new list toggles the empty view and replaces the adapter contents. The title falls back
     * to the first item's title only when no album title argument was given.
     */
    private val mediaObserver = Observer<List<MediaItem>> { items ->
        setNoPhotosVisible(items.isEmpty())
        adapter.submitItems(items)
        if (albumTitle == null && items.isNotEmpty()) {
            mToolbar.setTitle(items[0].getTitle())
        }
    }

    private val selectCallback = object : SelectListener {
        override fun onSelectAll() = selectAll()
        override fun onCancel() = exitSelectModeDeferred()
        override fun onDeselectAll() = clearSelectedItems()
    }

    /**
     * The bottom bar reports its actions here: onDetach asks for delete confirmation and onPause
     * shares the selected items.
     */
    private val mBottomControlCallback = object : PhotoViewListener {
        override fun onRefresh() {}

        override fun onDetach() {
            val context = context ?: return
            DeleteHelper.confirmDelete(context, false) {
                loadAlbumMedia()
            }
        }

        override fun onPause() {
            val uris = arrayListOf<Uri>()
            val context = context
            // Items whose Uri resolves to null are skipped. With no context the list stays empty,
            // but shareMediaList is still called.
            for (item in selectedItems) {
                if (context != null) {
                    item.getUri(context)?.let { uris.add(it) }
                }
            }
            shareMediaList(uris, "image/*")
        }
    }

    private val mediaLoadCallback: ProgressListener = object : ProgressListener {
        // Runs after deleteMediaForever finishes, so the bars close once the selected items are
        // gone.
        override fun onComplete() {
            exitSelectModeDeferred()
        }
    }

    override fun onViewInflated(view: View) {
        super.onViewInflated(view)
        mToolbar = view.findViewById<Toolbar>(R.id.children_toolbar)!!
        mSelectTopView = view.findViewById<SelectTopView>(R.id.select_top_bar)!!
        mSelectBottomView = view.findViewById<CutoutSelectBottomControlBar>(R.id.select_bottom_bar)!!
        mToolbar.setNavigationOnClickListener { view ->
            activity?.finish()
        }
        // albumTitle may be null here. In that case mediaObserver later sets the title from the
        // first item.
        mToolbar.setTitle(albumTitle)
        mSelectTopView.updateIcons()
        mSelectTopView.selectCallback = selectCallback
        mSelectBottomView.mCallback = mBottomControlCallback
    }

    override fun postSelectModeEvent(isSelectMode: Boolean) {
        super.postSelectModeEvent(isSelectMode)
        selectMode = isSelectMode
        selectEnabled = isSelectMode
        val visibility = if (isSelectMode) View.VISIBLE else View.GONE
        // The same visibility goes to both bars, so they always appear and disappear together.
        mSelectTopView.setVisibility(visibility)
        mSelectBottomView.setVisibility(visibility)
    }

    override fun onItemClicked(view: View, index: Int) {
        super.onItemClicked(view, index)
        val ctx: Activity? = activity
        ctx?.let {
            val item = adapter.getItemAt(index)
            if (item is MediaItem) {
                val intent = Intent(ctx, CutoutDetailActivity::class.java)
                // Position and item are saved before launching, so the grid can locate the shared
                // element when the detail screen returns.
                saveCurrentPosition(index)
                saveDataForDetail(item)
                // The fragment's own arguments Bundle is reused and extended, so the album keys it
                // already holds travel to the detail screen as well.
                val args = arguments ?: Bundle()
                args.apply {
                    putParcelable("args-items", item)
                    // This name comes back as "args-from-fragment" and reaches the activity's
                    // onActivityReenter.
                    putString("args-from-fragment", CutoutChildrenFragment::class.simpleName)
                    putInt("args-max-select-count", getMaxSelectCount())
                }
                intent.putExtras(args)
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    ctx,
                    androidx.core.util.Pair(view, item.getId().toString())
                )
                startActivityForResult(intent, 1, options.toBundle())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Arguments are copied into fields before super.onCreate runs. A missing "args-media-type"
        // reads as 0, not the field default of 1.
        arguments?.let {
            albumPath = it.getString("key-album-path")
            fileSourceType = it.getInt("key-file-source-type", 0)
            mediaType = it.getInt("args-media-type")
            albumTitle = it.getString("key-album-title")
        }
        super.onCreate(savedInstanceState)
    }

    override fun initLayout() {
        // observeForever is not tied to the view lifecycle. The observer is removed in
        // onViewDestroyed.
        albumViewModel.mediaItems.observeForever(mediaObserver)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_cutout_children
    }

    override fun reloadAll() {
        // With no album path nothing is requested, and the list stays as it is.
        val path = albumPath ?: return
        albumViewModel.getAlbumChildrenListByPath(path, mediaType, fileSourceType)
    }

    override fun onViewDestroyed() {
        albumViewModel.mediaItems.removeObserver(mediaObserver)
    }

    override fun isSelectModeActive(): Boolean {
        return selectMode
    }

    override fun isHeaderEnabled(): Boolean {
        return selectEnabled
    }

    override fun createAdapter(): MediaAdapter {
        return AlbumChildAdapter(
            layoutInflater,
            listChangedCallback,
            mediaItemListener
        )
    }

    override fun notifySelectionChanged() {
        super.notifySelectionChanged()
        // The counts and the enabled state of the bottom buttons are recomputed from the current
        // selection on every change.
        mSelectTopView.setSelectCount(getSelectedCount())
        mSelectTopView.setSelectAllChecked(isAllSelected())
        mSelectBottomView.setButtonsEnabled(getSelectedCount())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 2 is the system delete request sent from
        // loadAlbumMedia.
        if (resultCode == Activity.RESULT_OK && requestCode == 2 && CommonUtils.isAndroid11OrLater()) {
            // This runs only when the user approved the system request. On any other result
            // nothing is deleted and the selection stays.
            albumViewModel.deleteMediaForever(selectedItems, mediaLoadCallback)
        }
    }

    /**
     * Deletes the currently selected items. The name describes a load, but the method only
     * deletes.
     */
    private fun loadAlbumMedia() {
        // The confirmation result comes back through onActivityResult with request code 2
        if (fileSourceType == 0 && CommonUtils.isAndroid11OrLater()) {
            requestDeleteMedia(selectedItems, 2)
        } else {
            // Other sources, or Android versions before 11, delete directly with no system prompt.
            albumViewModel.deleteMediaForever(selectedItems, mediaLoadCallback)
        }
    }

    companion object {
        /**
         * The given Bundle becomes the arguments that onCreate reads the album path, type, source
         * and title from.
         */
        fun newInstance(args: Bundle): CutoutChildrenFragment {
            return CutoutChildrenFragment().apply { arguments = args }
        }
    }
}
