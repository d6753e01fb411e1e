package adlisteners;

import admodel.AdItem;

/** Stand-in for the ad library's batch-load listener; the stand-in only calls onError. */
public interface AdListener {
    void onAdLoaded(AdItem item);

    void onError(String errorMsg);
}
