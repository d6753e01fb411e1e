package media.gallery.lib.core;

import com.cgallery.lib.core.R;

/** Style resources of the detail screen. */
public final class StyleRes {
    public static final int cgallery_MaterialComponents_MaterialAlertDialog = R.style.cgallery_MaterialComponents_MaterialAlertDialog;

    private StyleRes() {
    }
}
