/*
 * Delete confirmation built on ControlDialog whose title, message and checkbox depend on
 * trashMode, with the checkbox shown only in trash mode. Confirming reports the checkbox state
 * through listener.onSwipeChanged instead of onSwipeEnd, after which the base click handler
 * cancels the dialog.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import app.resource3.LayoutIds
import app.resource3.StringIds
import app.resource3.ViewIds

class DeleteConfirmDialog(private val trashMode: Boolean = false, context: Context, themeResId: Int = 0) :
    ControlDialog(context, themeResId) {

    private lateinit var checkBox: CheckBox

    private var deleteChecked = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(if (trashMode) StringIds.free_delete_item else StringIds.fenvaro_delete)
        setContentMessage(if (trashMode) StringIds.other_project_photos_selection_cabmode_menu_move_photos_to_trash else StringIds.free_delete_item)
        checkBox.visibility = if (trashMode) View.VISIBLE else View.GONE
    }

    /**
     * ControlDialog calls this from its init block, before this class's initialisers run, which is
     * why checkBox is lateinit; the layout from getLayoutResId must contain delete_check.
     */
    override fun setContentView(view: View) {
        checkBox = view.findViewById(ViewIds.delete_check)!!
        checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            deleteChecked = isChecked
        }
        super.setContentView(view)
    }

    override fun onConfirm() {
        listener?.onSwipeChanged(deleteChecked)
    }

    override fun getLayoutResId(): Int = LayoutIds.dialog_delete
}
