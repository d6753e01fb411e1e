/*
 * Splash screen whose look comes from the SplashConfig returned by the subclass's createConfig.
 * Splash type 0 uses the fullscreen layout and fades in the top image and app name, with an
 * AbstractSplashAnimationListener given the activity. Other types use a centered dialog layout
 * that stays hidden until the permission result. The privacy check box enables the start button;
 * pressing it stores the first-time and privacy flags and then calls finishSplash. The static
 * accessors expose the views, the config and the agreed flag to helpers outside the package.
 */
package net.fenvaro.android.xmlparser.splash;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import kit.app.lib.common.AppUtils;
import kit.app.lib.common.listener.PermissionCallback;
import kit.app.lib.common.splash.AbstractSplashAnimationListener;
import kit.app.lib.common.splash.SplashConfig;
import kit.app.res.R;

import net.fenvaro.android.xmlparser.PrivacyActivity;

public abstract class AbstractSplashActivity extends AppCompatActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, PermissionCallback {

    public RelativeLayout rootLayout;
    public ImageView topImage;
    public ImageView appNameView;
    public LinearLayout privacyLayout;
    public AppCompatCheckBox privacyCheckBox;
    public TextView agreeTextView;
    public TextView privacyPolicyView;
    public Button startButton;
    public LinearLayout contentLayout;//only for dialog
    /**
     * Two state sets paired by index with the tint colors: index 0 matches an unchecked box and
     * index 1 any enabled box. The first match wins, so a checked, enabled box gets colors[1].
     */
    public int[][] checkStates = new int[2][];
    /**
     * 0 selects the fullscreen layout; onPermissionResult treats 1 as the dialog layout.
     */
    public int splashType;
    /**
     * Last permission result, which onBackPressed consults.
     */
    public boolean agreed;

    public SplashConfig splashConfig;

    // Accessors for the helper classes outside this package.
    public static Button getStartButton(AbstractSplashActivity activity) {
        return activity.startButton;
    }

    public static LinearLayout getPrivacyLayout(AbstractSplashActivity activity) {
        return activity.privacyLayout;
    }

    public static boolean isAgreed(AbstractSplashActivity activity) {
        return activity.agreed;
    }

    public static SplashConfig getSplashConfig(AbstractSplashActivity activity) {
        return activity.splashConfig;
    }

    public static void requestShowButtons(AbstractSplashActivity activity) {
        activity.showButtons();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The config is built before super.onCreate because the theme and window size depend on it
        // and must be set first.
        splashConfig = createConfig();

        splashType = splashConfig.getSplashType();
        if (splashType == 0) {
            // setTheme has to come before super.onCreate and setContentView to take effect.
            setTheme(R.style.system_splash);
        } else {
            // Dialog mode sizes the window to its content and centers it.
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.CENTER);
        }

        super.onCreate(savedInstanceState);

        setContentView(splashType == 0 ? R.layout.layout_splash_fullscreen : R.layout.layout_splash_dialog);
        if (splashType == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                // The translucent flag is cleared so that the navigation bar color set below
                // applies, and the layout extends under the navigation bar.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setNavigationBarColor(0x4D212121);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }


        appNameView = findViewById(R.id.iv_app_name);
        privacyCheckBox = findViewById(R.id.cb_privacy);
        agreeTextView = findViewById(R.id.tv_privacy);
        privacyPolicyView = findViewById(R.id.tv_privacy_policy);
        startButton = findViewById(R.id.btn_start);

        appNameView.setVisibility(splashConfig.isAppNameVisible() ? View.VISIBLE : View.GONE);
        appNameView.setImageResource(splashConfig.getAppNameResource());

        startButton.setBackgroundResource(splashConfig.getButtonBackgroundResource());
        startButton.setTextColor(splashConfig.getButtonTextColor());

        agreeTextView.setTextColor(splashConfig.getAgreeTextColor());

        // -1 marks an unset color and falls back to the resource color. Because opaque white is
        // also -1 (0xFFFFFFFF), a configured white falls back as well.
        int privacyTextColor = splashConfig.getPrivacyTextColor() != -1 ? splashConfig.getPrivacyTextColor() :
                ContextCompat.getColor(this, R.color.splashPrivacyTextColor);
        privacyPolicyView.setTextColor(privacyTextColor);

        checkStates[0] = new int[]{-android.R.attr.state_checked};
        checkStates[1] = new int[]{android.R.attr.state_enabled};
        int[] colors;
        // Both custom colors must be set. If either is -1, both resource colors are used, so a
        // checked color given alone is ignored.
        if (splashConfig.getCheckBoxCheckedColor() != -1 && splashConfig.getCheckBoxUncheckedColor() != -1) {
            colors = new int[]{splashConfig.getCheckBoxUncheckedColor(), splashConfig.getCheckBoxCheckedColor()};
        } else {
            int unCheckColor = ContextCompat.getColor(this, R.color.splashCheckBoxUnCheckColor);
            int checkedColor = ContextCompat.getColor(this, R.color.splashCheckBoxCheckColor);
            colors = new int[]{unCheckColor, checkedColor};
        }
        ColorStateList colorStateList = new ColorStateList(checkStates, colors);

        // The button starts out matching the box's initial state, and onCheckedChanged keeps the
        // two in step from then on.
        startButton.setEnabled(privacyCheckBox.isChecked());
        CompoundButtonCompat.setButtonTintList(privacyCheckBox, colorStateList);

        if (splashType == 0) {
            rootLayout = findViewById(R.id.rl_content_layout);
            topImage = findViewById(R.id.iv_splash_top);
            // privacyLayout is only found here, so in dialog mode it stays null and showButtons
            // must not be called.
            privacyLayout = findViewById(R.id.ll_privacy);

            rootLayout.setBackgroundResource(splashConfig.getBackgroundResource());

            topImage.setVisibility(splashConfig.isTopVisible() ? View.VISIBLE : View.GONE);
            topImage.setBackgroundResource(splashConfig.getTopResource());

            // A single 2.5 s linear fade from transparent to opaque drives both views, and its
            // listener receives this activity.
            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(2500);
            animation.setInterpolator(new LinearInterpolator());
            animation.setAnimationListener(new AbstractSplashAnimationListener(this));

            topImage.startAnimation(animation);
            appNameView.startAnimation(animation);
        } else {
            contentLayout = findViewById(R.id.ll_content_layout);
            contentLayout.setBackgroundResource(splashConfig.getBackgroundResource());
            contentLayout.setVisibility(View.GONE);
            // The dialog stays hidden until the permission result arrives.
            AppUtils.requestPermissions(this, this);
        }
        // Listeners are set last, once every view they touch has been found.
        agreeTextView.setOnClickListener(AbstractSplashActivity.this);
        privacyPolicyView.setOnClickListener(AbstractSplashActivity.this);
        startButton.setOnClickListener(AbstractSplashActivity.this);
        privacyCheckBox.setOnCheckedChangeListener(AbstractSplashActivity.this);
    }

    /**
     * Returns at once if the button or the privacy row is already visible, so repeated calls do
     * not rerun the slide-in. Nothing is shown when AppUtils.shouldShowPrivacy returns false.
     */
    public final void showButtons() {
        if (startButton.getVisibility() == View.VISIBLE || privacyLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (AppUtils.shouldShowPrivacy(this)) {
            startButton.setVisibility(View.VISIBLE);
            privacyLayout.setVisibility(View.VISIBLE);

            // One loaded animation runs on both views.
            Animation buttonAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_translate);
            startButton.startAnimation(buttonAnimation);
            privacyLayout.startAnimation(buttonAnimation);
        }
    }

    public abstract SplashConfig createConfig();

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_privacy) {
            // Toggling the box fires onCheckedChanged, which updates the button just as a direct
            // tap would.
            privacyCheckBox.toggle();

        } else if (v.getId() == R.id.tv_privacy_policy) {
            // Any failure to start PrivacyActivity is printed and swallowed, and the splash stays
            // on screen.
            try {
                Intent intent = new Intent(this, PrivacyActivity.class);
                intent.putExtra("privacy_url", "http://docs.example/protocol/privacy.txt");
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (v.getId() == R.id.btn_start) {
            // Both flags are written before finishSplash, so they are already stored when the
            // subclass moves on.
            AppUtils.setShowFirstTime(this, splashConfig.isShowFirstTime());
            AppUtils.setShowPrivacy(this, false);
            finishSplash();
        }
    }

    @Override
    public void onPermissionResult(boolean grant) {
        agreed = grant;
        if (grant && splashType == 0) {
            showButtons();
        } else if (!grant && splashType == 1) {
            finishSplash();
        } else if (grant && splashType == 1 && contentLayout != null) {
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        if (AppUtils.shouldShowPrivacy(AbstractSplashActivity.this)) {
            if (agreed) b.i.a.b_2.a(AbstractSplashActivity.this);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the privacy box is handled here; the start button switches between its enabled and
        // disabled text colors as the box is checked.
        if (buttonView.getId() == R.id.cb_privacy) {
            startButton.setEnabled(isChecked);
            int buttonTextColor = isChecked ? splashConfig.getButtonTextColor() : splashConfig.getButtonDisableTextColor();
            startButton.setTextColor(buttonTextColor);
        }
    }

    /**
     * Called when the start button is pressed, or when permission is denied in dialog mode.
     */
    public abstract void finishSplash();
}
