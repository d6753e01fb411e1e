/*
 * Shows a grid of albums. Tapping an album either returns that album to the calling activity or
 * opens a child PickerListFragment where media items are chosen. Selections arrive as EventBus
 * MediaItemEvents and are mirrored into the activity-scoped SelectViewModel, so they survive
 * recreation. The OK button offers copy or move into the album named in the arguments, and the
 * view model's progress LiveData drives a progress dialog. onAttach registers the back callback
 * and the EventBus and creates the dialog. onCreate reads the arguments and saved state,
 * onCreateView builds the views, and onViewCreated starts observing and loading.
 */
package com.fenvaro.photos.gallery.common.lib.ui.picker

import app.album.ui.AlbumListAdapter
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.photos.gallery.data.SyncStatus
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.viewmodel.SelectViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.resource3.ColorResources
import app.resource3.DrawableResources
import app.gallery.view.GridSpacingDecoration
import app.dialog.ProgressDialog
import app.event.MediaItemEvent
import app.event.MemoryUpdateEvent
import app.ext.performFragmentTransaction
import app.ext.forEachFragment
import app.ext.requestWriteMedia
import theme.ThemeHelper
import app.listener.AlbumSelectionListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.prefs.PreferenceStore
import app.gallery.resources.DimenIds
import app.gallery.resources.GalleryStringIds
import app.gallery.resources.GalleryStyleIds
import app.gallery.resources.LayoutIds
import app.gallery.resources.ViewIds
import app.sort.AlbumSortConfig
import app.gallery.utils.CommonUtils

class PickerFragment : Fragment(), View.OnClickListener {
    private lateinit var mTips: AppCompatTextView
    private lateinit var mOkBtn: AppCompatTextView
    private lateinit var mCancelBtn: AppCompatImageView
    private lateinit var mAlbumAdapter: AlbumListAdapter
    private lateinit var mPickerListFragment: PickerListFragment
    private lateinit var mProgressDialog: ProgressDialog
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mAlbumTitle: AppCompatTextView
    private var albumName: String? = null
    private var selectAlbumMode = false
    private var listAttached = false
    private var showingChild = false
    private var selectedAlbum: AlbumItem? = null
    private val selectViewModel: SelectViewModel by activityViewModels()
    private var mediaType = 1
    private var supportMovies = true
    private var selectedItems = ArrayList<MediaItem>()
    private val copyItems = ArrayList<MediaItem>()
    /**
     * Handles an album tap. In select-album mode it puts the tapped album into the result intent
     * and finishes the activity. Otherwise it opens the child list only if one is not already
     * showing, so repeated taps while the child is visible do nothing.
     */
    private val mAlbumCallback: AlbumSelectionListener = object : AlbumSelectionListener {
        override fun onItemClick(view: View, position: Int) {
            super.onItemClick(view, position)
            mAlbumAdapter.getAlbum(position)?.apply album@{
                if (!selectAlbumMode) {
                    selectedAlbum = this
                    if (!showingChild) {
                        showingChild = true
                        mBackCallback.isEnabled = true

                        // The first tap builds the child fragment for this album. Later taps reuse
                        // the same instance and point it at the new album through loadAlbum.
                        if (!listAttached) {
                            mPickerListFragment = PickerListFragment.newInstance(arguments, -1, selectedAlbum, mediaType)
                            listAttached = true
                        } else {
                            loadAlbum(this)
                        }
                        // Hands the current selection to the child so items already picked in
                        // other albums show as selected.
                        mPickerListFragment.replaceItems(selectedItems)
                        childFragmentManager.performFragmentTransaction {
                            it.replace(ViewIds.container, mPickerListFragment)
                            // The back-stack entry is what lets exitChildPicker's
                            // popBackStackImmediate remove the child again.
                            it.addToBackStack(PickerListFragment::class.java.simpleName)
                        }
                        mTitle.text = getDisplayName(mTitle.context)
                        mCancelBtn.setImageResource(DrawableResources.common_btn_back)
                    }
                } else {
                    val result = Intent().apply {
                        putExtra("key-result-pick-album", this@album)
                    }
                    activity?.setResult(Activity.RESULT_OK, result)
                    activity?.finish()
                }
            }
        }
    }
    /**
     * Starts disabled and is enabled only while the child list is showing. System back then closes
     * the child instead of the activity; when disabled, back falls through to the activity.
     */
    private val mBackCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            if (showingChild) {
                exitChildPicker()
            }
        }
    }
    /**
     * Filled from PreferenceStore in onAttach and passed to getAlbumData when albums load.
     */
    private var sortConfig = AlbumSortConfig()
    /**
     * Handed to getAlbumData. onCreate replaces it with 14 when SyncStatus.status is 5.
     */
    private var spanCount = 3
    // The item count the running copy or move started with (the first progress value).
    private var progressTotal = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(LayoutIds.fragment_picker, container, false)
        initViews(view)
        return view
    }

    /**
     * The back button closes the child list if it is open and otherwise delegates to the
     * activity's back handling. OK does nothing while the selection is empty. Otherwise it shows a
     * copy/move chooser whose custom title repeats the selection summary.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.cgallery_multi_picker_back_btn -> {
                if (showingChild) {
                    exitChildPicker()
                } else {
                    activity?.onBackPressed()
                }
            }
            ViewIds.cgallery_multi_picker_ok -> {
                if (selectedItems.size > 0) {
                    context?.let { context ->
                        val darkMode = ThemeHelper.getInstance(context).isDarkTheme()
                        val alertDialogThemeId =
                            if (darkMode) GalleryStyleIds.CGallery_MaterialComponents_MaterialAlertDialog_Dark else GalleryStyleIds.CGallery_MaterialComponents_MaterialAlertDialog_Light
                        val builder = MaterialAlertDialogBuilder(context, alertDialogThemeId)
                        val titleView =
                            layoutInflater.inflate(LayoutIds.cgallery_create_album_dialog_title, null)
                        titleView.findViewById<AppCompatTextView>(ViewIds.cgallery_create_album_dialog_tips)!!
                            .apply {
                                isSelected = true
                                updateSelectionTips(this)
                            }
                        builder.setCustomTitle(titleView)
                        builder.setItems(
                            arrayOf(
                                getString(GalleryStringIds.fenvaro_copy),
                                getString(GalleryStringIds.simple_gallery_move)
                            )
                        ) { di, which -> onCopyMoveChosen(di, which) }
                        builder.setNegativeButton(android.R.string.cancel, null)

                        val dlg = builder.create()
                        dlg.show()
                        // The dialog's buttons exist only after show(), so the negative button is
                        // recoloured after showing the dialog.
                        dlg.getButton(DialogInterface.BUTTON_NEGATIVE)
                            .setTextColor(ContextCompat.getColor(context, ColorResources.app_theme_color))
                        dlg.window?.setBackgroundDrawableResource(DrawableResources.dialog_control_bg)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Delivered on the main thread, so the list and views can be touched directly. The contains
     * checks make repeated select or deselect events harmless. Any other position leaves the list
     * unchanged but still refreshes the tips and OK button and republishes the selection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectSizeChange(event: MediaItemEvent) {
        val item = event.mediaItem
        val contains = selectedItems.contains(item)
        // 0 selects the item, 1 deselects it
        when (event.position) {
            0 -> {
                if (!contains) {
                    selectedItems.add(item)
                }
            }
            1 -> {
                if (contains) {
                    selectedItems.remove(item)
                }
            }
        }
        updateSelectionTips(mTips)
        updateOkButton()
        postSelectedItems()
    }

    /**
     * Request code 8 matches the requestWriteMedia call made for a move on Android 11 and later.
     * Once write access is granted, the move runs on the current selection. A null albumName skips
     * it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 8 && resultCode == Activity.RESULT_OK) {
            val name = albumName
            if (null != name)
                selectViewModel.move2NewAlbum(name, selectedItems)
        }
    }

    /**
     * Passing this fragment as lifecycle owner ties the back callback to its lifecycle. The
     * EventBus registration made here is undone in onDestroy. The progress dialog is created here
     * so it exists before observeViewModel can use it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (null != activity) {
            (activity as FragmentActivity).onBackPressedDispatcher.addCallback(
                this,
                mBackCallback
            )
        }
        EventBus.getDefault().register(this)
        mProgressDialog = ProgressDialog(context)
        val ps = PreferenceStore.getInstance(context)
        sortConfig.sortMode = ps.getAlbumSortMode(3)
        sortConfig.sortOrder = ps.getAlbumSortOrder(2)
    }

    /**
     * Undoes what the album tap set up: the back callback is disabled, the child is popped, and
     * the photo-select title and cancel icon come back.
     */
    private fun exitChildPicker() {
        mBackCallback.isEnabled = false
        showingChild = false
        childFragmentManager.popBackStackImmediate()
        mTitle.text = getString(GalleryStringIds.cgallery_multi_picker_select_photo)
        mCancelBtn.setImageResource(DrawableResources.common_ic_cancel)
    }

    /**
     * The OK button starts disabled until something is selected. The grid uses 6 columns in
     * landscape and 3 in portrait.
     */
    private fun initViews(view: View) {
        mAlbumTitle = view.findViewById<AppCompatTextView>(ViewIds.cgallery_album_picker_title)!!
        mTitle = view.findViewById<AppCompatTextView>(ViewIds.cgallery_multi_picker_title)!!
        mTips = view.findViewById<AppCompatTextView>(ViewIds.cgallery_multi_picker_tips)!!
        mCancelBtn = view.findViewById<AppCompatImageView>(ViewIds.cgallery_multi_picker_back_btn)!!
            .also {
                it.setOnClickListener(this)
            }
        mOkBtn =
            view.findViewById<AppCompatTextView>(ViewIds.cgallery_multi_picker_ok)!!.also {
                it.setOnClickListener(this)
                it.isEnabled = false
            }
        val recycler = view.findViewById<RecyclerView>(ViewIds.album_list)!!
        mAlbumAdapter = AlbumListAdapter(layoutInflater, mAlbumCallback)
        recycler.adapter = mAlbumAdapter
        val context = view.context
        recycler.layoutManager = if (view.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            GridLayoutManager(context, 6)
        } else {
            GridLayoutManager(context, 3)
        }
        recycler.addItemDecoration(
            GridSpacingDecoration(
                context,
                DimenIds.album_margin_size,
                DimenIds.album_margin_top,
                DimenIds.album_margin_bottom
            )
        )

        // With no target album name, or in select-album mode, only the album title is shown. The
        // picker title and OK button are hidden, since there is nothing to copy into.
        if (albumName == null || selectAlbumMode) {
            mAlbumTitle.visibility = View.VISIBLE
            mTitle.visibility = View.GONE
            mOkBtn.visibility = View.GONE
            mCancelBtn.setImageResource(DrawableResources.common_btn_back)
        } else {
            mTips.text =
                getString(GalleryStringIds.cgallery_multi_picker_select_tips, albumName)
            mTips.isSelected = true

            mTitle.text = getString(GalleryStringIds.cgallery_multi_picker_select_photo)
            mTitle.isSelected = true
        }
    }

    /**
     * Counts images and videos and picks a singular, plural or mixed string. For example, 2 images
     * and no videos gives select_images with 2. One image plus one video gives select_project with
     * the total of 2. If items are selected but none is an ImageItem or VideoItem, no branch
     * matches and the text is left as it was.
     */
    private fun updateSelectionTips(view: TextView) {
        if (selectedItems.size == 0) {
            view.text =
                getString(GalleryStringIds.cgallery_multi_picker_select_tips, albumName)
        } else {
            var images = 0
            var videos = 0
            selectedItems.forEach {
                if (it is ImageItem) {
                    images++
                } else if (it is VideoItem) {
                    videos++
                }
            }
            if (images == 0 && videos != 0) {
                if (videos == 1) {
                    view.text = getString(
                        GalleryStringIds.cgallery_multi_picker_select_video,
                        videos,
                        albumName
                    )
                } else {
                    view.text = getString(
                        GalleryStringIds.cgallery_multi_picker_select_videos,
                        videos,
                        albumName
                    )
                }
            } else if (images != 0 && videos == 0) {
                if (images == 1) {
                    view.text = getString(
                        GalleryStringIds.cgallery_multi_picker_select_image,
                        images,
                        albumName
                    )
                } else {
                    view.text = getString(
                        GalleryStringIds.cgallery_multi_picker_select_images,
                        images,
                        albumName
                    )
                }
            } else if (images != 0) {
                view.text = getString(
                    GalleryStringIds.cgallery_multi_picker_select_project,
                    selectedItems.size,
                    albumName
                )
            }
        }
    }

    /**
     * Dismisses a still-visible progress dialog so it is not left attached to a finishing window.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mProgressDialog.isShowing) {
            mProgressDialog.dismiss()
        }
        EventBus.getDefault().unregister(this)
    }

    /**
     * Keys carry the class simple name as prefix and must match those written in
     * onSaveInstanceState.
     */
    private fun restoreState(savedInstanceState: Bundle) {
        val prefix = PickerFragment::class.java.simpleName
        showingChild = savedInstanceState.getBoolean("${prefix}key-picker-show-child")
        selectedAlbum = savedInstanceState.getParcelable("${prefix}key-album-item")
    }

    /**
     * The album is written only when one was chosen. The selection itself is not bundled; it is
     * pushed into the activity-scoped view model, where onViewCreated reads it back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val prefix = PickerFragment::class.java.simpleName
        outState.putBoolean("${prefix}key-picker-show-child", showingChild)
        selectedAlbum?.let {
            outState.putParcelable("${prefix}key-album-item", it)
        }
        postSelectedItems()
    }

    /**
     * observeViewModel runs before loadMedia, so the album-list observer is in place before
     * loading starts.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        loadMedia()

        //如果在显示子视图的情况下，旋转屏幕后需要寻找该子视图
        if (showingChild) {
            // After recreation the child fragment is restored by the child FragmentManager, so the
            // existing instance is found there rather than building a new one.
            childFragmentManager.forEachFragment {
                if (it is PickerListFragment) {
                    mPickerListFragment = it
                    mPickerListFragment.replaceItems(selectedItems)
                }
            }
            selectedAlbum?.let {
                mTitle.text = it.getDisplayName(mTitle.context)
            }
            mBackCallback.isEnabled = true
            //更新所选的条目数量
            updateSelectionTips(mTips)
            updateOkButton()
        }
        val mediaList = selectViewModel.mediaList
        // A one-shot observer: the first value it receives restores selectedItems, then all of
        // this owner's observers on mediaList are removed. Later changes are pushed from this
        // fragment through postSelectedItems rather than read back.
        mediaList.observe(viewLifecycleOwner) { items ->
            selectedItems.clear()
            items?.let { selectedItems.addAll(it) }
            mediaList.removeObservers(viewLifecycleOwner)
            if (selectedItems.isNotEmpty()) {
                updateSelectionTips(mTips)
            }
            updateOkButton()
        }
    }

    /**
     * Publishes a fresh copy, so later edits to selectedItems do not change the list held by the
     * LiveData. Setting value directly requires the main thread.
     */
    private fun postSelectedItems() {
        val mediaList = selectViewModel.mediaList
        ArrayList<MediaItem>().apply {
            addAll(selectedItems)
            mediaList.value = this
        }
    }

    private fun observeViewModel() {
        selectViewModel.albumList.observe(viewLifecycleOwner) {
            mAlbumAdapter.setAlbums(it.orEmpty())
        }
        // A loading update carries the total. For example, progress 12 sets max 12 and shows "0 /
        // 12". Later plain updates show, for example, "5 / 12" against the saved total. Completion
        // dismisses the dialog, posts MemoryUpdateEvent and finishes the activity.
        selectViewModel.progressLiveData.observe(viewLifecycleOwner) {
            /**更新状态*/
            if (it.loading) {
                progressTotal = it.progress
                mProgressDialog.setMax(it.progress)
                mProgressDialog.setProgress(0)
                mProgressDialog.setProgressText("0 / ${it.progress}")
                mProgressDialog.show()
            } else if (it.completed) {
                if (mProgressDialog.isShowing) {
                    mProgressDialog.dismiss()
                }
                EventBus.getDefault().post(MemoryUpdateEvent())
                activity?.apply {
                    finish()
                }
            } else {
                if (mProgressDialog.isShowing) {
                    mProgressDialog.setProgress(it.progress)
                    mProgressDialog.setProgressText("${it.progress} / $progressTotal")
                }
            }
        }
    }

    /**
     * Missing keys in a non-null arguments bundle read as 0, null or false, so supportMovies
     * becomes false in that case. Only null arguments keep the defaults of 1 and true.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mediaType = it.getInt("args-media-type")
            albumName = it.getString("key-album-name")
            supportMovies = it.getBoolean("supportMoviesDir")
            selectAlbumMode = it.getBoolean("key-select-album")
        }
        if (null != savedInstanceState) {
            restoreState(savedInstanceState)
        }
        if (SyncStatus.status == 5) {
            spanCount = 14
        }
    }

    /**
     * Does nothing without a target album name. Index 0 copies. Index 1 moves directly before
     * Android 11; from Android 11 on it first requests write access to a snapshot of the selection
     * with request code 8, and the move continues in onActivityResult.
     */
    private fun onCopyMoveChosen(di: DialogInterface, type: Int) {
        val name = albumName ?: return
        when (type) {
            0 -> {
                mProgressDialog.setMessage(GalleryStringIds.fenvaro_waiting_copying)
                selectViewModel.copy2NewAlbum(name, selectedItems)
            }
            1 -> {
                mProgressDialog.setMessage(GalleryStringIds.fenvaro_waiting_copying)
                if (CommonUtils.isAndroid11OrLater()) {
                    copyItems.clear()
                    copyItems.addAll(selectedItems)
                    requestWriteMedia(copyItems, 8)
                } else {
                    selectViewModel.move2NewAlbum(name, selectedItems)
                }
            }
        }
    }

    private fun updateOkButton() {
        mOkBtn.isEnabled = selectedItems.size != 0
    }

    private fun loadMedia() {
        selectViewModel.getAlbumData(spanCount, mediaType, supportMovies, sortConfig)
    }

    /**
     * Only called once the child fragment has been created, since mPickerListFragment is lateinit.
     */
    private fun loadAlbum(albumItem: AlbumItem) {
        mPickerListFragment.updateAlbum(albumItem, mediaType)
    }

    companion object {
        /**
         * The bundle becomes the arguments that onCreate reads for media type, album name, movie
         * support and select-album mode.
         */
        fun newInstance(bundle: Bundle?): PickerFragment {
            return PickerFragment().apply {
                arguments = bundle
            }
        }
    }
}
