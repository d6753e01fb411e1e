package com.fenvaro.photos.gallery.common.util

import android.content.Context
import utils.PermissionUtils

/**
 * Whether the gallery may set itself up at app start: only once it can read the media.
 */
object StartupUtils {
    fun shouldInit(context: Context): Boolean = PermissionUtils.hasStorageAccess(context)
}
