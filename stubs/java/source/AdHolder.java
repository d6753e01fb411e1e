package source;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import adcallback.ActivityCallback;
import adcallback.AdCallback;

/** Stand-in for the ad library's app-open ad rule contract (the library is not served). */
public interface AdHolder {
    void loadAd(Context context, int code, AdCallback listener);
    void bindView(Activity activity, ViewGroup viewGroup, ActivityCallback listener);
    boolean isLoaded();
    boolean isVisible();
    boolean canShow();
    boolean isAvailable(Context context);
    void clear();
}
