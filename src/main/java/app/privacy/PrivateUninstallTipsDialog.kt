/*
 * A tips dialog, themed dark or light from ThemeHelper, that ignores touches outside it, so it
 * closes through its OK button or the back key. Pressing OK sets the privacy-tips flag in
 * PreferenceStore and then cancels the dialog.
 */
package app.privacy

import android.content.Context
import android.view.View
import app.dialog.CenteredDialog
import app.gallery.resources.LayoutIds
import app.gallery.resources.ViewIds
import app.prefs.PreferenceStore
import app.resource3.StyleIds
import android.view.ContextThemeWrapper
import theme.ThemeHelper

class PrivateUninstallTipsDialog(
    context: Context,
    themeResId: Int = 0
) : CenteredDialog(context, themeResId) {

    init {
        val isDarkTheme = ThemeHelper.getInstance(context).isDarkTheme()
        val themeId = if (isDarkTheme) {
            StyleIds.CGallery_Dialog_Control_Dark
        } else {
            StyleIds.CGallery_Dialog_Control_Light
        }
        val dialogContext = ContextThemeWrapper(context, themeId)
        val layoutInflater = layoutInflater.cloneInContext(dialogContext)
        val view: View = layoutInflater.inflate(LayoutIds.dialog_private_uninstall_tips,null)
        setContentView(view)
        view.findViewById<View>(ViewIds.tips_ok)!!.setOnClickListener {
            // Only the OK button sets the flag; closing the dialog with the back key leaves the
            // flag unchanged.
            PreferenceStore.getInstance(context).setPrivacyTips(true)
            cancel()
        }
        setCanceledOnTouchOutside(false)
    }
}
