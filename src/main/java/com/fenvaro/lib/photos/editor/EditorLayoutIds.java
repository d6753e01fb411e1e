package com.fenvaro.lib.photos.editor;

/**
 * Layout resource ids of the photo editor, the same numbers as {@link R.layout}.
 */
public final class EditorLayoutIds {
    public static final int editor_category_item = R.layout.editor_category_item;
    public static final int editor_category_multiple_item = R.layout.editor_category_multiple_item;
    public static final int editor_dialog_cancel_operate = R.layout.editor_dialog_cancel_operate;
    public static final int editor_dialog_layer_merge = R.layout.editor_dialog_layer_merge;
    public static final int editor_fragment_background = R.layout.editor_fragment_background;
    public static final int editor_fragment_background_page = R.layout.editor_fragment_background_page;
    public static final int editor_fragment_border_page = R.layout.editor_fragment_border_page;
    public static final int editor_fragment_brush = R.layout.editor_fragment_brush;
    public static final int editor_fragment_category = R.layout.editor_fragment_category;
    public static final int editor_fragment_crop = R.layout.editor_fragment_crop;
    public static final int editor_fragment_curve = R.layout.editor_fragment_curve;
    public static final int editor_fragment_cutout = R.layout.editor_fragment_cutout;
    public static final int editor_fragment_focus = R.layout.editor_fragment_focus;
    public static final int editor_fragment_free_background = R.layout.editor_fragment_free_background;
    public static final int editor_fragment_free_operating = R.layout.editor_fragment_free_operating;
    public static final int editor_fragment_fx = R.layout.editor_fragment_fx;
    public static final int editor_fragment_layout_page = R.layout.editor_fragment_layout_page;
    public static final int editor_fragment_layout_page_item = R.layout.editor_fragment_layout_page_item;
    public static final int editor_fragment_layout_page_item_loppip = R.layout.editor_fragment_layout_page_item_loppip;
    public static final int editor_fragment_multiple_collage = R.layout.editor_fragment_multiple_collage;
    public static final int editor_fragment_multiple_collage_edit = R.layout.editor_fragment_multiple_collage_edit;
    public static final int editor_fragment_multiple_fx = R.layout.editor_fragment_multiple_fx;
    public static final int editor_fragment_multiple_sticker = R.layout.editor_fragment_multiple_sticker;
    public static final int editor_fragment_poster_cover = R.layout.editor_fragment_poster_cover;
    public static final int editor_fragment_poster_cover_multiple = R.layout.editor_fragment_poster_cover_multiple;
    public static final int editor_fragment_rosy_whiten = R.layout.editor_fragment_rosy_whiten;
    public static final int editor_fragment_smooth_white = R.layout.editor_fragment_smooth_white;
    public static final int editor_fragment_splicing_cover = R.layout.editor_fragment_splicing_cover;
    public static final int editor_fragment_tunes2 = R.layout.editor_fragment_tunes2;
    public static final int editor_fragment_vignette = R.layout.editor_fragment_vignette;
    public static final int editor_fragment_white_balance = R.layout.editor_fragment_white_balance;
    public static final int editor_new_text_tab_color_item = R.layout.editor_new_text_tab_color_item;
    public static final int editor_ratio_list_item = R.layout.editor_ratio_list_item;
    public static final int editor_text_fragment = R.layout.editor_text_fragment;
    public static final int popup_editor_color = R.layout.popup_editor_color;
    public static final int popup_layer = R.layout.popup_layer;
}
