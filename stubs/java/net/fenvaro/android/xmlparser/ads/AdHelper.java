package net.fenvaro.android.xmlparser.ads;

/**
 * Stand-in for the maker's ad helper (gallery and camera ads), which no registry serves. No ad is
 * ever shown; the calls only let the caller's flow go on.
 */
public class AdHelper {
    private static AdHelper instance;

    public static synchronized AdHelper getInstance() {
        if (instance == null) instance = new AdHelper();
        return instance;
    }

    /** Would put native-ad rows into a grid list every step rows: no ad loads, so the list stays as it is. */
    public static <T> java.util.List<T> insertAds(java.util.List<T> list, int step, int spanCount) {
        return list;
    }

    /** Counts a gallery opening toward an ad: no ad follows. */
    public void onGalleryOpened() {
    }

    /** Would load a banner into the container: none loads, so there is no banner view. */
    public com.google.android.gms.ads.AdView createBannerAd(android.content.Context context, android.view.ViewGroup container) {
        return null;
    }

    /** Would show an interstitial: none is ready, so the caller goes on at once. */
    public boolean showInterstitialAd() {
        return false;
    }
}
