package helper

import android.content.Context
import app.gallery.utils.CommonUtils
import java.io.File

/**
 * Whether the private album has anything to hand back to the public gallery.
 */
object PrivateAlbumHelper {
    /**
     * True when the private folder holds files; false before the gallery's folders are set up.
     */
    fun needsRestore(context: Context): Boolean =
        CommonUtils.privateDirectory?.let { File(it).list()?.isNotEmpty() } == true
}
