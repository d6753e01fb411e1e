/*
 * Shows the private album as an album child screen: it sets the title, marks the bottom bar as
 * private and loads its items through galleryViewModel.getPrivateData. A privacy hint appears only
 * on Android 11 or later while at least one item is selected. On those releases each resume also
 * opens the uninstall tips dialog until the stored flag says the tips were shown. Decrypt restores
 * the selected items from the private album after a permission request, and DataListener reloads
 * the list once that finishes. Delete asks for confirmation first.
 */
package com.fenvaro.photos.gallery.common.lib.ui.child

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import helper.DeleteHelper
import app.gallery.resources.GalleryStringIds
import app.gallery.resources.LayoutIds
import app.gallery.resources.ViewIds
import app.gallery.SimpleStringIds
import app.gallery.utils.CommonUtils
import app.listener.GalleryViewListener
import app.listener.MediaSelectionListener
import permission.requestPermission
import app.prefs.PreferenceStore
import app.privacy.PrivateUninstallTipsDialog
import com.fenvaro.photos.gallery.data.bean.MediaItem2
import com.fenvaro.photos.gallery.data.bean.MediaItem

class PrivateFragment : AlbumChildFragment() {

    companion object {
        fun createFragment(): PrivateFragment {
            return PrivateFragment()
        }
    }

    private lateinit var mPrivacyHint: AppCompatTextView

    private val dataListener = DataListener()

    override fun onViewInflated(view: View) {
        super.onViewInflated(view)
        mTitle.setText(SimpleStringIds.cloud_share_private)
        // The !! throws if the layout lacks the hint view; updateSelectState reads this lateinit
        // field, so it must be set here first.
        mPrivacyHint = view.findViewById<AppCompatTextView>(ViewIds.cgallery_privacy_hint)!!
        selectBottomControlBar.setPrivate(true)
    }

    override fun updateSelectState(list: List<MediaItem2>) {
        super.updateSelectState(list)
        // For example, on Android 11 with 3 items selected the hint is shown; with 0 selected, or
        // on an older release, it is hidden.
        if (CommonUtils.isAndroid11OrLater() && list.isNotEmpty()) {
            mPrivacyHint.visibility = View.VISIBLE
        } else {
            mPrivacyHint.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        if (CommonUtils.isAndroid11OrLater()){
            val context = context ?: return
            // The dialog is opened on every resume until the stored flag reports the tips as
            // shown.
            if (PreferenceStore.getInstance(context).isPrivacyTipsShown()) {
                return
            }
            PrivateUninstallTipsDialog(context)
                .show()
        }
    }

    override fun reloadAll(){
        // Requests page 1 with the current item size and column count, passing true only when
        // resolveLoadMode() returns 1.
        galleryViewModel.getPrivateData(1, itemSize, columnCount,resolveLoadMode() == 1)
    }

    override fun getBottomCallback(): GalleryViewListener {
        return mSelectBottomControlCallback
    }

    private val mSelectBottomControlCallback =
        object : GalleryViewListener {
            override fun onDecryptClick() {
                val context = context ?: return
                // The progress message and the restore both run inside the permission callback, so
                // nothing is restored before it fires.
                context.requestPermission {
                    progressDialog.setMessage(GalleryStringIds.cgallery_private_decrypting)
                    galleryViewModel.restoreFromPrivateAlbum(selectedItems, dataListener)
                }
            }

            override fun onDeleteClick() {
                val context = context ?: return
                DeleteHelper.confirmDelete(context, false) {
                    deleteItems(true)
                }
            }
        }

    private inner class DataListener : MediaSelectionListener {

        override fun onMediaListLoaded(mediaList: MutableList<MediaItem>) {
            if (CommonUtils.isAndroid11OrLater()){
                // On releases before Android 11 the loaded list is ignored and no reload happens
                // here.
                reloadAll()
            }
        }
    }

    override fun getLayoutResId(): Int {
        return LayoutIds.fragment_private
    }
}
