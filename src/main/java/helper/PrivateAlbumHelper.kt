package helper

import android.content.Context
import app.ext.isPrivateAlbumSupported

/**
 * Whether the private album's items must go back to the gallery: when the host offers no private
 * album.
 */
object PrivateAlbumHelper {
    fun needsRestore(context: Context): Boolean = !isPrivateAlbumSupported(context)
}
