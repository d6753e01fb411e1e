/*
 * Settings screen for choosing an editor theme and opening image-save settings, the privacy
 * policy, update check, rating and feedback, with a promotion gift view. onCreate looks up and
 * wires the views, then initData loads preferences and calls applyTheme, which takes the style
 * from PhotoEditorLauncher, sets themeIndex and recolours the screen. Picking a theme in
 * ThemeDialog writes the style to PhotoEditorLauncher, FileUtils and the default SharedPreferences
 * before reapplying it. The click handler, result handler and lifecycle methods share the
 * editorStyle, themeIndex, save-setting and preferences fields.
 */
package kx.photo.editor.effect.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import common.AppUtils;

import app.editor.config.BitmapUtils;

import com.fenvaro.lib.photos.editor.PhotoEditorLauncher;
import com.fenvaro.lib.photos.editor.activity.EditorSettingActivity;

import device.DeviceUtils;

import java.util.ArrayList;
import java.util.Locale;

import kx.photo.editor.effect.R;
import kx.photo.editor.effect.view.ThemeDialog;

import net.fenvaro.android.xmlparser.GiftBean;
import net.fenvaro.android.xmlparser.GiftListCallback;
import net.fenvaro.android.xmlparser.PrivacyActivity;
import net.fenvaro.android.xmlparser.PromotionHelper;
import net.fenvaro.android.xmlparser.feedback.FeedbackActivity;
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

import rate.RateHelper;

import util.FileUtils;

/**
 * Acts as the click listener for every settings row and the back button, and as the gift-list
 * callback.
 */
public class HomeSettingActivity extends AppCompatActivity implements
        View.OnClickListener, GiftListCallback {

    public final String TAG = "HomeSettingActivity";

    public AppCompatImageView backButton;
    public AppCompatTextView titleText;
    public LinearLayout homeLayout;
    public LinearLayout themeLayout;
    public LinearLayout privacyLayout;
    public LinearLayout updateLayout;
    public LinearLayout rateLayout;
    public LinearLayout feedbackLayout;
    public LinearLayout imageLayout;


    public AppCompatImageView themeIcon;
    public AppCompatTextView themeTitle;
    public AppCompatTextView themeContent;
    public AppCompatImageView themeArrow;

    public AppCompatImageView imageIcon;
    public AppCompatTextView imageTitle;
    public AppCompatImageView imageArrow;

    public AppCompatImageView privacyIcon;
    public AppCompatTextView privacyTitle;
    public AppCompatImageView privacyArrow;

    public AppCompatImageView updateIcon;
    public AppCompatTextView updateTitle;
    public AppCompatTextView versionText;
    public AppCompatImageView updateArrow;

    public AppCompatImageView rateIcon;
    public AppCompatTextView rateTitle;
    public AppCompatImageView rateArrow;

    public AppCompatImageView feedbackIcon;
    public AppCompatTextView feedbackTitle;
    public AppCompatImageView feedbackArrow;

    public GiftSwitchView giftSwitchView;

    /**
     * Passed with the image-settings launch and matched in onActivityResult, so results from other
     * requests are ignored.
     */
    public static final int REQUEST_IMAGE_SETTING = 1;

    /**
     * Format and quality start from these defaults, are replaced from preferences in initData, and
     * then by the image-settings result.
     */
    public String saveFormat = "JPEG";
    public int saveQuality = 100;
    /**
     * Read from the "save_path" preference on every onResume; empty string when nothing is stored.
     */
    public String savePath;

    public String editorStyle = "default";
    /**
     * 0, 1 or 2, matching the dialog choice and indexing styleNames; applyTheme recomputes it from
     * the launcher state.
     */
    public int themeIndex = 0;
    public int backgroundColor;
    public int iconColor;
    /**
     * Replaced in initData by DeviceUtils.getDeviceLevel and forwarded to the image settings.
     */
    public int deviceLevel = 2;
    /**
     * Null until initData runs, which is why saveBoolean and saveString check it.
     */
    public SharedPreferences preferences;
    public String[] styleNames;


    /**
     * Stores the loaded list in PromotionHelper and asks it to refresh gifts for this activity;
     * onResume later binds the stored list to giftSwitchView.
     */
    @Override
    public boolean onGiftListLoaded(ArrayList<GiftBean> giftBeanList) {
        PromotionHelper.setGiftList(giftBeanList);
        PromotionHelper.refreshGifts(this);
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super so leaving uses the bottom_silent and bottom_out animations; the back
        // button does the same after finish.
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_setting_back:
                finish();
                overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
                break;
            case R.id.ll_setting_theme:
                // The dialog opens on the current themeIndex, so it starts from applyTheme's last
                // result.
                ThemeDialog dialog = new ThemeDialog(this, themeIndex);
                dialog.setOnThemeSelectedListener(i -> {
                    themeIndex = i;
                    // Only choice 2 sets this true; choices 0 and 1 turn following off in the
                    // launcher.
                    boolean isFollowSystem = false;
                    if (themeIndex == 0) {
                        PhotoEditorLauncher.setFollowSystem(false);
                        editorStyle = "default";
                    } else if (themeIndex == 1) {
                        PhotoEditorLauncher.setFollowSystem(false);
                        editorStyle = "white";
                    } else if (themeIndex == 2) {
                        // Masks uiMode down to its night bits: a night configuration maps to
                        // "default", anything else, including an undefined night mode, to "white".
                        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                            editorStyle = "default";
                        } else {
                            editorStyle = "white";
                        }
                        PhotoEditorLauncher.setFollowSystem(true);
                        isFollowSystem = true;
                    }
                    // The chosen style goes to the launcher and FileUtils and is persisted under
                    // key_editor_style and key_follow_system, the follow flag read back from the
                    // launcher; applyTheme(true) then re-reads it and recolours every row even for
                    // "default".
                    PhotoEditorLauncher.setEditorStyle(editorStyle);
                    FileUtils.setEditorStyle(editorStyle);
                    FileUtils.setFollowSystem(isFollowSystem);
                    saveString("key_editor_style", editorStyle);
                    saveBoolean("key_follow_system", PhotoEditorLauncher.isFollowSystem());
                    applyTheme(true);

                });
                dialog.show();
                break;
            case R.id.ll_setting_privacy:
                PrivacyActivity.start(this, LaunchActivity.privacyUrl);
                break;
            case R.id.ll_setting_update:
                PromotionHelper.checkUpdate(this);
                break;
            case R.id.ll_setting_rate:
                RateHelper.rate(this);
                break;
            case R.id.ll_setting_feedback:
                // Feedback gets 2 for the "default" style and 1 for any other style.
                if ("default".equals(editorStyle)) {
                    FeedbackActivity.start(this, 2);
                } else {
                    FeedbackActivity.start(this, 1);
                }
                break;
            case R.id.ll_setting_image:
                // Forwards the current save path, style, device level, quality, format and follow
                // flag, with the single-editor flag fixed true and the transparent-background flag
                // false; the result comes back through onActivityResult under
                // REQUEST_IMAGE_SETTING.
                intent = new Intent(this, EditorSettingActivity.class);
                intent.putExtra("save_path", savePath);
                intent.putExtra("key_style_type", editorStyle);
                intent.putExtra("key_device_level", deviceLevel);
                intent.putExtra("key_is_single_editor", true);
                intent.putExtra("save_image_quality", saveQuality);
                intent.putExtra("save_image_format", saveFormat);
                intent.putExtra("isTransparentBackground", false);
                intent.putExtra("key_follow_system", PhotoEditorLauncher.isFollowSystem());
                startActivityForResult(intent, REQUEST_IMAGE_SETTING);
                break;
        }
    }

    /**
     * The image settings hand back what they stored, so the next visit starts from it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A different request code, a non-OK result or no data leaves format and quality
        // untouched; a missing quality extra falls back to the current value.
        if (requestCode == REQUEST_IMAGE_SETTING && resultCode == RESULT_OK && data != null) {
            saveFormat = data.getStringExtra("save_image_format");
            saveQuality = data.getIntExtra("save_image_quality", saveQuality);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_setting);
        // findViews must run before initData, because initData and applyTheme write to the views
        // it looks up.
        findViews();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        ArrayList<GiftBean> giftBeanList = PromotionHelper.getGiftList();
        // Binding needs both the view and a stored gift list; otherwise the gift view is left as
        // it is.
        if (giftSwitchView != null && giftBeanList != null) {
            giftSwitchView.setGift(giftBeanList);
            PromotionHelper.bindGiftView(this, giftSwitchView);
        }
        // Re-read on each resume so the image settings launch with the latest stored path;
        // preferences is set in initData, which onCreate runs before the first onResume.
        savePath = preferences.getString("save_path", "");
    }

    public final void initData() {
        deviceLevel = DeviceUtils.getDeviceLevel(this);
        // One label per theme index 0, 1 and 2, in the dialog's order; applyTheme shows
        // styleNames[themeIndex].
        styleNames = new String[]{
                getString(R.string.fenvaro_music_eq_sensor),
                getString(R.string.editor_white),
                getString(R.string.follow_system),
        };
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Stored values override the field defaults; with nothing stored, JPEG and 100 stay.
        saveFormat = preferences.getString("save_image_format", saveFormat);
        saveQuality = preferences.getInt("save_image_quality", saveQuality);
        versionText.setText("" + AppUtils.getVersionName(this));
        // Passing false leaves the row colours from the layout in place for the "default" style;
        // any other style recolours them here.
        applyTheme(false);
        String language = Locale.getDefault().getLanguage();
        // Only the Arabic and Persian language codes count; for them each row arrow is turned 180
        // degrees to point the other way.
        boolean isRtl = language.equals("ar");
        isRtl |= language.equals("fa");
        if (isRtl) {
            themeArrow.setRotation(180);
            privacyArrow.setRotation(180);
            updateArrow.setRotation(180);
            rateArrow.setRotation(180);
            feedbackArrow.setRotation(180);
            imageArrow.setRotation(180);
        }
        // Hides the gift view when PromotionHelper reports gifts disabled; a null view is skipped.
        if (PromotionHelper.isGiftDisabled(this) && giftSwitchView != null) {
            giftSwitchView.setVisibility(View.GONE);
        }
    }

    public final void findViews() {
        homeLayout = findViewById(R.id.ll_home_setting);
        backButton = findViewById(R.id.iv_setting_back);
        titleText = findViewById(R.id.tv_setting_title);
        // The back button and every settings row route to onClick, which tells them apart by view
        // id.
        backButton.setOnClickListener(this);
        themeLayout = findViewById(R.id.ll_setting_theme);
        themeLayout.setOnClickListener(this);
        privacyLayout = findViewById(R.id.ll_setting_privacy);
        privacyLayout.setOnClickListener(this);
        updateLayout = findViewById(R.id.ll_setting_update);
        updateLayout.setOnClickListener(this);
        rateLayout = findViewById(R.id.ll_setting_rate);
        rateLayout.setOnClickListener(this);
        feedbackLayout = findViewById(R.id.ll_setting_feedback);
        feedbackLayout.setOnClickListener(this);
        imageLayout = findViewById(R.id.ll_setting_image);
        imageLayout.setOnClickListener(this);

        themeIcon = findViewById(R.id.iv_setting_theme_icon);
        themeTitle = findViewById(R.id.tv_setting_theme);
        themeContent = findViewById(R.id.tv_setting_theme_content);
        themeArrow = findViewById(R.id.iv_setting_theme_right);

        imageIcon = findViewById(R.id.iv_setting_image_icon);
        imageTitle = findViewById(R.id.tv_setting_image);
        imageArrow = findViewById(R.id.iv_setting_image_right);

        privacyIcon = findViewById(R.id.iv_setting_privacy_icon);
        privacyTitle = findViewById(R.id.tv_setting_privacy);
        privacyArrow = findViewById(R.id.iv_setting_privacy_right);

        updateIcon = findViewById(R.id.iv_setting_update_icon);
        updateTitle = findViewById(R.id.tv_setting_update);
        updateArrow = findViewById(R.id.iv_setting_update_right);
        versionText = findViewById(R.id.tv_setting_version);

        rateIcon = findViewById(R.id.iv_setting_rate_icon);
        rateTitle = findViewById(R.id.tv_setting_rate);
        rateArrow = findViewById(R.id.iv_setting_rate_right);

        feedbackIcon = findViewById(R.id.iv_setting_feedback_icon);
        feedbackTitle = findViewById(R.id.tv_setting_feedback);
        feedbackArrow = findViewById(R.id.iv_setting_feedback_right);

        giftSwitchView = findViewById(R.id.setting_gif);
    }

    /**
     * Writes with apply, which updates the in-memory preferences at once and writes to disk in the
     * background; nothing is saved while preferences is still null.
     */
    public final void saveBoolean(String tag, boolean value) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                editor.putBoolean(tag, value);
                editor.apply();
            }
        }
    }

    /**
     * Same pattern as saveBoolean, for string values.
     */
    public final void saveString(String tag, String value) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                editor.putString(tag, value);
                editor.apply();
            }
        }
    }

    /**
     * Starts from the launcher's style; when following the system, night mode forces "default" and
     * day mode "white", and that result is written back to the launcher. Example: follow on in
     * night mode gives "default", so themeIndex becomes 0 and then 2, icons white on
     * setting_bg_color, and rows recoloured only when always is true.
     */
    public final void applyTheme(boolean always) {
        editorStyle = PhotoEditorLauncher.getEditorStyle();
        boolean recolourRows;
        if (PhotoEditorLauncher.isFollowSystem()) {
            int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                editorStyle = "default";
            } else {
                editorStyle = "white";
            }
            PhotoEditorLauncher.setEditorStyle(editorStyle);
        }
        // "default" pairs white icons with the setting_bg_color background; any other style swaps
        // the two colours and recolours the rows even when always is false.
        if ("default".equals(editorStyle)) {
            recolourRows = false;
            themeIndex = 0;
            iconColor = getResources().getColor(R.color.white);
            backgroundColor = getResources().getColor(R.color.setting_bg_color);
        } else {
            themeIndex = 1;
            recolourRows = true;
            iconColor = getResources().getColor(R.color.setting_bg_color);
            backgroundColor = getResources().getColor(R.color.white);
        }
        // Following the system overrides the index so the label shows the third name whatever
        // colours were chosen above.
        if (PhotoEditorLauncher.isFollowSystem()) {
            themeIndex = 2;
        }

        // The back icon and theme label update on every call, unlike the rows below.
        backButton.setColorFilter(iconColor);
        themeContent.setText(styleNames[themeIndex]);
        if (recolourRows || always) {
            homeLayout.setBackgroundColor(backgroundColor);
            titleText.setTextColor(iconColor);

            themeIcon.setColorFilter(iconColor);
            themeTitle.setTextColor(iconColor);
            themeArrow.setColorFilter(iconColor);

            imageIcon.setColorFilter(iconColor);
            imageTitle.setTextColor(iconColor);
            imageArrow.setColorFilter(iconColor);

            privacyIcon.setColorFilter(iconColor);
            privacyTitle.setTextColor(iconColor);
            privacyArrow.setColorFilter(iconColor);

            updateIcon.setColorFilter(iconColor);
            updateTitle.setTextColor(iconColor);
            updateArrow.setColorFilter(iconColor);

            rateIcon.setColorFilter(iconColor);
            rateTitle.setTextColor(iconColor);
            rateArrow.setColorFilter(iconColor);

            feedbackIcon.setColorFilter(iconColor);
            feedbackTitle.setTextColor(iconColor);
            feedbackArrow.setColorFilter(iconColor);
        }

        // For "default" the status bar becomes transparent with content laid out beneath it and
        // the navigation bar takes setting_bg_color; other styles pass true to
        // BitmapUtils.setLightStatusBar.
        if ("default".equals(editorStyle)) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(getResources().getColor(R.color.setting_bg_color));
        } else {
            BitmapUtils.setLightStatusBar(this, true);
        }

    }
}
