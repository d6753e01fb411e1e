/*
 * Hosts the full poster list by stacking a StickerGroupShopFragment and then a PosterShopFragment
 * into the single poster_shop_fragment container, and styles the system bars. onCreate reads the
 * launch extras first, because both fragment factories and the window styling use backgroundType,
 * styleType, initialPosition and isFromShop. bindViews must run before setupFragment, which needs
 * mainLayout for the inset or fitsSystemWindows path. The back button, the system back key and the
 * BackListener callback all go through posterFragment.finishWithResult with selectPath, so none of
 * them acts until posterFragment is set.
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import listener.BackListener;
import resource.ColorIds;
import resource.LayoutIds;
import app.resource.ViewIds;
import color.ContextColorHelper;
import util.FileUtils;

import com.fenvaro.lib.photos.stickershop.fragment.PosterShopFragment;
import com.fenvaro.lib.photos.stickershop.fragment.StickerGroupShopFragment;

/**
 * 全部背景海报
 */
public class AllPosterActivity extends AppCompatActivity implements View.OnClickListener, BackListener {

    public AppCompatImageView backButton;
    /**
     * Set in setupFragment, either to a restored fragment or to a new one; every back handler
     * skips its call while this is null.
     */
    public PosterShopFragment posterFragment;

    /**
     * Taken directly from the key-background-type extra (default 0) and never rewritten from
     * styleType here, so 0 gives white bars with dark icons in setupWindowStyle and any other
     * value gives black bars.
     */
    public int backgroundType = 0;
    public String styleType = "default";
    public String selectPath;
    public int selectPosition;
    /**
     * -1 when the extra is absent; forwarded to PosterShopFragment as its initial position.
     */
    public int initialPosition = -1;
    /**
     * true colours the status bar and pads mainLayout by the status-bar height; false draws behind
     * the bars through setupWindowStyle.
     */
    public boolean isFromShop = false;

    public LinearLayout mainLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.sticker_activity_poster_layout);
        Intent intent = getIntent();
        if (intent != null) {
            backgroundType = intent.getIntExtra("key-background-type", 0);
            selectPosition = intent.getIntExtra("selectPosition", -1);
            selectPath = intent.getStringExtra("selectPath");
            // getStringExtra returns null for a missing extra, which replaces the "default"
            // initial value; here styleType is only forwarded to the fragments.
            styleType = intent.getStringExtra(FileUtils.KEY_SHOP_STYLE_TYPE);
            initialPosition = intent.getIntExtra(FileUtils.KEY_SELECT_POSITION,-1);
            isFromShop = intent.getBooleanExtra(FileUtils.KEY_IS_FROM_SHOP,false);
        }
        // Both fragments go into the same container, poster_shop_fragment: StickerGroupShopFragment
        // here, then PosterShopFragment in setupFragment.
        if (savedInstanceState == null) {
            // Runs only on first creation, because after recreation the fragment manager restores
            // added fragments itself and adding again would duplicate them.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            StickerGroupShopFragment stickerShopFragment = StickerGroupShopFragment.newInstance(backgroundType, true, true, isFromShop, styleType);
            transaction.add(ViewIds.poster_shop_fragment, stickerShopFragment);
            transaction.commit();
        }
        bindViews();
        setupFragment();
    }



    public final void setupFragment() {
        if (isFromShop){
            FileUtils.setStatusBarColor(this, ColorIds.sticker_shop_detail_status_bar_default_color);
            if (isFromShop){
                FileUtils.applyTopInset(mainLayout,FileUtils.getStatusBarHeight(this));
            }
        }else {
            // setupWindowStyle lets content lay out under the bars; fitsSystemWindows pads
            // mainLayout back so its content is not covered.
            mainLayout.setFitsSystemWindows(true);
            setupWindowStyle();
        }

        // commit() is asynchronous, so on first creation this lookup does not yet see the fragment
        // committed in onCreate; after recreation, a restored PosterShopFragment found here is
        // reused rather than adding a second one.
        Fragment restored = getSupportFragmentManager().findFragmentById(ViewIds.poster_shop_fragment);
        if (restored instanceof PosterShopFragment) {
            posterFragment = (PosterShopFragment) restored;
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The arguments are positional and their meaning belongs to PosterShopFragment; only
        // backgroundType, styleType and initialPosition come from this activity.
        posterFragment = PosterShopFragment.newInstanceWithSettings(
                backgroundType, false, -1, styleType, initialPosition,
                false, true, false,
                true, "", 0, false
        );
        transaction.add(ViewIds.poster_shop_fragment, posterFragment);
        transaction.commit();
    }
    /**
     * 初始化View
     */
    public final void bindViews() {
        backButton = findViewById(ViewIds.iv_poster_shop_back);
        mainLayout = findViewById(ViewIds.ll_main);
        backButton.setOnClickListener(this);
    }
    /**
     * Used only when not opened from the shop: for backgroundType 0 it requests dark status icons,
     * and dark navigation icons from API 26; the layout flags let content extend under both bars.
     */
    public final void setupWindowStyle() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int currentSdk = Build.VERSION.SDK_INT;

        // Translucent navigation is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added so that
        // setNavigationBarColor and setStatusBarColor take effect.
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
        window.setNavigationBarColor(ContextColorHelper.getColor(AllPosterActivity.this, backgroundType == 0 ?
                ColorIds.sticker_navigation_bar_color_white : ColorIds.sticker_navigation_bar_color_black));
        window.setStatusBarColor(ContextColorHelper.getColor(AllPosterActivity.this, backgroundType == 0 ?
                ColorIds.sticker_status_bar_color_white : ColorIds.sticker_status_bar_color_black));
        // Cutout modes exist from API 28; short-edges mode lets the window extend into a cutout on
        // the short screen edges.
        if (currentSdk >= 28) {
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
