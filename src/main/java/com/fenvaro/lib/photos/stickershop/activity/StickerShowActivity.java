/*
 * Shows the detail of one sticker group, named by the "key-group-name" extra, in a
 * StickerDetailFragment. Unless themeFixed is set, backgroundType is worked out from the system
 * night mode or the stored shop style instead of the intent. initTheme then keys everything on
 * that integer, not on the theme name. Without a group name the activity finishes at once. When
 * the fragment reports back through BackListener, the activity closes.
 */
package com.fenvaro.lib.photos.stickershop.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import resource.ColorIds;
import resource.LayoutIds;
import app.resource.ViewIds;
import color.ContextColorHelper;
import com.fenvaro.lib.photos.stickershop.fragment.StickerDetailFragment;
import listener.BackListener;
import util.FileUtils;

public class StickerShowActivity extends AppCompatActivity implements BackListener {
    public int backgroundType = 0;
    public ConstraintLayout showLayout;
    public FrameLayout showContainer;
    public String groupName;
    public boolean fullScreen = false;
    public String themeName = "default";
    public boolean themeFixed = false;
    public boolean insetTop = false;
    public boolean nightMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.sticker_activity_show_layout);

        Intent intent = getIntent();
        if (intent != null) {
            backgroundType = intent.getIntExtra("key-background-type", 0);
            groupName = intent.getStringExtra("key-group-name");
            // fullScreen comes from the literal "key-full-screen" key. The
            // FileUtils.KEY_FULL_SCREEN extra goes into insetTop, which is what drives the
            // full-screen layout and what the fragment receives.
            fullScreen = intent.getBooleanExtra("key-full-screen", false);
            themeFixed = intent.getBooleanExtra(FileUtils.KEY_RETURN_RESULT, false);
            insetTop = intent.getBooleanExtra(FileUtils.KEY_FULL_SCREEN, false);
        }
        // themeFixed comes from the KEY_RETURN_RESULT extra; when it is true, the intent's
        // backgroundType is used as is.
        if (!themeFixed) {
            nightMode = FileUtils.isFollowSystemTheme();
            if (nightMode) {
                // follow the system dark mode
                int currentNightMode = getResources().getConfiguration().uiMode
                        & Configuration.UI_MODE_NIGHT_MASK;
                // A night configuration gives "default", that is backgroundType 1; any other mode
                // gives "white", that is 0.
                if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                    themeName = "default";
                } else {
                    themeName = "white";
                }
            } else {
                themeName = FileUtils.getShopStyle();
            }
            // A stored style other than white or default keeps the intent's backgroundType.
            if ("white".equals(themeName)) {
                backgroundType = 0;
            } else if ("default".equals(themeName)) {
                backgroundType = 1;
            }
        }
        showLayout = findViewById(ViewIds.show_layout);
        showContainer = findViewById(ViewIds.show_container);
        initTheme();
        // The window's decor view is painted pure white or black to match, so no other colour
        // shows behind the layout.
        getWindow().getDecorView().setBackgroundColor(backgroundType == 0 ? Color.WHITE : Color.BLACK);
        // Without a group there is nothing to show, so the activity closes instead of adding an
        // empty detail page.
        if (groupName != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // insetTop, not fullScreen, is passed as the last argument.
            StickerDetailFragment detailFragment = StickerDetailFragment.newInstance(backgroundType, groupName, themeFixed, insetTop);
            transaction.add(ViewIds.show_container, detailFragment);
            transaction.commit();
        } else {
            finish();
        }
    }

    public final void initTheme() {
        // Keyed on the resolved backgroundType. A value other than 0 or 1 skips theming entirely,
        // leaving both the background and the bars untouched.
        if (1 == backgroundType) {
            backgroundType = 1;
            showLayout.setBackgroundColor(getResources().getColor(ColorIds.sticker_shop_detail_default_bg_color));
            if (insetTop) {
                FileUtils.setFullScreenStyle(this, ColorIds.sticker_shop_detail_default_bg_color);
                // Uses this class's own setTopMargin, so showContainer must sit directly in a
                // ConstraintLayout.
                setTopMargin(showContainer, FileUtils.getStatusBarHeight(this));
            } else {
                showLayout.setFitsSystemWindows(true);
                initStatusBar();
            }
        } else if (backgroundType == 0) {
            backgroundType = 0;
            showLayout.setBackgroundColor(getResources().getColor(ColorIds.sticker_shop_detail_white_bg_color));
            if (insetTop) {
                FileUtils.setFullScreenStyle(this, ColorIds.sticker_shop_detail_white_bg_color);
                setTopMargin(showContainer, FileUtils.getStatusBarHeight(this));
            } else {
                showLayout.setFitsSystemWindows(true);
                initStatusBar();
            }
        }
    }

    /**
     * Unlike the other shop pages, the bars take the page background colours instead of the
     * dedicated status and navigation bar colours. This makes the bars blend with the page. Dark
     * icons are requested only for backgroundType 0.
     */
    public final void initStatusBar() {
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        int version = Build.VERSION.SDK_INT;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        View decorView = getWindow().getDecorView();
        int uiOptions = decorView.getSystemUiVisibility();
        if (backgroundType == 0) {
            uiOptions |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            if (version >= Build.VERSION_CODES.O) {
                uiOptions |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
        }

        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(ContextColorHelper.getColor(this, backgroundType == 0 ? ColorIds.sticker_shop_detail_white_bg_color : ColorIds.sticker_shop_detail_default_bg_color));
        window.setStatusBarColor(ContextColorHelper.getColor(this, backgroundType == 0 ? ColorIds.sticker_shop_detail_white_bg_color : ColorIds.sticker_shop_detail_default_bg_color));
        //compatible with notch screen
        if (version >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * The cast requires the view's parent to be a ConstraintLayout; any other parent throws
     * ClassCastException. setLayoutParams is called again so that the new margin triggers a layout
     * pass.
     */
    public void setTopMargin(View view, int topMargin) {
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        lp.topMargin = topMargin;
        view.setLayoutParams(lp);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onBack() {
        finish();
    }
}
