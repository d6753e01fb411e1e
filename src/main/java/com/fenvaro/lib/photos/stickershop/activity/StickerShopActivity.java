/*
 * Hosts the sticker group shop list and stacks a detail page for a chosen group on top of it in
 * the same container. onCreate reads the extras, binds the layouts and applies the theme before
 * any fragment is created, so backgroundType already matches themeName when it is passed on. The
 * list fragment is added only on a fresh start, since the fragment manager restores it after
 * recreation. Selecting a sticker pushes a StickerDetailFragment on the back stack, and onBack
 * pops it.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import resource.ColorIds;
import resource.LayoutIds;
import app.resource.ViewIds;
import app.room.entity.StickerItem;
import color.ContextColorHelper;
import com.fenvaro.lib.photos.stickershop.fragment.StickerDetailFragment;
import com.fenvaro.lib.photos.stickershop.fragment.StickerGroupShopFragment;
import listener.BackListener;
import sticker.ui.StickerSelectListener;
import util.FileUtils;

public class StickerShopActivity extends AppCompatActivity implements StickerSelectListener, BackListener {
    /**
     * 0 is the white look and 1 the dark one; it is set from the intent, then overwritten by
     * initTheme for a known themeName.
     */
    public int backgroundType = 0;
    public LinearLayout shopLayout;
    public ConstraintLayout shopMainLayout;
    public boolean fullScreen = false;
    /**
     * Taken from the KEY_RETURN_RESULT extra and passed to both fragments unchanged.
     */
    public boolean themeFixed = false;
    public String themeName = "default";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.sticker_activity_shop_layout);
        Intent intent = getIntent();
        if (intent != null) {
            backgroundType = intent.getIntExtra("key-background-type", 0);
            fullScreen = intent.getBooleanExtra(FileUtils.KEY_FULL_SCREEN, false);
            themeFixed = intent.getBooleanExtra(FileUtils.KEY_RETURN_RESULT, false);
            // Becomes null when the extra is absent; initTheme then applies no theme and
            // backgroundType keeps the intent value.
            themeName = intent.getStringExtra("key_shop_style_type");
        }
        shopMainLayout = findViewById(ViewIds.sticker_shop_main);
        shopLayout = findViewById(ViewIds.sticker_shop);

        initTheme();
        // On recreation the restored list fragment is already in the container; adding another
        // would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            StickerGroupShopFragment shopFragment = StickerGroupShopFragment.newInstance(backgroundType, true, themeFixed, fullScreen,themeName);
            transaction.add(ViewIds.sticker_shop_fragment, shopFragment);
            transaction.commit();
        }
    }

    /**
     * Maps themeName to backgroundType and the page colour. Full screen sets the window style and
     * shifts shopMainLayout below the status bar; otherwise fitsSystemWindows plus initStatusBar
     * handle the insets.
     */
    public final void initTheme() {
        if ("default".equals(themeName)) {
            backgroundType = 1;
            shopLayout.setBackgroundColor(getResources().getColor(ColorIds.sticker_shop_detail_default_bg_color));
            if (fullScreen) {
                FileUtils.setFullScreenStyle(this, ColorIds.sticker_shop_detail_default_bg_color);
                FileUtils.setTopMargin(shopMainLayout, FileUtils.getStatusBarHeight(this));
            } else {
                shopLayout.setFitsSystemWindows(true);
                initStatusBar();
            }
        } else if ("white".equals(themeName)) {
            backgroundType = 0;
            shopLayout.setBackgroundColor(getResources().getColor(ColorIds.sticker_shop_detail_white_bg_color));
            if (fullScreen) {
                FileUtils.setFullScreenStyle(this, ColorIds.sticker_shop_detail_white_bg_color);
                FileUtils.setTopMargin(shopMainLayout, FileUtils.getStatusBarHeight(this));
            } else {
                shopLayout.setFitsSystemWindows(true);
                initStatusBar();
            }
        }
    }

    /**
     * Used only when not full screen. It draws the layout behind the bars and colours them white
     * with dark icons when backgroundType is 0, and black otherwise. From API 28 it also opens the
     * short-edge cutout area.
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

    @Override
    public void onStickerSelected(StickerItem stickerItem) {
        // The detail is added rather than swapped in, so the list fragment stays underneath and
        // shows again when the entry is popped.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The detail page receives the current theme value, the group name of the chosen item, and
        // the same themeFixed and fullScreen flags as the list.
        StickerDetailFragment detailFragment = StickerDetailFragment.newInstance(backgroundType, stickerItem.getGroupName(), themeFixed, fullScreen);
        transaction.add(ViewIds.sticker_shop_fragment, detailFragment);
        // The back-stack entry makes this add undoable by onBack.
        transaction.addToBackStack("shop2detail");
        transaction.commit();
    }

    @Override
    public void onBack() {
        // Pops the most recent back-stack entry asynchronously; with only the list showing there
        // is nothing to pop, and the activity stays open.
        getSupportFragmentManager().popBackStack();
    }
}
