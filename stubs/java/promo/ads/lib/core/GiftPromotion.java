package promo.ads.lib.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/** Stand-in for the promotion library's gift: nothing is known yet, so no gift is shown. */
public class GiftPromotion {
    public static boolean isGiftEnabled(Context context) {
        return false;
    }

    public static boolean isGiftHidden() {
        return true;
    }

    public static void showGift(Activity activity, View giftView) {
    }
}
