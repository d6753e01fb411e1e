/*
 * Splash screen on AbstractLaunchActivity that gives the base class duration bounds, a start mode,
 * HomeActivity as the main screen and a privacy-policy opener, then overlays a Lottie animation on
 * the base layout.
 */
package kx.photo.editor.effect.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;

import common.AppUtils;

import net.fenvaro.android.xmlparser.PrivacyActivity;
import net.fenvaro.android.xmlparser.activity.AbstractLaunchActivity;

public class LaunchActivity extends AbstractLaunchActivity {
    /**
     * Shared with HomeSettingActivity, which opens the same policy page.
     */
    public static String privacyUrl = "https://privacy.example/policy";

    @Override
    public void setupDurations() {
        super.setupDurations();
        // Set after super, so these two bounds replace whatever the base assigned.
        minDuration = 3000;
        maxDuration = 5000;
    }

    @Override
    public int getStartMode() {
        return 3;
    }

    @Override
    public Class<? extends Activity> getMainActivityClass() {
        return HomeActivity.class;
    }

    @Override
    public void openPrivacyPolicy() {
        PrivacyActivity.start(this, privacyUrl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LottieAnimationView lottieView = new LottieAnimationView(this);
        // A repeat count of 1 plays the animation once and then once more.
        lottieView.setRepeatCount(1);
        lottieView.setAnimation("fenvaro.json");
        lottieView.playAnimation();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMarginStart(AppUtils.dpToPx(this, 50));
        layoutParams.setMarginEnd(AppUtils.dpToPx(this, 50));
        layoutParams.bottomMargin = AppUtils.dpToPx(this, 50);

        // addContentView places the animation over the existing content rather than replacing it,
        // centred at full width with 50 dp start, end and bottom margins.
        addContentView(lottieView, layoutParams);
    }
}
