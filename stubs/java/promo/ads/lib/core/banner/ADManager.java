package promo.ads.lib.core.banner;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the promotion library's banner ads: a banner never loads, the container stays empty. */
public class ADManager {
    private static final ADManager INSTANCE = new ADManager();

    public static ADManager getInstance() {
        return INSTANCE;
    }

    public void loadBannerAd(Context context, FrameLayout container) {
    }
}
