/*
 * Drives a text-style editing panel: it holds the current font, colours, alphas, stroke width,
 * shadow, alignment, orientation, spacing and background shape, and forwards each change at once
 * to a TextStyleListener. Android lifecycle callbacks run the setup in order: onAttach builds the
 * lists and palette adapter, onCreate picks the controller, listener and theme colours, and
 * onViewCreated binds every widget before initColorTabs, initControls, applyThemeColors and the
 * background font load. Four colour tabs share one palette, one seek bar and one absorb swatch,
 * and colorMode selects which set of fields they read and write. createTextStyle, applyStyleTo and
 * bindTextStyle move the same field set into and out of a TextStyle. An absorb mode, begun from
 * the swatch and ended by resetAbsorb, lets a colour sampled elsewhere become the current mode's
 * colour.
 */
package com.fenvaro.lib.photos.editor.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.editor.ColorIds;
import com.fenvaro.lib.photos.editor.DimenRes;
import com.fenvaro.lib.photos.editor.DrawableRes;
import com.fenvaro.lib.photos.editor.EditorLayoutIds;
import com.fenvaro.lib.photos.editor.EditorResourceIds;
import com.fenvaro.lib.photos.editor.EditorStringIds;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.widget.CircleImageView;
import com.fenvaro.lib.photos.editor.widget.TextProgressView;
import com.google.android.material.tabs.TabLayout;

import editor.adapter.BrushColorAdapter;
import editor.adapter.ColorListenerDispatcher;
import editor.adapter.FontAdapter;
import editor.adapter.TextBackgroundAdapter;

import app.editor.ProgressListener;
import app.editor.TextStyleListener;

import com.alibaba.fastjson.JSON;

import app.editor.model.CustomColorItem;
import model.TextStyle;

import stream.StreamUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance is the listener for its own buttons, seek bars, colour tabs, palette, font list,
 * background list, shadow progress views and absorb progress. Each callback tells its sources
 * apart by comparing the source object or view id against the bound fields, so those fields must
 * be set in onViewCreated before any callback arrives.
 */
public class CategoryNewTextFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, TabLayout.OnTabSelectedListener, BrushColorAdapter.OnColorSelectListener, FontAdapter.FontSelectListener, TextBackgroundAdapter.ColorSelectListener, TextProgressView.SeekBarProgressClickListener, ProgressListener {
    public final String tag = CategoryNewTextFragment.class.getSimpleName();

    public LinearLayout mainLayout, operateTabLayout;
    public AppCompatImageButton cancelButton;
    public AppCompatImageButton confirmButton;
    public AppCompatImageButton keyboardButton;
    public AppCompatRadioButton fontRadio;
    public AppCompatRadioButton colorRadio;
    public AppCompatRadioButton spacingRadio;
    public AppCompatRadioButton copyRadio;
    public RecyclerView fontRecycler;
    public LinearLayout colorLayout;
    public TabLayout colorTabLayout;
    public RecyclerView colorRecycler;
    public SeekBar colorSeek;
    public TextView seekTitle;
    public TextView seekValue;
    public TextView offsetText;
    public SeekBar shadowXSeek;
    public SeekBar shadowYSeek;
    public LinearLayout shadowLayout;
    public TextView shadowXValue;
    public TextView shadowYValue;
    public LinearLayout textColorLayout;
    public AppCompatImageView colorDisable;
    public CircleImageView absorbView;

    public RecyclerView bgRecycler;
    public TextBackgroundAdapter bgAdapter;

    public LinearLayout adjustLayout;
    public LinearLayout spacingLayout;

    public RelativeLayout adjustTop;
    public LinearLayout adjustBottom;
    public SeekBar spacingSeek;
    public TextView spacingText;
    public TextView spacingValue;
    public SeekBar lineSpacingSeek;
    public TextView lineText;
    public TextView lineSpacingValue;
    public SeekBar transparencySeek;
    public TextView transparencyValue;

    public AppCompatImageButton alignLeft;
    public AppCompatImageButton alignCenter;
    public AppCompatImageButton alignRight;
    public AppCompatImageButton alignHorizontal;
    public AppCompatImageButton alignVertical;

    public AppCompatImageView customColor;
    public AppCompatImageView customColorSelect;
    public AppCompatTextView customColorBorder;
    public TextProgressView shadowXProgress;
    public TextProgressView shadowYProgress;

    public AssetManager assets;
    public FontAdapter fontAdapter;
    public BrushColorAdapter colorAdapter;

    public TextStyleListener editorListener;

    /**
     * Shadow offsets come from two widget kinds: shadowXSeek/shadowYSeek are set to a maximum of
     * 20, and shadowXProgress/shadowYProgress to a maximum of 10, and both write these same
     * fields.
     */
    public int shadowX = 0;
    public int shadowY = 0;
    /**
     * Text opacity, 0 to 255, because colorSeek is given a maximum of 255 while the text tab is
     * active.
     */
    public int textAlpha = 255;
    /**
     * Outline width, 0 to strokeMax, because switchColorMode sets the stroke tab's seek maximum to
     * strokeMax.
     */
    public int strokeWidth = 0;
    public int bgAlpha = 150;
    public int shadowAlpha = 0;
    public int textColor = Color.WHITE;
    public int strokeColor = 0xFF000000;
    public int bgColor = 0xFF12EFFF;
    public int shadowColor = Color.WHITE;
    /**
     * Active colour tab: 0 text, 1 stroke, 2 shadow, 3 background. It equals the tab's index from
     * initColorTabs, so the order of tabIconRes fixes this mapping.
     */
    public int colorMode;
    public int tabTopSize = 0;
    // 1 = horizontal, 2 = vertical
    public int orientation = 1;

    public int strokeMax = 25;
    /**
     * The spacing slider's raw position; the spacing sent out is spacingProgress - spacingOffset,
     * so 50 gives 0, 80 gives 30 and 20 gives -30.
     */
    public int spacingProgress = 50;
    public int spacingOffset = 50;

    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    public IController controller;

    /**
     * Matches the first entry loadFonts always adds, so a fresh panel starts on the first font in
     * the list.
     */
    public String fontName = "default";
    /**
     * Read only by initControls to pick which alignment button starts selected; later alignment
     * changes update alignment, not this string.
     */
    public String alignName = "center";
    public int letterSpacing = 0;
    public int lineSpacing = 0;

    /**
     * The three mutually exclusive panels (font list, colour layout, adjust layout), filled in
     * onViewCreated and toggled by showPanel.
     */
    public List<View> scrollViews;
    /**
     * One icon per colour tab; initColorTabs makes one tab per entry, so there are four tabs and
     * their positions are the colorMode values.
     */
    public int[] tabIconRes = {
            DrawableRes.editor_ic_text_text,
            DrawableRes.editor_ic_text_stroke,
            DrawableRes.editor_ic_text_shadow,
            DrawableRes.editor_ic_text_bg};

    /**
     * Ties a tab's index to its inflated custom view, icon and indicator, so onTabSelected can
     * find the index by view identity and selectTab can show one indicator.
     */
    public class TabItem {
        public int index;
        public View tabView;
        public ImageView icon;
        public View indicator;

        public TabItem(int index, View view, ImageView imageView, View indicator) {
            this.index = index;
            tabView = view;
            icon = imageView;
            this.indicator = indicator;
        }
    }

    public List<TabItem> colorTabs;
    /**
     * Filled from bgSelectorRes in onAttach and handed to TextBackgroundAdapter in initControls;
     * its positions map to bgIndex as position + 1.
     */
    public List<Integer> bgColorList = new ArrayList<>();
    public int[] bgSelectorRes = {
            DrawableRes.editor_text_bg_one_selector,
            DrawableRes.editor_text_bg_two_selector,
            DrawableRes.editor_text_bg_three_selector,
            DrawableRes.editor_text_bg_four_selector,
            DrawableRes.editor_text_bg_five_selector
    };

    /**
     * Selected background shape, where 0 means none and n means adapter position n - 1.
     */
    public int bgIndex = 0;

    /**
     * Reads the font list from assets off the main thread and hands it to fontAdapter on the main
     * thread.
     */
    public class LoadAsync extends AsyncTask<String, String, List<String>> {

        @Override
        public List<String> doInBackground(String... strings) {
            // fontAdapter is created in onViewCreated just before this task starts; if it is
            // missing, no fonts are read and null is posted.
            if (fontAdapter != null)
                return loadFonts();
            return null;
        }

        @Override
        public void onPostExecute(List<String> result) {
            super.onPostExecute(result);
            // Receives the same fontNames list instance that loadFonts filled, not a copy.
            if (fontAdapter != null)
                fontAdapter.setFontNames(result);
        }
    }

    /**
     * Theme style from the controller; anything other than DEFAULT switches the tinting branches
     * in initColorTabs, tintButton, applyThemeColors and the tab listeners.
     */
    public IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;
    public int themeColor = Color.BLACK;
    public int themeBgColor = Color.WHITE;
    public int seekThumbColor = Color.BLACK;
    public int seekProgressColor = Color.BLACK;

    /**
     * Last colour item chosen in the custom colour popup per mode, handed back to the popup by
     * pickerFor so it opens on the previous choice.
     */
    public CustomColorItem textColorPicker;
    public CustomColorItem strokeColorPicker;
    public CustomColorItem bgColorPicker;
    public CustomColorItem shadowColorPicker;

    public List<String> fontNames = new ArrayList<>();
    /**
     * True when the mode's colour came from the custom popup; while set, switchColorMode clears
     * the palette selection so no swatch appears chosen.
     */
    public boolean textPicked = false;
    public boolean strokePicked = false;
    public boolean bgPicked = false;
    public boolean shadowPicked = false;

    /**
     * True between tapping the absorb swatch and resetAbsorb; most other user actions call
     * resetAbsorb, which ends this mode.
     */
    public boolean absorbing = false;
    /**
     * True when absorb mode last set the mode's colour; like the picked flags it makes
     * switchColorMode clear the palette selection.
     */
    public boolean textDirty = false;
    public boolean strokeDirty = false;
    public boolean bgDirty = false;
    public boolean shadowDirty = false;

    /**
     * Last absorbed colour per mode. Field initializers run in textual order, so strokeColor and
     * bgColor already hold their defaults when they are copied here.
     */
    public int textAbsorbColor = Color.BLACK;
    public int strokeAbsorbColor = strokeColor;
    public int bgAbsorbColor = bgColor;
    public int shadowAbsorbColor = Color.BLACK;

    public CategoryNewTextFragment() {
        // Required empty public constructor
    }

    /**
     * Builds a fresh TextStyle from the current fields; applyStyleTo writes the identical set onto
     * an existing object, so a new field must be added to both and read back in bindTextStyle.
     */
    public TextStyle createTextStyle() {
        TextStyle textStyle = new TextStyle();
        textStyle.setFontName(fontName);
        textStyle.setShadowX(shadowX);
        textStyle.setShadowY(shadowY);
        textStyle.setTextAlpha(textAlpha);
        textStyle.setStrokeWidth(strokeWidth);
        textStyle.setBgAlpha(bgAlpha);
        textStyle.setShadowAlpha(shadowAlpha);
        textStyle.setTextColor(textColor);
        textStyle.setStrokeColor(strokeColor);
        textStyle.setBgColor(bgColor);
        textStyle.setShadowColor(shadowColor);
        textStyle.setOrientation(orientation);
        textStyle.setAlignment(alignment);
        textStyle.setLineSpacing(lineSpacing);
        textStyle.setLetterSpacing(letterSpacing);
        // Stored as the offset value, e.g. spacingProgress 65 with offset 50 gives 15;
        // bindTextStyle adds the offset back.
        textStyle.setSpacing(spacingProgress - spacingOffset);
        textStyle.setBgIndex(bgIndex);
        return textStyle;
    }

    /**
     * Wires the three lists and sets each widget's range and starting value from the fields. It
     * needs colorAdapter from onAttach and fontAdapter and all views from onViewCreated.
     */
    public final void initControls() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        colorRecycler.setLayoutManager(layoutManager);
        colorRecycler.setAdapter(colorAdapter);
        colorRecycler.setNestedScrollingEnabled(false);
        // Starts the palette with its second entry highlighted; switchColorMode later replaces
        // this selection from the active mode's colour.
        colorAdapter.setSelectedIndex(1);

        LinearLayoutManager fontLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        fontRecycler.setLayoutManager(fontLayoutManager);
        fontRecycler.setAdapter(fontAdapter);

        LinearLayoutManager bgLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        bgRecycler.setLayoutManager(bgLayoutManager);
        bgAdapter = new TextBackgroundAdapter(getActivity(), bgColorList);
        bgAdapter.setStyle(typeStyle, themeColor);
        bgRecycler.setAdapter(bgAdapter);
        bgAdapter.setListener(this);

        // The seek bars allow 0 to 20 while the progress views below allow 0 to 10, even though
        // both write shadowX and shadowY.
        shadowXSeek.setMax(20);
        shadowXSeek.setProgress(shadowX);
        shadowXValue.setText(shadowX + "");

        shadowYSeek.setMax(20);
        shadowYSeek.setProgress(shadowY);
        shadowYValue.setText(shadowY + "");

        // The shared seek starts as the text opacity control, full at 255, matching the default
        // textAlpha.
        colorSeek.setMax(255);
        colorSeek.setProgress(colorSeek.getMax());

        // The slider is placed at the raw spacingProgress while its label shows the offset value,
        // 0 at the default 50.
        transparencySeek.setProgress(spacingProgress);
        transparencyValue.setText((spacingProgress - spacingOffset) + "");

        // Any alignName other than "center" or "left" falls to the right button. This also sets
        // alignButton, which selectAlignButton needs to be non-null before it can switch buttons.
        if (alignName.equals("center")) {
            alignCenter.setSelected(true);
            alignButton = alignCenter;
        } else if (alignName.equals("left")) {
            alignLeft.setSelected(true);
            alignButton = alignLeft;
        } else {
            alignRight.setSelected(true);
            alignButton = alignRight;
        }

        alignVertical.setSelected(false);
        alignHorizontal.setSelected(true);

        // Both progress views start at the current offsets, 0 unless a style was loaded first.
        shadowXProgress.setMax(10);
        shadowXProgress.setProgress(shadowX);
        shadowYProgress.setMax(10);
        shadowYProgress.setProgress(shadowY);

        fontAdapter.setTypeStyle(typeStyle, themeColor, themeBgColor);
        // The absorb swatch is shown only when a controller reports the Single editor type;
        // otherwise its visibility is left as the layout sets it.
        if (controller != null) {
            if (controller.getEditorType() == IController.TypeOfEditor.Single)
                absorbView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the chosen font so later createTextStyle, applyStyleTo and copy calls carry it, and
     * pushes it to the listener when one exists.
     */
    @Override
    public void onFontSelected(String fontName) {
        this.fontName = fontName;
        if (editorListener != null)
            editorListener.setFontName(this.fontName);
    }

    /**
     * Rebuilds the shared fontNames list on each call: "default" first, then entries read from a
     * JSON file in the assets. Without an AssetManager only "default" is returned. Only
     * IOException is caught, and it returns what was gathered before the failure.
     */
    public List<String> loadFonts() {
        fontNames.clear();
        fontNames.add("default");

        if (assets != null) {
            InputStream is = null;

            // Uses the platform separator to build the asset path; on Android this is '/'.
            String fontListPath = "editor_font" + File.separatorChar + "font.json";

            try {
                is = assets.open(fontListPath);
                String jsonStr = StreamUtils.readToString(is, "UTF-8");

                JSONObject fontJson = JSON.parseObject(jsonStr);
                if (fontJson != null) {
                    // Reads keys font1 to fontN, where N is the object's entry count. With three
                    // entries font1, font2 and font3 are read; a key with another name still
                    // counts toward N but is never read, and a missing numbered key is skipped.
                    for (int i = 1; i < fontJson.size() + 1; i++) {
                        String fontName = fontJson.getString("font" + i);
                        if (fontName != null) {
                            fontNames.add(fontName);
                        }
                    }
                }
            } catch (IOException ex) {
                // A read failure returns the list read so far, which always holds "default".
                return fontNames;
            } finally {
                // The stream is closed whether parsing finished or failed, and a failure on close
                // is ignored so the list is still returned.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return fontNames;
    }

    /**
     * Creates one tab per icon with an inflated custom view. Default style sets the drawable as
     * the icon's background, other styles tint a drawable with themeColor via SRC_ATOP and set it
     * as the image. colorTabs must already exist from onAttach.
     */
    public final void initColorTabs() {
        for (int i = 0; i < tabIconRes.length; i++) {
            TabLayout.Tab tab = colorTabLayout.newTab();
            View view = LayoutInflater.from(getContext()).inflate(EditorLayoutIds.editor_new_text_tab_color_item, null);
            ImageView iconImageView = view.findViewById(EditorResourceIds.editor_text_tab_img);
            // getDrawable may give null here, and then the tab keeps an empty icon.
            if (typeStyle != IController.TypeStyle.DEFAULT) {
                Drawable drawable = getResources().getDrawable(tabIconRes[i]);
                if (drawable != null) {
                    drawable.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
                    iconImageView.setImageDrawable(drawable);
                }
            } else {
                iconImageView.setBackgroundResource(tabIconRes[i]);
            }
            // Marks the first icon selected to match the TabLayout, which selects the first added
            // tab.
            if (i == 0) {
                iconImageView.setSelected(true);
            }
            View indicator = view.findViewById(EditorResourceIds.editor_new_text_tab_point);
            TabItem tabItem = new TabItem(i, view, iconImageView, indicator);
            // The TabItem is stored before the tab is added, so a selection callback fired during
            // addTab can already find it.
            colorTabs.add(tabItem);
            tab.setCustomView(view);
            colorTabLayout.addTab(tab);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the controller reference when the fragment is destroyed; later clicks then skip
        // the setFragment calls.
        if (controller != null) {
            controller = null;
        }
    }

    /**
     * Copies every style field onto the given object, replacing its previous values; the same set
     * and spacing rule as createTextStyle.
     */
    public final void applyStyleTo(TextStyle textStyle) {
        textStyle.setFontName(fontName);
        textStyle.setShadowX(shadowX);
        textStyle.setShadowY(shadowY);
        textStyle.setTextAlpha(textAlpha);
        textStyle.setStrokeWidth(strokeWidth);
        textStyle.setBgAlpha(bgAlpha);
        textStyle.setShadowAlpha(shadowAlpha);
        textStyle.setTextColor(textColor);
        textStyle.setStrokeColor(strokeColor);
        textStyle.setBgColor(bgColor);
        textStyle.setShadowColor(shadowColor);
        textStyle.setOrientation(orientation);
        textStyle.setAlignment(alignment);
        textStyle.setLineSpacing(lineSpacing);
        textStyle.setLetterSpacing(letterSpacing);
        textStyle.setSpacing(spacingProgress - spacingOffset);
        textStyle.setBgIndex(bgIndex);
    }

    public final void updateRadioState(AppCompatRadioButton sourceRadioButton, boolean isMain, boolean isLast) {
    }

    @Override
    public void onStartTrackingTouch(TextProgressView seekBar, int progress) {
        resetAbsorb();
    }

    @Override
    public void onProgressChanged(TextProgressView seekBar, int progress) {
        // Handles the two shadow progress views. The labels show the raw progress here, e.g. 7
        // shows as "7".
        if (seekBar == shadowXProgress) {
            shadowX = progress;
            if (editorListener != null)
                editorListener.setShadowX(shadowX);
            shadowXValue.setText(progress + "");
        } else if (seekBar == shadowYProgress) {
            shadowY = progress;
            if (editorListener != null)
                editorListener.setShadowY(shadowY);
            shadowYValue.setText(progress + "");
        }
    }

    @Override
    public void onStopTrackingTouch(TextProgressView seekBar, int progress) {
    }

    /**
     * Index 1 of getCompoundDrawables is the top drawable (order is left, top, right, bottom);
     * only that icon is tinted, and nothing happens when it is absent.
     */
    public final void tintRadio(AppCompatRadioButton radioButton) {
        Drawable[] drawables = radioButton.getCompoundDrawables();
        Drawable drawable = drawables[1];
        if (drawable != null)
            drawable.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Tints thumb and track separately with the theme's seek colours; each part is skipped if the
     * seek bar has none.
     */
    public final void tintSeekBar(SeekBar seekBar) {
        Drawable thumbDrawable = seekBar.getThumb();
        if (thumbDrawable != null) {
            thumbDrawable.setColorFilter(seekThumbColor, PorterDuff.Mode.SRC_ATOP);
        }
        Drawable progressDrawable = seekBar.getProgressDrawable();
        if (progressDrawable != null) {
            progressDrawable.setColorFilter(seekProgressColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Does nothing in the DEFAULT style; otherwise the selected button takes the fixed select
     * colour and the others take themeColor.
     */
    public final void tintButton(AppCompatImageButton imageButton, boolean select) {
        if (typeStyle != IController.TypeStyle.DEFAULT) {
            if (select) {
                imageButton.setColorFilter(getResources().getColor(ColorIds.editor_text_top_icon_select_color), PorterDuff.Mode.SRC_ATOP);
            } else {
                imageButton.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Recolours the panel only for non-DEFAULT styles; default style keeps the layout's own
     * colours. It runs after initControls, so all views it touches are bound.
     */
    public final void applyThemeColors() {
        if (typeStyle != IController.TypeStyle.DEFAULT) {
            mainLayout.setBackgroundColor(themeBgColor);

            cancelButton.setColorFilter(themeColor);
            confirmButton.setColorFilter(themeColor);
            keyboardButton.setColorFilter(themeColor);
            tintRadio(fontRadio);
            tintRadio(spacingRadio);
            tintRadio(copyRadio);

            updateRadioState(fontRadio, true, false);
            updateRadioState(colorRadio, false, true);

            fontRadio.setBackgroundResource(DrawableRes.editor_text_adjust_white_bg_selector);
            spacingRadio.setBackgroundResource(DrawableRes.editor_text_adjust_white_bg_selector);
            colorRadio.setBackgroundResource(DrawableRes.editor_text_adjust_white_bg_selector);

            colorDisable.setColorFilter(themeColor);
            offsetText.setTextColor(themeColor);
            shadowXValue.setTextColor(themeColor);
            shadowYValue.setTextColor(themeColor);

            tintProgress(shadowXProgress);
            tintProgress(shadowYProgress);

            seekTitle.setTextColor(themeColor);
            seekValue.setTextColor(themeColor);
            tintSeekBar(colorSeek);

            alignHorizontal.setColorFilter(themeColor);
            spacingText.setTextColor(themeColor);

            alignCenter.setColorFilter(themeColor);
            alignLeft.setColorFilter(themeColor);
            alignRight.setColorFilter(themeColor);

            tintSeekBar(spacingSeek);
            tintSeekBar(lineSpacingSeek);
            lineText.setTextColor(themeColor);
            spacingValue.setTextColor(themeColor);
            lineSpacingValue.setTextColor(themeColor);

            // Marks the centre button with the select tint to match the default ALIGN_CENTER
            // alignment.
            tintButton(alignCenter, true);
        }
    }

    /**
     * The progress and thumb take the fixed theme colour resource while the track background takes
     * themeColor.
     */
    public final void tintProgress(TextProgressView textProgressView) {
        textProgressView.setProgressColor(getResources().getColor(ColorIds.editor_theme_color));
        textProgressView.setBgColor(themeColor);
        textProgressView.setThumbColor(getResources().getColor(ColorIds.editor_theme_color));
    }

    /**
     * Loads a stored style into the fields and syncs every widget to it. This is the inverse of
     * createTextStyle. The spacing cast drops any fraction, so a stored spacing of 2.7 counts as 2.
     */
    public void bindTextStyle(TextStyle textStyle) {
        fontName = textStyle.getFontName();
        shadowX = textStyle.getShadowX();
        shadowY = textStyle.getShadowY();
        textAlpha = textStyle.getTextAlpha();
        strokeWidth = textStyle.getStrokeWidth();
        bgAlpha = textStyle.getBgAlpha();
        shadowAlpha = textStyle.getShadowAlpha();
        textColor = textStyle.getTextColor();
        strokeColor = textStyle.getStrokeColor();
        bgColor = textStyle.getBgColor();
        shadowColor = textStyle.getShadowColor();
        lineSpacing = textStyle.getLineSpacing();
        alignment = textStyle.getAlignment();
        orientation = textStyle.getOrientation();
        // Adds the offset back to undo createTextStyle: a stored spacing of -10 with offset 50
        // gives slider position 40.
        spacingProgress = (int) textStyle.getSpacing() + spacingOffset;
        letterSpacing = textStyle.getLetterSpacing();
        bgIndex = textStyle.getBgIndex();
        // bgIndex 0 gives position -1, no shape selected; bgIndex 3 selects position 2. bgAdapter
        // must already exist, so this can only run after initControls.
        bgAdapter.setSelectedPosition(bgIndex - 1);
        shadowXProgress.setProgress(shadowX);
        shadowYProgress.setProgress(shadowY);
        shadowXValue.setText(shadowX + "");
        shadowYValue.setText(shadowY + "");
        spacingValue.setText(letterSpacing + "");
        lineSpacingValue.setText(lineSpacing + "");
        transparencyValue.setText(textAlpha + "");
        // The shared seek bar, label and palette are refreshed only for the active tab; the other
        // modes' widgets are refreshed by switchColorMode when their tab is chosen.
        if (colorMode == 0) {
            colorSeek.setProgress(textAlpha);
            colorAdapter.selectColor(textColor);
            seekValue.setText(textAlpha + "");
        } else if (colorMode == 1) {
            colorSeek.setProgress(strokeWidth);
            colorAdapter.selectColor(strokeColor);
            seekValue.setText(strokeWidth + "");
        } else if (colorMode == 3) {
            colorSeek.setProgress(bgAlpha);
            colorAdapter.selectColor(bgColor);
            seekValue.setText(bgAlpha + "");
        } else if (colorMode == 2) {
            colorSeek.setProgress(shadowAlpha);
            colorAdapter.selectColor(shadowColor);
            seekValue.setText(shadowAlpha + "");
        }
        // ALIGN_NORMAL is the left button and ALIGN_CENTER the centre; any other alignment,
        // including ALIGN_OPPOSITE, selects the right button.
        if (alignment == Layout.Alignment.ALIGN_NORMAL) {
            selectAlignButton(alignLeft);
            alignButton = alignLeft;
        } else if (alignment == Layout.Alignment.ALIGN_CENTER) {
            selectAlignButton(alignCenter);
            alignButton = alignCenter;
        } else {
            selectAlignButton(alignRight);
            alignButton = alignRight;
        }
        spacingSeek.setProgress(letterSpacing);
        lineSpacingSeek.setProgress(lineSpacing);
        transparencySeek.setProgress(spacingProgress);
        transparencyValue.setText((spacingProgress - spacingOffset) + "");

        // Orientation 1 selects the horizontal button and any other value the vertical one.
        if (orientation == 1) {
            alignVertical.setSelected(false);
            alignHorizontal.setSelected(true);
        } else {
            alignVertical.setSelected(true);
            alignHorizontal.setSelected(false);
        }
    }

    /**
     * Puts the spacing slider back to 50, shown as 0, and leaves it alone if it is already there.
     * Only the widget and field change; no listener call is made.
     */
    public void resetTransparency(int newValue) {
        if (spacingProgress != 50) {
            this.spacingProgress = 50;
            transparencySeek.setProgress(spacingProgress);
            transparencyValue.setText((spacingProgress - spacingOffset) + "");
        }
    }

    /**
     * Returns the stored popup item for a mode so the colour picker reopens on its last choice;
     * null before any pick in that mode or for a mode outside 0 to 3.
     */
    public final CustomColorItem pickerFor(int mode) {
        switch (mode) {
            case 0:
                return textColorPicker;
            case 1:
                return strokeColorPicker;
            case 2:
                return shadowColorPicker;
            case 3:
                return bgColorPicker;
            default:
                return null;
        }
    }

    /**
     * A palette tap for the active mode. Fields change only when a listener exists; the picked and
     * dirty flags are cleared so that re-entering the tab keeps the palette's own selection
     * instead of clearing it.
     */
    @Override
    public void onColorChanging(int color, int newColor) {
        if (colorMode == 0) {
            if (editorListener != null) {
                textPicked = false;
                textDirty = false;
                textColor = color;
                editorListener.setTextColor(textColor);
            }
        } else if (colorMode == 1) {
            if (editorListener != null) {
                strokePicked = false;
                strokeDirty = false;
                strokeColor = color;
                editorListener.setOutlineColor(strokeColor);
            }
        } else if (colorMode == 3) {
            if (editorListener != null) {
                bgPicked = false;
                bgDirty = false;
                bgColor = color;
                editorListener.setBackgroundColor(bgColor);
            }
        } else if (colorMode == 2) {
            if (editorListener != null) {
                shadowPicked = false;
                shadowDirty = false;
                shadowColor = color;
                editorListener.setShadowColor(shadowColor);
            }
        }
        updateAbsorbState(false);
        // Choosing a palette colour ends any running absorb mode and restores the absorb icon.
        resetAbsorb();
    }

    public final void updateAbsorbState(boolean isPickColor) {
    }

    /**
     * Binds every view and registers this instance as its listener, then runs setup. Order
     * matters: initColorTabs needs colorTabLayout, initControls needs fontAdapter and all widgets,
     * applyThemeColors tints what initControls configured, and the font load needs fontAdapter.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mainLayout = view.findViewById(EditorResourceIds.ll_text_main);
        operateTabLayout = view.findViewById(EditorResourceIds.ll_text_operate_tab);
        cancelButton = view.findViewById(EditorResourceIds.editor_text_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = view.findViewById(EditorResourceIds.editor_text_confirm);
        confirmButton.setOnClickListener(this);
        keyboardButton = view.findViewById(EditorResourceIds.editor_text_keyboard);
        keyboardButton.setOnClickListener(this);
        fontRadio = view.findViewById(EditorResourceIds.editor_text_font);
        fontRadio.setOnClickListener(this);
        colorRadio = view.findViewById(EditorResourceIds.editor_text_color);
        colorRadio.setOnClickListener(this);
        spacingRadio = view.findViewById(EditorResourceIds.editor_text_spacing);
        spacingRadio.setOnClickListener(this);
        copyRadio = view.findViewById(EditorResourceIds.editor_text_copy);
        copyRadio.setOnClickListener(this);

        fontRecycler = view.findViewById(EditorResourceIds.editor_text_font_list);
        // Panels are registered in this order (font, colour, adjust), and showPanel matches them
        // by view id.
        scrollViews.add(fontRecycler);

        colorLayout = view.findViewById(EditorResourceIds.editor_text_color_layout);
        colorTabLayout = view.findViewById(EditorResourceIds.editor_text_color_tab);
        colorTabLayout.addOnTabSelectedListener(CategoryNewTextFragment.this);
        colorRecycler = view.findViewById(EditorResourceIds.editor_text_color_recycler_view);
        offsetText = view.findViewById(EditorResourceIds.tv_offset);
        shadowXSeek = view.findViewById(EditorResourceIds.editor_text_shadowx_seek);
        shadowXSeek.setOnSeekBarChangeListener(this);
        shadowYSeek = view.findViewById(EditorResourceIds.editor_text_shadowy_seek);
        shadowYSeek.setOnSeekBarChangeListener(this);

        shadowXValue = view.findViewById(EditorResourceIds.tv_text_shadow_x_value);
        shadowYValue = view.findViewById(EditorResourceIds.tv_text_shadow_y_value);
        seekTitle = view.findViewById(EditorResourceIds.editor_text_seek_title);
        colorSeek = view.findViewById(EditorResourceIds.editor_text_color_seek);
        colorSeek.setOnSeekBarChangeListener(this);
        seekValue = view.findViewById(EditorResourceIds.editor_text_seek_value);

        shadowLayout = view.findViewById(EditorResourceIds.ll_shadow);
        textColorLayout = view.findViewById(EditorResourceIds.ll_text_color);

        colorDisable = view.findViewById(EditorResourceIds.editor_text_color_disable);
        colorDisable.setOnClickListener(this);

        bgRecycler = view.findViewById(EditorResourceIds.editor_text_bg_recycler);

        shadowXProgress = view.findViewById(EditorResourceIds.text_shadowx_seek);
        shadowXProgress.setSeekBarProgressClickListener(this);
        shadowYProgress = view.findViewById(EditorResourceIds.text_shadowy_seek);
        shadowYProgress.setSeekBarProgressClickListener(this);

        scrollViews.add(colorLayout);

        spacingLayout = view.findViewById(EditorResourceIds.editor_text_spacing_linear);

        spacingSeek = view.findViewById(EditorResourceIds.editor_text_spacing_seekbar);
        spacingSeek.setOnSeekBarChangeListener(this);
        spacingValue = view.findViewById(EditorResourceIds.tv_text_spacing_value);

        lineSpacingSeek = view.findViewById(EditorResourceIds.editor_text_line_spacing_seekbar);
        lineSpacingSeek.setOnSeekBarChangeListener(this);
        lineSpacingValue = view.findViewById(EditorResourceIds.tv_text_line_spacing_value);

        transparencySeek = view.findViewById(EditorResourceIds.editor_text_transparency_seekbar);
        transparencySeek.setOnSeekBarChangeListener(this);
        transparencyValue = view.findViewById(EditorResourceIds.tv_text_transparency_value);

        alignLeft = view.findViewById(EditorResourceIds.editor_text_align_left);
        alignLeft.setOnClickListener(this);
        alignCenter = view.findViewById(EditorResourceIds.editor_text_align_center);
        alignCenter.setOnClickListener(this);
        alignRight = view.findViewById(EditorResourceIds.editor_text_align_right);
        alignRight.setOnClickListener(this);
        alignHorizontal = view.findViewById(EditorResourceIds.editor_text_align_horizontal);
        alignHorizontal.setOnClickListener(this);
        alignVertical = view.findViewById(EditorResourceIds.editor_text_align_vertical);
        alignVertical.setOnClickListener(this);
        adjustTop = view.findViewById(EditorResourceIds.ll_adjust_top);
        adjustBottom = view.findViewById(EditorResourceIds.ll_adjust_bottom);
        adjustLayout = view.findViewById(EditorResourceIds.ll_adjust);
        scrollViews.add(adjustLayout);

        spacingText = view.findViewById(EditorResourceIds.editor_text_spacing_text);
        lineText = view.findViewById(EditorResourceIds.tv_text_line);
        customColor = view.findViewById(EditorResourceIds.editor_text_custom_color);
        customColorSelect = view.findViewById(EditorResourceIds.editor_text_custom_color_select);
        customColorBorder = view.findViewById(EditorResourceIds.editor_text_custom_color_select_border);
        customColor.setOnClickListener(this);
        customColorBorder.setOnClickListener(this);
        absorbView = view.findViewById(EditorResourceIds.editor_text_absorb_color);
        absorbView.setOnClickListener(this);

        // getActivity is assumed non-null because the view is created while attached; the
        // AssetManager is shared with FontAdapter and loadFonts.
        assets = getActivity().getAssets();
        fontAdapter = new FontAdapter(getActivity(), assets);
        fontAdapter.setListener(this);

        initColorTabs();

        initControls();

        applyThemeColors();
        // Fonts load on a background thread, so the font list is empty until onPostExecute hands
        // the names to the adapter.
        new LoadAsync().execute();
    }

    /**
     * Tints the new icon for non-DEFAULT styles, then finds the TabItem whose view is this tab's
     * custom view. Its index becomes colorMode, the indicator moves, and absorb mode ends even if
     * no item matched.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        View tabView = tab.getCustomView();
        if (tabView == null) {
            return;
        }
        ImageView iconImageView = tabView.findViewById(EditorResourceIds.editor_text_tab_img);
        if (iconImageView != null && typeStyle != IController.TypeStyle.DEFAULT) {
            iconImageView.setColorFilter(getResources().getColor(ColorIds.editor_theme_color));
        }
        // Views are compared by identity, so only tabs created by initColorTabs match; the loop
        // stops at the first hit.
        for (TabItem item : colorTabs) {
            if (tabView == item.tabView) {
                switchColorMode(item.index);
                // 选中指示
                selectTab(item.index);
                break;
            }
        }

        resetAbsorb();
    }

    /**
     * Shows the indicator of the tab with this index and hides all others, using INVISIBLE so the
     * layout keeps its space.
     */
    public final void selectTab(int index) {
        for (TabItem item : colorTabs) {
            if (item.index == index) {
                item.indicator.setVisibility(View.VISIBLE);
            } else {
                item.indicator.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Returns the icon to themeColor for non-DEFAULT styles; the default style relies on the
     * icon's selector and needs no tint.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View tabView = tab.getCustomView();
        if (tabView == null || typeStyle == IController.TypeStyle.DEFAULT) {
            return;
        }
        ImageView iconImageView = tabView.findViewById(EditorResourceIds.editor_text_tab_img);
        if (iconImageView == null) {
            return;
        }
        iconImageView.setColorFilter(themeColor);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Points the shared palette, seek bar, title, absorb swatch and side widgets at one mode's
     * fields. Each branch restores the seek's range first and then its progress, so a value above
     * the old maximum is not cut short. A mode outside 0 to 3 only sets colorMode.
     */
    public final void switchColorMode(int newColorMode) {
        colorMode = newColorMode;
        // Text mode hides the shadow controls, the disable button and the background shapes, and
        // uses an opacity range of 0 to 255.
        if (colorMode == 0) {
            if (textColor != 0)
                colorAdapter.selectColor(textColor);
            colorSeek.setMax(255);
            absorbView.setCircleBackgroundColor(textAbsorbColor);
            colorSeek.setProgress(textAlpha);
            seekValue.setText(textAlpha + "");
            seekTitle.setText(EditorStringIds.font_alpha);

            shadowLayout.setVisibility(View.GONE);
            offsetText.setVisibility(View.GONE);
            colorDisable.setVisibility(View.GONE);
            bgRecycler.setVisibility(View.GONE);
            updateAbsorbState(textPicked);

            // A colour from the popup or from absorbing is not in the palette, so the palette
            // selection is cleared rather than left on an old swatch.
            if (textPicked || textDirty) {
                colorAdapter.setSelectedIndex(-1);
            }

        } else if (colorMode == 1) {
            // A stroke colour of 0 leaves the palette selection unchanged; -1 selects entry 0
            // directly, and any other value is matched by colour.
            if (strokeColor != 0) {
                if (strokeColor == -1)
                    colorAdapter.setSelectedIndex(0);
                else
                    colorAdapter.selectColor(strokeColor);
            }
            absorbView.setCircleBackgroundColor(strokeAbsorbColor);
            // The range shrinks to strokeMax, so a width of 10 shows as 10 of 25 rather than 10 of
            // 255.
            colorSeek.setMax(strokeMax);
            colorSeek.setProgress(strokeWidth);
            seekValue.setText(strokeWidth + "");
            seekTitle.setText(EditorStringIds.width);

            shadowLayout.setVisibility(View.GONE);
            offsetText.setVisibility(View.GONE);
            bgRecycler.setVisibility(View.GONE);
            colorDisable.setVisibility(View.VISIBLE);
            updateAbsorbState(strokePicked);

            if (strokePicked || strokeDirty) {
                colorAdapter.setSelectedIndex(-1);
            }
        } else if (colorMode == 3) {
            absorbView.setCircleBackgroundColor(bgAbsorbColor);
            // Unlike the other modes, the background colour is matched even when it is 0, and this
            // mode alone shows the shape list.
            colorAdapter.selectColor(bgColor);
            colorSeek.setMax(255);
            colorSeek.setProgress(bgAlpha);
            seekValue.setText(bgAlpha + "");
            seekTitle.setText(EditorStringIds.font_alpha);

            shadowLayout.setVisibility(View.GONE);
            offsetText.setVisibility(View.GONE);
            colorDisable.setVisibility(View.VISIBLE);
            bgRecycler.setVisibility(View.VISIBLE);
            updateAbsorbState(bgPicked);

            if (bgPicked || bgDirty) {
                colorAdapter.setSelectedIndex(-1);
            }
        } else if (colorMode == 2) {
            // Shadow mode alone shows the offset controls and their caption, along with the
            // disable button.
            if (shadowColor != 0) {
                colorAdapter.selectColor(shadowColor);
            }

            absorbView.setCircleBackgroundColor(shadowAbsorbColor);
            seekTitle.setText(EditorStringIds.editor_text_shadow_seek_title);
            // the shadow's alpha, 0-255 as the text's and the background's
            colorSeek.setMax(255);
            colorSeek.setProgress(shadowAlpha);
            seekValue.setText(shadowAlpha + "");
            shadowLayout.setVisibility(View.VISIBLE);
            offsetText.setVisibility(View.VISIBLE);
            colorDisable.setVisibility(View.VISIBLE);
            bgRecycler.setVisibility(View.GONE);
            updateAbsorbState(shadowPicked);

            if (shadowPicked || shadowDirty) {
                colorAdapter.setSelectedIndex(-1);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        resetAbsorb();
    }

    /**
     * Only user-driven changes (fromUser) are applied. bindTextStyle and switchColorMode call
     * setProgress on these bars, and without this check those calls would be sent back to the
     * listener as edits.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Each branch returns after handling its bar, so one change updates exactly one setting.
        if (seekBar == spacingSeek && fromUser) {
            letterSpacing = progress;
            if (editorListener != null)
                editorListener.setCharSpacing(letterSpacing);
            spacingValue.setText(progress + "");
            return;
        }
        if (seekBar == lineSpacingSeek && fromUser) {
            lineSpacing = progress;
            if (editorListener != null)
                editorListener.setLineSpacing(lineSpacing);
            lineSpacingValue.setText(progress + "");
            return;
        }
        // The label uses the offset value, so progress 70 shows "20". The field and the listener
        // call only change when a listener exists.
        if (seekBar == transparencySeek && fromUser) {
            if (editorListener != null) {
                spacingProgress = progress;
                editorListener.setSpacing(progress - spacingOffset);
            }
            transparencyValue.setText((progress - spacingOffset) + "");
            return;
        }
        // The shared bar's meaning follows colorMode. The field is written only when a listener
        // exists, but the label is always refreshed from the field.
        if (seekBar == colorSeek && fromUser) {
            if (colorMode == 0) {
                if (editorListener != null) {
                    textAlpha = progress;
                    editorListener.setOpacity(textAlpha);
                }
                seekValue.setText(textAlpha + "");
            } else if (colorMode == 1) {
                if (editorListener != null) {
                    strokeWidth = progress;
                    editorListener.setOutlineWidth(strokeWidth);
                }
                seekValue.setText(strokeWidth + "");
            } else if (colorMode == 3) {
                if (editorListener != null) {
                    bgAlpha = progress;
                    editorListener.setBgAlpha(bgAlpha);
                }
                seekValue.setText(bgAlpha + "");
            } else if (colorMode == 2) {
                if (editorListener != null) {
                    shadowAlpha = progress;
                    editorListener.setShadowAlpha(shadowAlpha);
                }
                seekValue.setText(shadowAlpha + "");
            }
            return;
        }
        // The field stores the raw progress while the label subtracts 10, so progress 13 shows "3"
        // and progress 4 shows "-6".
        if (seekBar == shadowXSeek && fromUser) {
            shadowX = progress;
            if (editorListener != null)
                editorListener.setShadowX(progress);
            shadowXValue.setText((progress - 10) + "");
            return;
        }
        if (seekBar == shadowYSeek && fromUser) {
            shadowY = progress;
            if (editorListener != null)
                editorListener.setShadowY(progress);
            shadowYValue.setText((progress - 10) + "");
            return;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Dispatches by view id. Most branches end with resetAbsorb, so any other action on the panel
     * leaves absorb mode.
     */
    @Override
    public void onClick(View view) {
        // The controller is told which fragment is acting before the listener learns the edit was
        // cancelled; confirm below follows the same order.
        if (view.getId() == EditorResourceIds.editor_text_cancel) {
            if (controller != null)
                controller.setFragment(this);
            if (editorListener != null)
                editorListener.onEditingCancelled();
        } else if (view.getId() == EditorResourceIds.editor_text_confirm) {
            if (controller != null)
                controller.setFragment(this);
            if (editorListener != null)
                editorListener.onEditFinished();
        } else if (view.getId() == EditorResourceIds.editor_text_keyboard) {
            if (editorListener != null)
                editorListener.onKeyboardRequested(true);

            resetAbsorb();
        } else if (view.getId() == EditorResourceIds.editor_text_font) {
            // The three radios are checked by hand because each click sets one checked and the
            // other two unchecked; showPanel then swaps the visible panel.
            fontRadio.setChecked(true);
            colorRadio.setChecked(false);
            spacingRadio.setChecked(false);
            updateRadioState(fontRadio, true, false);
            updateRadioState(colorRadio, false, true);
            updateRadioState(spacingRadio, false, false);
            showPanel(fontRecycler);

            resetAbsorb();
        } else if (view.getId() == EditorResourceIds.editor_text_color) {
            colorRadio.setChecked(true);
            spacingRadio.setChecked(false);
            fontRadio.setChecked(false);
            updateRadioState(fontRadio, false, false);
            updateRadioState(colorRadio, true, false);
            updateRadioState(spacingRadio, false, false);
            showPanel(colorLayout);
            // Only the text mode reloads the shared seek on entry, since the seek may still hold
            // another mode's range and value.
            if (colorMode == 0) {
                colorSeek.setMax(255);
                colorSeek.setProgress(textAlpha);
            }

            resetAbsorb();
        } else if (view.getId() == EditorResourceIds.editor_text_spacing) {
            spacingRadio.setChecked(true);
            fontRadio.setChecked(false);
            colorRadio.setChecked(false);
            updateRadioState(fontRadio, false, false);
            updateRadioState(colorRadio, false, true);
            updateRadioState(spacingRadio, true, false);
            showPanel(adjustLayout);
            // Puts the spacing slider back on the stored position when the adjust panel opens.
            transparencySeek.setProgress(spacingProgress);

            resetAbsorb();
        } else if (view.getId() == EditorResourceIds.editor_text_copy) {
            if (editorListener != null) {
                // onTextCommitted receives a new TextStyle built from the current fields, not one shared
                // with this fragment.
                TextStyle textStyle = new TextStyle();
                applyStyleTo(textStyle);
                editorListener.onTextCommitted(textStyle);
            }

            resetAbsorb();
        } else if (view.getId() == EditorResourceIds.editor_text_align_horizontal) {
            // Orientation uses 1 for horizontal and 2 for vertical, the same values bindTextStyle
            // reads.
            orientation = 1;
            if (editorListener != null)
                editorListener.setOrientation(orientation);
            alignVertical.setSelected(false);
            alignHorizontal.setSelected(true);
            resetAbsorb();
        } else if (view.getId() == EditorResourceIds.editor_text_align_vertical) {
            orientation = 2;
            if (editorListener != null)
                editorListener.setOrientation(orientation);
            alignVertical.setSelected(true);
            alignHorizontal.setSelected(false);
            resetAbsorb();
        } else if (view.getId() == EditorResourceIds.editor_text_align_left) {
            // Left maps to ALIGN_NORMAL; the tint calls take effect only in non-DEFAULT styles,
            // while selectAlignButton moves the selected state in all styles.
            alignment = Layout.Alignment.ALIGN_NORMAL;
            if (editorListener != null)
                editorListener.setTextAlignment(alignment);
            tintButton(alignLeft, true);
            tintButton(alignRight, false);
            tintButton(alignCenter, false);
            selectAlignButton(alignLeft);
            resetAbsorb();
        } else if (view.getId() == EditorResourceIds.editor_text_align_center) {
            alignment = Layout.Alignment.ALIGN_CENTER;
            if (editorListener != null)
                editorListener.setTextAlignment(alignment);
            tintButton(alignLeft, false);
            tintButton(alignRight, false);
            tintButton(alignCenter, true);
            selectAlignButton(alignCenter);
            resetAbsorb();
        } else if (view.getId() == EditorResourceIds.editor_text_align_right) {
            // Right maps to ALIGN_OPPOSITE, which bindTextStyle also treats as right.
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
            if (editorListener != null)
                editorListener.setTextAlignment(alignment);
            tintButton(alignLeft, false);
            tintButton(alignRight, true);
            tintButton(alignCenter, false);
            selectAlignButton(alignRight);
            resetAbsorb();
        } else if (view.getId() == EditorResourceIds.iv_text_keyboard_ok) {
            operateTabLayout.setVisibility(View.VISIBLE);
            colorLayout.setVisibility(View.VISIBLE);
            colorRadio.setChecked(true);
            resetAbsorb();
        } else if (view.getId() == EditorResourceIds.editor_text_color_disable) {
            // The disable button acts per mode; for text it only refreshes the label, since text
            // colour cannot be switched off here.
            switch (colorMode) {
                case 0:
                    seekValue.setText(textAlpha + "");
                    break;
                case 1:
                    // Switching the outline off is done by setting its width to 0; the stroke
                    // colour is kept.
                    strokeWidth = 0;
                    colorSeek.setProgress(0);
                    seekValue.setText(strokeWidth + "");
                    if (editorListener != null)
                        editorListener.setOutlineWidth(strokeWidth);
                    break;
                case 2:
                    // The shadow is switched off by zeroing its alpha and both offsets, sent
                    // together in a single setShadow call; the shadow colour is kept.
                    shadowAlpha = 0;
                    shadowX = 0;
                    shadowY = 0;
                    colorSeek.setProgress(0);
                    seekValue.setText(String.valueOf(shadowAlpha));
                    shadowXProgress.setProgress(shadowX);
                    shadowYProgress.setProgress(shadowY);
                    shadowYValue.setText(String.valueOf(shadowX));
                    shadowXValue.setText(String.valueOf(shadowY));
                    if (editorListener != null)
                        editorListener.setShadow(shadowX, shadowY, shadowAlpha);
                    break;
                case 3:
                    // bgIndex 0 means no shape, and position -1 clears the selection in the list.
                    bgIndex = 0;
                    bgAdapter.setSelectedPosition(-1);
                    if (editorListener != null)
                        editorListener.setBgIndex(bgIndex);
                    break;
            }
        } else if (view.getId() == EditorResourceIds.editor_text_custom_color || view.getId() == EditorResourceIds.editor_text_custom_color_select_border) {
            // The popup opens on the item last picked for this mode, or null if none has been
            // picked yet.
            ColorPickerPopup colorPickerPopup = new ColorPickerPopup(getActivity(), pickerFor(colorMode), typeStyle);
            colorPickerPopup.setColorListener(new ColorPickerPopup.ColorListener() {
                @Override
                public void onColorChanged(int color, CustomColorItem colorItem) {
                    // A popup pick marks the mode as picked, stores the popup's item for reopening
                    // and applies the colour; nothing changes when no listener exists.
                    if (colorMode == 0) {
                        if (editorListener != null) {
                            textPicked = true;
                            textDirty = false;
                            textColorPicker = colorItem;
                            textColor = color;
                            editorListener.setTextColor(textColor);
                        }
                    } else if (colorMode == 1) {
                        if (editorListener != null) {
                            strokePicked = true;
                            strokeDirty = false;
                            strokeColorPicker = colorItem;
                            strokeColor = color;
                            editorListener.setOutlineColor(strokeColor);
                        }
                    } else if (colorMode == 3) {
                        if (editorListener != null) {
                            bgPicked = true;
                            bgDirty = false;
                            bgColorPicker = colorItem;
                            bgColor = color;
                            editorListener.setBackgroundColor(bgColor);
                        }
                    } else if (colorMode == 2) {
                        if (editorListener != null) {
                            shadowPicked = true;
                            shadowDirty = false;
                            shadowColorPicker = colorItem;
                            shadowColor = color;
                            editorListener.setShadowColor(shadowColor);
                        }
                    }
                    updateAbsorbState(true);
                    // The palette selection is cleared because the popup colour is not one of its
                    // swatches.
                    colorAdapter.setSelectedIndex(-1);
                }

                @Override
                public void onColorConfirmed(int color) {
                }
            });
            colorPickerPopup.show();
            resetAbsorb();
        } else if (view.getId() == EditorResourceIds.editor_text_absorb_color) {
            if (editorListener != null) {
                // Entering absorb mode applies the last absorbed colour for this mode right away.
                // The icon switches to its "finish" state, and onCursorColorStart is called only after
                // this state is set. resetAbsorb undoes all of it.
                absorbing = true;
                if (colorMode == 0) {
                    textPicked = false;
                    textDirty = true;
                    editorListener.setTextColor(textAbsorbColor);
                } else if (colorMode == 1) {
                    strokePicked = false;
                    strokeDirty = true;
                    editorListener.setOutlineColor(strokeAbsorbColor);
                } else if (colorMode == 3) {
                    bgPicked = false;
                    bgDirty = true;
                    editorListener.setBackgroundColor(bgAbsorbColor);
                } else if (colorMode == 2) {
                    shadowPicked = false;
                    shadowDirty = true;
                    editorListener.setShadowColor(shadowAbsorbColor);
                }
                colorAdapter.setSelectedIndex(-1);
                updateAbsorbState(false);
                absorbView.setImageResource(DrawableRes.pe_ic_color_absorption_finish);
                editorListener.onCursorColorStart(colorMode);
            }
        }
    }

    /**
     * Palette taps are handed to ColorListenerDispatcher together with this fragment.
     */
    @Override
    public void onColorSelected(int color, int index, String colorName) {
        ColorListenerDispatcher.dispatchColorSelected(this, color, index, colorName);
    }

    @Override
    public void onColorSelected(int position) {
        if (editorListener != null) {
            // Adapter positions start at 0, but bgIndex 0 means "no background". So position 0 is
            // stored as 1, and bindTextStyle maps back with bgIndex - 1. The shape comes in the
            // panel's current background colour (the text's starts transparent).
            bgIndex = position + 1;
            editorListener.setBackgroundColor(bgColor);
            editorListener.setBgIndex(bgIndex);
        }
    }

    /**
     * Called with each sampled colour while absorb mode runs; editorListener is used without a
     * null check, so this relies on absorb mode, which starts only when a listener exists.
     */
    @Override
    public void onProgress(int color) {
        // The absorbed colour becomes both the swatch shown on absorbView and the mode's current
        // colour, applied as a palette colour is. Re-entering the mode then shows the same swatch
        // through switchColorMode.
        absorbView.setCircleBackgroundColor(color);
        if (colorMode == 0) {
            textAbsorbColor = color;
            textColor = color;
            editorListener.setTextColor(textColor);
        } else if (colorMode == 1) {
            strokeAbsorbColor = color;
            strokeColor = color;
            editorListener.setOutlineColor(strokeColor);
        } else if (colorMode == 3) {
            bgAbsorbColor = color;
            bgColor = color;
            editorListener.setBackgroundColor(bgColor);
        } else if (colorMode == 2) {
            shadowAbsorbColor = color;
            shadowColor = color;
            editorListener.setShadowColor(shadowColor);
        }
    }

    public AppCompatImageButton alignButton;

    /**
     * Moves the selected state from the current alignment button to the new one. It does nothing
     * while alignButton is null, so initControls or bindTextStyle must set it first.
     */
    public final void selectAlignButton(AppCompatImageButton newImageButton) {
        if (alignButton == newImageButton) {
            return;
        }
        if (alignButton != null) {
            alignButton.setSelected(false);
            newImageButton.setSelected(true);
            alignButton = newImageButton;
        }
    }

    /**
     * Shows the registered panel whose id matches the given view and hides the rest with GONE; a
     * null view changes nothing.
     */
    public final void showPanel(View v) {
        if (v == null) {
            return;
        }
        for (View view : scrollViews) {
            if (view.getId() == v.getId()) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onProgressDone() {
        resetAbsorb();
    }

    /**
     * Safe to call repeatedly: only the first call after absorb mode began tells the listener and
     * restores the normal icon; later calls find absorbing false and return.
     */
    public void resetAbsorb() {
        if (absorbing) {
            absorbing = false;
            if (editorListener != null)
                editorListener.onEditingStopped();
            absorbView.setImageResource(DrawableRes.pe_ic_color_absorption);
        }
    }

    /**
     * Runs before onCreate and onViewCreated, so the lists and palette adapter built here exist
     * when views are bound.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        colorTabs = new ArrayList<>();
        scrollViews = new ArrayList<>();
        colorAdapter = new BrushColorAdapter(context);
        colorAdapter.setColorListener(this);
        tabTopSize = getResources().getDimensionPixelSize(DimenRes.editor_text_color_top_size);
        // The list is cleared first so a second attach does not append the five shapes again.
        bgColorList.clear();
        for (int i = 0; i < bgSelectorRes.length; i++) {
            bgColorList.add(bgSelectorRes[i]);
        }
    }


    /**
     * Takes the controller and listener only when the activity implements IController; otherwise
     * both stay null and every listener call is skipped.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof IController) {
            controller = (IController) activity;
            editorListener = controller.getAdjustManager();
        }
        if (this.controller != null) {
            typeStyle = controller.getTypeStyle();
        }
        // Only the WHITE style loads its own colours; any other style keeps the black-and-white
        // field defaults.
        if (typeStyle == IController.TypeStyle.WHITE) {
            themeColor = getResources().getColor(ColorIds.editor_white_mode_color);
            themeBgColor = getResources().getColor(ColorIds.editor_white);
            seekThumbColor = getResources().getColor(ColorIds.editor_white_mode_seekbar_thumb_color);
            seekProgressColor = getResources().getColor(ColorIds.editor_white_mode_seekbar_bg_color);
        }
    }

    /**
     * Inflates without attaching to the container; the fragment manager adds the returned view
     * itself.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(EditorLayoutIds.editor_text_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener's onEditDismissed runs only when a controller supplied one.
        if (editorListener != null) {
            editorListener.onEditDismissed();
        }
    }
}
