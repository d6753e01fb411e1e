package net.fenvaro.android.xmlparser;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;

import consent.ConsentInfoUpdateListener;

/**
 * Stand-in for the promotion library's manager (promoted-app list, exit promotion, consent).
 * Nothing is known: no app list arrives, consent stays unknown, and back leaves the screen.
 */
public class PromotionManager {
    private static ArrayList<AppItem> appList;
    private static AppListCallback appListCallback;

    public static void loadAppList(Activity activity, String path) {
    }

    public static void setAppListCallback(Context context, AppListCallback callback) {
        appListCallback = callback;
    }

    public static void setAppList(ArrayList<AppItem> list) {
        appList = list;
    }

    public static void notifyAppListLoaded(Activity activity) {
    }

    /** No exit promotion to show, so back closes the screen. */
    public static void onBackPressed(Activity activity) {
        activity.finish();
    }

    public static void release(Application application) {
        appListCallback = null;
        appList = null;
    }

    public static void requestConsentInfoUpdate(Activity activity, ConsentInfoUpdateListener listener) {
        if (listener != null) listener.onConsentInfoUpdateFailure("consent status unknown");
    }

    /** No promotion list is known, so the listener is never called. */
    public static void requestPromotions(Activity activity, OnXmlParsedListener listener) {
    }

    public static void setPromotionList(ArrayList<PromotionItem> list) {
    }

    public static void cachePromotions(Context context) {
    }

    public static boolean isPromotionDisabled(Context context) {
        return false;
    }

    public static boolean hasPendingRequest() {
        return false;
    }

    public static void handlePendingRequest(Activity activity) {
    }
}
