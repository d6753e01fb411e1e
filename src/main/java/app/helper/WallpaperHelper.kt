package app.helper

import android.app.WallpaperManager
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.Fragment
import java.io.FileInputStream
import java.io.IOException

object WallpaperHelper {
    /**
     * Sets the picture at path as the home-screen wallpaper. requestCode -1 asks for no result and
     * crop false keeps the picture as it is.
     */
    fun setWallpaper(fragment: Fragment, path: String?, requestCode: Int, crop: Boolean) {
        val context = fragment.context ?: return
        if (path == null) return
        try {
            FileInputStream(path).use { WallpaperManager.getInstance(context).setStream(it) }
        } catch (e: IOException) {
            Log.e("WallpaperHelper", "setWallpaper: ", e)
            Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
        }
    }
}
