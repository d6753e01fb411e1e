/*
 * Hosts the sticker shop as a ViewPager with one StickerShopFragment page themed by the style
 * extra, and opens StickerShowActivity for a group when a sticker is reported through
 * StickerSelectListener. onCreate reads the extras before building ShopPagerAdapter, which copies
 * styleType, isFromShop and followSystem into each page's arguments. styleType then chooses the
 * background colours and backgroundType, and isFromShop chooses between colouring the status bar,
 * or fitsSystemWindows plus setupWindowStyle. onStickerSelected sets the key-background-type extra
 * from styleType for the screen it opens.
 */
package com.fenvaro.lib.photos.stickershop.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import resource.ColorIds;
import resource.LayoutIds;
import app.resource.ViewIds;
import app.room.entity.StickerItem;
import color.ContextColorHelper;
import util.FileUtils;

import com.fenvaro.lib.photos.stickershop.fragment.StickerShopFragment;

import sticker.ui.StickerSelectListener;

/*
    * 贴纸详情页
 */
public class ShopActivity extends AppCompatActivity implements StickerSelectListener {
    public final String TAG = "ShopActivity";
    public FrameLayout frameLayout;
    public ConstraintLayout constraintLayout;
    public ViewPager viewPager;
    /**
     * 样式
     */
    public String styleType = "default";
    /**
     * From the KEY_IS_FROM_SHOP extra, default false; selects the status-bar branch in onCreate
     * and is forwarded to the page and to StickerShowActivity.
     */
    public boolean isFromShop = false;
    /**
     * 是否跟随系统  true:跟随系统主题  false:跟随应用内主题
     */
    public boolean followSystem = true;

    /**
     * 是否是默认的UI
     * 是否是白色的UI
     * 默认 0:白色 1:默认
     */
    public int backgroundType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.sticker_activity_shop);
        // Must come before the adapter is built, because the adapter copies these values when it
        // is constructed.
        readIntentExtras();
        constraintLayout = (ConstraintLayout) findViewById(ViewIds.shop_main);
        frameLayout = findViewById(ViewIds.edit_shop_frame_layout);
        viewPager = findViewById(ViewIds.viewPager);
        // The adapter keeps its own copies, so later changes to the activity's fields do not reach
        // pages it creates.
        ShopPagerAdapter adapter = new ShopPagerAdapter(getSupportFragmentManager(), styleType, isFromShop, followSystem);
        viewPager.setAdapter(adapter);
        // Example: "default" sets backgroundType 1 and the default background on both layouts;
        // "white" sets 0 and the white background; any other value, including null, leaves
        // backgroundType at 0 and applies no theme.
        if ("default".equals(styleType)) {
            backgroundType = 1;
            frameLayout.setBackgroundColor(getResources().getColor(ColorIds.sticker_shop_detail_default_bg_color));
            constraintLayout.setBackgroundColor(getResources().getColor(ColorIds.sticker_shop_detail_default_bg_color));
            if (isFromShop){
                FileUtils.setStatusBarColor(ShopActivity.this,
                        ColorIds.sticker_shop_detail_default_bg_color);
                applyBackground(frameLayout,FileUtils.getStatusBarHeight(this));
            }else {
                // setupWindowStyle lets content lay out under the bars; fitsSystemWindows pads the
                // root layout back out from under them.
                constraintLayout.setFitsSystemWindows(true);
                setupWindowStyle();
            }
        } else if ("white".equals(styleType)) {
            backgroundType = 0;
            constraintLayout.setBackgroundColor(getResources().getColor(ColorIds.sticker_shop_detail_white_bg_color));
            frameLayout.setBackgroundColor(getResources().getColor(ColorIds.sticker_shop_detail_white_bg_color));
            if (isFromShop){
                FileUtils.setStatusBarColor(ShopActivity.this,
                        ColorIds.sticker_shop_detail_white_bg_color);
                applyBackground(frameLayout,FileUtils.getStatusBarHeight(this));
            }else {
                constraintLayout.setFitsSystemWindows(true);
                setupWindowStyle();
            }
        }

    }

    /**
     * For backgroundType 0 both bars take the white detail background colour with dark icons
     * (navigation icons from API 26); otherwise the black bar colours. The layout flags let
     * content draw under both bars.
     */
    public final void setupWindowStyle(){
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int currentSdk = Build.VERSION.SDK_INT;

        // Translucent navigation is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added so the bar
        // colours below take effect.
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
        window.setNavigationBarColor(ContextColorHelper.getColor(ShopActivity.this, backgroundType == 0 ?
                ColorIds.sticker_shop_detail_white_bg_color : ColorIds.sticker_navigation_bar_color_black));
        window.setStatusBarColor(ContextColorHelper.getColor(ShopActivity.this, backgroundType == 0 ?
                ColorIds.sticker_shop_detail_white_bg_color : ColorIds.sticker_status_bar_color_black));
        // Short-edges cutout mode exists from API 28 and lets the window extend into a display
        // cutout.
        if (currentSdk >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }


    public void applyBackground(View target, int topInset) {

    }

    /**
     * A missing style extra leaves styleType null, so onCreate applies no theme and
     * onStickerSelected adds no background-type extra; followSystem defaults to true when its
     * extra is absent.
     */
    public final void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            styleType = intent.getStringExtra("key_shop_style_type");
            isFromShop = intent.getBooleanExtra(FileUtils.KEY_IS_FROM_SHOP, false);
            followSystem = intent.getBooleanExtra("key_is_follow_system", true);
        }
    }

    @Override
    public void onStickerSelected(StickerItem item) {
        Intent intent = new Intent(ShopActivity.this, StickerShowActivity.class);
        String groupName = item.getGroupName();
        // Maps styleType back to the numeric type: "default" sends 1, "white" sends 0, and any
        // other value sends no extra.
        if ("default".equals(styleType)){
            intent.putExtra("key-background-type",1);
        }else if ("white".equals(styleType)){
            intent.putExtra("key-background-type",0);
        }
        intent.putExtra(FileUtils.KEY_IS_PREVIEW,false);
        intent.putExtra(FileUtils.KEY_IS_FROM_SHOP, isFromShop);
        intent.putExtra("key-group-name",groupName);
        startActivity(intent);
    }

    /**
     * Supplies a single page. FragmentPagerAdapter calls getItem only when the manager holds no
     * fragment for that position, so after recreation the restored page keeps its saved arguments.
     */
    public class ShopPagerAdapter extends FragmentPagerAdapter {
        public String styleType;
        public boolean isFromShop;
        public boolean followSystem;

        public ShopPagerAdapter(FragmentManager fm, String styleType, boolean isFromShop, boolean followSystem) {
            super(fm);
            this.styleType = styleType;
            this.isFromShop = isFromShop;
            this.followSystem = followSystem;
        }


        @Override
        public Fragment getItem(int position) {
            // Ignores position and always builds a new StickerShopFragment from the adapter's
            // copied settings.
            Fragment navigationFragment = new StickerShopFragment();
            Bundle args = new Bundle();
            args.putBoolean(FileUtils.KEY_IS_FROM_SHOP, isFromShop);
            args.putString("key_shop_style_type", styleType);
            args.putBoolean("key_is_follow_system", followSystem);
            // Fixed initial selection of 1, independent of the page position.
            args.putInt("key_init_select_position", 1);
            navigationFragment.setArguments(args);
            return navigationFragment;
        }


        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Delegates to FragmentPagerAdapter, which reattaches an existing fragment for the
            // position or adds the one from getItem.
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // FragmentPagerAdapter detaches the fragment rather than removing it, so it stays in
            // the fragment manager.
            super.destroyItem(container, position, object);
        }
    }
}
