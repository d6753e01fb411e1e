/*
 * Shows one media item full screen with a toolbar (title, subtitle) and a bottom control bar. The
 * bar's callback object is the hub: it opens a popup menu, opens the item in an editor, shares it
 * or asks to delete it. Rename and delete either call the activity-scoped view model at once or
 * first request write or delete access. In that case onActivityResult finishes the job for request
 * codes 2 and 3. fileSourceType decides both the direct-delete path and which popup menu is
 * inflated.
 */
package com.fenvaro.photos.gallery.simple.ui.detail.cutout

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.activityViewModels
import app.common.DeviceHelper
import locale.LayoutDirectionHelper
import app.dialog.MediaDetailFragment
import app.gallery.ResultListener
import app.gallery.listener.MediaItemListener
import app.gallery.listener.PhotoViewListener
import app.gallery.utils.CommonUtils
import app.gallery.utils.TimeFormatter
import helper.DeleteHelper
import app.resource3.LayoutIds
import app.resource3.MenuIds
import app.resource3.StringIds
import app.resource3.ViewIds
import app.ext.createPopupContext
import app.ext.openMediaItem
import app.ext.printMedia
import app.ext.requestDeleteMedia
import app.ext.requestWriteMedia
import app.ext.setAsWallpaper
import app.ext.shareSingleUri
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment
import com.fenvaro.photos.gallery.simple.viewmodel.SimpleDetailViewModel
import com.fenvaro.photos.gallery.simple.widget.DetailBottomControlBar
import net.fenvaro.android.xmlparser.GiftHelper
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView

class CutoutDetailFragment : BaseDetailFragment() {
    /**
     * 0 selects the camera menu and, on Android 11 or later, the permission-gated delete. Any
     * other value selects the app-cache menu and direct deletion.
     */
    private var fileSourceType = 0
    private lateinit var mToolbar: Toolbar
    private lateinit var mTitle: TextView
    private lateinit var mSubTitle: TextView
    private lateinit var mBottomControlBar: DetailBottomControlBar
    private val viewModel: SimpleDetailViewModel by activityViewModels()
    /**
     * Main-looper handler used to show save-result toasts on the UI thread whichever thread
     * reports the result.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun getLayoutId() = LayoutIds.fragment_detail_cutout

    override fun shouldUseSharedTransition(): Boolean {
        return true
    }

    /**
     * Looks up views with non-null assertions, so the layout must contain every one of these ids
     * or setup throws.
     */
    override fun setupViews(view: View) {
        mToolbar = view.findViewById<Toolbar>(ViewIds.camera_simple_detail_toolbar)!!
        mToolbar.setNavigationOnClickListener(::onNavigationClick)
        // The gift item is only wired on tablets, and only when gifts are not hidden. Its
        // visibility then follows the layout direction (shown right to left).
        if (DeviceHelper.isTablet(mToolbar.context) && !GiftHelper.isGiftDisabled()) {
            activity?.let {
                mToolbar.menu.findItem(ViewIds.ml_menu_gift).run {
                    val giftView = actionView as GiftSwitchView
                    giftView.bindLifecycle(lifecycle)
                    GiftHelper.setupGiftMenu(it, this, giftView)
                    isVisible =
                        LayoutDirectionHelper.isRtl(mToolbar.context)
                }
            }
        }
        mTitle = view.findViewById<TextView>(ViewIds.tv_title)!!
        mSubTitle = view.findViewById<TextView>(ViewIds.tv_subtitle)!!
        mBottomControlBar = view.findViewById<DetailBottomControlBar>(ViewIds.camera_simple_detail_bottom_bar)!!
        // Hooks the bar to the shared callback object further down, which holds all bottom-bar
        // actions.
        mBottomControlBar.mCallback = mBottomControlCallback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // When arguments exist, this value replaces whatever newInstance assigned. getInt
            // yields 0 if the key is missing, so such a bundle falls back to the camera behaviour.
            fileSourceType = it.getInt("key-file-source-type")
        }
    }

    override fun getContentGroup() = mToolbar

    override fun getOverlayGroup() = mBottomControlBar

    override fun onDetailReady() {
        // Bars are only toggled when the user has not hidden the controls, so a reveal or hide
        // animation never overrides that choice.
        if (!controlsHidden) {
            mToolbar.run { visibility = View.VISIBLE }
            mBottomControlBar.run { visibility = View.VISIBLE }
        }
    }

    override fun onDetailHidden() {
        super.onDetailHidden()
        if (!controlsHidden) {
            mToolbar.run { visibility = View.GONE }
            mBottomControlBar.run { visibility = View.GONE }
        }
    }

    override fun isDismissable(): Boolean {
        return true
    }


    /**
     * A null item is ignored. Posting to the title view defers the text update to the view's
     * message queue.
     */
    override fun onItemChanged(item: MediaItem?) {
        item?.let {
            mTitle.post {
                updateTitleViews(it)
            }
        }
    }

    private fun updateTitleViews(item: MediaItem) {
        // Items without a title show their formatted date instead, and the subtitle always shows
        // the time of the same timestamp.
        mTitle.text = item.title
            ?: TimeFormatter.formatDate(item.timestamp)
        mSubTitle.text = TimeFormatter.formatTime(item.timestamp)
    }

    private fun onNavigationClick(view: View) {
        activity?.onBackPressed()
    }


    private fun deleteCurrentItem() {
        getCurrentItem2()?.let {
            val itemList = listOf(it)
            // Deletes directly below Android 11, or for any non-camera source. Only camera items
            // on Android 11 or later go through the system delete request.
            if (!CommonUtils.isAndroid11OrLater()
                || fileSourceType != 0
            ) {
                viewModel.deleteMediaForever(itemList)
            } else {
                // request code 2: delete permission
                requestDeleteMedia(itemList.toMutableList(), 2)
            }
        }
    }

    /**
     * These hold the requested name and path while the write-access request is pending.
     * onActivityResult reads them back for code 3.
     */
    private lateinit var mNewItemName: String
    private lateinit var mNewItemPath: String

    private fun renameItem(item: MediaItem, name: String, path: String) {
        val itemList = listOf(item)
        if (!CommonUtils.isAndroid11OrLater()) {
            viewModel.renameItem(item, name, path, itemChangeListener)
        } else {
            mNewItemName = name
            mNewItemPath = path
            // request code 3: write permission for renaming
            requestWriteMedia(itemList.toMutableList(), 3)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a granted request proceeds. The item is looked up again here, so the action applies
        // to whatever item is current when the result arrives.
        if (resultCode == Activity.RESULT_OK) {
            getCurrentItem2()?.also {
                when (requestCode) {
                    2 -> {
                        // Codes 2 and 3 are the ones sent by deleteCurrentItem and renameItem.
                        // Other codes, and cancelled results, do nothing.
                        if (CommonUtils.isAndroid11OrLater()) {
                            viewModel.deleteMediaForever(listOf(it))
                        }
                    }
                    3 -> {
                        viewModel.renameItem(it, mNewItemName, mNewItemPath, itemChangeListener)
                    }
                }
            }
        }
    }

    private val mMenuItemClickListener =
        PopupMenu.OnMenuItemClickListener { item ->
            getCurrentItem2()?.let {
                when (item?.itemId) {
                    ViewIds.cgallery_detail_action_setAs -> {
                        setAsWallpaper(it)
                    }
                    ViewIds.cgallery_detail_action_info -> {
                        MediaDetailFragment.factory
                            .newInstance(it)
                            .show(childFragmentManager, MediaDetailFragment::class.simpleName)
                    }
                    ViewIds.cgallery_detail_action_rename -> {
                        context?.let { context ->
                            DeleteHelper.showRenameDialog(context, it) { name, path ->
                                renameItem(it, name, path)
                            }
                        }
                    }
                    ViewIds.cgallery_detail_action_print -> {
                        activity?.let { a -> printMedia(a, it) }
                    }
                    ViewIds.cgallery_detail_action_save_to_gallery -> {
                        // The save target comes from the "key-save-path" argument and may be null
                        // when that argument is absent.
                        viewModel.saveCacheFileToMediaStore(
                            it,
                            arguments?.getString("key-save-path"),
                            saveCallback
                        )
                    }
                }
            }
            false
        }

    /**
     * Copies the new display name and path onto the current item only when the ids match. A change
     * reported for a different item is dropped.
     */
    private val itemChangeListener = object : MediaItemListener {
        override fun onItemChanged(newItem: MediaItem) {
            getCurrentItem2()?.also {
                if (it.id == newItem.id) {
                    it.displayName = newItem.displayName
                    it.path = newItem.path
                }
            }
        }
    }

    private val saveCallback = object : ResultListener {
        override fun onFailure() {
            // Context is checked inside the posted block, so no toast appears if the fragment has
            // detached by the time it runs.
            handler.post {
                context?.let { c ->
                    Toast.makeText(
                        c,
                        StringIds.save_failed,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }

        override fun onSuccess() {
            handler.post {
                context?.let { c ->
                    Toast.makeText(
                        c,
                        StringIds.save_succeed,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    private val mBottomControlCallback = object : PhotoViewListener {
        // Opens the overflow popup anchored to the given view, with the menu chosen by
        // fileSourceType.
        override fun onViewBound(view: View) {
            activity?.run {
                PopupMenu(createPopupContext(this), view).run {
                    when (fileSourceType) {
                        0 -> inflate(MenuIds.menu_camera_simple_detail_more)
                        else -> inflate(MenuIds.menu_cutout_app_cache_detail_more)
                    }
                    setOnMenuItemClickListener(mMenuItemClickListener)
                    show()
                }
            }

        }

        override fun onResume() {
            getCurrentItem2()?.let {
                // The editor code comes from "key-editor_code". It is -1 only when arguments are
                // null. A bundle without that key yields 0.
                openMediaItem(it,
                    arguments?.getInt("key-editor_code") ?: -1
                )
            }
        }

        override fun onPause() {
            // Shares the current item's content URI along with its MIME type. Nothing happens
            // without a context or a current item.
            context?.let {c ->
                getCurrentItem2()?.let { item ->
                    shareSingleUri(
                        item.getUri(c),
                        item.mimeType
                    )
                }
            }
        }

        override fun onRefresh() {}

        override fun onDetach() {
            context?.let {
                // Deletion runs only after the user confirms the dialog, and then follows the same
                // source-type and Android-version rules as deleteCurrentItem.
                DeleteHelper.confirmDelete(it, false) {
                    deleteCurrentItem()
                }
            }
        }
    }

    companion object Factory {
        /**
         * Sets the arguments before fileSourceType, but onCreate later re-reads the type from
         * those arguments whenever they are non-null.
         */
        fun newInstance(args: Bundle?, sourceType: Int = 0) =
            CutoutDetailFragment().apply {
                arguments = args
                fileSourceType = sourceType
            }
    }
}
