/*
 * Shows the recycle bin as an album child screen, with a hint about permanent deletion and a
 * bottom bar set to recycler mode. Delete and recover take two paths. On Android 11 or later the
 * selection is copied into selectedItems2 and sent as a system request with code 2 or 7.
 * onActivityResult then applies the change to that same copy and leaves select mode. On older
 * releases the work runs in place: delete after a confirmation dialog, recover after a permission
 * request.
 */
package com.fenvaro.photos.gallery.common.lib.ui.child

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import helper.DeleteHelper
import app.gallery.resources.GalleryStringIds
import app.gallery.resources.LayoutIds
import app.gallery.resources.ViewIds
import app.gallery.SimpleStringIds
import app.gallery.utils.CommonUtils
import app.ext.requestDeleteMedia
import app.ext.requestTrashMedia
import app.listener.GalleryViewListener
import permission.requestPermission
import app.resource3.StringIds
import com.fenvaro.photos.gallery.data.bean.MediaItem2

class RecyclerBinFragment : AlbumChildFragment() {

    companion object {
        fun createFragment(extras: Bundle?): RecyclerBinFragment {
            // The Bundle becomes the fragment arguments as is, including null.
            return RecyclerBinFragment().apply {
                arguments = extras
            }
        }
    }

    private lateinit var mPermanentlyDeleteHint: AppCompatTextView

    override fun onViewInflated(view: View) {
        super.onViewInflated(view)
        mPermanentlyDeleteHint = view.findViewById<AppCompatTextView>(ViewIds.cgallery_recycleBin_hint)!!
        // The value put into the hint text is "30" on Android 11 or later and "15" otherwise.
        val alertTime = if (CommonUtils.isAndroid11OrLater()) "30" else "15"
        mPermanentlyDeleteHint.text =
            getString(GalleryStringIds.other_project_photos_trash_ui_trash_info, alertTime)
        selectBottomControlBar.setRecycler(true)
        mTitle.setText(SimpleStringIds.simple_gallery_recycle_bin)
    }

    override fun updateSelectState(list: List<MediaItem2>) {
        super.updateSelectState(list)
        // The hint is visible only while the selection is non-empty.
        if(list.isNotEmpty()){
            mPermanentlyDeleteHint.visibility = View.VISIBLE
        }else{
            mPermanentlyDeleteHint.visibility = View.GONE
        }
    }

    override fun reloadAll(){
        galleryViewModel.getRecyclerBinList(1, itemSize, columnCount, resolveLoadMode() == 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, such as a declined system prompt, changes nothing and
        // leaves select mode active.
        if (resultCode == Activity.RESULT_OK) {
            // 2: delete request, 7: recover request, both sent from the bottom bar
            when (requestCode) {
                2 -> {
                    if (CommonUtils.isAndroid11OrLater()) {
                        // selectedItems2 was filled just before request code 2 was sent, so this
                        // acts on exactly the items submitted.
                        galleryViewModel.markMediaTrashed(selectedItems2)
                        exitSelectModeDeferred()
                    }
                }
                7 -> {
                    if (CommonUtils.isAndroid11OrLater()) {
                        // Restores first and then adds the same items to memory, both from the
                        // snapshot taken before request code 7.
                        galleryViewModel.restoreTrashedFeatureItems(selectedItems2)
                        galleryViewModel.addToMemory(selectedItems2)
                        exitSelectModeDeferred()
                    }
                }
            }
        }
    }

    override fun getBottomCallback(): GalleryViewListener{
        return mBottomControlCallback
    }

    private val mBottomControlCallback =
        object : GalleryViewListener {

            override fun onDeleteClick() {
                if (CommonUtils.isAndroid11OrLater()) {
                    // The copy must be made before the request, because onActivityResult reads
                    // selectedItems2 when the result arrives. The return skips the confirmation
                    // path below.
                    selectedItems2.clear()
                    selectedItems2.addAll(selectedItems)
                    requestDeleteMedia(selectedItems2, 2)
                    return
                }
                val context = context ?: return
                DeleteHelper.confirmDelete(context, false) {
                    // On older releases the copy is taken only after the user confirms.
                    selectedItems2.clear()
                    selectedItems2.addAll(selectedItems)
                    progressDialog.setMessage(StringIds.fenvaro_waiting_deleting)
                    galleryViewModel.dropMedia(selectedItems2)
                }
            }

            override fun onRecoverClick() {
                if (CommonUtils.isAndroid11OrLater()) {
                    selectedItems2.clear()
                    selectedItems2.addAll(selectedItems)
                    // Request code 7 is the value onActivityResult matches to run the restore.
                    requestTrashMedia(selectedItems2, 7)
                    return
                }
                val context = context ?: return
                // The restore starts only inside the permission callback.
                context.requestPermission {
                    selectedItems2.clear()
                    selectedItems2.addAll(selectedItems)
                    progressDialog.setMessage(GalleryStringIds.other_project_photos_selection_cabmode_menu_restore_photo)
                    galleryViewModel.restoreFromRecyclerBin(selectedItems2)
                }
            }
        }

    override fun getLayoutResId(): Int {
        return LayoutIds.fragment_recycler_bin
    }
}
