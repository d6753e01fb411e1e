/*
 * A centered text-input dialog, themed dark or light from ThemeHelper. A text watcher keeps the
 * delete and confirm buttons in step with the field: delete is shown and confirm is enabled while
 * the field holds text, and delete is hidden and confirm is disabled when it is empty. Confirming
 * closes the dialog, then passes the text to the callback only if the callback's isValid accepts
 * it. Nothing is reported unless setCallback was called first.
 */
package app.dialog

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.StringRes
import app.gallery.listener.InputCallback
import app.gallery.listener.SimpleTextWatcher
import app.resource3.LayoutIds
import app.resource3.StyleIds
import app.resource3.ViewIds
import android.view.ContextThemeWrapper
import util.DisplayUtils
import theme.ThemeHelper

class InputDialog(
    context: Context,
    themeResId: Int = 0,
) : CenteredDialog(context, themeResId), View.OnClickListener {

    private val titleView: TextView
    private val editText: EditText
    private val deleteView: View
    private val confirmView: View
    private var callback: InputCallback? = null

    init {
        val isDarkTheme = ThemeHelper.getInstance(context).isDarkTheme()
        val themeId = if (isDarkTheme) {
            StyleIds.CGallery_Dialog_Input_Dark
        } else {
            StyleIds.CGallery_Dialog_Input_Light
        }
        val dialogContext = ContextThemeWrapper(context, themeId)
        // Inflating through a clone bound to the themed context makes the dialog_input layout use
        // the chosen style instead of the host context's style.
        val layoutInflater = layoutInflater.cloneInContext(dialogContext)
        val view = layoutInflater.inflate(LayoutIds.dialog_input, null)
        titleView = view.findViewById(ViewIds.dialog_input_title)!!
        editText = view.findViewById(ViewIds.dialog_input_edit)!!
        confirmView = view.findViewById(ViewIds.dialog_input_confirm)!!
        confirmView.setOnClickListener(this@InputDialog)
        setContentView(view)
        view.findViewById<View>(ViewIds.dialog_input_cancel)!!.setOnClickListener {
            cancel()
        }
        deleteView = view.findViewById(ViewIds.dialog_input_delete)!!
        deleteView.setOnClickListener(this@InputDialog)
        editText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    if (s.isNotEmpty()) {
                        deleteView.visibility = View.VISIBLE
                        confirmView.isEnabled = true
                    } else {
                        deleteView.visibility = View.GONE
                        confirmView.isEnabled = false
                    }
                }
            }
        })
    }

    fun setInputText(text: String) {
        editText.setText(text)
        editText.setSelection(text.length)
        deleteView.visibility = View.VISIBLE
        // setText has already run the watcher, which enables confirm for non-empty text, so this
        // line must come after it to keep confirm disabled until the user edits the field. For
        // empty text the watcher hides delete, and the line above shows it again.
        confirmView.isEnabled = false
    }

    override fun onClick(v: View?) {
        val id = v?.id
        if (id == ViewIds.dialog_input_delete) {
            // Clearing the field fires the watcher, which hides delete and disables confirm.
            editText.setText("")
        } else if (id == ViewIds.dialog_input_confirm) {
            // The dialog is cancelled before the callback runs, so the callback always sees it
            // already closed.
            cancel()
            if (callback != null) {
                var inputText = editText.text?.run {
                    return@run toString()
                }
                if (inputText != null && callback?.isValid(inputText) == true) {
                    callback?.onInputConfirmed(inputText)
                }
            }
        }
    }

    override fun show() {
        super.show()
        // Focus the field now; the keyboard is shown after a short delay.
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        // Posting to the field's message queue makes the keyboard request run 300 ms after show
        // returns.
        editText.postDelayed({
            DisplayUtils.showKeyboard(context, editText)
        }, 300L)
    }

    override fun setTitle(@StringRes titleId: Int) {
        titleView.setText(titleId)
    }

    fun setHintRes(@StringRes hint: Int) {
        editText.setHint(hint)
    }

    fun setCallback(callback: InputCallback?) {
        this.callback = callback
    }

}
