package net.promo.android.gift;

import java.util.ArrayList;

/** Stand-in for the gift promotion library's result callback. */
public interface GiftCallback {
    void onGiftResult(ArrayList<GiftItem> items);
}
