package source;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import adcallback.AdListener;
import admodel.AdItem;

/** Stand-in for the ad library's banner and native-ad loader contract (the library is not served). */
public interface AdLoader {
    void loadBanner(Context context, int key, int layout, String scenario, int gravity, AdListener listener);
    void loadNativeAd(Context context, int code, ViewGroup viewGroup, String scenario, int index, int position, AdListener listener);
    void showBanner(ViewGroup viewGroup);
    boolean bindNativeAd(AdItem adsHolder, View nativeAdView);
    void clear();
}
