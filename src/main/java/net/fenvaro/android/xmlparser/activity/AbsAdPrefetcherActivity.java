/*
 * Prefetch screen that shows an app-open ad while consent information is refreshed and a countdown
 * runs. onCreate draws the window behind the system bars and creates adLoaded, adShown, the ad
 * view and a PrefetchTimer. It then sends a consent update to a PrefetchConsentListener and starts
 * the timer. The helper classes receive the activity and reach its state through the static
 * accessors, and requestShowAd lets them call showPrefetchedAd. Subclasses supply the delay, the
 * frame's background color and onPrefetchFinished.
 */
package net.fenvaro.android.xmlparser.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.google.android.gms.ads.appopen.AppOpenAdPresentationCallback;
import com.google.android.gms.ads.appopen.AppOpenAdView;

import kit.app.lib.common.AppUtils;
import kit.app.lib.common.activity.PrefetchAdCallback;
import kit.app.lib.common.activity.PrefetchAdTimeoutTask;
import kit.app.lib.common.activity.PrefetchConsentListener;
import kit.app.lib.common.activity.PrefetchFinishTask;
import kit.app.lib.common.activity.PrefetchTimer;
import kit.app.lib.common.consent.ConsentHelper;
import kit.app.res.R;

import java.util.concurrent.atomic.AtomicBoolean;

import net.fenvaro.android.xmlparser.application.AbstractApplication;

public abstract class AbsAdPrefetcherActivity extends AppCompatActivity {
    /**
     * Created as false in onCreate and shared with the helpers through getAdLoaded; it is null
     * until onCreate runs.
     */
    public AtomicBoolean adLoaded;
    /**
     * Created as false in onCreate and shared with the helpers through getAdShown; it is null
     * until onCreate runs.
     */
    public AtomicBoolean adShown;

    public AppOpenAdView appOpenAdView;
    public AppOpenAdPresentationCallback adCallback;
    public FrameLayout adFrame;
    /**
     * Length of the countdown, and also the delay before PrefetchFinishTask runs when no ad can be
     * shown. It is read for the timer in onCreate and again on each fallback.
     */
    public abstract long getDelayMillis();

    public abstract void onPrefetchFinished();

    /**
     * PrefetchTimer over getDelayMillis() with a 50 ms tick. onDestroy cancels and clears it, so
     * getTimer returns null after that.
     */
    public CountDownTimer timer;

    // Accessors for the helper classes outside this package.
    public static AtomicBoolean getAdShown(AbsAdPrefetcherActivity activity) {
        return activity.adShown;
    }

    /**
     * Passes the consent status straight to showPrefetchedAd, which touches views and so has to be
     * called on the main thread.
     */
    public static void requestShowAd(AbsAdPrefetcherActivity activity, ConsentStatus status) {
        activity.showPrefetchedAd(status);
    }

    public static AtomicBoolean getAdLoaded(AbsAdPrefetcherActivity activity) {
        return activity.adLoaded;
    }

    public static CountDownTimer getTimer(AbsAdPrefetcherActivity activity) {
        return activity.timer;
    }

    public static FrameLayout getAdFrame(AbsAdPrefetcherActivity activity) {
        return activity.adFrame;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From Lollipop the layout extends under transparent status and navigation bars, and
        // sticky immersive mode hides both bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            window.setNavigationBarColor(Color.TRANSPARENT);
            window.setStatusBarColor(Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams attrs = window.getAttributes();
                // From Android P, content may also extend into the display cutout on the short
                // edges.
                attrs.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                this.getWindow().setAttributes(attrs);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Before Lollipop, KitKat only gets a translucent navigation bar.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_ad_prefetcher);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.i();
        adLoaded = new AtomicBoolean(false);
        adShown = new AtomicBoolean(false);
        adFrame = findViewById(R.id.ad_frame);
        appOpenAdView = new AppOpenAdView(this);
        adFrame.setBackgroundColor(getBackgroundColor());
        // With a delay of 5000 ms, for example, the timer ticks about every 50 ms, roughly 100
        // times, before it finishes.
        timer = new PrefetchTimer(this, getDelayMillis(), 50L);
        AbstractApplication abstractApplication = (AbstractApplication) AbstractApplication.getApplication();
        ConsentInformation consentInformation = ConsentInformation.getInstance(getApplicationContext());
        // An application that supplies no debug geography gets DEBUG_GEOGRAPHY_DISABLED.
        consentInformation.setDebugGeography(abstractApplication.getDebugGeography() == null ? DebugGeography.DEBUG_GEOGRAPHY_DISABLED : abstractApplication.getDebugGeography());
        consentInformation.a(ConsentHelper.getInstance().getDeviceSetting(getApplicationContext()));
        // The update uses the application's publisher ids, and its outcome goes to a
        // PrefetchConsentListener built with this activity and this same ConsentInformation.
        consentInformation.requestConsentInfoUpdate(((AbstractApplication) getApplication()).getPublisherIds(),
                new PrefetchConsentListener(this, consentInformation));
        // The countdown starts only after the consent request has been sent, so the two run side
        // by side.
        timer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adFrame != null) {
            // Detaching the ad view and dropping the callback releases them, and cancelling the
            // timer stops further ticks to a destroyed activity.
            adFrame.removeAllViews();
        }
        appOpenAdView = null;
        adCallback = null;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public abstract int getBackgroundColor();

    /**
     * Shows the prefetched app-open ad in adFrame. If no ad is available, or ads are removed or
     * restricted, it hides the frame, starts a load for consentStatus with the app-open unit id,
     * and posts PrefetchFinishTask after getDelayMillis().
     */
    public final void showPrefetchedAd(ConsentStatus consentStatus) {
        if (!AbstractApplication.getAdManager().isAdAvailable() || AppUtils.isAdRemoved(this) || AppUtils.isAdRestricted(this)) {
            adFrame.setVisibility(View.GONE);
            AbstractApplication.getAdManager().loadAd(getApplicationContext(), consentStatus, ((AbstractApplication) getApplication()).getAppOpenUnitId());
            // Posted on the main looper, it runs getDelayMillis() after this call whether or not
            // the timer is still running.
            new Handler(Looper.getMainLooper()).postDelayed(new PrefetchFinishTask(this), getDelayMillis());
            return;
        }
        // If the frame reference was cleared, it is looked up again and repainted with the
        // subclass color.
        if (adFrame == null) {
            adFrame = findViewById(R.id.ad_frame);
            adFrame.setBackgroundColor(getBackgroundColor());
        }
        adFrame.setVisibility(View.VISIBLE);

        adCallback = new PrefetchAdCallback(this, consentStatus);
        // A fresh callback bound to consentStatus replaces any earlier one.
        appOpenAdView.setAppOpenAd(AbstractApplication.getAdManager().getAppOpenAd());
        appOpenAdView.setAppOpenAdPresentationCallback(adCallback);
        // Clearing first keeps addView from throwing when appOpenAdView is still a child from an
        // earlier call.
        adFrame.removeAllViews();

        // Full width, height of the ad content, pinned to the top of the frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP;
        adFrame.addView(appOpenAdView, params);
        Handler handler = new Handler(Looper.getMainLooper());
        // A PrefetchAdTimeoutTask for the same consent status runs 4900 ms later on the main
        // thread, whether or not the ad has been shown by then.
        handler.postDelayed(new PrefetchAdTimeoutTask(this, consentStatus), 4900L);
    }
}
