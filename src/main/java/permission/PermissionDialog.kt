package permission

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import kx.photo.editor.effect.R

/**
 * Explains why a permission is needed before the system request: an icon, a title and a
 * content title and text. OK hands over to the caller's request, cancel just closes.
 */
class PermissionDialog(
    activity: Activity,
    themeResId: Int,
    private val title: String,
    private val ctTitle: String,
    private val ctContent: String,
    private val iconRes: Int,
    private val clickListener: OnDialogClickListener
) : Dialog(activity, themeResId) {

    interface OnDialogClickListener {
        fun onOkClick()
        fun onCancelClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_permission)
        findViewById<ImageView>(R.id.iv_permission_icon)!!.setImageResource(iconRes)
        findViewById<TextView>(R.id.tv_permission_title)!!.text = title
        findViewById<TextView>(R.id.tv_permission_content_title)!!.text = ctTitle
        findViewById<TextView>(R.id.tv_permission_content)!!.text = ctContent
        findViewById<TextView>(R.id.btn_permission_ok)!!.setOnClickListener {
            dismiss()
            clickListener.onOkClick()
        }
        findViewById<TextView>(R.id.btn_permission_cancel)!!.setOnClickListener {
            dismiss()
            clickListener.onCancelClick()
        }
    }
}
