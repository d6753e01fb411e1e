package core.media.video;

import android.view.View;
import android.widget.FrameLayout;

/** Bar colours and the banner slot of the video screens. */
public final class UiUtils {
    /** The value that means "leave the navigation bar colour as the theme sets it". */
    public static final int NO_COLOR = -77;

    private UiUtils() {
    }

    public static boolean isLightNavigationBar() {
        return false;
    }

    public static int getNavigationBarColor() {
        return NO_COLOR;
    }

    /** No banner network is linked into this build, so the slot stays empty and hidden. */
    public static void loadAd(FrameLayout adLayout) {
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
    }
}
