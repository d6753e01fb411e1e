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
    fun showRenameDialog(context: Context, item: MediaItem, onRename: (newName: String, newPath: String) -> Unit) {
        val file = File(item.path ?: return)
        val extension = if (file.extension.isEmpty()) "" else "." + file.extension
        InputDialog(context).apply {
            setTitle(StringIds.fenvaro_rename)
            setInputText(file.nameWithoutExtension)
            setCallback(object : InputCallback {
                override fun isValid(input: String): Boolean = input.isNotBlank()

                override fun onInputConfirmed(input: String) {
                    val newName = input.trim() + extension
                    onRename(newName, File(file.parentFile, newName).path)
                }
            })
        }.show()
    }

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
}
