package app.gallery.lib.core.base.storage

import android.os.Environment

object StorageUtils {
    /** Where the gallery's albums are created: the public Pictures directory. */
    fun getAlbumRootPath(): String =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).path
}
