/*
 * Runnable that starts a rewarded-ad load with captured arguments. Each run constructs a d90 from
 * the context and ad unit id, then calls its d method with the request's data and the callback.
 */
package app.rewardad;

import android.content.Context;

import ads.AdLoadRequest;
import com.google.android.gms.internal.ads.d90;
import com.google.android.gms.internal.ads.j60;

public final class AdLoadTask implements Runnable {
    public final Context context;
    public final String adUnitId;
    public final AdLoadRequest request;
    public final RewardedAdLoadCallback callback;

    public AdLoadTask(final Context context, final String adUnitId, final AdLoadRequest request, final RewardedAdLoadCallback callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            new d90(context, adUnitId).d(request.getRequestData(), callback);
        } catch (IllegalStateException e) {
            // Only IllegalStateException is caught, and it is passed to j60.c(context).a with the
            // label "RewardedAd.load". Other runtime exceptions propagate out of run.
            j60.c(context).a(e, "RewardedAd.load");
        }
    }
}
