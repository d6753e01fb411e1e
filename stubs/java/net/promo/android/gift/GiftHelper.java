package net.promo.android.gift;

import android.content.Context;

import java.util.ArrayList;

/** Stand-in for the gift promotion library: no gift is known, so none is available. */
public class GiftHelper {
    public static boolean isGiftAvailable(Context context) {
        return false;
    }

    public static void loadGifts(ArrayList<GiftItem> items) {
    }
}
