/*
 * Builds a sticker shop screen with a vertical pager of four child page fragments, a tab strip
 * labelled from ShopCenterGroup, and two horizontal lists above it for poster and splicing
 * layouts. A tap in either list updates the highlighted rows and passes a group name and size to
 * the pager adapter. Page changes show or hide the lists with height animations, and layout
 * callbacks from VerticalViewPager collapse and re-expand them. onCreate reads arguments and any
 * saved state first, then onViewCreated binds the views and builds both lists before the pager,
 * because the pager setup reads the splicing adapter's selection.
 */
package com.fenvaro.lib.photos.stickershop.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import resource.ColorRes;
import resource.DimenRes;
import app.resource.DrawableRes;
import resource.LayoutRes;
import app.resource.ViewIds;

import com.fenvaro.lib.photos.download.remote.DownLoadShopConfigWorker;
import com.fenvaro.lib.photos.stickershop.model.ShopCenterGroup;
import com.fenvaro.lib.photos.stickershop.model.ShopPosterGroup;
import com.fenvaro.lib.photos.stickershop.model.ShopSplicingGroup;
import com.fenvaro.lib.photos.stickershop.view.VerticalViewPager;
import com.google.android.material.tabs.TabLayout;

import util.FileUtils;
import util.SpacingItemDecoration;

import sticker.ui.StickerPagerAdapter;
import sticker.ui.StickerPosterAdapter;
import sticker.ui.StickerSplicingAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Acts as the list-selection listener for both adapters, the layout listener for the vertical
 * pager and the page-change listener, so all four kinds of callback update the same fields.
 */
public class StickerShopFragment extends Fragment implements StickerPosterAdapter.PosterSelectListener, StickerSplicingAdapter.SplicingSelectListener, VerticalViewPager.OnLayoutListener, ViewPager.OnPageChangeListener {

    public final String TAG = "ShopFragment";
    public ConstraintLayout mainLayout;
    public RecyclerView posterRecyclerView, splicingRecyclerView;
    public StickerPosterAdapter posterAdapter;

    public StickerSplicingAdapter splicingAdapter;
    public TabLayout centerTabLayout;
    public VerticalViewPager centerViewPager;
    public StickerPagerAdapter pagerAdapter;
    public ConstraintLayout stickerShopLayout;
    public List<ShopCenterGroup> centerGroups;
    /**
     * Full heights of the two lists, captured once in onGlobalLayout; zero means not yet measured,
     * and the expand animations use them as their target height.
     */
    public int posterRecyclerHeight, splicingRecyclerHeight;
    /**
     * Index into centerGroups of the page shown now; hideCenterRecyclers and showCenterRecyclers
     * use it to decide which lists to move.
     */
    public int centerPosition;
    public boolean isShowHint = false;
    public String themeName = "default";
    /**
     * Set to 1 for the "default" theme and 0 for "white", and passed to every page fragment.
     */
    public int themeMode = 1;
    public boolean isFromEditor = false;
    public String posterGroupName = "";
    public int posterImageSize = 0;
    public int splicingImageSize = 0;
    public String savedPosterGroupName = "";
    public boolean isPosterSelected = true;
    /**
     * Last selected page, saved across recreation and used by initViewPager for the offscreen
     * limit and for applyPageState.
     */
    public int pagerPosition = 1;
    public boolean isFollowSystem = false;
    public int posterCurrentPosition = 0;
    public int splicingCurrentPosition = 0;
    /**
     * True only when onCreate received saved state; it makes the adapters call updateSelected
     * before setSelectedPosition.
     */
    public boolean isRestored = false;
    /**
     * Page shown first, taken from the arguments and overridden by saved state when there is any.
     */
    public int initSelectPosition = 0;
    public String splicingGroupName = "";

    public StickerShopFragment() {
        super();
    }

    @Override
    public void onPageSelected(int position) {
        // Stored so that onSaveInstanceState records the page the user last reached.
        pagerPosition = position;
        selectCenterPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onSplicingSelected(int selectPosition, int currentPosition, ShopSplicingGroup.EditSplicingType splicingType) {
        // Both rows are refreshed so the old highlight is cleared and the new one drawn; for
        // example, a move from item 1 to item 3 rebinds rows 1 and 3 only.
        splicingAdapter.notifyItemChanged(selectPosition);
        splicingAdapter.notifyItemChanged(currentPosition);
        splicingCurrentPosition = currentPosition;
        // Marks splicing as the latest choice, which is saved under FileUtils.KEY_POSTER_SELECTED
        // and passed to the poster page.
        isPosterSelected = false;
        List<ShopSplicingGroup> allSplicingGroup = ShopSplicingGroup.getAll();
        // The group's getPosition value builds the name and is also used as the image size; a
        // group whose getPosition returns 4 gives "splicingCollage4" and size 4.
        splicingGroupName = "splicingCollage" + allSplicingGroup.get(currentPosition).getPosition();
        splicingImageSize = allSplicingGroup.get(currentPosition).getPosition();
        pagerAdapter.selectSplicing(splicingGroupName, splicingImageSize);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Most of these keys are read back in onCreate under the same names, so renaming one
            // here means renaming it there too.
            outState.putString("key-group-name", posterGroupName);
            outState.putInt("key_poster_image_size", posterImageSize);
            outState.putInt("key_splicing_image_size", splicingImageSize);
            outState.putString("key_splicing_group_name", splicingGroupName);
            outState.putBoolean(FileUtils.KEY_POSTER_SELECTED, isPosterSelected);
            outState.putInt("key_pager_position", pagerPosition);
            outState.putBoolean("key_is_follow_system", isFollowSystem);
            outState.putInt("key_last_position", posterCurrentPosition);
            outState.putInt("key_current_position", splicingCurrentPosition);
            outState.putInt("key_init_select_position", initSelectPosition);
        }
    }

    @Override
    public void onPosterSelected(int selectPosition, int currentPosition, ShopPosterGroup.EditPosterType posterType) {
        // Same two-row refresh as the splicing list, here for the poster adapter.
        posterAdapter.notifyItemChanged(selectPosition);
        posterAdapter.notifyItemChanged(currentPosition);
        posterCurrentPosition = currentPosition;
        List<ShopPosterGroup> allPosterGroup = ShopPosterGroup.getAll();
        // Same derivation as for splicing: getPosition 3 gives "posterCollage3" and size 3, which
        // selectPoster receives with the tapped poster type.
        posterGroupName = "posterCollage" + allPosterGroup.get(currentPosition).getPosition();
        posterImageSize = allPosterGroup.get(currentPosition).getPosition();
        isPosterSelected = true;
        pagerAdapter.selectPoster(posterGroupName, posterImageSize, posterType);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(LayoutRes.sticker_fragment_shop, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All views are looked up before initViews, because the theming and the list and pager
        // setup use these fields.
        mainLayout = view.findViewById(ViewIds.main_layout);
        posterRecyclerView = view.findViewById(ViewIds.edit_poster_recycle_view);
        splicingRecyclerView = view.findViewById(ViewIds.edit_splicing_recycle_view);
        centerTabLayout = view.findViewById(ViewIds.edit_center_tab_layout);
        centerViewPager = view.findViewById(ViewIds.edit_view_page);
        stickerShopLayout = view.findViewById(ViewIds.sticker_shop_layout);
        initViews(savedInstanceState);
    }

    /**
     * Applies the theme backgrounds, then builds the poster list, the splicing list and the pager
     * in that order; the pager needs splicingAdapter to exist. A theme name other than "default"
     * or "white" leaves the backgrounds and themeMode unchanged.
     */
    public void initViews(@Nullable Bundle savedInstanceState) {
        if ("default".equals(themeName)) {
            themeMode = 1;
            mainLayout.setBackgroundColor(getResources().getColor(ColorRes.sticker_shop_background_default_color));
            centerTabLayout.setBackgroundColor(getResources().getColor(ColorRes.sticker_shop_background_default_color));
            stickerShopLayout.setBackgroundColor(getResources().getColor(ColorRes.sticker_shop_background_default_color));
        } else if ("white".equals(themeName)) {
            themeMode = 0;
            mainLayout.setBackgroundResource(DrawableRes.shape_edit_main_back_ground);
            centerTabLayout.setBackgroundResource(DrawableRes.shape_edit_main_back_ground);
            stickerShopLayout.setBackgroundColor(getResources().getColor(ColorRes.sticker_shop_background_color));
        }
        initPosterRecycler();
        initSplicingRecycler();
        initViewPager(savedInstanceState);
    }

    public final void initPosterRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
        int decorationSpace = (int) getContext().getResources().getDimension(DimenRes.sticer_poster_decoration);
        // addItemDecoration adds a new decoration on each call, so this setup should run only once
        // per view.
        posterRecyclerView.addItemDecoration(new SpacingItemDecoration(decorationSpace, -1));
        posterRecyclerView.setLayoutManager(layoutManager);
        // Passing this fragment as the listener routes taps in the list to onPosterSelected.
        posterAdapter = new StickerPosterAdapter(getContext(), ShopPosterGroup.getAll(), StickerShopFragment.this, themeName);
        posterRecyclerView.setAdapter(posterAdapter);
    }

    public final void initSplicingRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
        int decorationSpace = (int) getContext().getResources().getDimension(DimenRes.sticer_poster_decoration);
        splicingRecyclerView.addItemDecoration(new SpacingItemDecoration(decorationSpace, -1));
        splicingRecyclerView.setLayoutManager(layoutManager);
        // Passing this fragment as the listener routes taps in the list to onSplicingSelected.
        splicingAdapter = new StickerSplicingAdapter(getContext(), ShopSplicingGroup.getAll(), StickerShopFragment.this, themeName);
        splicingRecyclerView.setAdapter(splicingAdapter);
    }

    public final void initViewPager(@Nullable Bundle savedInstanceState) {
        centerGroups = ShopCenterGroup.getAll();
        List<Fragment> fragmentList = new ArrayList<>();
        PosterShopFragment posterFragment;
        SplicingShopFragment splicingFragment;
        FreeShopFragment freeFragment;
        StickerGroupShopFragment stickerFragment;

        List<ShopSplicingGroup> allSplicingGroup = ShopSplicingGroup.getAll();
        // The splicing name and size are taken again from the adapter's selected row, replacing
        // any restored values; the index must be within ShopSplicingGroup.getAll().
        int position = splicingAdapter.getSelectedPosition();
        splicingGroupName = "splicingCollage" + allSplicingGroup.get(position).getPosition();
        splicingImageSize = allSplicingGroup.get(position).getPosition();

        // Fresh page fragments are built each time, carrying the current theme, hint flag and
        // selection; after recreation they are swapped for the restored instances below.
        posterFragment = PosterShopFragment.newInstanceWithSettings(themeMode, false, -1, themeName, 4, false, isPosterSelected, isShowHint, isFromEditor, posterGroupName, posterImageSize, isFollowSystem);
        splicingFragment = com.fenvaro.lib.photos.stickershop.fragment.SplicingShopFragment.newInstance(themeMode, splicingGroupName, false, -1, splicingImageSize, themeName, 6, isShowHint, isFromEditor);
        freeFragment = FreeShopFragment.newInstance(themeMode, -1, false, -1, 2, themeName, 5, isShowHint, isFromEditor, isFollowSystem);
        stickerFragment = StickerGroupShopFragment.newInstance(themeMode, false, false, isShowHint, themeName);
        if (savedInstanceState != null) {
            // Reuse the page fragments already restored by the child fragment manager
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            // Matching is by class only, so if two restored children share a class, the one listed
            // later is used.
            for (Fragment fragment : fragments) {
                if (fragment instanceof PosterShopFragment) {
                    posterFragment = (PosterShopFragment) fragment;
                } else if (fragment instanceof com.fenvaro.lib.photos.stickershop.fragment.SplicingShopFragment) {
                    splicingFragment = (com.fenvaro.lib.photos.stickershop.fragment.SplicingShopFragment) fragment;
                } else if (fragment instanceof FreeShopFragment) {
                    freeFragment = (FreeShopFragment) fragment;
                } else if (fragment instanceof StickerGroupShopFragment) {
                    stickerFragment = (StickerGroupShopFragment) fragment;
                }
            }
        }
        // The add order fixes the page indexes: 0 poster, 1 splicing, 2 free, 3 sticker groups;
        // applyPageState relies on 0 and 1, and tab i is labelled from centerGroups entry i.
        fragmentList.add(posterFragment);
        fragmentList.add(splicingFragment);
        fragmentList.add(freeFragment);
        fragmentList.add(stickerFragment);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen reaches the resumed
        // state; the other pages stop at started.
        pagerAdapter = new StickerPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragmentList);
        centerViewPager.setAdapter(pagerAdapter);
        // Registering here is what makes page swipes and tab taps reach onPageSelected.
        centerViewPager.addOnPageChangeListener(this);

        // setupWithViewPager rebuilds the tabs from the adapter, one per page, so the loop below
        // runs over the four pages.
        centerTabLayout.setupWithViewPager(centerViewPager);
        for (int i = 0; i < centerTabLayout.getTabCount(); i++) {
            View rootView;
            if ("default".equals(themeName)) {
                // The tab layout is inflated without a parent; the tab supplies its layout params
                // when the custom view is set.
                rootView = LayoutInflater.from(getContext()).inflate(LayoutRes.sticker_edit_center_tab_item_view_default, null);
            } else {
                rootView = LayoutInflater.from(getContext()).inflate(LayoutRes.sticker_edit_center_tab_item_view, null);
            }
            TextView textView = rootView.findViewById(ViewIds.edit_tab_item_tx);
            // centerGroups must have at least as many entries as there are pages, or this get
            // throws.
            textView.setText(centerGroups.get(i).getNameResId());
            // getTabAt returns null for an index out of range, and requireNonNull turns that into
            // an immediate exception; the tab view's own background is cleared so the custom
            // view's look shows through.
            Objects.requireNonNull(centerTabLayout.getTabAt(i)).setCustomView(rootView)
                    .view.setBackgroundColor(Color.TRANSPARENT);
        }
        // ViewPager raises a limit below 1 to 1, so a saved page of 0 still keeps one neighbour on
        // each side.
        centerViewPager.setOffscreenPageLimit(pagerPosition);
        // Restores the list highlight for the saved page before the pager moves to its first page.
        applyPageState(pagerPosition);
        // When this changes the current item, the pager calls onPageSelected, which runs
        // selectCenterPage for that page.
        centerViewPager.setCurrentItem(initSelectPosition);

    }

    /**
     * A poster page shows only the poster list; a filmstrip page leaves the poster list INVISIBLE
     * and shows the splicing list; any other page type hides both at once, with no animation.
     */
    public final void selectCenterPage(int position) {
        centerViewPager.resetPageScroll();
        centerPosition = position;
        posterRecyclerView.clearAnimation();
        splicingRecyclerView.clearAnimation();
        if (centerGroups.get(position).getType() == ShopCenterGroup.EditCenterType.poster) {
            // Only after a restore is updateSelected called first with the saved row, before the
            // selection is set.
            if (isRestored) {
                posterAdapter.updateSelected(posterCurrentPosition);
            }
            posterAdapter.setSelectedPosition(posterCurrentPosition);
            // Grows the list from 0 to its measured height, but only if it was not already
            // VISIBLE.
            animateRecyclerHeight(posterRecyclerView, posterRecyclerHeight, RecyclerView.VISIBLE);
            splicingRecyclerView.setVisibility(RecyclerView.GONE);
        } else if (centerGroups.get(position).getType() == ShopCenterGroup.EditCenterType.filmstrip) {
            if (isRestored) {
                splicingAdapter.updateSelected(splicingCurrentPosition);
            }
            splicingAdapter.setSelectedPosition(splicingCurrentPosition);
            // The poster list is set INVISIBLE here, and if it was GONE its height also animates
            // back up to full.
            animateRecyclerHeight(posterRecyclerView, posterRecyclerHeight, RecyclerView.INVISIBLE);
            animateRecyclerHeight(splicingRecyclerView, splicingRecyclerHeight, RecyclerView.VISIBLE);
        } else {
            posterRecyclerView.setVisibility(RecyclerView.GONE);
            splicingRecyclerView.setVisibility(RecyclerView.GONE);
        }
    }


    @Override
    public void onGlobalLayout() {
        if (posterRecyclerHeight == 0) {
            posterRecyclerHeight = posterRecyclerView.getHeight();
        }
        if (splicingRecyclerHeight == 0) {
            splicingRecyclerHeight = splicingRecyclerView.getHeight();
        }
        // runOnUiThread runs the hide right away when already on the main thread, and getActivity
        // is null once the fragment is detached.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideCenterRecyclers();
            }
        });
    }

    @Override
    public void onLayoutComplete() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showCenterRecyclers();
            }
        });
    }

    /**
     * Only pages 0 (poster) and 1 (splicing) have a list selection to restore; any other index
     * does nothing.
     */
    public final void applyPageState(int pagePosition) {
        switch (pagePosition) {
            case 0:
                if (isRestored) {
                    posterAdapter.updateSelected(posterCurrentPosition);
                }
                posterAdapter.setSelectedPosition(posterCurrentPosition);
                break;
            case 1:
                if (isRestored) {
                    splicingAdapter.updateSelected(splicingCurrentPosition);
                }
                splicingAdapter.setSelectedPosition(splicingCurrentPosition);
                break;
        }

    }

    /**
     * Collapses the lists that the current page type shows; other page types have none showing, so
     * nothing runs.
     */
    private void hideCenterRecyclers() {
        if (centerGroups.get(centerPosition).getType() == ShopCenterGroup.EditCenterType.poster) {
            hideRecycler(posterRecyclerView, posterRecyclerHeight);
        } else if (centerGroups.get(centerPosition).getType() == ShopCenterGroup.EditCenterType.filmstrip) {
            hideRecycler(posterRecyclerView, posterRecyclerHeight);
            hideRecycler(splicingRecyclerView, splicingRecyclerHeight);
        }
    }

    /**
     * Mirrors selectCenterPage's visibility rules, using the page stored in centerPosition.
     */
    private void showCenterRecyclers() {
        if (centerGroups.get(centerPosition).getType() == ShopCenterGroup.EditCenterType.poster) {
            animateRecyclerHeight(posterRecyclerView, posterRecyclerHeight, RecyclerView.VISIBLE);
        } else if (centerGroups.get(centerPosition).getType() == ShopCenterGroup.EditCenterType.filmstrip) {
            animateRecyclerHeight(posterRecyclerView, posterRecyclerHeight, RecyclerView.INVISIBLE);
            animateRecyclerHeight(splicingRecyclerView, splicingRecyclerHeight, RecyclerView.VISIBLE);
        }
    }

    /**
     * The visibility guard stops a second call from restarting the grow animation; with a height
     * of 180, the list height runs from 0 to 180 over the ValueAnimator default duration of 300
     * ms.
     */
    public final void animateRecyclerHeight(RecyclerView recyclerView, int recyclerHeight, int visibility) {
        if (recyclerView.getVisibility() != visibility) {
            recyclerView.setVisibility(visibility);
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, recyclerHeight);
            valueAnimator.addUpdateListener(new RecyclerHeightAnimator(recyclerView));
            valueAnimator.start();
        }
    }

    /**
     * The final value 0 is ignored by RecyclerHeightAnimator, so the list keeps its last positive
     * height until the end listener sets it GONE; with an unmeasured height of 0, nothing changes
     * before GONE.
     */
    public final void hideRecycler(RecyclerView recyclerView, int recyclerHeight) {
        if (recyclerView.getVisibility() != RecyclerView.GONE) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(recyclerHeight, 0);
            valueAnimator.addUpdateListener(new RecyclerHeightAnimator(recyclerView));
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    recyclerView.setVisibility(RecyclerView.GONE);
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * Only passes the result on to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shop's packs come from the download host's configs, applied to download-db.
        DownLoadShopConfigWorker.enqueueShopConfigs(requireContext());
        readArguments();
        themeName = FileUtils.getDefaultTheme();
        if (savedInstanceState != null) {
            isRestored = true;
            posterImageSize = savedInstanceState.getInt("key_poster_image_size");
            savedPosterGroupName = savedInstanceState.getString("key_poster_group_name");
            splicingImageSize = savedInstanceState.getInt("key_splicing_image_size");
            splicingGroupName = savedInstanceState.getString("key_splicing_group_name");
            posterGroupName = savedInstanceState.getString("key-group-name");
            isPosterSelected = savedInstanceState.getBoolean(FileUtils.KEY_POSTER_SELECTED);
            pagerPosition = savedInstanceState.getInt("key_pager_position");
            // The follow-system flag is taken from FileUtils on restore rather than from the
            // bundle.
            isFollowSystem = FileUtils.isFollowSystemTheme();
            posterCurrentPosition = savedInstanceState.getInt("key_last_position");
            splicingCurrentPosition = savedInstanceState.getInt("key_current_position");
            initSelectPosition = savedInstanceState.getInt("key_init_select_position");
            themeName = FileUtils.getDefaultTheme();
            if (isFollowSystem) {
                // The mask isolates the night bits; with follow-system on, night mode gives
                // "default" (themeMode 1) and any other mode gives "white" (themeMode 0).
                if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                    themeName = "default";
                }else {
                    themeName = "white";
                }
            }else {
                themeName = FileUtils.getDefaultTheme();
            }
            if ("white".equals(themeName)) {
                themeMode = 0;
            } else if ("default".equals(themeName)) {
                themeMode = 1;
            }
        }
    }

    /**
     * Missing arguments leave the defaults in place, and missing keys read as false or 0.
     */
    public final void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            isShowHint = args.getBoolean(FileUtils.KEY_SHOW_HINT, false);
            isFollowSystem = args.getBoolean("key_is_follow_system");
            initSelectPosition = args.getInt("key_init_select_position");
        }
    }

    /**
     * Writes each animated value into the list's layout height; it holds only the target view.
     */
    public static class RecyclerHeightAnimator implements ValueAnimator.AnimatorUpdateListener {

        public RecyclerView recyclerView;

        public RecyclerHeightAnimator(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The cast holds because every animator given this listener is built with ofInt.
            int animatedValue = (int) animation.getAnimatedValue();
            // A value of 0 is skipped, so the list never gets a layout height of 0 from here.
            if (animatedValue > 0) {
                ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                layoutParams.height = animatedValue;
                // setLayoutParams is what makes the new height take effect, because it requests a
                // new layout pass.
                recyclerView.setLayoutParams(layoutParams);
            }
        }
    }

}
