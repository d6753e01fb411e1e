package utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.fenvaro.photos.gallery.common.R

/**
 * The storage permissions the gallery reads the media with: asking for them (request 18), and the
 * app's settings page when they were refused for good (request 20).
 */
object PermissionUtils {

    private fun storagePermissions(): Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }

    fun hasAllPermissions(context: Context): Boolean = storagePermissions().all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    fun hasStorageAccess(context: Context): Boolean = hasAllPermissions(context)

    /** True when granted; otherwise asks for the permissions and answers false. */
    fun hasPermissions(activity: Activity): Boolean {
        if (hasAllPermissions(activity)) return true
        ActivityCompat.requestPermissions(activity, storagePermissions(), 18)
        return false
    }

    /** Tells why the gallery needs the permission; onConfirm runs on the positive button. */
    fun showPermissionDialog(activity: Activity, onConfirm: () -> Unit) {
        AlertDialog.Builder(activity)
            .setMessage(R.string.cgallery_hint_for_permission_grant)
            .setPositiveButton(android.R.string.ok) { _, _ -> onConfirm() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    fun openSettings(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .setData(Uri.fromParts("package", activity.packageName, null))
        activity.startActivityForResult(intent, 20)
    }
}
