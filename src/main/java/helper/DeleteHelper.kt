package helper

import android.content.Context
import app.dialog.DeleteConfirmDialog
import app.dialog.InputDialog
import app.gallery.listener.InputCallback
import app.gallery.listener.SwipeListener
import app.resource3.StringIds
import com.fenvaro.photos.gallery.data.bean.MediaItem
import java.io.File

/**
 * Asks before deleting (the answer says whether the items go to the recycle bin), and asks an
 * item's new name (passed on with the new path in the same folder, the extension kept).
 */
object DeleteHelper {
    fun confirmDelete(context: Context, showRecyclerCheck: Boolean, onConfirm: (toRecycler: Boolean) -> Unit) {
        DeleteConfirmDialog(showRecyclerCheck, context).apply {
            listener = object : SwipeListener {
                override fun onSwipeEnd() {}

                override fun onSwipeChanged(swiping: Boolean) {
                    onConfirm(swiping)
                }
            }
        }.show()
    }

    /**
     * Asks for the item's new name (its extension is kept); the answer is the new file name and
     * the path it gets in the same folder. An empty or unchanged name renames nothing.
     */
    fun showRenameDialog(context: Context, item: MediaItem, onRename: (name: String, path: String) -> Unit) {
        val file = File(item.path ?: "")
        val extension = file.extension
        InputDialog(context).apply {
            setTitle(StringIds.fenvaro_rename)
            setInputText(file.nameWithoutExtension)
            setCallback(object : InputCallback {
                override fun isValid(input: String): Boolean =
                    input.isNotBlank() && input != file.nameWithoutExtension

                override fun onInputConfirmed(input: String) {
                    val name = if (extension.isEmpty()) input else "$input.$extension"
                    onRename(name, File(file.parentFile, name).path)
                }
            })
        }.show()
    }
}
