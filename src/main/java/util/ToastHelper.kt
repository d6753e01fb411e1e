package util

import android.content.Context
import android.widget.Toast
import com.fenvaro.photos.gallery.common.R

/**
 * Short notices of the gallery screens.
 */
object ToastHelper {
    /** Tells the user no more than max items can be picked. */
    fun showSelectLimit(context: Context?, max: Int) {
        context ?: return
        Toast.makeText(context, context.getString(R.string.cgallery_select_max_tip, max), Toast.LENGTH_SHORT).show()
    }
}
