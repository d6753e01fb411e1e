package permission

import android.content.Context
import utils.PermissionUtils

/** Runs the action when the media can be read; without storage access nothing runs. */
fun Context.requestPermission(action: () -> Unit) {
    if (PermissionUtils.hasStorageAccess(this)) action()
}
