package helper

import android.content.Context
import app.dialog.DeleteConfirmDialog
import app.gallery.listener.SwipeListener

/** Asks before deleting; the answer says whether the items go to the recycle bin. */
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
}
