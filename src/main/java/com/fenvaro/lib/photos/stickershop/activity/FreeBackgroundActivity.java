/*
 * Shows the free-background shop: a FreeShopFragment in sticker_shop_fragment under a back icon
 * and title themed by the style extra. onCreate binds the views first, because setupFragment reads
 * the extras and then calls applyThemeColors, which recolours those views before the fragment is
 * created. applyThemeColors also rewrites backgroundType from styleType, and the rewritten value
 * is what setupWindowStyle and the fragment receive. The back icon closes the activity directly,
 * while the system back key defers to freeShopFragment.finishWithResult.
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

import resource.ColorIds;
import resource.LayoutIds;
import app.resource.ViewIds;
import color.ContextColorHelper;
import util.FileUtils;

import com.fenvaro.lib.photos.stickershop.fragment.FreeShopFragment;

/*
    * 首页自由背景
 */
public class FreeBackgroundActivity extends AppCompatActivity implements View.OnClickListener {
    public final String TAG = "FreeBackgroundActivity";

    /**
     * 确定UI
     * 是默认的UI
     * 是白色的UI
     * 默认 0:白色 1:默认
     */
    public int backgroundType = 0;
    public String styleType = "default";
    /**
     * Passed unchanged to FreeShopFragment.newInstance.
     */
    public final int defaultStyle = 1;


    /**
     * Either the restored fragment or a new one, set in setupFragment; onBackPressed does nothing
     * while it is null.
     */
    public FreeShopFragment freeShopFragment;

    public AppCompatImageView backIcon;
    public AppCompatTextView titleView;
    public LinearLayout freeMainLayout;
    public LinearLayout mainLayout;
    /**
     * true pads mainLayout by the status-bar height after colouring the status bar; false uses
     * fitsSystemWindows plus setupWindowStyle.
     */
    public boolean  isFromShop = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.sticker_activity_free_background);

        bindViews();
        setupFragment();
    }

    public final void setupFragment(){

        Intent intent = getIntent();
        // Stays -1 without an intent or a selectPosition extra; passed to the fragment as its
        // selected tab.
        int selectedTab = -1;
        if (intent != null){
            backgroundType = intent.getIntExtra("key-background-type",0);
            selectedTab = intent.getIntExtra("selectPosition",-1);
            // A missing extra gives null, and then applyThemeColors matches neither style, so no
            // colours or window style are applied and backgroundType keeps its intent value.
            styleType = intent.getStringExtra("key_shop_style_type");
            isFromShop = intent.getBooleanExtra(FileUtils.KEY_IS_FROM_SHOP,false);
        }

        // Must run before the fragment is built so that the style-derived backgroundType is the
        // one passed to newInstance.
        applyThemeColors();
        // After recreation the fragment manager has already restored the fragment; reusing it
        // avoids adding a second one to the container.
        if (getSupportFragmentManager().findFragmentById(ViewIds.sticker_shop_fragment) instanceof FreeShopFragment) {
            freeShopFragment = (FreeShopFragment) getSupportFragmentManager().findFragmentById(ViewIds.sticker_shop_fragment);
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The remaining positional arguments are fixed values whose meaning belongs to
        // FreeShopFragment.
        freeShopFragment = FreeShopFragment.newInstance(backgroundType, selectedTab,true, -1, -1, styleType, defaultStyle, false, false,false);
        transaction.add(ViewIds.sticker_shop_fragment, freeShopFragment);
        transaction.commit();
    }

    /**
     * Must run before applyThemeColors, which uses all four views.
     */
    public final void bindViews() {
        backIcon = (AppCompatImageView) findViewById(ViewIds.iv_free_shop_back);
        titleView = (AppCompatTextView) findViewById(ViewIds.tv_free_shop_title);
        freeMainLayout = (LinearLayout) findViewById(ViewIds.ll_free_main);
        mainLayout = (LinearLayout) findViewById(ViewIds.ll_main);
        backIcon.setOnClickListener(this);
    }


    public final void applyThemeColors() {
        // Example: "default" sets backgroundType 1, a white icon tint and white title on the
        // default background; "white" sets 0, removes the tint and uses a black title on the white
        // background; any other value changes nothing.
        if ("default".equals(styleType)) {
            backgroundType = 1;
            backIcon.setColorFilter(Color.WHITE);
            mainLayout.setBackgroundColor(getResources().getColor(ColorIds.sticker_shop_detail_default_bg_color));
            freeMainLayout.setBackgroundColor(getResources().getColor(ColorIds.sticker_shop_detail_default_bg_color));
            titleView.setTextColor(Color.WHITE);
            if (isFromShop){
                FileUtils.setStatusBarColor(FreeBackgroundActivity.this,
                        ColorIds.sticker_shop_detail_default_bg_color);
                FileUtils.applyTopInset(mainLayout,FileUtils.getStatusBarHeight(this));
            }else {
                // Content is laid out under the bars by setupWindowStyle, so fitsSystemWindows
                // pads mainLayout back out from under them.
                mainLayout.setFitsSystemWindows(true);
                setupWindowStyle();
            }
        } else if ("white".equals(styleType)) {
            backgroundType = 0;
            backIcon.clearColorFilter();
            mainLayout.setBackgroundColor(getResources().getColor(ColorIds.sticker_shop_detail_white_bg_color));
            freeMainLayout.setBackgroundColor(getResources().getColor(ColorIds.sticker_shop_detail_white_bg_color));
            titleView.setTextColor(Color.BLACK);

            if (isFromShop){
                FileUtils.setStatusBarColor(FreeBackgroundActivity.this,
                        ColorIds.sticker_shop_detail_white_bg_color);
                FileUtils.applyTopInset(mainLayout,FileUtils.getStatusBarHeight(this));
            }else {
                mainLayout.setFitsSystemWindows(true);
                setupWindowStyle();
            }
        }
    }

    /**
     * For backgroundType 0 it requests dark status icons, and dark navigation icons only from API
     * 26, with white bar colours; otherwise black bar colours. The layout flags let content draw
     * under both bars.
     */
    public final void setupWindowStyle(){
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int currentSdk = Build.VERSION.SDK_INT;

        // Translucent navigation is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added so the bar
        // colour calls below take effect.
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
        window.setNavigationBarColor(ContextColorHelper.getColor(FreeBackgroundActivity.this, backgroundType == 0 ?
                ColorIds.sticker_navigation_bar_color_white : ColorIds.sticker_navigation_bar_color_black));
        window.setStatusBarColor(ContextColorHelper.getColor(FreeBackgroundActivity.this, backgroundType == 0 ?
                ColorIds.sticker_status_bar_color_white : ColorIds.sticker_status_bar_color_black));
        // Short-edges cutout mode, available from API 28, lets the window extend into a display
        // cutout.
        if (currentSdk >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.iv_free_shop_back) {
            // Finishes without going through the fragment, unlike the system back key.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (freeShopFragment != null) {
            freeShopFragment.finishWithResult();
        }
    }
}
