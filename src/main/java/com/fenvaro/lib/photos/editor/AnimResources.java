/*
 * Holds int constants named for animation and interpolator entries, each public, static and final,
 * with no methods or instance state, so code only reads these fields. The values are distinct and
 * rise in declaration order, from abc_fade_in first to settings_dialog_exit last, and nothing here
 * computes or checks them.
 */
package com.fenvaro.lib.photos.editor;

/**
 * Being compile-time constants, these fields are copied by the Java compiler into each class that
 * reads them, so a value changed here reaches those classes only after they are recompiled too;
 * final keeps the holder from being subclassed.
 */
public final class AnimResources {
    /**
     * The twelve abc_ names from here to abc_tooltip_exit have values one apart, 2130771968
     * through 2130771979, and form six pairs such as fade in and fade out or popup enter and exit.
     */
    public static final int abc_fade_in = 2130771968;

    public static final int abc_fade_out = 2130771969;

    public static final int abc_grow_fade_in_from_bottom = 2130771970;

    public static final int abc_popup_enter = 2130771971;

    public static final int abc_popup_exit = 2130771972;

    public static final int abc_shrink_fade_out_from_bottom = 2130771973;

    public static final int abc_slide_in_bottom = 2130771974;

    public static final int abc_slide_in_top = 2130771975;

    public static final int abc_slide_out_bottom = 2130771976;

    public static final int abc_slide_out_top = 2130771977;

    public static final int abc_tooltip_enter = 2130771978;

    public static final int abc_tooltip_exit = 2130771979;

    /**
     * The nine anim_ names mostly pair an enter with an exit; anim_alpha,
     * anim_native_translate_enter and anim_translate stand alone.
     */
    public static final int anim_alpha = 2130771980;

    public static final int anim_bottom_exit_rate_dialog_bottom_enter = 2130771981;

    public static final int anim_bottom_exit_rate_dialog_bottom_exit = 2130771982;

    public static final int anim_dialog_alpha_enter = 2130771983;

    public static final int anim_dialog_alpha_exit = 2130771984;

    public static final int anim_exit_dialog_enter_switch_image = 2130771985;

    public static final int anim_exit_dialog_exit_switch_image = 2130771986;

    public static final int anim_native_translate_enter = 2130771987;

    public static final int anim_translate = 2130771988;

    /**
     * Six checkbox entries follow, three named for the change to checked and three for the change
     * to unchecked, each naming one drawn part such as an inner box, a check path or an icon.
     */
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771993;

    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771994;

    public static final int btn_checkbox_to_checked_icon_null_animation = 2130771995;

    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771996;

    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771997;

    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771998;

    /**
     * The six radio entries split the same way into to_off and to_on, each with a dot group, an
     * outer ring and an outer ring path.
     */
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771999;

    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130772000;

    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130772001;

    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130772002;

    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130772003;

    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130772004;

    public static final int design_bottom_sheet_slide_in = 2130772005;

    public static final int design_bottom_sheet_slide_out = 2130772006;

    public static final int design_snackbar_in = 2130772007;

    public static final int design_snackbar_out = 2130772008;

    public static final int editor_anim_category_float_enter = 2130772009;

    public static final int editor_anim_category_float_exit = 2130772010;

    public static final int editor_fragment_none = 2130772011;

    public static final int editor_popup_enter = 2130772012;

    public static final int editor_popup_exit = 2130772013;

    public static final int editor_slide_right_in = 2130772014;

    public static final int editor_slide_right_out = 2130772015;

    public static final int enter_anim = 2130772016;

    public static final int exit_anim = 2130772017;

    public static final int flashanimation = 2130772018;

    public static final int fragment_fast_out_extra_slow_in = 2130772019;

    public static final int fragment_left_in = 2130772020;

    public static final int fragment_none = 2130772021;

    public static final int fragment_right_in = 2130772022;

    public static final int fragment_right_out = 2130772023;

    /**
     * These four names pair a head and a tail for line1 and line2; with
     * mtrl_card_lowers_interpolator they are the only names here ending in _interpolator.
     */
    public static final int linear_indeterminate_line1_head_interpolator = 2130772024;

    public static final int linear_indeterminate_line1_tail_interpolator = 2130772025;

    public static final int linear_indeterminate_line2_head_interpolator = 2130772026;

    public static final int linear_indeterminate_line2_tail_interpolator = 2130772027;

    public static final int load_animation = 2130772028;

    public static final int loading = 2130772029;

    public static final int m3_bottom_sheet_slide_in = 2130772030;

    public static final int m3_bottom_sheet_slide_out = 2130772031;

    public static final int m3_motion_fade_enter = 2130772032;

    public static final int m3_motion_fade_exit = 2130772033;

    public static final int m3_side_sheet_slide_in = 2130772034;

    public static final int m3_side_sheet_slide_out = 2130772035;

    public static final int mtrl_bottom_sheet_slide_in = 2130772036;

    public static final int mtrl_bottom_sheet_slide_out = 2130772037;

    public static final int mtrl_card_lowers_interpolator = 2130772038;

    /**
     * The four nav_default names cover enter and exit plus a pop_ form of each.
     */
    public static final int nav_default_enter_anim = 2130772039;

    public static final int nav_default_exit_anim = 2130772040;

    public static final int nav_default_pop_enter_anim = 2130772041;

    public static final int nav_default_pop_exit_anim = 2130772042;

    public static final int newcount_in = 2130772043;

    public static final int settings_dialog_enter = 2130772044;

    public static final int settings_dialog_exit = 2130772045;
}
