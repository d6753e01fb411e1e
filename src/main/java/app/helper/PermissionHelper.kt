package app.helper

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

/**
 * The camera permission the picker's camera button needs.
 */
object PermissionHelper {

    /** Runs onGranted and answers true when the camera may be used; false otherwise. */
    fun checkCameraPermission(context: Context, onGranted: () -> Unit): Boolean {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return false
        }
        onGranted()
        return true
    }

    /** Explains a refused permission; onConfirm opens the settings. */
    fun showSettingsDialog(activity: Activity, messageRes: Int, onConfirm: () -> Unit) {
        AlertDialog.Builder(activity)
            .setMessage(messageRes)
            .setPositiveButton(android.R.string.ok) { _, _ -> onConfirm() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
