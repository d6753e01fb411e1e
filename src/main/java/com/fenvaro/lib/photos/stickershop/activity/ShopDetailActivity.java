/*
 * Shows one shop detail page by hosting a ShopDetailFragment configured from the launch intent,
 * and routes image picker results back out. onCreate runs three steps in a fixed order. First it
 * reads the extras and settles the style and themeType. Then it binds the views. Last,
 * initFragment applies the theme to those views and adds the fragment. initTheme touches
 * shopDetailLayout, so initViews must run before initFragment. Picker results either go back to
 * the caller with the fragment's local path, or go to the ImagePicker supplied by PickerRegistry.
 */
package com.fenvaro.lib.photos.stickershop.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import resource.ColorIds;
import resource.LayoutIds;
import app.resource.ViewIds;
import color.ContextColorHelper;
import com.fenvaro.lib.photos.stickershop.fragment.ShopDetailFragment;
import picker.ImagePicker;
import picker.PickerProvider;
import picker.PickerRegistry;
import util.FileUtils;

/**
 * @describe activity of shop detail page
 */
public class ShopDetailActivity extends AppCompatActivity implements View.OnClickListener {
    public final String tag = ShopDetailActivity.class.getSimpleName();
    public String title = "";
    /**
     * The type of shop fragment, such as "free", "poster" or "splicing"
     */
    public String type = "free";
    /**
     * The style of shop,which can be choosed "white" and "default"
     */
    public String style = "default";
    /**
     * Read from the KEY_GROUP_TYPE extra, default 2; it is appended to collageKey and passed to
     * the fragment.
     */
    public int columnCount = 0;
    /**
     * Read from the KEY_POSITION extra and handed both to the fragment and to the picker when a
     * result arrives.
     */
    public int backgroundType = 0;
    /**
     * Collage key built for the "poster" and "splicing" types, empty otherwise
     */
    public String collageKey;
    /**
     * Request code of the results handled by the image picker
     */
    public int groupId = -1;
    public FrameLayout detailFrameLayout;
    public String selectPath;
    public ShopDetailFragment detailFragment;
    public LinearLayout shopDetailLayout;
    public ImagePicker imagePicker;
    /**
     * 0: white style
     * 1: default style
     */
    public int themeType = 0;
    public boolean fullScreen = false;
    public boolean returnResult = false;
    public boolean nightMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.sticker_activity_shop_detail);

        initIntentData();
        initViews();
        initFragment();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result that carries data is handled; cancelled or empty results are
        // dropped silently.
        if (resultCode == RESULT_OK && null != data) {
            // With no picker registered, every result is ignored, including the returnResult
            // branch that does not use the picker.
            if (null == imagePicker) return;
            // Only results whose request code equals groupId (the KEY_REQUEST_CODE extra, -1 when
            // absent) belong to this page.
            if (requestCode == groupId && null != detailFragment) {
                if (returnResult) {
                    Intent intent = new Intent();
                    // Hands the caller the fragment's current local path under "key_local_path",
                    // then closes the page.
                    intent.putExtra("key_local_path", detailFragment.getLocalPath());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    imagePicker.handleActivityResult(this, backgroundType, groupId, data, type, style, detailFragment.getLocalPath());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void initIntentData() {
        Intent intent = getIntent();
        title = intent.getStringExtra(FileUtils.KEY_TITLE);
        type = intent.getStringExtra(FileUtils.KEY_TYPE);
        style = intent.getStringExtra(FileUtils.KEY_STYLE);
        // The default is 2 when the extra is missing, so a poster launch without it yields the key
        // "posterCollage2".
        columnCount = intent.getIntExtra(FileUtils.KEY_GROUP_TYPE, 2);
        backgroundType = intent.getIntExtra(FileUtils.KEY_POSITION, 0);
        selectPath = intent.getStringExtra(FileUtils.KEY_NAME);
        groupId = intent.getIntExtra(FileUtils.KEY_REQUEST_CODE, -1);
        fullScreen = intent.getBooleanExtra(FileUtils.KEY_FULL_SCREEN, false);
        // The fallback is the field's own initial value, false.
        returnResult = intent.getBooleanExtra(FileUtils.KEY_FROM_EDITOR, returnResult);

        // The key joins the type and the column count: type "poster" with columnCount 3 gives
        // "posterCollage3". Any type other than poster or splicing gets "".
        if ("poster".equals(type)) {
            collageKey = "posterCollage" + columnCount;
        } else if ("splicing".equals(type)) {
            collageKey = "splicingCollage" + columnCount;
        } else {
            collageKey = "";
        }
        // When a result is to be returned, style stays exactly as passed in the intent (possibly
        // null) and themeType stays 0 until initTheme runs. Otherwise the stored settings override
        // the intent's style.
        if (!returnResult) {
            nightMode = FileUtils.isFollowSystemTheme();
            if (nightMode) {
                // follow the system dark mode
                int currentNightMode = getResources().getConfiguration().uiMode
                        & Configuration.UI_MODE_NIGHT_MASK;
                // The system night flag picks the dark "default" style; any other mode, including
                // undefined, picks "white".
                if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                    style = "default";
                } else {
                    style = "white";
                }
            } else {
                style = FileUtils.getShopStyle();
            }
            // A stored style other than white or default leaves themeType unchanged, at 0.
            if ("white".equals(style)) {
                themeType = 0;
            } else if ("default".equals(style)) {
                themeType = 1;
            }
        }
    }

    /**
     * Called only from initTheme when not full screen. It makes the content draw behind the system
     * bars, which is why initTheme sets fitsSystemWindows on the root layout. It also colours the
     * bars for the current themeType.
     */
    public final void initStatusBar() {
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        int version = Build.VERSION.SDK_INT;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        View decorView = getWindow().getDecorView();
        int uiOptions = decorView.getSystemUiVisibility();
        // The white theme asks for dark bar icons. The navigation-bar variant of that flag exists
        // only from API 26, hence the version check.
        if (themeType == 0) {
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
        window.setNavigationBarColor(ContextColorHelper.getColor(this, themeType == 0 ? ColorIds.sticker_navigation_bar_color_white : ColorIds.sticker_navigation_bar_color_black));
        window.setStatusBarColor(ContextColorHelper.getColor(this, themeType == 0 ? ColorIds.sticker_status_bar_color_white : ColorIds.sticker_status_bar_color_black));
        //compatible with notch screen
        if (version >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    public final void initFragment() {
        // initTheme runs first so that the themeType passed to newInstance matches the resolved
        // style.
        initTheme();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        detailFragment = ShopDetailFragment.newInstance(themeType, collageKey, backgroundType, type, groupId, columnCount, fullScreen, style, selectPath, returnResult);
        transaction.add(ViewIds.shop_detail_frame_layout, detailFragment);
        transaction.commit();

        // The picker is looked up only once here; if no provider is registered, imagePicker stays
        // null and onActivityResult ignores results.
        PickerProvider provider = PickerRegistry.getProvider();
        if (null != provider) {
            imagePicker = provider.getImagePicker();
        }
    }

    public final void initViews() {
        detailFrameLayout = findViewById(ViewIds.shop_detail_frame_layout);
        shopDetailLayout = findViewById(ViewIds.ll_shop_detail);
    }

    /**
     * Sets themeType and the page background from style. In full screen it delegates to
     * FileUtils.setFullScreenStyle; otherwise it relies on fitsSystemWindows plus initStatusBar. A
     * style other than default or white, such as null, changes nothing.
     */
    public final void initTheme() {
        if ("default".equals(style)) {
            themeType = 1;
            shopDetailLayout.setBackgroundColor(getResources().getColor(ColorIds.sticker_shop_detail_default_bg_color));
            if (fullScreen) {
                FileUtils.setFullScreenStyle(this, ColorIds.sticker_shop_detail_default_bg_color);
            } else {
                shopDetailLayout.setFitsSystemWindows(true);
                initStatusBar();
            }
        } else if ("white".equals(style)) {
            themeType = 0;
            shopDetailLayout.setBackgroundColor(getResources().getColor(ColorIds.sticker_shop_detail_white_bg_color));
            if (fullScreen) {
                FileUtils.setFullScreenStyle(this, ColorIds.sticker_shop_detail_white_bg_color);
            } else {
                shopDetailLayout.setFitsSystemWindows(true);
                initStatusBar();
            }
        }
    }
}
