/*
 * A progress dialog, themed dark or light from ThemeHelper, that shows a title, a count text and a
 * horizontal ProgressBar. Callers set the range with setMax, then update the dialog with
 * setProgress and setProgressText. Touches outside and the back button do not close it, so the
 * caller must dismiss it. onStart sizes the window from the screen's sides each time the dialog
 * starts.
 */
package app.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ProgressBar
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import app.gallery.utils.ScreenUtils
import app.resource3.LayoutIds
import app.resource3.StyleIds
import app.resource3.ViewIds
import android.view.ContextThemeWrapper
import theme.ThemeHelper

@SuppressLint("InflateParams")
class ProgressDialog(
    context: Context,
    themeResId: Int = 0,
) : CenteredDialog(context, themeResId) {

    private val titleView: AppCompatTextView
    private val countView: AppCompatTextView
    private val progressBar: ProgressBar

    init {
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val isDarkTheme = ThemeHelper.getInstance(context).isDarkTheme()
        val themeId = if (isDarkTheme) {
            StyleIds.CGallery_Dialog_Progress_Dark
        } else {
            StyleIds.CGallery_Dialog_Progress_Light
        }
        val dialogContext = ContextThemeWrapper(context, themeId)
        val layoutInflater = layoutInflater.cloneInContext(dialogContext)
        val view = layoutInflater.inflate(LayoutIds.cgallery_horizontal_progressbar, null)
        setContentView(view)
        titleView = view.findViewById(ViewIds.cgallery_album_dialog_title)!!
        countView = view.findViewById(ViewIds.cgallery_deleting_count)!!
        progressBar = view.findViewById(ViewIds.progress)!!
    }

    fun setMessage(@StringRes titleId: Int) {
        titleView.setText(titleId)
    }

    fun setProgressText(count: String) {
        countView.text = count
    }

    /**
     * The value is measured against setMax. ProgressBar clamps it to its range.
     */
    fun setProgress(value: Int) {
        progressBar.progress = value
    }

    fun setMax(value: Int) {
        progressBar.max = value
    }

    override fun onStart() {
        super.onStart()
        window?.apply {
            val params = attributes
            // Width is 90% of the shorter side and height is 20% of the longer side, so sides of
            // 1080 and 2340 give 972 by 468.
            params.width = (ScreenUtils.getShorterSide() * 0.9).toInt()
            params.height = (ScreenUtils.getLongerSide() * 0.2).toInt()
            // Assigning attributes back is what applies the changed size to the window.
            attributes = params
        }
    }
}
