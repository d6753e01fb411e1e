/*
 * Hosts a SplicingShopFragment inside the poster layout, themed by the "key_shop_style_type"
 * extra. onCreate reads the extras, binds the views and the back-button click, then initFragment
 * applies the theme before it creates or reuses the fragment. The activity itself never calls
 * finish; every exit goes through the fragment.
 */
package com.fenvaro.lib.photos.stickershop.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentTransaction;

import resource.ColorIds;
import resource.LayoutIds;
import app.resource.ViewIds;
import color.ContextColorHelper;
import com.fenvaro.lib.photos.stickershop.fragment.SplicingShopFragment;
import listener.BackListener;
import util.FileUtils;

/**
 * This activity hosts SplicingShopFragment. The back button, system back and BackListener all hand
 * selectPath to finishWithResult, so the fragment decides how to leave.
 */
public class SplicingShopActivity extends AppCompatActivity implements View.OnClickListener, BackListener {
    public LinearLayout posterMain;
    public AppCompatImageView backButton;
    public AppCompatTextView titleView;
    /**
     * 0 means the white look and 1 the dark one. It starts from the intent but is overwritten by
     * initTheme for either known style, before the fragment is created.
     */
    public int backgroundType = 0;
    //the shop type passed to the fragment
    public final int splicingType = 1;
    //the selected position
    public int selectPosition;
    public String groupName;
    //the selected path, handed to the fragment when leaving
    public String selectPath;
    public SplicingShopFragment splicingFragment;
    public boolean fullScreen = false;
    public String styleType = "default";
    public LinearLayout mainContainer;
    public LinearLayout topLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.sticker_activity_poster_layout);
        Intent intent = getIntent();
        if (intent != null) {
            // When an extra is absent, the defaults are 0, -1, null, null, false and null in that
            // order. A missing style leaves initTheme doing nothing, so backgroundType keeps its
            // intent value.
            backgroundType = intent.getIntExtra("key-background-type", 0);
            selectPosition = intent.getIntExtra("selectPosition", -1);
            groupName = intent.getStringExtra("groupName");
            selectPath = intent.getStringExtra("selectPath");
            fullScreen = intent.getBooleanExtra(FileUtils.KEY_FULL_SCREEN, false);
            styleType = intent.getStringExtra("key_shop_style_type");
        }
        initViews();
        initFragment();
    }

    /**
     * Same bar setup as the other shop pages, but keyed on backgroundType. 0 gives dark icons on
     * white bars; anything else gives black bars.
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
        window.setNavigationBarColor(ContextColorHelper.getColor(this, backgroundType == 0 ? ColorIds.sticker_navigation_bar_color_white : ColorIds.sticker_navigation_bar_color_black));
        window.setStatusBarColor(ContextColorHelper.getColor(this, backgroundType == 0 ? ColorIds.sticker_status_bar_color_white : ColorIds.sticker_status_bar_color_black));
        //compatible with notch screen
        if (version >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    public final void initFragment() {
        initTheme();
        // After a recreation the fragment manager has already restored the fragment into this
        // container. Reusing it keeps one fragment on screen and keeps splicingFragment pointing
        // at the visible instance.
        Object restored = getSupportFragmentManager().findFragmentById(ViewIds.poster_shop_fragment);
        if (restored instanceof SplicingShopFragment) {
            splicingFragment = (SplicingShopFragment) restored;
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // backgroundType has already been set by initTheme here, so the fragment receives the
        // value that matches styleType.
        splicingFragment = SplicingShopFragment.newInstance(backgroundType, groupName, true, -1, -1, styleType, splicingType, false, false);
        transaction.add(ViewIds.poster_shop_fragment, splicingFragment);
        transaction.commit();
    }

    public final void initViews() {
        topLayout = findViewById(ViewIds.ll_splicing_top);
        posterMain = findViewById(ViewIds.ll_poster_main);
        backButton = findViewById(ViewIds.iv_poster_shop_back);
        titleView = findViewById(ViewIds.tv_poster_shop_title);
        mainContainer = findViewById(ViewIds.ll_main);

        // The activity is the listener for the back button, so onClick must check for its id.
        backButton.setOnClickListener(this);
    }

    public final void initTheme() {
        if ("default".equals(styleType)) {
            backgroundType = 1;
            // The colour int -1 is opaque white, which tints the back icon and the title light on
            // the dark background.
            backButton.setColorFilter(-1);
            posterMain.setBackgroundColor(getResources().getColor(ColorIds.sticker_shop_detail_default_bg_color));
            titleView.setTextColor(-1);
            if (fullScreen) {
                FileUtils.setFullScreenStyle(this, ColorIds.sticker_shop_detail_default_bg_color);
                // In full screen the content lies under the status bar, so mainContainer is pushed
                // down by the status bar height.
                FileUtils.setTopMargin(mainContainer, FileUtils.getStatusBarHeight(this));
            } else {
                mainContainer.setFitsSystemWindows(true);
                initStatusBar();
            }
        } else if ("white".equals(styleType)) {
            backgroundType = 0;
            backButton.clearColorFilter();
            posterMain.setBackgroundColor(getResources().getColor(ColorIds.sticker_shop_detail_white_bg_color));
            // -16777216 is opaque black (0xFF000000), for the title on the white background; the
            // icon's tint is removed instead.
            titleView.setTextColor(-16777216);
            if (fullScreen) {
                FileUtils.setFullScreenStyle(this, ColorIds.sticker_shop_detail_white_bg_color);
                FileUtils.setTopMargin(mainContainer, FileUtils.getStatusBarHeight(this));
            } else {
                mainContainer.setFitsSystemWindows(true);
                initStatusBar();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.iv_poster_shop_back) {
            if (splicingFragment != null) {
                // The back button passes true as the second argument, the same as system back;
                // only the BackListener path passes false.
                splicingFragment.finishWithResult(selectPath, true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so system back never closes the activity by itself. The fragment's
        // finishWithResult decides.
        if (splicingFragment != null) {
            splicingFragment.finishWithResult(selectPath, true);
        }
    }

    @Override
    public void onBack() {
        // Reached when the fragment reports back through BackListener; it differs from the button
        // path only in the false flag.
        if (splicingFragment != null) {
            splicingFragment.finishWithResult(selectPath, false);
        }
    }
}
