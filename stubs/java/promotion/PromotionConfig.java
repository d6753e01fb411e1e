package promotion;

import android.content.Context;

/** Stand-in for the promotion library's remote config: nothing is known, so no gift is offered. */
public class PromotionConfig {
    public static boolean isGiftEnabled(Context context) {
        return false;
    }
}
