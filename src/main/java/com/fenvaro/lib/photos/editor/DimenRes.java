/*
 * Exposes the editor's dimension resources under their R.dimen names; each field copies the id of
 * the R.dimen field with the same name. These are ids, not sizes: Resources.getDimension turns one
 * into pixels for the current screen density. getDimensionPixelSize and getDimensionPixelOffset do
 * the same but return whole pixels.
 */
package com.fenvaro.lib.photos.editor;

/** Dimen resource ids of the editor, as names of R. */
public final class DimenRes {
    /**
     * For a dimen of 1.1dp at density 2.5, getDimension gives 2.75, getDimensionPixelSize rounds
     * it to 3 and getDimensionPixelOffset truncates it to 2, so the call chosen decides the final
     * pixel. getDimensionPixelSize also turns any size above zero but under one pixel into 1.
     */
    public static final int cutout_point_size = R.dimen.cutout_point_size;
    public static final int cutout_shut_size = R.dimen.cutout_shut_size;
    /**
     * cutout_point_size and cutout_shut_size are the only names without the editor_ prefix.
     */
    public static final int editor_bg_border_size = R.dimen.editor_bg_border_size;
    public static final int editor_color_picker_padding = R.dimen.editor_color_picker_padding;
    public static final int editor_color_picker_radius = R.dimen.editor_color_picker_radius;
    public static final int editor_color_picker_view_radius = R.dimen.editor_color_picker_view_radius;
    public static final int editor_curve_indicator_size = R.dimen.editor_curve_indicator_size;
    public static final int editor_cutout_preview_height = R.dimen.editor_cutout_preview_height;
    public static final int editor_cutout_preview_width = R.dimen.editor_cutout_preview_width;
    public static final int editor_default_paint_size = R.dimen.editor_default_paint_size;
    public static final int editor_dual_exposure_radius = R.dimen.editor_dual_exposure_radius;
    public static final int editor_fillet_border_size = R.dimen.editor_fillet_border_size;
    public static final int editor_focus_animation_circle_radius = R.dimen.editor_focus_animation_circle_radius;
    public static final int editor_focus_radius_default = R.dimen.editor_focus_radius_default;
    public static final int editor_focus_rect_radius_default = R.dimen.editor_focus_rect_radius_default;
    public static final int editor_free_preview_height = R.dimen.editor_free_preview_height;
    public static final int editor_free_preview_width = R.dimen.editor_free_preview_width;
    public static final int editor_gradient_width = R.dimen.editor_gradient_width;
    public static final int editor_heightActionBar = R.dimen.editor_heightActionBar;
    public static final int editor_image_padding = R.dimen.editor_image_padding;
    /**
     * The _3dp, _6dp and _9dp endings are parts of resource names only; the size each one resolves
     * to comes from its dimen resource, not from the name.
     */
    public static final int editor_inner_border_3dp = R.dimen.editor_inner_border_3dp;
    public static final int editor_inner_border_6dp = R.dimen.editor_inner_border_6dp;
    public static final int editor_inner_border_9dp = R.dimen.editor_inner_border_9dp;
    public static final int editor_inner_border_size = R.dimen.editor_inner_border_size;
    public static final int editor_multiple_radius = R.dimen.editor_multiple_radius;
    public static final int editor_outer_border_size = R.dimen.editor_outer_border_size;
    public static final int editor_point_width = R.dimen.editor_point_width;
    public static final int editor_stroke_dash = R.dimen.editor_stroke_dash;
    public static final int editor_stroke_outer_width = R.dimen.editor_stroke_outer_width;
    public static final int editor_stroke_width = R.dimen.editor_stroke_width;
    public static final int editor_text_color_top_size = R.dimen.editor_text_color_top_size;
}
