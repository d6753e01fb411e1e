/*
 * Sets or clears the light status bar flag on the activity's decor view, leaving every other
 * system UI flag as it was.
 */
package com.cgallery.lib.core.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Dark or light status bar icons.
 */
public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    /** Dark icons on a light status bar. */
    public static void setStatusBarLightMode(Activity activity) {
        setLight(activity, true);
    }

    public static void setStatusBarDarkMode(Activity activity) {
        setLight(activity, false);
    }

    private static void setLight(Activity activity, boolean light) {
        // The light status bar flag exists from API 23; on older versions nothing is changed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // OR sets the one bit; AND with its complement clears it.
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
