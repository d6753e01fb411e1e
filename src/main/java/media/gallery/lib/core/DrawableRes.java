/*
 * Copies four drawable IDs from the generated R class into static constants that callers read
 * through this holder.
 */
package media.gallery.lib.core;

import com.cgallery.lib.core.R;

/** Drawable resources of the detail screen. */
public final class DrawableRes {
    public static final int common_btn_back = R.drawable.common_btn_back;
    public static final int details_icon01 = R.drawable.details_icon01;
    public static final int details_icon02 = R.drawable.details_icon02;
    public static final int details_icon03 = R.drawable.details_icon03;

    /**
     * The private constructor stops instantiation, since the class holds only static fields.
     */
    private DrawableRes() {
    }
}
