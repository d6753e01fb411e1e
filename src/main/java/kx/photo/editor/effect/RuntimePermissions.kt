package kx.photo.editor.effect

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts

/**
 * Runtime permission requests for an activity. It must be created before the activity is
 * started (e.g. as a field), because it registers its result launcher at construction.
 * Each request reports whether it was granted; when a permission was refused with "don't ask
 * again", the refused callback runs instead (the caller opens the app settings).
 */
class RuntimePermissions(private val activity: ComponentActivity) {
    private var onResult: ((Boolean) -> Unit)? = null
    private var onRefused: (() -> Unit)? = null
    private var needsAll = true

    private val launcher = activity.registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { results ->
        val granted = if (needsAll) results.values.all { it } else results.values.any { it }
        val refused = !granted && results.filterValues { !it }.keys.none {
            activity.shouldShowRequestPermissionRationale(it)
        }
        val result = onResult
        val refusedCallback = onRefused
        onResult = null
        onRefused = null
        if (refused && refusedCallback != null) refusedCallback() else result?.invoke(granted)
    }

    /** Granted when at least one of the media permissions is held (partial media access). */
    fun requestMediaPermissions(
        permissions: Array<String>, callback: (Boolean) -> Unit, refused: () -> Unit
    ) = request(permissions, false, callback, refused)

    /** Granted only when all of them are held. */
    fun requestCameraPermissions(
        permissions: Array<String>, callback: (Boolean) -> Unit, refused: () -> Unit
    ) = request(permissions, true, callback, refused)

    private fun request(
        permissions: Array<String>, all: Boolean, callback: (Boolean) -> Unit, refused: () -> Unit
    ) {
        needsAll = all
        onResult = callback
        onRefused = refused
        launcher.launch(permissions)
    }

    fun openAppSettings() {
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", activity.packageName, null))
        )
    }

    companion object {
        @JvmStatic
        fun getMediaStorePermissions(): Array<String> =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            } else {
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }
    }
}
