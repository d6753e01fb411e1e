/*
 * Gallery actions started from a fragment: building content URIs, asking the system to delete,
 * write or trash media, and opening, sharing, printing or setting media as wallpaper. They also
 * cover camera capture, immersive mode and ad toggling. Most actions get the host callback through
 * CGalleryCallbackFactory and do nothing when the activity, context or callback is null. Each
 * consent request first turns ads off with setAdsEnabled and converts items with extractUris. It
 * then hands the system's IntentSender to startIntentSenderForResult, so the outcome reaches the
 * fragment's onActivityResult under the given request code.
 */
package app.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.View
import android.view.Window
import androidx.fragment.app.Fragment
import androidx.print.PrintHelper
import app.gallery.callback.CGalleryCallbackFactory
import app.helper.WallpaperHelper
import app.resource3.StringIds
import app.resource3.StyleIds
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.promotion.ads.helper.AdsHelper
import java.io.File
import java.lang.ref.WeakReference
import theme.ThemeHelper
import net.fenvaro.android.xmlparser.PromotionUtils

/**
 * Keeps list order and gives one content URI per item. An empty list gives an empty list, which
 * the request helpers treat as nothing to do.
 */
internal fun extractUris(mediaList: List<MediaItem>): List<Uri> {
    val uris = arrayListOf<Uri>()
    mediaList.forEach {
        uris.add(it.getContentUri())
    }
    return uris
}

/**
 * The share URIs keep the order of mediaItems.
 */
internal fun Fragment.openCollage(mediaItems: List<MediaItem>) {
    this.activity?.also { activity ->
        CGalleryCallbackFactory.createCallback()?.getCallback()?.apply {
            // Passes share URIs to onCollageMedia. Items without a share URI are skipped, and
            // nothing runs without an activity or callback.
            this.onCollageMedia(activity, arrayListOf<Uri>().apply {
                mediaItems.forEach {
                    it.getShareUri()?.apply {
                        this@apply.let { add(it) }
                    }
                }
            })
        }
    }
}

/**
 * Asks the user through MediaStore.createDeleteRequest to allow deleting the items. Ads are turned
 * off even when an empty URI list or a detached fragment skips the request.
 */
internal fun Fragment.requestDeleteMedia(mediaList: MutableList<MediaItem>, requestCode: Int) {
    setAdsEnabled(false)
    val uris = extractUris(mediaList)
    if (uris.isNotEmpty()) {
        activity?.let {
            val intent = MediaStore.createDeleteRequest(it.contentResolver, uris)
            startIntentSenderForResult(
                intent.intentSender,
                requestCode,
                null,
                0, 0, 0, null
            )
        }
    }
}

/**
 * Same flow as requestDeleteMedia, but it asks for write access through createWriteRequest.
 */
internal fun Fragment.requestWriteMedia(mediaList: MutableList<MediaItem>, requestCode: Int) {
    setAdsEnabled(false)
    val uris = extractUris(mediaList)
    if (uris.isNotEmpty()) {
        activity?.let {
            val intent = MediaStore.createWriteRequest(it.contentResolver, uris)
            startIntentSenderForResult(
                intent.intentSender, requestCode,
                null,
                0, 0, 0, null
            )
        }
    }
}

/**
 * Passes false to createTrashRequest, which asks to restore the items from the trash rather than
 * move them into it.
 */
internal fun Fragment.requestTrashMedia(mediaList: MutableList<MediaItem>, requestCode: Int) {
    setAdsEnabled(false)
    val uris = extractUris(mediaList)
    if (uris.isNotEmpty()) {
        activity?.let {
            val intent = MediaStore.createTrashRequest(it.contentResolver, uris, false)
            startIntentSenderForResult(
                intent.intentSender,
                requestCode,
                null,
                0, 0, 0, null
            )
        }
    }
}

/**
 * Passes true, which asks to move the items into the trash. Unlike the other requests, any
 * exception from building or launching the request is caught and only logged.
 */
internal fun Fragment.trashMediaFile(mediaList: MutableList<MediaItem>, requestCode: Int) {
    setAdsEnabled(false)
    val uris = extractUris(mediaList)
    if (uris.isNotEmpty()) {
        this.activity?.also {
            try {
                val intent = MediaStore.createTrashRequest(it.contentResolver, uris, true)
                startIntentSenderForResult(
                    intent.intentSender,
                    requestCode,
                    null,
                    0, 0,
                    0, null
                )
            } catch (e: Exception) {
                Log.e("Fragment", "trashMediaFile: ", e)
            }
        }
    }
}

/**
 * Videos go to onEditMediaWithApp together with their file path, and images go to onEditMedia. Any
 * other MediaItem subtype does nothing. The default request code -1 is passed through unchanged.
 */
internal fun Fragment.openMediaItem(mediaItem: MediaItem, requestCode: Int = -1) {
    activity?.also {
        CGalleryCallbackFactory.createCallback()?.getCallback()?.apply {
            val uri = mediaItem.getContentUri(it)
            if (mediaItem is VideoItem) {
                this.onEditMediaWithApp(
                    it,
                    uri,
                    mediaItem.getPath(),
                    mediaItem.getMimeType(),
                    requestCode
                )
            } else if (mediaItem is ImageItem) {
                this.onEditMedia(
                    it,
                    uri,
                    mediaItem.getMimeType(),
                    requestCode
                )
            }
        }
    }
}

/**
 * Shows an interstitial ad, then returns the target file path and the URI from captureImage.
 * Returns null when there is no context or no callback.
 */
internal fun Fragment.captureCameraPhoto(): Pair<String, Uri>? {
    if (this.context != null) {
        CGalleryCallbackFactory.createCallback()?.getCallback()?.apply {
            this@captureCameraPhoto.showInterstitialAd()

            val destDir: String
            val photoFile: String

            val dcimPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            // Picks the folder in this order: DCIM/Camera, then Pictures/Camera, then the external
            // storage root. It moves on whenever a public directory lookup returns null.
            destDir = if (dcimPath != null) {
                "${dcimPath.path}${File.separator}Camera"
            } else {
                val picturesPath =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                if (picturesPath != null) {
                    "${picturesPath.path}${File.separator}Camera"
                } else {
                    Environment.getExternalStorageDirectory().path
                }
            }
            // The file name is the current time in milliseconds plus ".jpg", for example
            // "<millis>.jpg".
            photoFile = "${System.currentTimeMillis()}.jpg"
            // Creates the folder when it is missing, before the full photo path is built.
            File(destDir).also {
                if (!it.exists()) {
                    it.mkdir()
                }
            }
            val photoPath = File(destDir, photoFile).path

            val uri = captureImage(this@captureCameraPhoto, this@captureCameraPhoto.context!!, photoPath, 22)
            return Pair(photoPath, uri)
        }
    }
    return null
}

internal fun Fragment.showInterstitialAd() {
    activity?.also {
        AdsHelper.getInstance(it.application)
            .showInterstitialAd()
    }
}

/**
 * Prints the item scaled to fit the page. The job name is the item's display name, or the
 * fenvaro_print string when that name is null.
 */
internal fun printMedia(activity: Activity, mediaItem: MediaItem) {
    val printHelper = PrintHelper(activity)
    printHelper.scaleMode = PrintHelper.SCALE_MODE_FIT
    printHelper.printBitmap(
        mediaItem.getDisplayName() ?: activity.getString(StringIds.fenvaro_print), mediaItem.getContentUri()
    )
}

internal fun Fragment.setAsWallpaper(mediaItem: MediaItem) {
    // Devices whose build display string contains this marker get the wallpaper set from a file
    // path through WallpaperHelper. All others get an ACTION_ATTACH_DATA chooser with read
    // permission granted on the share URI.
    if (Build.DISPLAY.contains("Flyme")) {
        WallpaperHelper.setWallpaper(
            this,
            when {
                // Private is checked before recycled, so an item that is both uses its private
                // path.
                mediaItem.isPrivate() -> mediaItem.getPrivatePath()
                mediaItem.isRecycled() -> mediaItem.getRecycleBinPath()
                else -> mediaItem.getPath()
            },
            -1,
            false
        )
    } else {
        Intent(Intent.ACTION_ATTACH_DATA).also {
            it.setDataAndType(mediaItem.getShareUri(), mediaItem.getMimeType())
            it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            this@setAsWallpaper.startActivity(
                Intent.createChooser(it, this@setAsWallpaper.getString(StringIds.fenvaro_set_as))
            )
        }
    }
}

/**
 * Sends one URI through a chooser. The URI and MIME type may be null and are set as given.
 */
internal fun Fragment.shareSingleUri(uri: Uri?, mimeType: String?) {
    context?.also {
        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.type = mimeType
        it.startActivity(Intent.createChooser(intent, it.getString(StringIds.fenvaro_whichShare)))
    }
}

/**
 * Always logs a "share" event, then shares only 1 to 500 URIs. One URI uses ACTION_SEND, 2 to 500
 * use ACTION_SEND_MULTIPLE, and 0 or 501 send nothing.
 */
internal fun Fragment.shareMediaList(uris: ArrayList<Uri>, mimeType: String) {
    context?.apply {
        PromotionUtils.trackEvent(this, "share")
        if (uris.size in 1..500) {
            if (uris.size > 1) {
                Intent(Intent.ACTION_SEND_MULTIPLE).let {
                    it.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                    it
                }
            } else {
                Intent(Intent.ACTION_SEND).let {
                    it.putExtra(Intent.EXTRA_STREAM, uris[0])
                    it
                }
            }.also {
                it.type = mimeType
                startActivity(Intent.createChooser(it, getString(StringIds.fenvaro_whichShare)))
            }
        }
    }
}

/**
 * Sets or clears the fullscreen, hide-navigation and immersive flags and keeps every other bit.
 * For example, with full false each of the three flags is ANDed out through its inverse.
 */
internal fun Fragment.setImmersiveMode(full: Boolean) {
    val window: Window? = activity?.window
    if (window != null) {
        val systemUiVisibility = window.decorView.systemUiVisibility
        window.decorView.systemUiVisibility =
            if (full) systemUiVisibility or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE else systemUiVisibility and View.SYSTEM_UI_FLAG_FULLSCREEN.inv() and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION.inv() and View.SYSTEM_UI_FLAG_IMMERSIVE.inv()
    }
}

/**
 * Forwards the flag to the application's AdsHelper. Without an attached activity it does nothing.
 */
internal fun Fragment.setAdsEnabled(enable: Boolean) {
    activity?.run {
        AdsHelper.getInstance(this.application).setAdsEnabled(enable)
    }
}

internal fun isLandscape(context: Context) =
    context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

/**
 * Wraps the context in the dark or light popup menu style, following ThemeHelper's dark-theme
 * setting.
 */
internal fun createPopupContext(context: Context): ContextThemeWrapper {
    return ContextThemeWrapper(
        context,
        if (ThemeHelper.getInstance(context)
                .isDarkTheme()
        ) StyleIds.PopupMenuStyle_Dark else StyleIds.PopupMenuStyle_Light
    )
}

/**
 * False when the fragment has no context, or when createCallback or getCallback yields null.
 */
internal fun Fragment.isCameraAvailable(): Boolean {
    if (this.context != null) {
        return CGalleryCallbackFactory.createCallback()?.getCallback()
            ?.isCameraAvailable(this.context) ?: false
    }
    return false
}

/**
 * Returns false when no callback is available, as isEditorAvailable does.
 */
internal fun isPrivateAlbumSupported(context: Context): Boolean =
    CGalleryCallbackFactory.createCallback()?.getCallback()?.isPrivateAlbumSupported(context) ?: false

internal fun isEditorAvailable(context: Context): Boolean =
    CGalleryCallbackFactory.createCallback()?.getCallback()?.isEditorAvailable(context) ?: false

/**
 * Wraps the activity in a WeakReference, so a reference held by the callback does not keep the
 * activity from being collected.
 */
internal fun onActivityCreatedHook(activity: Activity, savedInstanceState: Bundle?) {
    CGalleryCallbackFactory.createCallback()?.getCallback()
        ?.onActivityResumed(WeakReference(activity), savedInstanceState)
}

internal fun onActivityDestroyedHook(activity: Activity, outState: Bundle?) {
    CGalleryCallbackFactory.createCallback()?.getCallback()
        ?.onActivityCreated(WeakReference(activity), outState)
}
