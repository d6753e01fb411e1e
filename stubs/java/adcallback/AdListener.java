package adcallback;

import admodel.AdItem;

/** Stand-in for the ad library's native-ad listener; the stand-in only calls onAdFailedToLoad. */
public interface AdListener {
    void onAdLoaded(AdItem item);

    void onAdFailedToLoad(String errorMsg);
}
