package net.fenvaro.android.xmlparser;

import android.content.Context;

/**
 * Stand-in for the maker's promotion library's event tracking (no registry serves it): events go
 * nowhere.
 */
public final class PromotionUtils {
    public static void trackEvent(Context context, String event) {
    }
}
