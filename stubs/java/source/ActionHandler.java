package source;

import android.app.Activity;
import android.content.Context;
import adcallback.ActionCallback;
import adcallback.ResultCallback;
import kotlin.Unit;

/** Stand-in for the ad library's interstitial handler contract (the library is not served). */
public interface ActionHandler {
    void loadInterstitial(Context context, int cId, ResultCallback<Unit> listener);
    boolean showInterstitial(Activity activity, String scenario, ActionCallback listener);
    boolean isReady();
    boolean isLoaded();
    void clear();
}
