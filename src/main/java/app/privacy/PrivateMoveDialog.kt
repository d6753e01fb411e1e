/*
 * Confirmation dialog for moving items to the private area, which picks its title and message
 * based on the platform version and whether a password is set.
 */
package app.privacy

import android.content.Context
import android.graphics.Rect
import app.dialog.ControlDialog
import app.gallery.resources.DimenIds
import app.gallery.resources.DrawableIds
import app.gallery.resources.GalleryStringIds
import app.gallery.utils.CommonUtils
import app.prefs.PreferenceStore
import androidx.core.content.ContextCompat

class PrivateMoveDialog(
    context: Context, themeResId: Int = 0
) : ControlDialog(context, themeResId) {

    init {
        // On Android 11 or later with no password stored, the dialog shows the uninstall warning
        // with a notice icon; otherwise it shows the plain move prompt.
        if (CommonUtils.isAndroid11OrLater() && PreferenceStore.getInstance(context).password == null) {
            setContentMessage(GalleryStringIds.cgallery_privacy_uninstall_tips)
            setTitle(GalleryStringIds.cgallery_if_move2Private)
            val drawable = ContextCompat.getDrawable(context, DrawableIds.view_ic_notice)
            // setCompoundDrawables needs explicit bounds, so the icon is drawn at 52 by 52 pixels.
            drawable?.setBounds(Rect(0, 0, 52, 52))
            title.compoundDrawablePadding = context.resources.getDimensionPixelSize(DimenIds.dialog_move_private_title_drawable_padding)
            title.setCompoundDrawables(drawable, null, null, null)
        } else {
            setTitle(GalleryStringIds.sns_set_work_private)
            setContentMessage(GalleryStringIds.cgallery_if_moveSelected2Private)
        }

    }
}
