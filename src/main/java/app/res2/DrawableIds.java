/*
 * Maps a fixed set of names to int values and does nothing else: there are no methods, no state
 * that changes and no call order to follow. Every field is a public static final int set from a
 * literal, so each is a compile-time constant. The compiler copies such a constant into any class
 * that reads it, and it can serve as a case label in a switch. From the first field to the last,
 * each value is larger than the one above it, following the character-code (ASCII) order of the
 * names, so no two fields share a value. Names fall into prefix groups, several of them a numbered
 * run with _1 partners and one _original entry.
 */
package app.res2;

/**
 * The class is final and has only static members, so fields are read as DrawableIds.name with no
 * instance and the class cannot be subclassed. Readers hold inlined copies of these numbers rather
 * than links to this class. Editing a value here therefore has no effect on callers that are
 * already compiled until they are compiled again.
 */
public final class DrawableIds {

    /**
     * This is the lowest value in the table, 2131230775. The highest, vintage_original at
     * 2131232247, sits 1472 above it, while the table holds far fewer fields than that span. The
     * values are therefore not one unbroken run, and no id can be derived from another by counting
     * fields.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230775;
    public static final int abc_action_bar_item_background_material = 2131230776;

    public static final int abc_btn_borderless_material = 2131230777;
    /**
     * Order goes by character code, not by word. abc_btn_check_material (2131230778) precedes
     * abc_btn_check_material_anim (2131230779) because a name that is a prefix of another sorts
     * first. Both precede abc_btn_check_to_on_mtrl_000 (2131230780) because 'm' is below 't'.
     */
    public static final int abc_btn_check_material = 2131230778;
    public static final int abc_btn_check_material_anim = 2131230779;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230780;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230781;

    public static final int abc_btn_colored_material = 2131230782;
    public static final int abc_btn_default_mtrl_shape = 2131230783;
    public static final int abc_btn_radio_material = 2131230784;
    public static final int abc_btn_radio_material_anim = 2131230785;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230786;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230787;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230788;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230789;
    public static final int abc_cab_background_internal_bg = 2131230790;
    public static final int abc_cab_background_top_material = 2131230791;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230792;
    public static final int abc_control_background_material = 2131230793;
    public static final int abc_dialog_material_background = 2131230794;
    public static final int abc_edit_text_material = 2131230795;
    public static final int abc_ic_ab_back_material = 2131230796;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230797;
    public static final int abc_ic_clear_material = 2131230798;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230799;
    public static final int abc_ic_go_search_api_material = 2131230800;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230801;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230802;

    public static final int abc_ic_menu_overflow_material = 2131230803;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230804;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230805;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230806;
    public static final int abc_ic_search_api_material = 2131230807;
    public static final int abc_ic_voice_search_api_material = 2131230808;
    public static final int abc_item_background_holo_dark = 2131230809;
    public static final int abc_item_background_holo_light = 2131230810;
    public static final int abc_list_divider_material = 2131230811;
    public static final int abc_list_divider_mtrl_alpha = 2131230812;
    public static final int abc_list_focused_holo = 2131230813;

    public static final int abc_list_longpressed_holo = 2131230814;
    public static final int abc_list_pressed_holo_dark = 2131230815;
    public static final int abc_list_pressed_holo_light = 2131230816;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230817;
    public static final int abc_list_selector_background_transition_holo_light = 2131230818;
    public static final int abc_list_selector_disabled_holo_dark = 2131230819;
    public static final int abc_list_selector_disabled_holo_light = 2131230820;
    public static final int abc_list_selector_holo_dark = 2131230821;
    public static final int abc_list_selector_holo_light = 2131230822;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230823;
    public static final int abc_popup_background_mtrl_mult = 2131230824;
    public static final int abc_ratingbar_indicator_material = 2131230825;
    public static final int abc_ratingbar_material = 2131230826;

    public static final int abc_ratingbar_small_material = 2131230827;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230828;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230829;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230830;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230831;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230832;
    public static final int abc_seekbar_thumb_material = 2131230833;
    public static final int abc_seekbar_tick_mark_material = 2131230834;

    public static final int abc_seekbar_track_material = 2131230835;
    public static final int abc_spinner_mtrl_am_alpha = 2131230836;
    public static final int abc_spinner_textfield_background_material = 2131230837;
    /**
     * The step from abc_spinner_textfield_background_material (2131230837) to this field
     * (2131230840) passes over two numbers that no field in this table holds. Neighbouring names
     * here do not imply neighbouring values.
     */
    public static final int abc_switch_thumb_material = 2131230840;
    public static final int abc_switch_track_mtrl_alpha = 2131230841;

    public static final int abc_tab_indicator_material = 2131230842;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230843;
    public static final int abc_text_cursor_material = 2131230844;
    /**
     * abc_textfield_ names sort after abc_text_cursor_material because '_' has a lower character
     * code than 'f'. There is another step of four here, from 2131230844 to 2131230848.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131230848;
    public static final int abc_textfield_default_mtrl_alpha = 2131230849;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230850;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230851;
    public static final int abc_textfield_search_material = 2131230852;
    public static final int abc_vector_test = 2131230853;

    /**
     * A jump of 122, from abc_vector_test (2131230853) to art_original (2131230975), divides the
     * abc_ names from the rest. Because values ascend, no field in this table holds a value in
     * between.
     */
    public static final int art_original = 2131230975;

    /**
     * The avd_ pair takes the two values right after art_original, 2131230976 and 2131230977.
     */
    public static final int avd_hide_password = 2131230976;
    public static final int avd_show_password = 2131230977;

    /**
     * The btn_ names fill the consecutive values 2131230982 to 2131230989. The checkbox names come
     * before the radio names because 'c' is below 'r'.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230982;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230983;
    public static final int btn_checkbox_unchecked_mtrl = 2131230984;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230985;
    public static final int btn_radio_off_mtrl = 2131230986;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230987;
    public static final int btn_radio_on_mtrl = 2131230988;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230989;
    /**
     * The bw_ group is one unbroken run of 23 values, from 2131230994 to 2131231016: the numbers 1
     * to 11, each with a _1 partner, then bw_original. Because names sort by character code,
     * bw_10, bw_10_1, bw_11, bw_11_1 and bw_1_1 all lie between bw_1 and bw_2. So bw_2
     * (2131231000) is bw_1 plus 6, not plus 1. Code that needs a given member should name the
     * field rather than add an offset to bw_1.
     */
    public static final int bw_1 = 2131230994;
    public static final int bw_10 = 2131230995;
    public static final int bw_10_1 = 2131230996;
    public static final int bw_11 = 2131230997;
    public static final int bw_11_1 = 2131230998;
    /**
     * bw_1_1 lands after bw_11_1 because '_' has a higher code than any digit. The _1 partner of 1
     * therefore sits five places from bw_1, not next to it.
     */
    public static final int bw_1_1 = 2131230999;
    public static final int bw_2 = 2131231000;
    public static final int bw_2_1 = 2131231001;
    public static final int bw_3 = 2131231002;
    public static final int bw_3_1 = 2131231003;
    public static final int bw_4 = 2131231004;
    public static final int bw_4_1 = 2131231005;
    public static final int bw_5 = 2131231006;
    public static final int bw_5_1 = 2131231007;
    public static final int bw_6 = 2131231008;
    public static final int bw_6_1 = 2131231009;
    public static final int bw_7 = 2131231010;
    public static final int bw_7_1 = 2131231011;
    public static final int bw_8 = 2131231012;
    public static final int bw_8_1 = 2131231013;

    public static final int bw_9 = 2131231014;
    public static final int bw_9_1 = 2131231015;
    /**
     * bw_original closes the run because 'o' sorts above '_' and every digit. For the same reason,
     * each numbered group in this table ends with its _original field: editor_art, food,
     * landscape, lomo, movie, portrait, sky, travel and vintage.
     */
    public static final int bw_original = 2131231016;
    /**
     * The design_ names take five consecutive values, from 2131231073 to 2131231077, after a step
     * of 57 from bw_original.
     */
    public static final int design_fab_background = 2131231073;
    public static final int design_ic_visibility = 2131231074;
    public static final int design_ic_visibility_off = 2131231075;
    public static final int design_password_eye = 2131231076;

    public static final int design_snackbar_background = 2131231077;
    /**
     * editor_art_1 to editor_art_5 plus editor_art_original hold six consecutive values, from
     * 2131231128 to 2131231133. With no _1 partners and no two-digit numbers, the suffix matches
     * the offset here: editor_art_3 (2131231130) is editor_art_1 plus 2.
     */
    public static final int editor_art_1 = 2131231128;
    public static final int editor_art_2 = 2131231129;
    public static final int editor_art_3 = 2131231130;
    public static final int editor_art_4 = 2131231131;
    public static final int editor_art_5 = 2131231132;
    public static final int editor_art_original = 2131231133;
    /**
     * The numbers inside the filter_img names run 25, then 28 to 36, yet their values are
     * consecutive from 2131231348. So the number in a name tells nothing about its value.
     * filter_original follows at 2131231358 because 'o' sorts after 'i'.
     */
    public static final int filter_img25_original = 2131231348;
    public static final int filter_img28_vintage = 2131231349;
    public static final int filter_img29_instant = 2131231350;

    public static final int filter_img30_bleach = 2131231351;
    public static final int filter_img31_blue = 2131231352;
    public static final int filter_img32_b_w = 2131231353;
    public static final int filter_img33_punch = 2131231354;
    public static final int filter_img34_xprocess = 2131231355;
    public static final int filter_img35_latte = 2131231356;
    public static final int filter_img36_litho = 2131231357;
    public static final int filter_original = 2131231358;
    /**
     * filtershow_ names sort after filter_original because '_' is below 's', so the two groups
     * meet at 2131231358 and 2131231359. The counter inside these names runs 0000 to 0008 and then
     * 0010, while their values stay consecutive up to 2131231368.
     */
    public static final int filtershow_fx_0000_vintage = 2131231359;
    public static final int filtershow_fx_0001_instant = 2131231360;

    public static final int filtershow_fx_0002_bleach = 2131231361;
    public static final int filtershow_fx_0003_blue_crush = 2131231362;
    public static final int filtershow_fx_0004_bw_contrast = 2131231363;
    public static final int filtershow_fx_0005_punch = 2131231364;
    public static final int filtershow_fx_0006_x_process = 2131231365;
    public static final int filtershow_fx_0007_washout = 2131231366;
    public static final int filtershow_fx_0008_washout_color = 2131231367;
    public static final int filtershow_fx_0010_bleach_bypass = 2131231368;
    /**
     * The food_ group is a run of 25 consecutive values, from 2131231369 to 2131231393: numbers 1
     * to 12 with _1 partners, then food_origina. Here food_2 (2131231377) is food_1 plus 8, since
     * 10, 10_1, 11, 11_1, 12, 12_1 and 1_1 sort between them.
     */
    public static final int food_1 = 2131231369;
    public static final int food_10 = 2131231370;

    public static final int food_10_1 = 2131231371;
    public static final int food_11 = 2131231372;
    public static final int food_11_1 = 2131231373;
    public static final int food_12 = 2131231374;
    public static final int food_12_1 = 2131231375;
    public static final int food_1_1 = 2131231376;
    public static final int food_2 = 2131231377;
    public static final int food_2_1 = 2131231378;
    public static final int food_3 = 2131231379;

    public static final int food_3_1 = 2131231380;
    public static final int food_4 = 2131231381;
    public static final int food_4_1 = 2131231382;
    public static final int food_5 = 2131231383;
    public static final int food_5_1 = 2131231384;
    public static final int food_6 = 2131231385;
    public static final int food_6_1 = 2131231386;
    public static final int food_7 = 2131231387;
    public static final int food_7_1 = 2131231388;
    public static final int food_8 = 2131231389;
    public static final int food_8_1 = 2131231390;
    public static final int food_9 = 2131231391;
    public static final int food_9_1 = 2131231392;
    public static final int food_origina = 2131231393;
    /**
     * The ic_ values are spread thinly from 2131231444 to 2131231778, with wide steps such as the
     * 22 from ic_edit_adjust_vibrance to ic_keyboard_black_24dp. Only the ic_tune names form a run
     * of their own.
     */
    public static final int ic_blurry = 2131231444;
    public static final int ic_clock_black_24dp = 2131231459;
    public static final int ic_edit_adjust_film_grain = 2131231524;
    public static final int ic_edit_adjust_vibrance = 2131231525;
    public static final int ic_keyboard_black_24dp = 2131231547;
    public static final int ic_launcher = 2131231548;
    public static final int ic_launcher_round = 2131231551;
    public static final int ic_mtrl_checked_circle = 2131231579;
    public static final int ic_mtrl_chip_checked_black = 2131231580;
    public static final int ic_mtrl_chip_checked_circle = 2131231581;
    public static final int ic_mtrl_chip_close_circle = 2131231582;
    public static final int ic_tune_bw = 2131231770;
    public static final int ic_tune_contrast = 2131231771;
    public static final int ic_tune_exposure = 2131231772;
    public static final int ic_tune_hue = 2131231773;
    public static final int ic_tune_saturated = 2131231774;
    public static final int ic_tune_shadows = 2131231775;
    public static final int ic_tune_sharpen = 2131231776;
    public static final int ic_tune_temp = 2131231777;
    /**
     * ic_tunehighlight sorts after every ic_tune_ name, since 'h' has a higher code than '_'. That
     * gives it 2131231778, right after ic_tune_temp.
     */
    public static final int ic_tunehighlight = 2131231778;
    /**
     * The landscape_ group is a run of 17 values, from 2131231819 to 2131231835. With no two-digit
     * numbers, only the _1 partner separates neighbours: landscape_2 (2131231821) is landscape_1
     * plus 2.
     */
    public static final int landscape_1 = 2131231819;
    public static final int landscape_1_1 = 2131231820;
    public static final int landscape_2 = 2131231821;
    public static final int landscape_2_1 = 2131231822;
    public static final int landscape_3 = 2131231823;

    public static final int landscape_3_1 = 2131231824;
    public static final int landscape_4 = 2131231825;
    public static final int landscape_4_1 = 2131231826;
    public static final int landscape_5 = 2131231827;
    public static final int landscape_5_1 = 2131231828;
    public static final int landscape_6 = 2131231829;
    public static final int landscape_6_1 = 2131231830;
    public static final int landscape_7 = 2131231831;
    public static final int landscape_7_1 = 2131231832;
    public static final int landscape_8 = 2131231833;
    public static final int landscape_8_1 = 2131231834;
    public static final int landscape_original = 2131231835;

    /**
     * The lomo_ group is a run of 19 values, from 2131231838 to 2131231856: numbers 1 to 9 with _1
     * partners, then lomo_original. As with landscape_, lomo_n_1 directly follows lomo_n.
     */
    public static final int lomo_1 = 2131231838;
    public static final int lomo_1_1 = 2131231839;
    public static final int lomo_2 = 2131231840;
    public static final int lomo_2_1 = 2131231841;
    public static final int lomo_3 = 2131231842;
    public static final int lomo_3_1 = 2131231843;
    public static final int lomo_4 = 2131231844;
    public static final int lomo_4_1 = 2131231845;
    public static final int lomo_5 = 2131231846;

    public static final int lomo_5_1 = 2131231847;
    public static final int lomo_6 = 2131231848;
    public static final int lomo_6_1 = 2131231849;
    public static final int lomo_7 = 2131231850;
    public static final int lomo_7_1 = 2131231851;
    public static final int lomo_8 = 2131231852;
    public static final int lomo_8_1 = 2131231853;
    public static final int lomo_9 = 2131231854;

    public static final int lomo_9_1 = 2131231855;
    public static final int lomo_original = 2131231856;
    /**
     * The material_ names take ten consecutive values, from 2131231876 to 2131231885.
     * material_cursor_drawable comes first because 'c' is below 'i'.
     */
    public static final int material_cursor_drawable = 2131231876;
    public static final int material_ic_calendar_black_24dp = 2131231877;
    public static final int material_ic_clear_black_24dp = 2131231878;
    public static final int material_ic_edit_black_24dp = 2131231879;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231880;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231881;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231882;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231883;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231884;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231885;
    /**
     * The movie_ group is a run of 27 values, from 2131231886 to 2131231912. Ten fields lie
     * between movie_1 and movie_2: 10 to 13 with their partners, then movie_1_1. So movie_2
     * (2131231896) is movie_1 plus 10.
     */
    public static final int movie_1 = 2131231886;
    public static final int movie_10 = 2131231887;
    public static final int movie_10_1 = 2131231888;
    public static final int movie_11 = 2131231889;
    public static final int movie_11_1 = 2131231890;
    public static final int movie_12 = 2131231891;
    public static final int movie_12_1 = 2131231892;
    public static final int movie_13 = 2131231893;
    public static final int movie_13_1 = 2131231894;
    public static final int movie_1_1 = 2131231895;
    public static final int movie_2 = 2131231896;
    public static final int movie_2_1 = 2131231897;
    public static final int movie_3 = 2131231898;
    public static final int movie_3_1 = 2131231899;
    public static final int movie_4 = 2131231900;
    public static final int movie_4_1 = 2131231901;
    public static final int movie_5 = 2131231902;
    public static final int movie_5_1 = 2131231903;
    public static final int movie_6 = 2131231904;
    public static final int movie_6_1 = 2131231905;
    public static final int movie_7 = 2131231906;
    public static final int movie_7_1 = 2131231907;
    public static final int movie_8 = 2131231908;
    public static final int movie_8_1 = 2131231909;
    public static final int movie_9 = 2131231910;
    public static final int movie_9_1 = 2131231911;
    public static final int movie_original = 2131231912;

    /**
     * The mtrl_ values are not consecutive. They step from 2131231928 to 2131231932, then to
     * 2131231935 and then to 2131231949.
     */
    public static final int mtrl_dialog_background = 2131231924;
    public static final int mtrl_dropdown_arrow = 2131231925;
    public static final int mtrl_ic_arrow_drop_down = 2131231926;
    public static final int mtrl_ic_arrow_drop_up = 2131231927;
    public static final int mtrl_ic_cancel = 2131231928;
    public static final int mtrl_ic_error = 2131231932;
    public static final int mtrl_popupmenu_background = 2131231935;
    public static final int mtrl_tabs_default_indicator = 2131231949;

    public static final int navigation_empty_icon = 2131231950;
    /**
     * The notification_ names and notify_panel_notification_icon_bg fill twelve consecutive
     * values, from 2131231955 to 2131231966. "notification" sorts before "notify" because 'c' is
     * below 'y'.
     */
    public static final int notification_action_background = 2131231955;
    public static final int notification_bg = 2131231956;
    public static final int notification_bg_low = 2131231957;
    public static final int notification_bg_low_normal = 2131231958;

    public static final int notification_bg_low_pressed = 2131231959;
    public static final int notification_bg_normal = 2131231960;
    public static final int notification_bg_normal_pressed = 2131231961;
    public static final int notification_icon_background = 2131231962;
    public static final int notification_template_icon_bg = 2131231963;
    public static final int notification_template_icon_low_bg = 2131231964;
    public static final int notification_tile_bg = 2131231965;
    public static final int notify_panel_notification_icon_bg = 2131231966;
    /**
     * The portrait_ group is the longest run, 45 values from 2131232038 to 2131232082: numbers 1
     * to 22 with _1 partners, then portrait_original. portrait_2 (2131232060) is portrait_1 plus
     * 22, because 10 to 19 with their partners and then portrait_1_1 sort between them.
     */
    public static final int portrait_1 = 2131232038;
    public static final int portrait_10 = 2131232039;
    public static final int portrait_10_1 = 2131232040;

    public static final int portrait_11 = 2131232041;
    public static final int portrait_11_1 = 2131232042;
    public static final int portrait_12 = 2131232043;
    public static final int portrait_12_1 = 2131232044;
    public static final int portrait_13 = 2131232045;
    public static final int portrait_13_1 = 2131232046;
    public static final int portrait_14 = 2131232047;

    public static final int portrait_14_1 = 2131232048;
    public static final int portrait_15 = 2131232049;
    public static final int portrait_15_1 = 2131232050;
    public static final int portrait_16 = 2131232051;
    public static final int portrait_16_1 = 2131232052;
    public static final int portrait_17 = 2131232053;
    public static final int portrait_17_1 = 2131232054;
    public static final int portrait_18 = 2131232055;
    public static final int portrait_18_1 = 2131232056;

    public static final int portrait_19 = 2131232057;
    public static final int portrait_19_1 = 2131232058;
    public static final int portrait_1_1 = 2131232059;
    public static final int portrait_2 = 2131232060;
    /**
     * portrait_20 directly follows portrait_2 because a name that is a prefix of another sorts
     * first. portrait_2_1 only comes after portrait_22_1.
     */
    public static final int portrait_20 = 2131232061;
    public static final int portrait_20_1 = 2131232062;
    public static final int portrait_21 = 2131232063;
    public static final int portrait_21_1 = 2131232064;
    public static final int portrait_22 = 2131232065;
    public static final int portrait_22_1 = 2131232066;
    public static final int portrait_2_1 = 2131232067;
    public static final int portrait_3 = 2131232068;
    public static final int portrait_3_1 = 2131232069;
    public static final int portrait_4 = 2131232070;
    public static final int portrait_4_1 = 2131232071;
    public static final int portrait_5 = 2131232072;

    public static final int portrait_5_1 = 2131232073;
    public static final int portrait_6 = 2131232074;
    public static final int portrait_6_1 = 2131232075;
    public static final int portrait_7 = 2131232076;
    public static final int portrait_7_1 = 2131232077;
    public static final int portrait_8 = 2131232078;
    public static final int portrait_8_1 = 2131232079;
    public static final int portrait_9 = 2131232080;
    public static final int portrait_9_1 = 2131232081;
    public static final int portrait_original = 2131232082;
    /**
     * The sky_ group is a run of 14 values, from 2131232140 to 2131232153. sky_7_1 takes
     * 2131232152, right after sky_6_1, and sky_original takes the next value.
     */
    public static final int sky_1 = 2131232140;
    public static final int sky_1_1 = 2131232141;
    public static final int sky_2 = 2131232142;
    public static final int sky_2_1 = 2131232143;
    public static final int sky_3 = 2131232144;
    public static final int sky_3_1 = 2131232145;
    public static final int sky_4 = 2131232146;

    public static final int sky_4_1 = 2131232147;
    public static final int sky_5 = 2131232148;
    public static final int sky_5_1 = 2131232149;
    public static final int sky_6 = 2131232150;
    public static final int sky_6_1 = 2131232151;
    public static final int sky_7_1 = 2131232152;
    public static final int sky_original = 2131232153;
    /**
     * The two tooltip_ values, 2131232167 and 2131232168, lead straight into the travel_ run.
     */
    public static final int tooltip_frame_dark = 2131232167;
    public static final int tooltip_frame_light = 2131232168;
    /**
     * The travel_ group is a run of 15 values, from 2131232169 to 2131232183: numbers 1 to 7 with
     * _1 partners, then travel_original. Each travel_n_1 directly follows travel_n.
     */
    public static final int travel_1 = 2131232169;
    public static final int travel_1_1 = 2131232170;
    public static final int travel_2 = 2131232171;
    public static final int travel_2_1 = 2131232172;

    public static final int travel_3 = 2131232173;
    public static final int travel_3_1 = 2131232174;
    public static final int travel_4 = 2131232175;
    public static final int travel_4_1 = 2131232176;
    public static final int travel_5 = 2131232177;
    public static final int travel_5_1 = 2131232178;
    public static final int travel_6 = 2131232179;
    public static final int travel_6_1 = 2131232180;
    public static final int travel_7 = 2131232181;
    public static final int travel_7_1 = 2131232182;
    public static final int travel_original = 2131232183;
    /**
     * The vintage_ group is a run of 21 values, from 2131232227 to 2131232247. vintage_10,
     * vintage_10_1 and vintage_1_1 sort between vintage_1 and vintage_2, so vintage_2 (2131232231)
     * is vintage_1 plus 4.
     */
    public static final int vintage_1 = 2131232227;
    public static final int vintage_10 = 2131232228;
    public static final int vintage_10_1 = 2131232229;
    public static final int vintage_1_1 = 2131232230;
    public static final int vintage_2 = 2131232231;
    public static final int vintage_2_1 = 2131232232;
    public static final int vintage_3 = 2131232233;
    public static final int vintage_3_1 = 2131232234;
    public static final int vintage_4 = 2131232235;
    public static final int vintage_4_1 = 2131232236;

    public static final int vintage_5 = 2131232237;
    public static final int vintage_5_1 = 2131232238;
    public static final int vintage_6 = 2131232239;
    public static final int vintage_6_1 = 2131232240;
    public static final int vintage_7 = 2131232241;
    public static final int vintage_7_1 = 2131232242;
    public static final int vintage_8 = 2131232243;
    public static final int vintage_8_1 = 2131232244;
    public static final int vintage_9 = 2131232245;
    public static final int vintage_9_1 = 2131232246;
    /**
     * This is the largest value in the table, 16251400 below Integer.MAX_VALUE. Adding any two
     * values in the table overflows int: even twice the smallest, 2131230775, wraps to -32505746.
     * Such sums therefore need long arithmetic.
     */
    public static final int vintage_original = 2131232247;
}
