/*
 * Maps each name to a fixed int constant. The fields are declared in ascending numeric order,
 * every value shares the upper half 0x7F12, and no value repeats. Every field is static final with
 * a constant initializer, so the Java compiler copies each value into any code that reads it, and
 * a changed number only reaches other classes once they are recompiled. Because the values are
 * distinct constant expressions, any of them can serve as case labels in one switch without
 * clashing. The numbering has gaps, so an entry's value cannot be worked out by counting from a
 * neighbour.
 */
package app.res.strings;

public final class StringResources {

    /**
     * The first value is 0x7F120002, not 0x7F120000. From here to abc_toolbar_collapse_description
     * the values step by exactly one, ending at 0x7F12001C, which gives 27 unbroken entries.
     */
    public static final int abc_action_bar_home_description = 0x7F120002;

    public static final int abc_action_bar_up_description = 0x7F120003;

    public static final int abc_action_menu_overflow_description = 0x7F120004;

    public static final int abc_action_mode_done = 0x7F120005;

    public static final int abc_activity_chooser_view_see_all = 0x7F120006;

    public static final int abc_activitychooserview_choose_application = 0x7F120007;

    public static final int abc_capital_off = 0x7F120008;

    public static final int abc_capital_on = 0x7F120009;

    public static final int abc_menu_alt_shortcut_label = 0x7F12000A;

    public static final int abc_menu_ctrl_shortcut_label = 0x7F12000B;

    public static final int abc_menu_delete_shortcut_label = 0x7F12000C;

    public static final int abc_menu_enter_shortcut_label = 0x7F12000D;

    public static final int abc_menu_function_shortcut_label = 0x7F12000E;

    public static final int abc_menu_meta_shortcut_label = 0x7F12000F;

    public static final int abc_menu_shift_shortcut_label = 0x7F120010;

    public static final int abc_menu_space_shortcut_label = 0x7F120011;

    public static final int abc_menu_sym_shortcut_label = 0x7F120012;

    public static final int abc_prepend_shortcut_label = 0x7F120013;

    public static final int abc_search_hint = 0x7F120014;

    public static final int abc_searchview_description_clear = 0x7F120015;

    public static final int abc_searchview_description_query = 0x7F120016;

    public static final int abc_searchview_description_search = 0x7F120017;

    public static final int abc_searchview_description_submit = 0x7F120018;

    public static final int abc_searchview_description_voice = 0x7F120019;

    public static final int abc_shareactionprovider_share_with = 0x7F12001A;

    public static final int abc_shareactionprovider_share_with_application = 0x7F12001B;

    public static final int abc_toolbar_collapse_description = 0x7F12001C;

    /**
     * app_name jumps from 0x7F12001C to 0x7F12002D, leaving 16 unused values (0x1D through 0x2C).
     * Any entry added here must take a number not already used in the class, or two names would
     * collide in a switch.
     */
    public static final int app_name = 0x7F12002D;

    public static final int appbar_scrolling_view_behavior = 0x7F12002E;

    /**
     * The steps widen irregularly after app_name and appbar_scrolling_view_behavior: 0x7F12002E,
     * then 0x30, 0x32, 0x35 and 0x38. The next value, on character_counter_content_description,
     * lies 0x49 (73) above bwfilter.
     */
    public static final int blur_text = 0x7F120030;

    public static final int bottom_sheet_behavior = 0x7F120032;

    public static final int bottomsheet_action_expand_halfway = 0x7F120035;

    public static final int bwfilter = 0x7F120038;

    public static final int character_counter_content_description = 0x7F120081;

    public static final int character_counter_overflowed_content_description = 0x7F120082;

    public static final int character_counter_pattern = 0x7F120083;

    public static final int clear_text_end_icon_content_description = 0x7F120084;

    /**
     * Declaration order follows the numbers, not the names, so the fenvaro_ entries come before
     * error_icon_content_description. Their values run from 0x7F1200C6 to 0x7F12014A, and the
     * error_ entry continues the order at 0x7F120256.
     */
    public static final int fenvaro_contrast = 0x7F1200C6;

    public static final int fenvaro_copy_text_cd = 0x7F1200C8;

    public static final int fenvaro_exposure = 0x7F1200D9;

    public static final int fenvaro_lightness = 0x7F1200F1;

    public static final int fenvaro_sharpness = 0x7F12014A;

    public static final int error_icon_content_description = 0x7F120256;

    public static final int exposed_dropdown_menu_content_description = 0x7F120258;

    public static final int fab_transformation_scrim_behavior = 0x7F120259;

    public static final int fab_transformation_sheet_behavior = 0x7F12025A;

    /**
     * The nineteen entries from ffx_bleach at 0x7F12025F to filter_vividness at 0x7F120271 have no
     * gap. Within this run, a value minus 0x7F12025F gives its position, for example 0 for
     * ffx_bleach, 7 for ffx_x_process and 18 for filter_vividness.
     */
    public static final int ffx_bleach = 0x7F12025F;

    public static final int ffx_blue_crush = 0x7F120260;

    public static final int ffx_instant = 0x7F120261;

    public static final int ffx_punch = 0x7F120262;

    public static final int ffx_vintage = 0x7F120263;

    public static final int ffx_washout = 0x7F120264;

    public static final int ffx_washout_color = 0x7F120265;

    public static final int ffx_x_process = 0x7F120266;

    public static final int filter_film_grain = 0x7F120267;

    public static final int filter_grain = 0x7F120268;

    public static final int filter_grain_size = 0x7F120269;

    public static final int filter_origin_art = 0x7F12026A;

    public static final int filter_origin_bw = 0x7F12026B;

    public static final int filter_origin_lomo = 0x7F12026C;

    public static final int filter_origin_travel = 0x7F12026D;

    public static final int filter_origin_vintage = 0x7F12026E;

    public static final int filter_sky_name = 0x7F12026F;

    public static final int filter_text = 0x7F120270;

    public static final int filter_vividness = 0x7F120271;

    /**
     * fit_original skips 0x7F120272 and 0x7F120273. After it, focus_text at 0x7F120275 is the last
     * step of one before the jump to 0x7F120288.
     */
    public static final int fit_original = 0x7F120274;

    public static final int focus_text = 0x7F120275;

    public static final int hide_bottom_view_on_scroll_behavior = 0x7F120288;

    public static final int hue = 0x7F12028C;

    public static final int icon_content_description = 0x7F12028D;

    /**
     * From img_filters_relief at 0x7F12028F to imgprocs_cropSquare at 0x7F1202A8, the values form
     * one unbroken run of 26 entries. Mixed-case names such as imgfilters_ffxOriginal are ordinary
     * field names and are used exactly as written.
     */
    public static final int img_filters_relief = 0x7F12028F;

    public static final int imgfilter_daily = 0x7F120290;

    public static final int imgfilter_film = 0x7F120291;

    public static final int imgfilter_nature = 0x7F120292;

    public static final int imgfilters_ffxOriginal = 0x7F120293;

    public static final int imgfilters_ffxPunch = 0x7F120294;

    public static final int imgfilters_food = 0x7F120295;

    public static final int imgfilters_temperature = 0x7F120296;

    public static final int imgprocs_app_name = 0x7F120297;

    /**
     * The seventeen imgprocs_crop entries take every value from 0x7F120298 (imgprocs_crop12) to
     * 0x7F1202A8 (imgprocs_cropSquare). Their order follows the numbers, so imgprocs_crop169 sits
     * between crop12 and crop21 rather than after crop916.
     */
    public static final int imgprocs_crop12 = 0x7F120298;

    public static final int imgprocs_crop169 = 0x7F120299;

    public static final int imgprocs_crop21 = 0x7F12029A;

    public static final int imgprocs_crop23 = 0x7F12029B;

    public static final int imgprocs_crop32 = 0x7F12029C;

    public static final int imgprocs_crop34 = 0x7F12029D;

    public static final int imgprocs_crop43 = 0x7F12029E;

    public static final int imgprocs_crop45 = 0x7F12029F;

    public static final int imgprocs_crop54 = 0x7F1202A0;

    public static final int imgprocs_crop75 = 0x7F1202A1;

    public static final int imgprocs_crop916 = 0x7F1202A2;

    public static final int imgprocs_cropDin = 0x7F1202A3;

    public static final int imgprocs_cropFree = 0x7F1202A4;

    public static final int imgprocs_cropLabel = 0x7F1202A5;

    public static final int imgprocs_cropLandscape = 0x7F1202A6;

    public static final int imgprocs_cropOrigin = 0x7F1202A7;

    public static final int imgprocs_cropSquare = 0x7F1202A8;

    public static final int item_view_role_description = 0x7F1202AD;

    /**
     * The material_ entries start at 0x7F1202CB and have holes at 0x2CD, 0x2D2 to 0x2D6 and 0x2D9.
     * Unbroken steps resume from material_timepicker_am at 0x2DA to
     * material_timepicker_text_input_mode_description at 0x2E0.
     */
    public static final int material_clock_display_divider = 0x7F1202CB;

    public static final int material_clock_toggle_content_description = 0x7F1202CC;

    public static final int material_hour_selection = 0x7F1202CE;

    public static final int material_hour_suffix = 0x7F1202CF;

    public static final int material_minute_selection = 0x7F1202D0;

    public static final int material_minute_suffix = 0x7F1202D1;

    public static final int material_slider_range_end = 0x7F1202D7;

    public static final int material_slider_range_start = 0x7F1202D8;

    public static final int material_timepicker_am = 0x7F1202DA;

    public static final int material_timepicker_clock_mode_description = 0x7F1202DB;

    public static final int material_timepicker_hour = 0x7F1202DC;

    public static final int material_timepicker_minute = 0x7F1202DD;

    public static final int material_timepicker_pm = 0x7F1202DE;

    public static final int material_timepicker_select_time = 0x7F1202DF;

    public static final int material_timepicker_text_input_mode_description = 0x7F1202E0;

    /**
     * From 0x7F1202E4 the next value, on mtrl_chip_close_icon_content_description, is 0x7F1202F0,
     * which skips eleven numbers. The following four entries then step by one up to 0x7F1202F4.
     */
    public static final int mtrl_badge_numberless_content_description = 0x7F1202E4;

    public static final int mtrl_chip_close_icon_content_description = 0x7F1202F0;

    public static final int mtrl_exceed_max_badge_number_content_description = 0x7F1202F1;

    public static final int mtrl_exceed_max_badge_number_suffix = 0x7F1202F2;

    public static final int mtrl_picker_a11y_next_month = 0x7F1202F3;

    public static final int mtrl_picker_a11y_prev_month = 0x7F1202F4;

    /**
     * The mtrl_picker_ entries have single-value gaps at 0x2F5, 0x2F7, 0x2FE, 0x303, 0x30C and
     * 0x313. Between those holes the values step by one, ending with
     * mtrl_picker_toggle_to_year_selection at 0x7F120317.
     */
    public static final int mtrl_picker_announce_current_selection = 0x7F1202F6;

    public static final int mtrl_picker_cancel = 0x7F1202F8;

    public static final int mtrl_picker_confirm = 0x7F1202F9;

    public static final int mtrl_picker_date_header_selected = 0x7F1202FA;

    public static final int mtrl_picker_date_header_title = 0x7F1202FB;

    public static final int mtrl_picker_date_header_unselected = 0x7F1202FC;

    public static final int mtrl_picker_day_of_week_column_header = 0x7F1202FD;

    public static final int mtrl_picker_invalid_format = 0x7F1202FF;

    public static final int mtrl_picker_invalid_format_example = 0x7F120300;

    public static final int mtrl_picker_invalid_format_use = 0x7F120301;

    public static final int mtrl_picker_invalid_range = 0x7F120302;

    public static final int mtrl_picker_navigate_to_year_description = 0x7F120304;

    public static final int mtrl_picker_out_of_range = 0x7F120305;

    public static final int mtrl_picker_range_header_only_end_selected = 0x7F120306;

    public static final int mtrl_picker_range_header_only_start_selected = 0x7F120307;

    public static final int mtrl_picker_range_header_selected = 0x7F120308;

    public static final int mtrl_picker_range_header_title = 0x7F120309;

    public static final int mtrl_picker_range_header_unselected = 0x7F12030A;

    public static final int mtrl_picker_save = 0x7F12030B;

    public static final int mtrl_picker_text_input_date_hint = 0x7F12030D;

    public static final int mtrl_picker_text_input_date_range_end_hint = 0x7F12030E;

    public static final int mtrl_picker_text_input_date_range_start_hint = 0x7F12030F;

    public static final int mtrl_picker_text_input_day_abbr = 0x7F120310;

    public static final int mtrl_picker_text_input_month_abbr = 0x7F120311;

    public static final int mtrl_picker_text_input_year_abbr = 0x7F120312;

    public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7F120314;

    public static final int mtrl_picker_toggle_to_day_selection = 0x7F120315;

    public static final int mtrl_picker_toggle_to_text_input_mode = 0x7F120316;

    public static final int mtrl_picker_toggle_to_year_selection = 0x7F120317;

    /**
     * The five password_ and path_password_ entries fill 0x7F12033D to 0x7F120341 with no gap,
     * coming 0x26 (38) above the last mtrl_picker_ value.
     */
    public static final int password_toggle_content_description = 0x7F12033D;

    public static final int path_password_eye = 0x7F12033E;

    public static final int path_password_eye_mask_strike_through = 0x7F12033F;

    public static final int path_password_eye_mask_visible = 0x7F120340;

    public static final int path_password_strike_through = 0x7F120341;

    /**
     * The eight entries from portrait at 0x7F120352 to pref_camera_tsmakeup_level_whiten at
     * 0x7F120359 are consecutive, so each pref_ entry lies one to seven above portrait.
     */
    public static final int portrait = 0x7F120352;

    public static final int pref_camera2_makeup_title = 0x7F120353;

    public static final int pref_camera2_saturation_level_title = 0x7F120354;

    public static final int pref_camera_coloreffect_entry_emboss = 0x7F120355;

    public static final int pref_camera_coloreffect_entry_mono = 0x7F120356;

    public static final int pref_camera_coloreffect_entry_sketch = 0x7F120357;

    public static final int pref_camera_tsmakeup_level_clean = 0x7F120358;

    public static final int pref_camera_tsmakeup_level_whiten = 0x7F120359;

    /**
     * The remaining values are spaced widely: 0x37D, then 0x38D (16 higher), 0x39A, 0x3B7, 0x3C2
     * and 0x3C6. None of them can be reached by offset from another.
     */
    public static final int search_menu_title = 0x7F12037D;

    public static final int shadow_recovery = 0x7F12038D;

    public static final int status_bar_notification_info_overflow = 0x7F12039A;

    public static final int text_tsmakeup_beautify_toast = 0x7F1203B7;

    public static final int vibrance = 0x7F1203C2;

    /**
     * vignette holds the largest value, 0x7F1203C6, so every constant in the class lies between
     * 0x7F120002 and 0x7F1203C6 inclusive.
     */
    public static final int vignette = 0x7F1203C6;
}
