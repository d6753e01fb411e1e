/*
 * Shows the photo editor's horizontal strip of tool categories. It chooses which tools appear from
 * the host activity's editor type and two launch arguments, and turns taps into calls on the
 * listener that the activity supplies. onCreate must run first: it resolves the controller and
 * listener, sizes the rows from the screen width and fills items. onViewCreated then binds that
 * list to the RecyclerView through CategoryAdapter and CategoryViewHolder. The fragment, the
 * adapter and the holders share selectedIndex, multipleFlag and newMultiple: bind reads them to
 * draw highlights, onClick changes them to open and close tool panels, and outside code moves them
 * through selectItem, refreshSelection and selectItemWithFlag.
 */
package com.fenvaro.lib.photos.editor.view;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.ColorIds;
import com.fenvaro.lib.photos.editor.DrawableRes;
import com.fenvaro.lib.photos.editor.EditorLayoutIds;
import com.fenvaro.lib.photos.editor.EditorResourceIds;
import com.fenvaro.lib.photos.editor.EditorStringIds;
import com.fenvaro.lib.photos.editor.controller.IController;
import app.editor.CategoryActionListener;
import app.editor.config.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public final class CategoryMainFragment extends Fragment {
    private final String tag = "CategoryMainFragment";
    /**
     * Host activity cast to IController, or null when the activity does not implement it. In that
     * case items stays empty, so no row is ever created and the unchecked controller calls in the
     * adapter and holder are never reached.
     */
    private IController controller;
    private CategoryAdapter adapter;
    private List<CategoryItem> items;
    private RecyclerView categoryRecyclerView;
    private AppCompatRadioButton goBeautyButton;
    /**
     * Read from "key_go_beauty". It only affects the go-beauty button, and only in the Single
     * editor.
     */
    private boolean goBeauty = false;
    private LinearLayoutCompat mainLayout;
    /**
     * Read from "key_new_multiple". It switches to the four-item strip, rows of width/4, the
     * alternate row layout and a highlight driven from outside through selectItemWithFlag.
     */
    private boolean newMultiple = false;
    /**
     * Fixed row width in pixels, used only for Poster, Splicing and multiple mode. It stays 0 when
     * controller is null.
     */
    private int itemWidth;
    /**
     * Adapter position of the highlighted row, or -1 for none. For theme types 33, 34 and 37
     * onClick stores 0, because that item is always first in its list.
     */
    private int selectedIndex = -1;
    private int pendingIndex = -1;
    /**
     * In multiple mode this is applied to every row's icon selected state, so changing it needs a
     * full redraw.
     */
    private boolean multipleFlag = false;
    /**
     * Shape manager taken from the controller. It receives every category action; while it is
     * null, taps only redraw the row.
     */
    private CategoryActionListener actionListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the lists are built, because newMultiple decides both the row width and
        // the item set.
        readArguments();
        FragmentActivity activity = getActivity();
        if (activity instanceof IController) {
            controller = (IController) activity;
            actionListener = controller.getShapeManager();
        }


        // Example on a 1080-pixel-wide screen: multiple mode gives 270, Splicing on API 24 or
        // lower gives 360, and every other case gives 216.
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        if (controller != null) {
            if (newMultiple) {
                itemWidth = width / 4;
            } else if (controller.getEditorType() == IController.TypeOfEditor.Splicing) {
                // On API 24 or lower the Splicing strip has exactly three rows (splicing, adjust,
                // filters), because sticker and text are left out below, so width/3 fills the
                // screen. Above that it has five rows, matching width/5.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                    itemWidth = width / 3;
                } else {
                    itemWidth = width / 5;
                }
            } else {
                itemWidth = width / 5;
            }
        }

        // Each item takes its type, label, icon and fallback drawable. The type is the key onClick
        // switches on, so layout (1) and freeLayout (25) share text and icons yet reach different
        // handlers.
        items = new ArrayList<>();
        CategoryItem layout = new CategoryItem(1, EditorStringIds.layout_text, DrawableRes.editor_ic_layouts, DrawableRes.pe_ic_layouts);
        CategoryItem aspectRatio = new CategoryItem(2, EditorStringIds.editor_aspectRatio, DrawableRes.editor_ic_aspect_ratio, DrawableRes.pe_ic_ratio);
        CategoryItem border = new CategoryItem(3, EditorStringIds.editor_text_color_border, DrawableRes.editor_ic_border, DrawableRes.pe_ic_border);
        CategoryItem background = new CategoryItem(19, EditorStringIds.editor_background, DrawableRes.editor_ic_background, DrawableRes.pe_ic_background);
        CategoryItem addPhoto = new CategoryItem(4, EditorStringIds.fenvaro_add, DrawableRes.ic_add_photo, DrawableRes.ic_add_photo);
        CategoryItem sticker = new CategoryItem(5, EditorStringIds.fenvaro_stickers, DrawableRes.pe_ic_sticker, DrawableRes.pe_ic_sticker);
        CategoryItem crop = new CategoryItem(6, EditorStringIds.fenvaro_crop, DrawableRes.pe_ic_clip, DrawableRes.pe_ic_clip);
        CategoryItem draw = new CategoryItem(7, EditorStringIds.imageDraw, DrawableRes.pe_ic_draw, DrawableRes.pe_ic_draw);
        CategoryItem text = new CategoryItem(8, EditorStringIds.fenvaro_text, DrawableRes.pe_ic_text, DrawableRes.pe_ic_text);
        CategoryItem adjust = new CategoryItem(9, EditorStringIds.fenvaro_adjust, DrawableRes.photo_ic_adjust, DrawableRes.photo_ic_adjust);
        CategoryItem curves = new CategoryItem(16, EditorStringIds.curvesRGB, DrawableRes.pe_ic_curves, DrawableRes.pe_ic_curves);
        CategoryItem filterLut = new CategoryItem(17, EditorStringIds.fenvaro_filters, DrawableRes.pe_ic_filters, DrawableRes.pe_ic_filters);
        CategoryItem wbLut = new CategoryItem(18, EditorStringIds.editor_wb, DrawableRes.pe_ic_wb, DrawableRes.pe_ic_wb);
        CategoryItem vignette = new CategoryItem(20, EditorStringIds.focus_text, DrawableRes.pe_ic_vignette, DrawableRes.pe_ic_vignette);
        CategoryItem blurAutoLevel = new CategoryItem(21, EditorStringIds.blur_text, DrawableRes.pe_ic_focus, DrawableRes.pe_ic_focus);
        CategoryItem smoother = new CategoryItem(22, EditorStringIds.smoother, DrawableRes.ic_beauty_smooth, DrawableRes.ic_beauty_smooth);
        CategoryItem beauty = new CategoryItem(23, EditorStringIds.editor_skin_whiten_rosy, DrawableRes.pe_ic_beauty, DrawableRes.pe_ic_beauty);
        CategoryItem dualExpose = new CategoryItem(24, EditorStringIds.editor_dual_exposure, DrawableRes.pe_ic_dualexpose, DrawableRes.pe_ic_dualexpose);
        CategoryItem freeLayout = new CategoryItem(25, EditorStringIds.layout_text, DrawableRes.editor_ic_layouts, DrawableRes.pe_ic_layouts);
        CategoryItem freeBackground = new CategoryItem(32, EditorStringIds.editor_background, DrawableRes.editor_ic_background, DrawableRes.pe_ic_background);
        CategoryItem poster = new CategoryItem(33, EditorStringIds.editor_poster, DrawableRes.editor_ic_poster_theme, DrawableRes.pe_ic_poster_theme);
        CategoryItem splicing = new CategoryItem(34, EditorStringIds.intl_function_name_filmstrip, DrawableRes.editor_ic_splicing_theme, DrawableRes.pe_ic_splicing_theme);
        CategoryItem cutout = new CategoryItem(35, EditorStringIds.editor_cutout, DrawableRes.pe_ic_cutout, DrawableRes.pe_ic_cutout);
        CategoryItem mosaic = new CategoryItem(36, EditorStringIds.editor_mosaic, DrawableRes.pe_mosaic, DrawableRes.pe_mosaic);

        // The four multiple-mode items share the fold selector icon; bind decides whether it shows
        // and which state it draws.
        CategoryItem multipleLayout = new CategoryItem(37, EditorStringIds.layout_text, DrawableRes.editor_multiple_fold_selector, DrawableRes.editor_ic_fold);
        CategoryItem multipleFilters = new CategoryItem(38, EditorStringIds.fenvaro_filters, DrawableRes.editor_multiple_fold_selector, DrawableRes.editor_ic_fold);
        CategoryItem multipleAdjust = new CategoryItem(39, EditorStringIds.fenvaro_adjust, DrawableRes.editor_multiple_fold_selector, DrawableRes.editor_ic_fold);
        CategoryItem multipleStickers = new CategoryItem(40, EditorStringIds.fenvaro_stickers, DrawableRes.editor_multiple_fold_selector, DrawableRes.editor_ic_fold);
        // Insertion order is the on-screen order. For example, Collage yields layout, border,
        // background, adjust, filters, aspect ratio, sticker, draw, text, and Single yields 15
        // rows starting with adjust, filters, crop.
        if (controller != null) {
            if (newMultiple) {
                items.add(multipleLayout);
                items.add(multipleFilters);
                items.add(multipleAdjust);
                items.add(multipleStickers);
            } else {
                if (controller.getEditorType() == IController.TypeOfEditor.Collage) {
                    items.add(layout);
                    items.add(border);
                    items.add(background);
                } else if (controller.getEditorType() == IController.TypeOfEditor.Free) {
                    items.add(freeLayout);
                    items.add(freeBackground);
                } else if (controller.getEditorType() == IController.TypeOfEditor.Poster) {
                    // The poster and splicing theme items, like multipleLayout, land at index 0;
                    // onClick relies on this when it stores selectedIndex = 0 for them.
                    items.add(poster);
                } else if (controller.getEditorType() == IController.TypeOfEditor.Splicing) {
                    items.add(splicing);
                }

                // Adjust and filters appear in every non-multiple editor, after any type-specific
                // items.
                items.add(adjust);
                items.add(filterLut);

                if (controller.getEditorType() == IController.TypeOfEditor.Single) {
                    items.add(crop);
                }
                if (controller.getEditorType() == IController.TypeOfEditor.Collage) {
                    items.add(aspectRatio);
                }
                // Splicing never gets draw, and on API 24 or lower it also gets no sticker or
                // text, which keeps its row count in line with the width chosen above.
                if (controller.getEditorType() == IController.TypeOfEditor.Splicing) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                        items.add(sticker);
                        items.add(text);
                    }
                } else {
                    items.add(sticker);
                    items.add(draw);
                    items.add(text);
                }
                if (controller.getEditorType() == IController.TypeOfEditor.Single) {
                    items.add(cutout);
                    items.add(mosaic);
                    items.add(smoother);
                    items.add(beauty);
                    items.add(dualExpose);
                    items.add(blurAutoLevel);
                    items.add(vignette);
                    items.add(curves);
                    items.add(wbLut);
                }
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, so the container only supplies layout params; the fragment
        // manager adds the view.
        return inflater.inflate(EditorLayoutIds.editor_fragment_category,
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        categoryRecyclerView = view.findViewById(EditorResourceIds.editor_categoryRecyclerView);
        goBeautyButton = view.findViewById(EditorResourceIds.editor_go_beauty);
        mainLayout = view.findViewById(EditorResourceIds.ll_category_main);
        // Horizontal, so the strip scrolls sideways when the rows overflow, such as 15 Single rows
        // at 216 pixels each on a 1080-pixel screen.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        categoryRecyclerView.setLayoutManager(layoutManager);
        if (controller != null && controller.getTypeStyle() == IController.TypeStyle.WHITE) {
            mainLayout.setBackgroundColor(getResources().getColor(ColorIds.editor_white));
        }
        // The adapter only exists from here on. selectItem, refreshSelection and
        // selectItemWithFlag do nothing before this, apart from refreshSelection's multiple branch
        // delegating to one that also checks.
        adapter = new CategoryAdapter(getContext(), items);
        categoryRecyclerView.setAdapter(adapter);
        goBeautyButton.setOnClickListener(this::onGoBeautyClicked);
        // For editor types other than Single the button keeps whatever visibility the layout gives
        // it.
        if (controller != null && controller.getEditorType() == IController.TypeOfEditor.Single) {
            goBeautyButton.setVisibility(goBeauty ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Without a bundle both flags stay false. A missing key also reads as false, since
     * Bundle.getBoolean defaults to false.
     */
    public final void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            goBeauty = bundle.getBoolean("key_go_beauty");
            newMultiple = bundle.getBoolean("key_new_multiple");
        }
    }

    /**
     * Only the new row is redrawn, so a row highlighted earlier keeps its look until something
     * rebinds it.
     */
    public void selectItem(int index) {
        if (adapter != null) {
            selectedIndex = index;
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * In normal mode it clears the highlight and redraws every row. The rebind runs on a later
     * layout pass, so it sees -1 even though the reset comes after the notify. In multiple mode it
     * reapplies the current index and flag instead.
     */
    public void refreshSelection() {
        if (adapter != null && !newMultiple) {
            adapter.notifyDataSetChanged();
            selectedIndex = -1;
        } else if (newMultiple) {
            selectItemWithFlag(selectedIndex, multipleFlag);
        }
    }

    /**
     * Redraws every row rather than one, because multipleFlag changes the icon state of all rows
     * and the old highlighted row must also be cleared.
     */
    public void selectItemWithFlag(int index, boolean flag) {
        if (adapter != null) {
            multipleFlag = flag;
            selectedIndex = index;
            adapter.notifyDataSetChanged();
        }
    }

    private void onGoBeautyClicked(View v) {
        if (actionListener != null) {
            actionListener.onGoBeauty();
        }
    }

    /**
     * textRes is the label and iconRes the normal icon. titleRes is set as the icon view's
     * background only when setting iconRes throws.
     */
    public final class CategoryItem {
        private final int textRes;
        private final int iconRes;
        private final int titleRes;
        private final int type;

        public CategoryItem(int type, int textRes, int iconRes, int titleRes) {
            this.type = type;
            this.iconRes = iconRes;
            this.textRes = textRes;
            this.titleRes = titleRes;
        }
    }

    /**
     * Holds the same list object as items, which is why onClick can index items with a holder's
     * adapter position.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> {
        public final LayoutInflater inflater;
        public final List<CategoryItem> categoryItems;

        public CategoryAdapter(Context context, List<CategoryItem> categoryItems) {
            this.inflater = LayoutInflater.from(context);
            this.categoryItems = categoryItems;
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (newMultiple) {
                view = inflater.inflate(EditorLayoutIds.editor_category_multiple_item, parent, false);
            } else {
                view = inflater.inflate(EditorLayoutIds.editor_category_item, parent, false);
            }
            // Other editors keep the width from the row layout, so their rows size to content;
            // these three modes use the screen-derived itemWidth.
            if (controller.getEditorType() == IController.TypeOfEditor.Poster || controller.getEditorType() == IController.TypeOfEditor.Splicing || newMultiple) {
                view.getLayoutParams().width = itemWidth;
            }
            return new CategoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, int position) {
            CategoryItem categoryItem = categoryItems.get(position);
            // A failing bind is logged and swallowed, leaving the row with whatever was applied
            // before the failure.
            try {
                holder.bind(categoryItem);
            } catch (Exception e) {
                Log.e(tag, "resources not found");
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null list; items is never null once onCreate has run.
            return categoryItems != null ? categoryItems.size() : 0;
        }
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public ImageView iconView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(EditorResourceIds.editor_categoryItemText);
            iconView = itemView.findViewById(EditorResourceIds.editor_categoryItemIcon);
            itemView.setOnClickListener(this);
            // The white style sets a baseline tint at creation. bind then overrides the icon tint
            // and text colour for highlighted and normal rows.
            if (controller.getTypeStyle() == IController.TypeStyle.WHITE) {
                iconView.setColorFilter(getResources().getColor(ColorIds.editor_white_mode_icon_color));
                titleView.setTextColor(getResources().getColor(ColorIds.editor_white_mode_color));
            }
        }

        public final void bind(CategoryItem categoryItem) {
            titleView.setText(categoryItem.textRes);
            // If the icon cannot be set, the fallback drawable is drawn as the icon view's
            // background instead.
            try {
                iconView.setImageResource(categoryItem.iconRes);
            } catch (Exception e) {
                iconView.setBackgroundResource(categoryItem.titleRes);
            }
            // The current position is compared with selectedIndex, so the highlight follows
            // positions and not items.
            int position = getAdapterPosition();
            // Only the highlighted row shows its fold icon, and every icon gets multipleFlag as
            // its selected state. The selector can therefore draw the visible icon in its folded
            // or unfolded form.
            if (newMultiple) {
                if (position == selectedIndex) {
                    iconView.setVisibility(View.VISIBLE);
                    titleView.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), ColorIds.editor_colorPrimaryText));
                } else {
                    iconView.setVisibility(View.INVISIBLE);
                    titleView.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), ColorIds.editor_colorCategoryText));
                }
                iconView.setSelected(multipleFlag);
            } else {
                // The highlight colours apply only to panel-style types. Example: tapping adjust
                // (9) while layout is open moves selectedIndex to adjust, so its itemView is
                // marked selected but keeps the normal colours.
                itemView.setSelected(selectedIndex == position);
                if (selectedIndex == position && (categoryItem.type == 1 || categoryItem.type == 3 || categoryItem.type == 2 || categoryItem.type == 25 || categoryItem.type == 33 || categoryItem.type == 34 || categoryItem.type == 37 || categoryItem.type == 38 || categoryItem.type == 39 || categoryItem.type == 40)) {
                    titleView.setTextColor(getResources().getColor(ColorIds.editor_colorDefaultText));
                    if (controller.getTypeStyle() == IController.TypeStyle.WHITE) {
                        iconView.setColorFilter(getResources().getColor(ColorIds.editor_theme_color));
                    }
                } else {
                    // Both tint and text colour are set every time, because recycled views may
                    // still carry the highlight colours from another row.
                    if (controller.getTypeStyle() == IController.TypeStyle.WHITE) {
                        iconView.setColorFilter(getResources().getColor(ColorIds.editor_white_mode_color_two));
                        titleView.setTextColor(getResources().getColor(ColorIds.editor_white_mode_color_two));
                    } else {
                        titleView.setTextColor(getResources().getColor(ColorIds.editor_colorCategoryText));
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
            // The listener is told a category was tapped before the throttle check, so it learns
            // of the tap even when the tap is rejected.
            if (actionListener != null) {
                actionListener.setCategoryClicked(true);
            }
            // The tap is rejected when isClickIntervalPassed(200) fails or the listener reports
            // busy. The listener is then told the click was not handled, and the selection is left
            // untouched.
            if (!BitmapUtils.isClickIntervalPassed(200) || (actionListener != null && actionListener.isBusy())) {
                if (actionListener != null) {
                    actionListener.setClickHandled(false);
                }
                return;
            }
            int position = getAdapterPosition();
            // A position of -1 means the holder is no longer bound to a row; that case, like a
            // missing listener, falls through to a plain redraw below.
            if (position != -1 && actionListener != null) {
                CategoryItem categoryItem = items.get(position);
                // Each type calls its own handler. For a type whose panel is already open,
                // handlers 1, 2, 3, 25, 33, 34 and 37 are the same calls used below to close it.
                switch (categoryItem.type) {
                    case 1:
                        actionListener.onLayout();
                        break;
                    case 2:
                        actionListener.onAspectRatio();
                        break;
                    case 3:
                        actionListener.onBorder();
                        break;
                    case 4:
                        actionListener.onAddPhoto();
                        break;
                    case 5:
                        actionListener.onSticker();
                        break;
                    case 6:
                        actionListener.onCrop();
                        break;
                    case 7:
                        actionListener.onDraw();
                        break;
                    case 8:
                        actionListener.onText();
                        break;
                    case 9:
                        actionListener.onAdjust();
                        break;
                    case 16:
                        actionListener.onCurves();
                        break;
                    case 17:
                        actionListener.onFilters();
                        break;
                    case 18:
                        actionListener.onWhiteBalance();
                        break;
                    case 19:
                        actionListener.onBackground();
                        break;
                    case 20:
                        actionListener.onFocus();
                        break;
                    case 21:
                        actionListener.onBlur();
                        break;
                    case 22:
                        actionListener.onSmoother();
                        break;
                    case 23:
                        actionListener.onSkinWhitenRosy();
                        break;
                    case 24:
                        actionListener.onDualExposure();
                        break;
                    case 25:
                        actionListener.onFreeLayout();
                        break;
                    case 32:
                        actionListener.onFreeBackground();
                        break;
                    case 33:
                        actionListener.onPosterTheme(true);
                        break;
                    case 34:
                        actionListener.onSplicingTheme(true);
                        break;
                    case 35:
                        actionListener.onCutout();
                        break;
                    case 36:
                        actionListener.onMosaic();
                        break;
                    case 37:
                        actionListener.onMultipleLayout(true);
                        break;
                    case 38:
                        actionListener.onMultipleFilters();
                        break;
                    case 39:
                        actionListener.onMultipleAdjust();
                        break;
                    case 40:
                        actionListener.onMultipleStickers();
                        break;
                    default:
                        break;
                }
                // First tap on layout, aspect ratio, border or free layout with nothing selected
                // only records the row. Example: a Collage tap on border at 1 sets selectedIndex
                // to 1 and redraws it.
                if ((categoryItem.type == 2 || categoryItem.type == 3 || categoryItem.type == 1 || categoryItem.type == 25)
                        && selectedIndex == -1) {
                    selectedIndex = position;
                    if (adapter != null) {
                        adapter.notifyItemChanged(selectedIndex);
                    }
                } else if (categoryItem.type != 34 && categoryItem.type != 33 && categoryItem.type != 37) {
                    if (selectedIndex != -1) {
                        // Example: border is selected at 1 and aspect ratio at 5 is tapped.
                        // onAspectRatio ran above, onBorder runs here, then row 1 is cleared and
                        // row 5 becomes selected.
                        CategoryItem last = items.get(selectedIndex);
                        // closes the panel of the previously selected category
                        if (categoryItem.type != last.type) {
                            if (last.type == 2) {
                                actionListener.onAspectRatio();
                            } else if (last.type == 3) {
                                actionListener.onBorder();
                            } else if (last.type == 1) {
                                actionListener.onLayout();
                            } else if (last.type == 25) {
                                actionListener.onFreeLayout();
                            } else if (last.type == 33) {
                                actionListener.onPosterTheme(false);
                            } else if (last.type == 34) {
                                actionListener.onSplicingTheme(false);
                            } else if (last.type == 37) {
                                actionListener.onMultipleLayout(false);
                            }
                        }
                        // In multiple mode the old panel is closed but the highlight stays as it
                        // is, leaving it to selectItemWithFlag.
                        if (!newMultiple) {
                            int lastPosition = selectedIndex;
                            selectedIndex = -1;
                            if (adapter != null) {
                                adapter.notifyItemChanged(lastPosition);
                            }
                            // Tapping the already selected row again leaves selectedIndex at -1,
                            // so a second tap on border both calls onBorder and removes the
                            // highlight.
                            if (categoryItem.type != last.type) {
                                selectedIndex = position;
                                if (adapter != null) {
                                    adapter.notifyItemChanged(selectedIndex);
                                }
                            }
                        }
                    }
                } else {
                    // Theme rows are always at position 0, so recording 0 lets a later tap on
                    // another row look up their type and close the theme panel with false.
                    selectedIndex = 0;
                    if (adapter != null) {
                        adapter.notifyItemChanged(position);
                    }
                }
            } else if (adapter != null) {
                // With no listener, or a stale -1 position, the only effect is a redraw request
                // for that position.
                adapter.notifyItemChanged(position);
            }
        }
    }
}
