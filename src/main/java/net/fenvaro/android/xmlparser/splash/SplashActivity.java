/*
 * Activity that applies the WindowUtils setup, shows its layout and hands the splash flow to
 * AppUtils.startSplash with a SplashCallback bound to itself, while requestFinish lets helpers
 * outside the package close it.
 */
package net.fenvaro.android.xmlparser.splash;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import kit.app.lib.common.AppUtils;
import kit.app.lib.common.splash.SplashCallback;
import kit.app.lib.common.ui.WindowUtils;
import kit.app.res.R;

public class SplashActivity  extends Activity {
    // Accessor for the helper classes outside this package.
    public static void requestFinish(SplashActivity activity) {
        activity.finishSafely();
    }

    /**
     * Exceptions thrown by finish are caught and ignored, so callers of requestFinish never see an
     * error.
     */
    public final void finishSafely() {
        try {
            finish();
        } catch (Exception ignored) {

        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowUtils.setup(this);
        setContentView(R.layout.activity_splash);

        AppUtils.startSplash(this, 0, false, true, true, true, false, false, new SplashCallback(this));

    }
    @Override
    public void onPause() {
        // Zero transitions are set before super.onPause so the activity leaves without an
        // animation.
        overridePendingTransition(0, 0);
        super.onPause();
    }
}
