/*
 * Splash screen configured through intent extras, each read with its own default. Splash type 0
 * uses the fullscreen layout and fades in the top image and app name, with a
 * SplashScreenAnimationListener given the activity. Type 1 shows a centered dialog layout that
 * stays hidden until the permission result. The privacy check box enables the start button;
 * pressing it stores the first-time and privacy flags, sets RESULT_OK and finishes without a
 * transition. onDestroy cancels and drops the two animations held in fields.
 */
package net.fenvaro.android.xmlparser.splash;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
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
import kit.app.lib.common.splash.SplashScreenAnimationListener;
import kit.app.res.R;

import net.fenvaro.android.xmlparser.PrivacyActivity;

public class SplashScreenActivity extends AppCompatActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, PermissionCallback {

    /**
     * Intent extra keys. Every read supplies a default, so a caller may leave any of them out.
     */
    public static final String INTENT_SPLASH_TYPE = "splash_type";
    public static final String INTENT_SPLASH_BG_RES = "splash_bg_resource";
    public static final String INTENT_SPLASH_TOP_VISIBILITY = "splash_top_visibility";
    public static final String INTENT_SPLASH_TOP_RES = "splash_top_resource";
    public static final String INTENT_SPLASH_APP_NAME_VISIBILITY = "splash_app_name_visibility";
    public static final String INTENT_SPLASH_APP_NAME_RES = "splash_app_name_resource";
    public static final String INTENT_SPLASH_CHECKED_COLOR = "splash_check_box_checked_color";
    public static final String INTENT_SPLASH_UNCHECKED_COLOR = "splash_check_bok_unchecked_color";
    public static final String INTENT_SPLASH_AGREE_TEXT_COLOR = "splash_agree_text_color";
    public static final String INTENT_SPLASH_PRIVACY_TEXT_COLOR = "splash_privacy_text_color";
    public static final String INTENT_SPLASH_BUTTON_BG_RES = "splash_button_bg_resource";
    public static final String INTENT_SPLASH_BUTTON_TEXT_COLOR = "splash_button_text_color";
    public static final String INTENT_SPLASH_BUTTON_DISABLE_COLOR = "splash_button_disable_text_color";
    public static final String INTENT_SPLASH_FIRST_TIME = "splash_show_first_time";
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
     * Held in a field so onDestroy can cancel it.
     */
    public AlphaAnimation fadeAnimation;
    /**
     * Set only by showButtons and cancelled in onDestroy.
     */
    public Animation buttonAnimation;
    /**
     * Two state sets paired by index with the tint colors: index 0 matches an unchecked box and
     * index 1 any enabled box. The first match wins, so a checked, enabled box gets colors[1].
     */
    public int[][] checkStates = new int[2][];
    public int splashType;
    public boolean agreed;

    // Accessors for the helper classes outside this package.
    public static Button getStartButton(SplashScreenActivity activity) {
        return activity.startButton;
    }

    public static LinearLayout getPrivacyLayout(SplashScreenActivity activity) {
        return activity.privacyLayout;
    }

    public static boolean isAgreed(SplashScreenActivity activity) {
        return activity.agreed;
    }

    public static void requestShowButtons(SplashScreenActivity activity) {
        activity.showButtons();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing splash_type extra means the fullscreen layout.
        splashType = intent.getIntExtra(INTENT_SPLASH_TYPE, 0);
        if (splashType == 0) {
            // The theme and window size are set before super.onCreate so that they take effect.
            setTheme(R.style.system_splash);
        } else {
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.CENTER);
        }
        super.onCreate(savedInstanceState);

        setContentView(splashType == 0 ? R.layout.layout_splash_fullscreen :
                R.layout.layout_splash_dialog);
        if (splashType == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                // The translucent flag is cleared so that the navigation bar color set below
                // applies.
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

        // When the extras are absent, the app name is shown and uses the kit's app name drawable.
        appNameView.setVisibility(getIntent().getBooleanExtra(INTENT_SPLASH_APP_NAME_VISIBILITY, true) ?
                View.VISIBLE : View.GONE);
        appNameView.setImageResource(getIntent().getIntExtra(INTENT_SPLASH_APP_NAME_RES, R.drawable.ic_app_name));
        startButton.setBackgroundResource(getIntent().getIntExtra(INTENT_SPLASH_BUTTON_BG_RES,
                R.drawable.drawable_splash_dialog_start_button));
        startButton.setTextColor(getIntent().getIntExtra(INTENT_SPLASH_BUTTON_TEXT_COLOR, Color.WHITE));
        agreeTextView.setTextColor(getIntent().getIntExtra(INTENT_SPLASH_AGREE_TEXT_COLOR, Color.WHITE));

        // The resource color is used only when the extra is absent, so any supplied value, white
        // included, is applied as given.
        int privacyTextColor = getIntent().getIntExtra(INTENT_SPLASH_PRIVACY_TEXT_COLOR,
                ContextCompat.getColor(this, R.color.splashPrivacyTextColor));
        privacyPolicyView.setTextColor(privacyTextColor);
        checkStates[0] = new int[]{-android.R.attr.state_checked};
        checkStates[1] = new int[]{android.R.attr.state_enabled};
        // Index 0 is the unchecked color and index 1 the checked color, matching checkStates; each
        // falls back to its own resource color independently.
        int[] colors = new int[]{
                getIntent().getIntExtra(INTENT_SPLASH_UNCHECKED_COLOR,
                        ContextCompat.getColor(this, R.color.splashCheckBoxUnCheckColor)),
                getIntent().getIntExtra(INTENT_SPLASH_CHECKED_COLOR,
                        ContextCompat.getColor(this, R.color.splashCheckBoxCheckColor))
        };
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
            rootLayout.setBackgroundResource(getIntent().getIntExtra(INTENT_SPLASH_BG_RES,
                    R.drawable.drawable_splash_bg));
            topImage.setVisibility(getIntent().getBooleanExtra(INTENT_SPLASH_TOP_VISIBILITY, true) ?
                    View.VISIBLE : View.GONE);
            topImage.setBackgroundResource(getIntent().getIntExtra(INTENT_SPLASH_TOP_RES, R.drawable.ic_splash_top));

            // A 2.5 s linear fade from transparent to opaque, shared by both views and kept so
            // onDestroy can cancel it.
            fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
            fadeAnimation.setDuration(2500);
            fadeAnimation.setInterpolator(new LinearInterpolator());
            fadeAnimation.setAnimationListener(new SplashScreenAnimationListener(this));

            topImage.startAnimation(fadeAnimation);
            appNameView.startAnimation(fadeAnimation);
        } else {
            contentLayout = findViewById(R.id.ll_content_layout);
            contentLayout.setBackgroundResource(getIntent().getIntExtra(INTENT_SPLASH_BG_RES,
                    R.drawable.drawable_splash_bg));
            contentLayout.setVisibility(View.GONE);
            // The dialog stays hidden until the permission result arrives.
            AppUtils.requestPermissions(this, this);
        }
        agreeTextView.setOnClickListener(SplashScreenActivity.this);
        privacyPolicyView.setOnClickListener(SplashScreenActivity.this);
        startButton.setOnClickListener(SplashScreenActivity.this);
        privacyCheckBox.setOnCheckedChangeListener(SplashScreenActivity.this);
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

            // Stored in the field so onDestroy can cancel it, and one instance runs on both views.
            buttonAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_translate);
            startButton.startAnimation(buttonAnimation);
            privacyLayout.startAnimation(buttonAnimation);
        }
    }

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
            // The first-time flag is false unless the caller passed true.
            AppUtils.setShowFirstTime(this, getIntent().getBooleanExtra(INTENT_SPLASH_FIRST_TIME, false));
            AppUtils.setShowPrivacy(this, false);
            // The result is set before finish so the caller receives it, and
            // overridePendingTransition right after finish suppresses the exit animation.
            setResult(Activity.RESULT_OK);
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onPermissionResult(boolean grant) {
        // Granted with type 0 shows the buttons, and granted with type 1 reveals the dialog.
        // Denied with type 1 returns RESULT_OK just as the start button does, so the result code
        // alone does not tell the two apart.
        agreed = grant;
        if (grant && splashType == 0) {
            showButtons();
        } else if (!grant && splashType == 1) {
            setResult(Activity.RESULT_OK);
            finish();
            overridePendingTransition(0, 0);
        } else if (grant && splashType == 1 && contentLayout != null) {
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back never closes the splash the default way. It
        // acts only while the privacy prompt is pending and permission was granted.
        if (AppUtils.shouldShowPrivacy(SplashScreenActivity.this)) {
            if (agreed) b.i.a.b_2.a(SplashScreenActivity.this);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.cb_privacy) {
            startButton.setEnabled(isChecked);
            // Checked uses the button text color and unchecked the disabled color; both default to
            // white when their extra is absent.
            int buttonTextColor = isChecked ? getIntent().getIntExtra(INTENT_SPLASH_BUTTON_TEXT_COLOR, Color.WHITE) :
                    getIntent().getIntExtra(INTENT_SPLASH_BUTTON_DISABLE_COLOR, Color.WHITE);
            startButton.setTextColor(buttonTextColor);
        }
    }

    @Override
    public void onDestroy() {
        // Animations that may still be running are cancelled and released when the activity goes
        // away.
        super.onDestroy();
        if (fadeAnimation != null) {
            fadeAnimation.cancel();
            fadeAnimation = null;
        }

        if (buttonAnimation != null) {
            buttonAnimation.cancel();
            buttonAnimation = null;
        }
    }
}
