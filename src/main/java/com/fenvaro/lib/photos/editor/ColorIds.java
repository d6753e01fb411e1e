/*
 * Exposes the editor's color resources under the names they have in R.color; each field copies the
 * id of the R.color field with the same name. The values are resource ids, not ARGB colors. They
 * must be resolved first, for example with ContextCompat.getColor or Resources.getColor. Passing
 * one straight to a color setter such as setTextColor would paint the id's bits as a color.
 */
package com.fenvaro.lib.photos.editor;

/** Color resource ids of the editor, as names of R. */
public final class ColorIds {
    /**
     * The class is final and declares no constructor, so Java adds a public no-argument one; every
     * member is static, so no instance is needed.
     */
    public static final int cutout_theme_color = R.color.cutout_theme_color;
    public static final int editor_black_five = R.color.editor_black_five;
    public static final int editor_black_ten = R.color.editor_black_ten;
    public static final int editor_black_twenty = R.color.editor_black_twenty;
    public static final int editor_colorBackground = R.color.editor_colorBackground;
    public static final int editor_colorCategoryText = R.color.editor_colorCategoryText;
    public static final int editor_colorDefaultText = R.color.editor_colorDefaultText;
    public static final int editor_colorPrimary = R.color.editor_colorPrimary;
    public static final int editor_colorPrimaryText = R.color.editor_colorPrimaryText;
    public static final int editor_color_bolder = R.color.editor_color_bolder;
    public static final int editor_color_border_color = R.color.editor_color_border_color;
    public static final int editor_crop_text_color = R.color.editor_crop_text_color;
    public static final int editor_layer_merge_text_color = R.color.editor_layer_merge_text_color;
    public static final int editor_point_circle_inner_color = R.color.editor_point_circle_inner_color;
    public static final int editor_point_color = R.color.editor_point_color;
    public static final int editor_point_seek_bar_point_color = R.color.editor_point_seek_bar_point_color;
    public static final int editor_text_top_icon_select_color = R.color.editor_text_top_icon_select_color;
    public static final int editor_theme_color = R.color.editor_theme_color;
    public static final int editor_white = R.color.editor_white;
    public static final int editor_white_mode_color = R.color.editor_white_mode_color;
    public static final int editor_white_mode_color_two = R.color.editor_white_mode_color_two;
    public static final int editor_white_mode_free_bg_color = R.color.editor_white_mode_free_bg_color;
    public static final int editor_white_mode_icon_color = R.color.editor_white_mode_icon_color;
    public static final int editor_white_mode_seekbar_bg_color = R.color.editor_white_mode_seekbar_bg_color;
    public static final int editor_white_mode_seekbar_thumb_color = R.color.editor_white_mode_seekbar_thumb_color;
    /**
     * black and cutout_theme_color are the only names without the editor_ prefix, so a search by
     * that prefix misses them.
     */
    public static final int black = R.color.black;
    public static final int editor_layout_edit_text_default_color = R.color.editor_layout_edit_text_default_color;
}
