/*
 * Builds a dialog with title, message, confirm and cancel views, styled dark or light according to
 * ThemeHelper. Construction inflates the layout chosen by getLayoutResId and passes it to
 * setContentView, so subclass overrides of both run before the subclass's own fields are
 * initialised. Title and message stay hidden until their setters are called. Confirm runs
 * onConfirm and then cancels; cancel only cancels.
 */
package app.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import theme.ThemeHelper
import app.gallery.listener.SwipeListener
import app.resource3.LayoutIds
import app.resource3.StyleIds
import app.resource3.ViewIds
import android.view.ContextThemeWrapper

open class ControlDialog(context: Context, themeResId: Int = 0) :
    CenteredDialog(context, themeResId) {

    val title: TextView
    private val content: TextView
    private val confirm: TextView

    var listener: SwipeListener? = null

    init {
        val theme = if (ThemeHelper.getInstance(context).isDarkTheme()) {
            StyleIds.CGallery_Dialog_Control_Dark
        } else {
            StyleIds.CGallery_Dialog_Control_Light
        }
        val contextWrapper = ContextThemeWrapper(context, theme)
        // The cloned inflater applies the chosen style only to this layout's views, leaving the
        // dialog's own theme as passed to the constructor.
        val inflater = layoutInflater.cloneInContext(contextWrapper)
        val contentView: View = inflater.inflate(getLayoutResId(), null)
        // Each !! throws if the inflated layout lacks the id, so any layout returned by an
        // override of getLayoutResId must contain title, content, confirm and cancel.
        title = contentView.findViewById(ViewIds.title)!!
        content = contentView.findViewById(ViewIds.content)!!
        confirm = contentView.findViewById(ViewIds.confirm)!!
        title.visibility = View.GONE
        content.visibility = View.GONE
        setContentView(contentView)
        contentView.findViewById<View>(ViewIds.cancel)!!.setOnClickListener {
            cancel()
        }
        confirm.setOnClickListener {
            onConfirm()
            cancel()
        }
    }

    fun setContentMessage(id: Int) {
        content.setText(id)
        if (content.visibility != View.VISIBLE) {
            content.visibility = View.VISIBLE
        }
    }

    override fun setTitle(id: Int) {
        title.setText(id)
        if (title.visibility != View.VISIBLE) {
            title.visibility = View.VISIBLE
        }
    }

    fun setConfirmText(id: Int) {
        confirm.setText(id)
    }

    /**
     * Default confirm action; subclasses may replace it, and the click handler still cancels
     * afterwards.
     */
    open fun onConfirm() {
        listener?.onSwipeEnd()
    }

    open fun getLayoutResId(): Int = LayoutIds.dialog_control

}
