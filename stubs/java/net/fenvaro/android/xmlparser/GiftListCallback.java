package net.fenvaro.android.xmlparser;

import java.util.ArrayList;

/** Stand-in for the promotion library's gift-list callback. */
public interface GiftListCallback {
    boolean onGiftListLoaded(ArrayList<GiftBean> list);
}
