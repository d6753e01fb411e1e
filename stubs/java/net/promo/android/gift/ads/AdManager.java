package net.promo.android.gift.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the gift library's banner ads: a banner never loads, the container stays empty. */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void loadBanner(Context context, FrameLayout container) {
    }
}
