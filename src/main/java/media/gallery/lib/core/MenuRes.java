/*
 * Holds the detail toolbar's two menu resource ids, each equal to its R.menu entry; the class is
 * never instantiated.
 */
package media.gallery.lib.core;

import com.cgallery.lib.core.R;

/** Menu resources of the detail screen. */
public final class MenuRes {
    public static final int cgallery_menu_detail_toolbar = R.menu.cgallery_menu_detail_toolbar;
    public static final int cgallery_menu_detail_toolbar_simple = R.menu.cgallery_menu_detail_toolbar_simple;

    private MenuRes() {
    }
}
