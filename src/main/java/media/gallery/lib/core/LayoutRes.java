/*
 * Holds the detail screen's layout resource ids as static fields, each equal to its R.layout
 * entry, behind a constructor nothing outside can call.
 */
package media.gallery.lib.core;

import com.cgallery.lib.core.R;

/** Layout resources of the detail screen. */
public final class LayoutRes {
    public static final int cgallery_delete_throw_recyclebin_layout = R.layout.cgallery_delete_throw_recyclebin_layout;
    public static final int cgallery_details_item = R.layout.cgallery_details_item;
    public static final int cgallery_fragment_detail = R.layout.cgallery_fragment_detail;

    private LayoutRes() {
    }
}
