package com.fenvaro.promotion.ads.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the maker's ad library helper (native ads, interstitials), which no registry
 * serves. No ad ever loads: loads report a failure through the listener, and a full-screen ad is
 * never shown (false), so each caller's flow goes on at once.
 */
public class AdsHelper {
    public static final String NO_AD = "no ad: the ad library is not part of this build";
    private static AdsHelper instance;

    public static synchronized AdsHelper getInstance(Application application) {
        if (instance == null) instance = new AdsHelper();
        return instance;
    }

    public void loadNativeAd(Activity activity, ViewGroup container, Object layout, int style,
                             boolean fullWidth, adcallback.AdListener listener) {
        if (listener != null) listener.onAdFailedToLoad(NO_AD);
    }

    public void loadNativeAds(Context context, int count, String placement, int style,
                              adlisteners.AdListener listener) {
        if (listener != null) listener.onError(NO_AD);
    }

    public void destroyNativeAd(View container) {
    }

    public boolean showFullScreenAd(Activity activity, String placement, boolean force,
                                    adcallback.ActionCallback callback) {
        return false;
    }

    /** No interstitial is loaded, so none is shown. */
    public boolean showInterstitialAd() {
        return false;
    }

    /** Ads stay off whatever the caller asks: none ever loads. */
    public void setAdsEnabled(boolean enabled) {
    }

    /** No native ad is ever held, so nothing is bound. */
    public boolean bindNativeAd(admodel.AdItem adItem, View nativeAdView) {
        return false;
    }

    public static synchronized AdsHelper getInstance() {
        return getInstance(null);
    }

    /** Counts a saved image toward ads: nothing to count without the ad library. */
    public void onImageSave() {
    }

    /** A banner never loads: the listener hears so and the container stays empty. */
    public void loadBannerAd(Activity activity, ViewGroup container, String placement, int style,
                             boolean fullWidth, adcallback.AdListener listener) {
        if (listener != null) listener.onAdFailedToLoad(NO_AD);
    }

    /** No banner is ever held, so there is nothing to destroy. */
    public void destroyBannerAd(View container) {
    }

    /** A banner never loads; the container stays empty. */
    public void loadBanner(Context context, ViewGroup container) {
    }

    /** No banner is held, so there is nothing to refresh. */
    /** The ad badge on the collage button: no ad loads, so it stays hidden. */
    public static boolean isCollageAdVisible() {
        return false;
    }

    public void refreshAd(ViewGroup container) {
    }
}
