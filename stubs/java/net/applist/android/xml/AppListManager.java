package net.applist.android.xml;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

/** Stand-in for the maker's cross-promotion app list: no list is known, so nothing is shown. */
public class AppListManager {
    public static void loadAppList(Fragment fragment, Activity activity, String path) {
    }

    public static void init(Context context) {
    }

    public static void release() {
    }

    public static void onStart(Activity activity) {
    }

    /** With no app list to offer on exit, back simply closes the screen. */
    public static void onBackPressed(Activity activity) {
        activity.finish();
    }

    public static boolean shouldShowOnResume() {
        return false;
    }

    public static void showOnResume(Activity activity) {
    }
}
