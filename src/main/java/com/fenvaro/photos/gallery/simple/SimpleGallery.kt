/*
 * Acts as the entry point of the simple gallery. A lazily created, process-wide instance starts
 * directory setup and the repository once storage permission is granted. Companion helpers open
 * CGallerySelectActivity for a result and read the chosen URIs back from it. The launch helpers
 * pack every option into string-keyed extras, so those keys must match what the receiving screens
 * read, such as key-full-screen, which BaseActivity.onCreate reads. Java callers get @JvmStatic
 * overloads that lack filterOutGif and so always pass false for it.
 */
package com.fenvaro.photos.gallery.simple

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.ads2.AdPreloadManager
import app.gallery.config.FolderConfig
import app.gallery.utils.CommonUtils
import app.gallery.utils.GalleryIoContext
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import com.fenvaro.photos.gallery.simple.ui.select.CGallerySelectActivity
import kotlinx.coroutines.launch

open class SimpleGallery {

    /**
     * Set as soon as the setup coroutine is started, not when it finishes, so later calls return
     * at once even while directories are still being created.
     */
    private var initialized = false

    fun onPermissionGranted(
        context: Context,
        galleryDirProvider: FolderConfig? = null
    ) {
        // Only the first call does any work; a FolderConfig passed on any later call is ignored.
        if (!initialized) {
            // Directories are created before the repository is fetched, in the same coroutine, so
            // the repository starts only after the folders exist.
            GalleryIoContext().launch {
                CommonUtils.initDirectories(context, galleryDirProvider)
                GalleryRepository.fetchInstance(context.applicationContext)
            }
            initialized = true
        }
    }

    /**
     * Same as onPermissionGranted with a null FolderConfig.
     */
    fun initialize(context: Context) {
        onPermissionGranted(context)
    }


    companion object {
        private var instance: SimpleGallery? = null

        /**
         * Synchronized so two threads cannot each create an instance; the first call creates it
         * and every later call returns that same object.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): SimpleGallery {
            return (if (instance == null) SimpleGallery().also {
                instance = it
            } else instance)!!
        }


        /**
         * Reads the URIs that the select screen put under key-select-uris in its result Intent.
         * Returns a new empty list when the extra is missing or null, so callers need no null
         * check.
         */
        @JvmStatic
        fun getSelectedUris(data: Intent): ArrayList<Uri> {
            val result = arrayListOf<Uri>()
            if (data.hasExtra("key-select-uris")) {
                data.getParcelableArrayListExtra<Uri>("key-select-uris")?.apply {
                    result.addAll(this)
                }
            }
            return result
        }

        fun clearCache() {
            AdPreloadManager.getInstance().clear()
        }


        /**
         * Starts CGallerySelectActivity for a result with requestCode, which arrives in
         * activity.onActivityResult. With the defaults the selection range is 1 to 9 items,
         * containVideo4K and finishActivity are on, and all other flags are off.
         */
        fun launchActivityWithOptions(
            activity: Activity, requestCode: Int,
            mediaType: Int = 1,
            minSelectCount: Int = 1,
            maxSelectCount: Int = 9,
            containVideo4K: Boolean = true,
            finishActivity: Boolean = true,
            selectBundle: Bundle? = null,
            full_screen: Boolean = false,
            containCameraBtn: Boolean = false,
            containSample: Boolean = false,
            darkTheme: Boolean = false,
            filterOutGif: Boolean = false
        ) {
            activity.startActivityForResult(Intent(activity, CGallerySelectActivity::class.java)
                .apply {
                    putExtras(Bundle().apply {
                        putInt("args-media-type", mediaType)
                        putInt("args-max-select-count", maxSelectCount)
                        putInt("args-min-select-count", minSelectCount)
                        putBoolean("args-contain-video-4K", containVideo4K)
                        putBoolean("args-finish-activity", finishActivity)
                        // The nested bundle is added only when one is given; otherwise the key is
                        // absent rather than null.
                        selectBundle?.let {
                            putBundle("args-select-bundle", it)
                        }
                        // Stored under key-full-screen rather than an args- key, because
                        // BaseActivity.onCreate reads it under that exact name.
                        putBoolean("key-full-screen", full_screen)
                        putBoolean("args-contain-camera-btn", containCameraBtn)
                        putBoolean("args-contain-sample", containSample)
                        putBoolean("args-filter-out-gif", filterOutGif)
                        putBoolean("args-dark-theme", darkTheme)
                    })
                }, requestCode)
        }

        /**
         * Java-facing overload that passes every option except filterOutGif, which therefore takes
         * its default of false.
         */
        @JvmStatic
        fun launchActivity(
            activity: Activity, requestCode: Int,
            mediaType: Int,
            minSelectCount: Int,
            maxSelectCount: Int,
            containVideo4K: Boolean,
            finishActivity: Boolean,
            selectBundle: Bundle?,
            full_screen: Boolean,
            containCameraBtn: Boolean,
            containSample: Boolean,
            darkTheme: Boolean,
        ) {
            launchActivityWithOptions(
                activity,
                requestCode,
                mediaType,
                minSelectCount,
                maxSelectCount,
                containVideo4K,
                finishActivity,
                selectBundle,
                full_screen,
                containCameraBtn,
                containSample,
                darkTheme
            )
        }

        /**
         * Puts the same extras as launchActivityWithOptions, but starts from the fragment, so the
         * result is delivered to fragment.onActivityResult.
         */
        fun launchFragmentWithOptions(
            fragment: Fragment, requestCode: Int,
            mediaType: Int = 1,
            minSelectCount: Int = 1,
            maxSelectCount: Int = 9,
            containVideo4K: Boolean = true,
            finishActivity: Boolean = true,
            selectBundle: Bundle? = null,
            full_screen: Boolean = false,
            containCameraBtn: Boolean = false,
            containSample: Boolean = false,
            darkTheme: Boolean = false,
            filterOutGif: Boolean = false,
        ): Boolean {
            val context = fragment.context
            // A fragment that is not attached to a host has no context. In that case nothing
            // starts and false is returned, so callers can tell the picker did not open.
            if (context != null) {
                fragment.startActivityForResult(Intent(context, CGallerySelectActivity::class.java)
                    .apply {
                        putExtras(Bundle().apply {
                            putInt("args-media-type", mediaType)
                            putInt("args-max-select-count", maxSelectCount)
                            putInt("args-min-select-count", minSelectCount)
                            putBoolean("args-contain-video-4K", containVideo4K)
                            putBoolean("args-finish-activity", finishActivity)
                            selectBundle?.let {
                                putBundle("args-select-bundle", it)
                            }
                            putBoolean("key-full-screen", full_screen)
                            putBoolean("args-contain-camera-btn", containCameraBtn)
                            putBoolean("args-contain-sample", containSample)
                            putBoolean("args-filter-out-gif", filterOutGif)
                            putBoolean("args-dark-theme", darkTheme)
                        })
                    }, requestCode)
                return true
            }
            return false
        }

        /**
         * Java-facing overload of launchFragmentWithOptions; filterOutGif is always false here,
         * and the attach result is passed through.
         */
        @JvmStatic
        fun launchFragment(
            fragment: Fragment, requestCode: Int,
            mediaType: Int,
            minSelectCount: Int,
            maxSelectCount: Int,
            containVideo4K: Boolean,
            finishActivity: Boolean,
            selectBundle: Bundle?,
            full_screen: Boolean,
            containCameraBtn: Boolean,
            containSample: Boolean,
            darkTheme: Boolean,
        ): Boolean {
            return launchFragmentWithOptions(
                fragment,
                requestCode,
                mediaType,
                minSelectCount,
                maxSelectCount,
                containVideo4K,
                finishActivity,
                selectBundle,
                full_screen,
                containCameraBtn,
                containSample,
                darkTheme
            )
        }
    }

}
