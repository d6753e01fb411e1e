package net.fenvaro.android.xmlparser;

import android.app.Activity;
import android.content.Context;

import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

/** Stand-in for the promotion library's gift helper: no gift is known, so gifts count as off. */
public class GiftHelper {
    public static boolean isGiftDisabled() {
        return true;
    }

    public static boolean isGiftDisabled(Context context) {
        return true;
    }

    public static boolean isGiftHidden(Context context) {
        return true;
    }

    public static void setupGiftSwitch(Activity activity, GiftSwitchView view) {
    }

    public static void bindGiftView(Activity activity, GiftSwitchView view) {
    }

    public static void setupGiftMenu(Activity activity, android.view.MenuItem item, GiftSwitchView view) {
    }
}
