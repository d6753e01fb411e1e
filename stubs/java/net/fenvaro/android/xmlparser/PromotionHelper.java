package net.fenvaro.android.xmlparser;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

/**
 * Stand-in for the promotion library's gift and update helper: no gift and no update are known.
 */
public class PromotionHelper {
    private static ArrayList<GiftBean> giftList;

    public static ArrayList<GiftBean> getGiftList() {
        return giftList;
    }

    public static void setGiftList(ArrayList<GiftBean> list) {
        giftList = list;
    }

    public static void refreshGifts(Activity activity) {
    }

    public static void bindGiftView(Activity activity, GiftSwitchView view) {
    }

    public static boolean isGiftDisabled(Context context) {
        return true;
    }

    public static void checkUpdate(Activity activity) {
    }
}
