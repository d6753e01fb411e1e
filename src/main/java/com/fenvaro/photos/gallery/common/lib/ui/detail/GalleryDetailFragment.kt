/*
 * Adds album actions, per-item popup menus and moving items into a private area behind a pin to
 * the base detail fragment. If no password is stored, checkPrivateAccess shows a PinFragment in
 * the private container and registers lifecycle callbacks. Otherwise it moves the current item at
 * once. Both the pin callback's dismiss and the pin fragment's destruction lead to
 * setupPrivateLock, which restores the system bars and unregisters those callbacks. On Android 11
 * or later, updated items are kept in mediaList and sent to a delete request whose OK result
 * confirms the move to private. Earlier versions only drop the items from the memory cache.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.ext.forEachFragment
import app.ext.requestDeleteMedia
import app.gallery.resources.LayoutIds
import app.gallery.resources.MenuIds
import app.gallery.resources.ViewIds
import app.gallery.utils.CommonUtils
import app.prefs.PreferenceStore
import com.fenvaro.photos.gallery.data.SyncStatus
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.ext.addFragmentInActivity
import com.fenvaro.photos.gallery.simple.ext.setSystemBarBlackMode
import com.fenvaro.pinview.fragment.PinFragment

open class GalleryDetailFragment : BaseGalleryDetailFragment() {

    private lateinit var mPrivateContainer: FrameLayout

    override fun setupViews(view: View) {
        super.setupViews(view)
        // The `!!` throws if the layout has no private container.
        mPrivateContainer = view.findViewById<FrameLayout>(ViewIds.detail_private_container)!!
        activity?.run {
            // After recreation a PinFragment may already be attached. The container is shown again
            // and the callback rebound, because pinViewCallback is a field of this fragment
            // instance.
            supportFragmentManager.forEachFragment {
                if (it is PinFragment) {
                    mPrivateContainer.visibility = View.VISIBLE
                    it.setPinCallback(pinViewCallback)
                }
            }
        }
    }

    /**
     * Every menu id returns true, including ids this method does not handle.
     */
    override fun onDetailMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            ViewIds.cgallery_detail_action_slideShow -> startSlideShow()
            ViewIds.cgallery_detail_action_print -> currentItem?.run { printMedia(this) }
            ViewIds.cgallery_detail_action_setAsWallpaper -> currentItem?.run { setAsWallpaper(this) }
            ViewIds.cgallery_detail_action_copy2Album -> currentItem?.run { copyToAlbum(this) }
            ViewIds.cgallery_detail_action_move2Album -> currentItem?.run { moveToAlbum(this) }
        }
        return true
    }

    override fun getPopupMenuRes(mediaItem: MediaItem): Int {
        // The private check comes first, so a private video gets the private menu rather than the
        // video one.
        return if (mediaItem.isPrivate()) MenuIds.menu_detail_bottom_more_private
        else if (mediaItem is VideoItem) MenuIds.menu_detail_bottom_more_video
        else MenuIds.menu_detail_bottom_more_image
    }

    override fun getLayoutId(): Int {
        return LayoutIds.fragment_detail
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // The confirmation uses the mediaList that onItemsUpdated filled before sending
                // the delete request.
                REQUEST_PRIVATE_DELETE -> viewModel.confirmMoveMediaToPrivate(mediaList)
            }
        }
    }

    private fun setupPrivateLock() {
        activity?.run {
            if (this is GalleryDetailActivity) {
                // SyncStatus.status 5 or 4 gives index 0. Any other status gives Int.MAX_VALUE.
                val index =
                    if (SyncStatus.status == 5 || SyncStatus.status == 4) {
                        0
                    } else {
                        Int.MAX_VALUE
                    }
                setSystemBarBlackMode(isDarkMode(), index)
            }
            // Unregistering means the destroy callback fires at most once for each registration
            // made in checkPrivateAccess.
            supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCallbacks)
        }
    }

    // Listens for lifecycle events of the pin fragment shown in the private container
    private val fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        // Runs setupPrivateLock whenever a PinFragment is destroyed, whether or not dismiss was
        // called first.
        override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
            super.onFragmentDestroyed(fm, f)
            if (f is PinFragment) {
                setupPrivateLock()
            }
        }
    }

    private val pinViewCallback = object : PinFragment.PinCallback {
        override fun dismiss() {
            // The system bars are restored before the container is hidden and the current item is
            // moved.
            setupPrivateLock()
            mPrivateContainer.visibility = View.GONE
            currentItem?.let { viewModel.move2Private(listOf(it), moveCallback) }
        }
    }


    override fun checkPrivateAccess(mediaItem: MediaItem) {
        super.checkPrivateAccess(mediaItem)
        activity?.run {
            // With no stored password, the pin screen is added to the private container instead of
            // moving the item.
            if (PreferenceStore.getInstance(applicationContext).password == null) {
                mPrivateContainer.visibility = View.VISIBLE
                PinFragment.newInstance(true).also {
                    it.setPinCallback(pinViewCallback)
                    (this as? AppCompatActivity)?.addFragmentInActivity(
                        it,
                        ViewIds.detail_private_container,
                        PinFragment::class.simpleName
                    )
                }
                if (this is GalleryDetailActivity) {
                    setSystemBarBlackMode(isDarkMode())
                    // The `false` flag limits the callbacks to fragments of the activity's own
                    // manager, which excludes nested child fragments.
                    supportFragmentManager.registerFragmentLifecycleCallbacks(
                        fragmentCallbacks,
                        false
                    )
                }
            } else {
                // A password is already stored, so the current item is moved without showing the
                // pin screen.
                currentItem?.let { viewModel.move2Private(listOf(it), moveCallback) }
            }
        }
    }

    override fun onItemsUpdated(items: List<MediaItem>) {
        if (CommonUtils.isAndroid11OrLater()) {
            // mediaList is replaced rather than appended to, so the later confirmation covers only
            // this batch.
            mediaList.clear()
            mediaList.addAll(items)
            // The result arrives in onActivityResult under REQUEST_PRIVATE_DELETE.
            requestDeleteMedia(mediaList, REQUEST_PRIVATE_DELETE)
        } else {
            viewModel.removeFromMemoryCache(items.toMutableList())
        }
    }

    companion object FACTORY {
        /**
         * The same request code must be passed to requestDeleteMedia and matched in
         * onActivityResult.
         */
        const val REQUEST_PRIVATE_DELETE = 5
        fun newInstance(bundle: Bundle?): GalleryDetailFragment {
            return GalleryDetailFragment().apply {
                arguments = bundle
            }
        }
    }
}
