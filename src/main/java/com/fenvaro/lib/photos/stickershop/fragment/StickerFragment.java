/*
 * Shows a sticker picker panel: a horizontal strip of group tabs above a ViewPager of sticker
 * pages, with shop, cancel, confirm and stretch buttons. Group data arrive from an observed view
 * model list, which gets a custom group added at index 0. That one list then feeds the pager
 * adapter, the tab adapter and the group lookup. Pager swipes and tab taps keep each other in step
 * through the tab adapter's selected index. The shared collapsed flag drives the slide animation
 * and the stretch icon. Style values must be set before the view is created.
 */
package com.fenvaro.lib.photos.stickershop.fragment;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.fenvaro.lib.photos.stickershop.activity.StickerShopActivity;
import com.fenvaro.lib.photos.stickershop.view.StickerRecyclerView;

import resource.ColorIds;
import app.resource.DrawableIds;
import resource.LayoutIds;
import app.resource.ViewIds;

import app.room.entity.Sticker;
import app.room.entity.StickerItem;

import controller.BaseController;
import controller.HistoryManager;

import util.FileUtils;

import config.AssetPaths;

import app.sticker.dao.StickerGroupViewModel;

import sticker.ui.StickerCategoryPagerAdapter;

import java.util.List;

/**
 * Serves as the click listener for the four header views, and implements HistoryManager, whose
 * expand hook is overridden below.
 */
public class StickerFragment extends Fragment implements View.OnClickListener, HistoryManager {

    /**
     * newInstance never writes this key, so stretchVisible stays true unless the arguments come
     * from somewhere else that sets it.
     */
    private final static String KEY_STRETCH_IMAGE_VISIBLE = "key-stretch-image-visible";
    /**
     * Used both for the fragment argument and for the group name read back from the shop's result
     * intent.
     */
    private final static String KEY_GROUP_NAME = "key-group-name";
    private final static String KEY_BACKGROUND_TYPE = "key-background-type";
    private final static String KEY_SHOP_STYLE_TYPE = "key_shop_style_type";

    /**
     * Set only when the host activity implements BaseController; while it is null, cancel, confirm
     * and picked-photo results do nothing.
     */
    public BaseController callback;
    public boolean stretchVisible = true;
    // 折叠状态
    public boolean collapsed = true;
    public ConstraintLayout bottomTabLayout;
    public ViewPager viewPager;
    public AppCompatImageView stretchImage;
    public AppCompatImageButton shopButton;
    public AppCompatImageButton cancelButton, confirmButton;
    public AppCompatTextView titleView;
    public RelativeLayout tabLayout;
    public RecyclerView tabList;
    public StickerCategoryPagerAdapter pagerAdapter;
    public TabAdapter tabAdapter;
    public String groupName;
    //sticker shop style setting
    public String shopStyle = "default";
    /**
     * Tint for header icons, title text and tab photo buttons; used only when shopStyle is not
     * "default".
     */
    public int iconColor = Color.BLACK;
    /**
     * As a colour int, -1 is 0xFFFFFFFF, opaque white; non-default styles paint the shop button,
     * stretch button and tab item backgrounds with it.
     */
    public int tabBackgroundColor = -1;
    /**
     * Cleared once the first group list is handled, so later emissions of the observed list do not
     * jump the pager back to the first real group.
     */
    public boolean selectFirstOnLoad = true;
    public StickerRecyclerView customRecycler;


    /**
     * Packs the arguments that onCreate reads back; the stretch-visibility key is not set here, so
     * its default applies.
     */
    public static StickerFragment newInstance(String groupName, boolean initialFlag, boolean transparentBackground) {
        Bundle args = new Bundle();
        args.putString(KEY_GROUP_NAME, groupName);
        args.putBoolean(FileUtils.KEY_INITIAL_FLAG, initialFlag);
        args.putBoolean(FileUtils.KEY_TRANSPARENT_BACKGROUND, transparentBackground);
        StickerFragment fragment = new StickerFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void expand() {
        if (collapsed) {
            collapsed = false;
            updateStretchIcon();
            animateExpand();
        }
    }

    /**
     * Slides the pager and tab layout down from zero to the pager's current height over 500 ms.
     * Before layout the height is 0, so nothing moves but the flag still changes. When viewPager
     * is null, neither the animation nor the flag change happens.
     */
    public final void animateExpand() {
        if (viewPager != null) {
            ValueAnimator animator = ValueAnimator.ofFloat(0.0f, viewPager.getHeight() * 1.0f);
            animator.setDuration(500);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float translation = (float) animation.getAnimatedValue();
                    // Both views get the same offset so the tab strip moves together with the
                    // pager.
                    viewPager.setTranslationY(translation);
                    tabLayout.setTranslationY(translation);

                }
            });
            animator.start();
            collapsed = false;
        }
    }

    /**
     * Reverse of animateExpand: runs from the pager height back to zero, leaving both views at
     * their laid-out position, and marks the panel collapsed.
     */
    public final void animateCollapse() {
        if (viewPager != null) {
            ValueAnimator animator = ValueAnimator.ofFloat(viewPager.getHeight() * 1.0f, 0.0f);
            animator.setDuration(500);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float translation = (float) animation.getAnimatedValue();
                    viewPager.setTranslationY(translation);
                    tabLayout.setTranslationY(translation);
                }
            });
            animator.start();
            collapsed = true;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.sticker_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up once and kept in public fields that the styling, animation and tab
        // code read later.
        shopButton = view.findViewById(ViewIds.sticker_shop);
        shopButton.setOnClickListener(this);
        cancelButton = view.findViewById(ViewIds.sticker_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = view.findViewById(ViewIds.sticker_confirm);
        confirmButton.setOnClickListener(this);
        tabLayout = view.findViewById(ViewIds.sticker_tab_layout);
        titleView = view.findViewById(ViewIds.editor_sticker_title);
        bottomTabLayout = view.findViewById(ViewIds.editor_sticker_bottom_tab);
        tabList = view.findViewById(ViewIds.sticker_tab_list);
        stretchImage = view.findViewById(ViewIds.sticker_stretch);
        stretchImage.setOnClickListener(this);
        customRecycler = view.findViewById(ViewIds.sticker_custom_recycler);
        // Visibility comes from the arguments read in onCreate, which runs before this.
        if (!stretchVisible) {
            stretchImage.setVisibility(View.GONE);
        }

        viewPager = view.findViewById(ViewIds.sticker_view_pager);
        // Keeps the tab strip in step with swipes: the selected page's tab is scrolled into view
        // and highlighted. The null checks cover swipes before the first group list has built the
        // tab adapter.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (tabList != null) {
                    tabList.scrollToPosition(position);
                }
                if (tabAdapter != null) {
                    tabAdapter.selectTab(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The adapter gets the child fragment manager, so whatever it manages is scoped to this
        // fragment.
        pagerAdapter = new StickerCategoryPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Turning off change animations stops the tab from flashing when notifyItemChanged
        // refreshes the old and new selection; the cast expects the default animator type.
        RecyclerView.ItemAnimator itemAnimator = tabList.getItemAnimator();
        if (itemAnimator != null) {
            ((androidx.recyclerview.widget.SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        tabList.setLayoutManager(linearLayoutManager);
        Activity activity = getActivity();
        if (activity != null) {
            // Any other host leaves callback null.
            if (activity instanceof BaseController)
                callback = (BaseController) activity;

            // Calling create on the factory builds a new view model each time the view is created,
            // instead of fetching one kept in a ViewModelStore.
            StickerGroupViewModel viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication()).create(StickerGroupViewModel.class);
            // Observed with the view lifecycle owner, so updates stop when the view is destroyed
            // and a recreated view registers again.
            viewModel.getStickerGroups().observe(getViewLifecycleOwner(), new Observer<List<StickerItem>>() {
                @Override
                public void onChanged(List<StickerItem> groups) {
                    if (groups != null) {
                        // the first tab holds the user's own stickers
                        StickerItem customGroup = new StickerItem(-1L, null, "custom");
                        stickerGroups = groups;
                        // The received list itself is changed by add, and the same object goes to
                        // both adapters, so an index means the same group for pager, tabs and
                        // selectGroup. Example: [A, B] becomes [custom, A, B], giving three pages.
                        stickerGroups.add(0, customGroup);
                        pagerAdapter.setItems(stickerGroups);
                        Context context = getContext();
                        // The tab adapter is built only on the first emission; later lists replace
                        // its data but keep its selected index.
                        if (tabAdapter == null) {
                            RequestManager requestManager = Glide.with(StickerFragment.this);
                            tabAdapter = new TabAdapter(context, requestManager, stickerGroups);
                            tabList.setAdapter(tabAdapter);
                        } else {
                            tabAdapter.setGroups(stickerGroups);
                        }
                        // A first load with no requested group opens page 1, the first real group
                        // after custom, which matches the tab adapter's starting selectedIndex of
                        // 1. A requested group is looked up once and then cleared.
                        if (selectFirstOnLoad && TextUtils.isEmpty(groupName)) {
                            selectFirstOnLoad = false;
                            viewPager.setCurrentItem(1, false);
                            tabAdapter.selectTab(1);
                        } else if (groupName != null) {
                            selectFirstOnLoad = false;
                            selectGroup(groupName);
                            groupName = null;
                        }
                    }
                }

            });

        }

        // setStyle must have run before this point for non-default colours to show here and in the
        // pager pages.
        applyColors();
        pagerAdapter.setCustomStyle(shopStyle, iconColor, tabBackgroundColor);

    }

    /**
     * Only non-default styles change anything, so "default" keeps the layout's own colours. Icons
     * and title take iconColor, the shop and stretch buttons take tabBackgroundColor, and the
     * pager and tab areas get fixed resource colours.
     */
    public final void applyColors() {
        //Change color
        if (!"default".equals(shopStyle)) {
            int oldColor = getResources().getColor(ColorIds.sticker_default_white_bg);
            confirmButton.setColorFilter(iconColor);
            cancelButton.setColorFilter(iconColor);
            shopButton.setColorFilter(iconColor);
            shopButton.setBackgroundColor(tabBackgroundColor);
            titleView.setTextColor(iconColor);
            stretchImage.setBackgroundColor(tabBackgroundColor);
            stretchImage.setColorFilter(iconColor);
            tabLayout.setBackgroundColor(oldColor);
            viewPager.setBackgroundColor(oldColor);
            bottomTabLayout.setBackgroundColor(getResources().getColor(ColorIds.sticker_top_page_white_default_color));
            tabList.setBackgroundColor(getResources().getColor(ColorIds.sticker_top_page_white_default_color));
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.sticker_shop) {
            Context context = getContext();
            if (context != null) {
                Intent intent = new Intent(context, StickerShopActivity.class);
                intent.putExtra(FileUtils.KEY_INITIAL_FLAG, initialFlag);
                // Background type is 0 for a transparent background or any non-default style, and
                // 1 only for the default style with an opaque background.
                if (transparentBackground) {
                    intent.putExtra(KEY_BACKGROUND_TYPE, 0);
                } else if ("default".equals(shopStyle)) {
                    intent.putExtra(KEY_BACKGROUND_TYPE, 1);
                } else {
                    intent.putExtra(KEY_BACKGROUND_TYPE, 0);
                }
                //shop style
                intent.putExtra(KEY_SHOP_STYLE_TYPE, shopStyle);
                intent.putExtra(FileUtils.KEY_TRANSPARENT_BACKGROUND, transparentBackground);
                // request code 2: sticker shop
                startActivityForResult(intent, 2);
            }
        } else if (id == ViewIds.sticker_stretch) {
            // The animate methods update collapsed themselves, so updateStretchIcon runs after
            // them to show the new state.
            if (collapsed) {
                animateExpand();
            } else {
                animateCollapse();
            }
            updateStretchIcon();
        } else if (id == ViewIds.sticker_cancel) {
            // The host is notified first and then asked to close this fragment; with no callback,
            // neither happens.
            if (callback != null) {
                callback.onCancel();
                callback.closeFragment(this);
            }
        } else if (id == ViewIds.sticker_confirm) {
            // Same order as cancel: notify, then close.
            if (callback != null) {
                callback.onConfirm();
                callback.closeFragment(this);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results carrying data are handled; cancelled or empty returns change
        // nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // request code 1: a picked photo becomes a custom sticker
            if (requestCode == 1) {
                List<String> paths = data.getStringArrayListExtra("key-select-paths");
                // Only the first path is used. It goes into the Sticker constructor and into
                // setLocalPath, the sticker is given id 0 and type 2, and it is passed to the host
                // with 0 as the second argument.
                if (paths != null && !paths.isEmpty()) {
                    String path = paths.get(0);
                    Sticker sticker = new Sticker(0L, "sticker", path);
                    sticker.setType(2);
                    sticker.setLocalPath(path);
                    if (callback != null) {
                        callback.addSticker(sticker, 0);
                    }
                }
            } else if (requestCode == 2) {
                // Keeping the name in groupName also covers a group list that has not loaded yet:
                // selectGroup then does nothing, and the observer selects the name on the next
                // emission.
                groupName = data.getStringExtra(KEY_GROUP_NAME);
                selectGroup(groupName);
            }
        }
    }

    /**
     * After a load, index 0 is always the custom group, and this is the same object the pager and
     * tab adapters were given.
     */
    public List<StickerItem> stickerGroups;

    /**
     * Linear search by group name, falling back to index 1 when nothing matches. Example: for
     * [custom, A, B], "B" gives 2 and "Z" gives 1. stickerGroups and tabAdapter are first set in
     * the same observer call, so a non-null list means the adapter exists.
     */
    public final void selectGroup(String groupName) {
        if (stickerGroups != null && groupName != null) {
            int index = 1;
            for (int i = 0; i < stickerGroups.size(); i++) {
                StickerItem group = stickerGroups.get(i);
                if (groupName.equals(group.getGroupName())) {
                    index = i;
                    break;
                }
            }
            // Jumps without animation; if the page changes, onPageSelected calls selectTab for the
            // same index as well.
            viewPager.setCurrentItem(index, false);
            tabAdapter.selectTab(index);
        }
    }

    /**
     * The icon is chosen from collapsed, so callers change the flag before calling this.
     */
    public final void updateStretchIcon() {
        if (stretchImage != null) {
            stretchImage.setImageResource(collapsed ? DrawableIds.sticker_ic_1 : DrawableIds.editor_ic_2);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            stretchVisible = bundle.getBoolean(KEY_STRETCH_IMAGE_VISIBLE, true);
            groupName = bundle.getString(KEY_GROUP_NAME);
            initialFlag = bundle.getBoolean(FileUtils.KEY_INITIAL_FLAG, false);
            transparentBackground = bundle.getBoolean(FileUtils.KEY_TRANSPARENT_BACKGROUND, false);
        }
    }

    /**
     * Read from arguments in onCreate and forwarded in the shop intent; transparentBackground also
     * forces background type 0.
     */
    public boolean initialFlag = false;
    public boolean transparentBackground = false;

    /**
     * Only stores the values and repaints nothing. applyColors and the pager style run in
     * onViewCreated, and tab holders read the values when built and bound, so call this before the
     * view is created.
     */
    public void setStyle(String style, int iconColor, int tabBackgroundColor) {
        this.shopStyle = style;
        this.iconColor = iconColor;
        this.tabBackgroundColor = tabBackgroundColor;
    }

    /**
     * An inner class, so it reads the fragment's style fields, tabList, viewPager and collapsed
     * flag directly; selectedIndex decides which tab is highlighted.
     */
    public class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabViewHolder> {

        public Context context;
        public LayoutInflater inflater;
        public List<StickerItem> groups;
        public RequestBuilder requestBuilder;
        public int selectedIndex;

        public TabAdapter(Context context, RequestManager requestManager, List<StickerItem> groups) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.groups = groups;
            // One shared Glide request builder for all tabs: placeholder while loading, no disk
            // cache, no transition. The casts restore the builder type after each chained option
            // call.
            requestBuilder = ((RequestBuilder) ((RequestBuilder) requestManager.asDrawable()
                    .placeholder(DrawableIds.icon_photo6))
                    .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .apply(RequestOptions.noAnimation());
            // Starts at 1 to match the page opened on first load.
            selectedIndex = 1;
        }

        @Override
        public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(LayoutIds.sticker_tab_item, parent, false);
            return new TabViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return groups != null ? groups.size() : 0;
        }

        /**
         * Full refresh; selectedIndex is kept as a plain index, so it may point at a different
         * group if the order changed.
         */
        public void setGroups(List<StickerItem> groups) {
            this.groups = groups;
            notifyDataSetChanged();
        }

        /**
         * Refreshes the old and new rows unless the index is already selected and is the last row
         * or beyond. Example with four tabs: with selection 1, selectTab(1) still refreshes
         * because 1 < 3; with selection 3, selectTab(3) returns without notifying.
         */
        public void selectTab(int index) {
            if (selectedIndex != index || index < getItemCount() - 1) {
                int oldIndex = selectedIndex;
                selectedIndex = index;
                notifyItemChanged(oldIndex);
                notifyItemChanged(selectedIndex);
            }
        }

        @Override
        public void onBindViewHolder(TabViewHolder holder, int position) {
            holder.bindItem(position);
        }

        public class TabViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public AppCompatImageView iconView;
            public RelativeLayout itemLayout;
            public AppCompatImageButton photoButton;


            /**
             * Both the whole row and its photo button route to the same onClick. Non-default
             * styles tint the button and background once here, and bindItem repaints backgrounds
             * on every bind.
             */
            public TabViewHolder(View itemView) {
                super(itemView);
                iconView = itemView.findViewById(ViewIds.sticker_tab_item_img);
                itemLayout = itemView.findViewById(ViewIds.sticker_tab_item_layout);
                photoButton = itemView.findViewById(ViewIds.sticker_tab_item_photo);
                itemView.setOnClickListener(this);
                photoButton.setOnClickListener(this);
                if (!"default".equals(shopStyle)) {
                    photoButton.setColorFilter(iconColor);
                    itemLayout.setBackgroundColor(tabBackgroundColor);
                }
            }

            public final void bindItem(int position) {
                if (position != RecyclerView.NO_POSITION && groups != null) {
                    // Position 0 is the custom group: only the photo button shows and no icon is
                    // loaded.
                    if (position == 0) {
                        photoButton.setVisibility(View.VISIBLE);
                    } else {
                        photoButton.setVisibility(View.GONE);
                        StickerItem item = groups.get(position);
                        if (item != null) {
                            // Status 1 loads the icon url as given when it is non-empty, and
                            // otherwise prefixes the asset root path. Status 0 loads the url
                            // directly. Other statuses start no load.
                            int status = item.getStatus();
                            if (status == 1) {
                                String logPath = item.getIconUrl();
                                if (!TextUtils.isEmpty(logPath)) {
                                    requestBuilder.load(logPath).into(iconView);
                                } else {
                                    requestBuilder.load(AssetPaths.getRootPath() + item.getIconUrl()).into(iconView);
                                }
                            } else if (status == 0) {
                                requestBuilder.load(item.getIconUrl()).into(iconView);
                            }
                        }
                    }
                    // The selected row and its photo button share one background colour; "default"
                    // uses the select and no-select colours, and other styles use the two white
                    // resource colours.
                    if ("default".equals(shopStyle)) {
                        if (selectedIndex == position) {
                            photoButton.setBackgroundColor(getResources().getColor(ColorIds.sticker_color_tab_select_bg));
                            itemLayout.setBackgroundColor(ContextCompat.getColor(context, ColorIds.sticker_color_tab_select_bg));
                        } else {
                            photoButton.setBackgroundColor(getResources().getColor(ColorIds.sticker_color_tab_no_select_bg));
                            itemLayout.setBackgroundColor(ContextCompat.getColor(context, ColorIds.sticker_color_tab_no_select_bg));
                        }
                    } else {
                        if (selectedIndex == position) {
                            photoButton.setBackgroundColor(getResources().getColor(ColorIds.sticker_default_white_bg));
                            itemLayout.setBackgroundColor(ContextCompat.getColor(context, ColorIds.sticker_default_white_bg));
                        } else {
                            photoButton.setBackgroundColor(getResources().getColor(ColorIds.sticker_top_page_white_default_color));
                            itemLayout.setBackgroundColor(ContextCompat.getColor(context, ColorIds.sticker_top_page_white_default_color));
                        }
                    }
                }
            }

            @Override
            public void onClick(View v) {

                // A tap scrolls the strip to the tab and, if it is a new tab, moves the highlight
                // and pages the pager with animation.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    tabList.smoothScrollToPosition(position);
                    if (selectedIndex != position) {
                        int oldIndex = selectedIndex;
                        selectedIndex = position;
                        notifyItemChanged(oldIndex);
                        notifyItemChanged(selectedIndex);
                        // Paging fires onPageSelected, which calls selectTab with the index
                        // already stored, so rows are refreshed again only when the tab is not the
                        // last.
                        if (viewPager != null) {
                            viewPager.setCurrentItem(position, true);
                        }
                    }

                    // Any tab tap slides an expanded panel back to its collapsed position and
                    // updates the icon first.
                    if (!collapsed) {
                        collapsed = true;
                        updateStretchIcon();
                        animateCollapse();
                    }
                }
            }
        }
    }
}
