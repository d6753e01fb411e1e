/*
 * Shows the posters of one group: a PosterShopFragment built for groupName inside
 * poster_shop_fragment, under a back button and title themed by the style extra. onCreate reads
 * every extra, then binds the views, then runs setupFragment, which themes the views and system
 * bars before creating the fragment so the style-derived backgroundType reaches it. The back
 * button, the system back key and the BackListener callback all go through
 * posterFragment.finishWithResult with selectPath, differing only in the boolean second argument.
 */
package com.fenvaro.lib.photos.stickershop.activity;

import android.content.Intent;
import android.graphics.Color;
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

import listener.BackListener;
import resource.ColorIds;
import resource.LayoutIds;
import app.resource.ViewIds;
import color.ContextColorHelper;
import util.FileUtils;

import com.fenvaro.lib.photos.stickershop.fragment.PosterShopFragment;

/**
 * 背景详情页
 */
public class PosterShopActivity extends AppCompatActivity implements View.OnClickListener, BackListener {

    public AppCompatImageView backButton;
    public AppCompatTextView titleView;

    public int backgroundType = 0;
    public String styleType = "default";
    /**
     * Passed unchanged to newInstanceForGroup.
     */
    public final int defaultMode = 1;
    public PosterShopFragment posterFragment;
    /**
     * From the KEY_IS_FROM_GROUP extra, default false; forwarded as the last argument of
     * newInstanceForGroup.
     */
    public boolean isFromGroup = false;
    /**
     * Group whose posters the fragment shows; null when the extra is missing.
     */
    public String groupName;
    /**
     * Handed back through finishWithResult on every back path.
     */
    public String selectPath;
    public int selectPosition;
    /**
     * true colours the status bar and pads mainLayout by its height; false uses fitsSystemWindows
     * plus setupWindowStyle.
     */
    public boolean isFromShop = false;

    public LinearLayout mainLayout;
    public LinearLayout posterMainLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.sticker_activity_poster_layout);
        Intent intent = getIntent();
        if (intent != null) {
            isFromGroup = intent.getBooleanExtra(FileUtils.KEY_IS_FROM_GROUP, false);
            backgroundType = intent.getIntExtra("key-background-type", 0);
            selectPosition = intent.getIntExtra("selectPosition", -1);
            groupName = intent.getStringExtra("groupName");
            selectPath = intent.getStringExtra("selectPath");
            isFromShop = intent.getBooleanExtra(FileUtils.KEY_IS_FROM_SHOP,false);
            // A missing extra yields null, so applyThemeColors matches neither style and
            // backgroundType keeps the intent value.
            styleType = intent.getStringExtra("key_shop_style_type");
        }
        bindViews();
        setupFragment();
    }

    public final void setupFragment() {
        // Theming first overrides backgroundType from styleType before it is passed to the
        // fragment.
        applyThemeColors();
        // After recreation, a fragment restored into the container is taken as the
        // PosterShopFragment and reused, so no second one is added.
        posterFragment = (PosterShopFragment) getSupportFragmentManager().findFragmentById(ViewIds.poster_shop_fragment);
        if (posterFragment != null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The remaining positional arguments are fixed values whose meaning belongs to
        // PosterShopFragment.
        posterFragment = PosterShopFragment.newInstanceForGroup(backgroundType, groupName, true, -1, -1, styleType, defaultMode, false, isFromGroup);
        transaction.add(ViewIds.poster_shop_fragment, posterFragment);
        transaction.commit();
    }

    /**
     * 初始化View
     */
    public final void bindViews() {
        backButton = (AppCompatImageView) findViewById(ViewIds.iv_poster_shop_back);
        titleView = (AppCompatTextView) findViewById(ViewIds.tv_poster_shop_title);
        mainLayout = (LinearLayout) findViewById(ViewIds.ll_main);
        posterMainLayout = (LinearLayout) findViewById(ViewIds.ll_poster_main);
        backButton.setOnClickListener(this);
    }

    public final void applyThemeColors() {
        // Example: "default" sets backgroundType 1 with a white icon tint and white title; "white"
        // sets 0, removes the tint and uses a black title. Only posterMainLayout is recoloured;
        // mainLayout keeps its layout background.
        if ("default".equals(styleType)) {
            backgroundType = 1;
            backButton.setColorFilter(Color.WHITE);
            posterMainLayout.setBackgroundColor(getResources().getColor(ColorIds.sticker_shop_detail_default_bg_color));
            titleView.setTextColor(Color.WHITE);
            if (isFromShop){
                FileUtils.setStatusBarColor(PosterShopActivity.this,
                        ColorIds.sticker_shop_detail_default_bg_color);
                FileUtils.applyTopInset(mainLayout,FileUtils.getStatusBarHeight(this));
            }else {
                // setupWindowStyle lets content lay out under the bars; fitsSystemWindows pads
                // mainLayout back out from under them.
                mainLayout.setFitsSystemWindows(true);
                setupWindowStyle();
            }
        } else if ("white".equals(styleType)) {
            backgroundType = 0;
            backButton.clearColorFilter();
            posterMainLayout.setBackgroundColor(getResources().getColor(ColorIds.sticker_shop_detail_white_bg_color));
            titleView.setTextColor(Color.BLACK);
            if (isFromShop){
                FileUtils.setStatusBarColor(PosterShopActivity.this,
                        ColorIds.sticker_shop_detail_white_bg_color);
                FileUtils.applyTopInset(mainLayout,FileUtils.getStatusBarHeight(this));
            }else {
                mainLayout.setFitsSystemWindows(true);
                setupWindowStyle();
            }
        }
    }

    /**
     * For backgroundType 0 it requests dark status icons, and dark navigation icons from API 26,
     * with white bar colours; otherwise black bar colours. The layout flags let content draw under
     * both bars.
     */
    public final void setupWindowStyle() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int currentSdk = Build.VERSION.SDK_INT;

        // Translucent navigation is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added so the bar
        // colours set below take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        View decorView = getWindow().getDecorView();
        int option = decorView.getSystemUiVisibility();

        if (backgroundType == 0) {
            option = option | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            if (currentSdk >= Build.VERSION_CODES.O) {
                option = option | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
        }
        option = option | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

        decorView.setSystemUiVisibility(option);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(ContextColorHelper.getColor(PosterShopActivity.this, backgroundType == 0 ?
                ColorIds.sticker_navigation_bar_color_white : ColorIds.sticker_navigation_bar_color_black));
        window.setStatusBarColor(ContextColorHelper.getColor(PosterShopActivity.this, backgroundType == 0 ?
                ColorIds.sticker_status_bar_color_white : ColorIds.sticker_status_bar_color_black));
        // Short-edges cutout mode exists from API 28 and lets the window extend into a display
        // cutout.
        if (currentSdk >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onPosterBack() {
        if (posterFragment != null) {
            posterFragment.finishWithResult(selectPath,false);
        }
    }

    @Override
    public void onBackPressed() {
        if (posterFragment != null) {
            posterFragment.finishWithResult(selectPath,true);
        }
    }

    @Override
    public void onClick(View v) {
        // The on-screen back button behaves exactly like the system back key.
        if (v.getId() ==  ViewIds.iv_poster_shop_back) {
            if (posterFragment != null) {
                posterFragment.finishWithResult(selectPath,true);
            }
        }
    }
}
