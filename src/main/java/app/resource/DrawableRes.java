/*
 * Holds int identifiers for drawable images as public static final fields of one final class, with
 * no methods and no mutable state. Most fields get their value where they are declared and so are
 * compile-time constants. Six are blank finals, and they get their values in the static
 * initializer at the end, which runs once when the class is first initialized. Nothing in the
 * class ties a name to its number, so each pair has to be kept correct by hand.
 */
package app.resource;

/** 图片资源 id（R.drawable） **/
public final class DrawableRes
{
	/**
	 * Each field with a literal initializer is a compile-time constant. Java copies such values
	 * into any class that references them when that class is compiled. If a number here changes,
	 * those callers keep the old value until they are recompiled too.
	 */
	public static final int ic_scroll_bg_shape = 2131231631;

	/**
	 * Values rise in the text order of the names, where a digit sorts before an underscore.
	 * ic_focus_back is 2131231532, ic_focus_back2 is 533, ic_focus_back2_no is 534 and
	 * ic_focus_back_no is 535. The declaration order here does not follow that.
	 */
	public static final int ic_focus_back = 2131231532;
	public static final int ic_focus_back_no = 2131231535;
	public static final int ic_focus_back2 = 2131231533;

	public static final int ic_focus_back2_no = 2131231534;
	/**
	 * Blank final with no initializer. The static block at the end must assign it exactly once, or
	 * the class does not compile. Because it is not a compile-time constant, callers read it at
	 * run time, and it cannot be used as a switch case label.
	 */
	public static final int ic_no_date;
	public static final int sticker_ripple= 2131232164;
	/**
	 * Another blank final, filled in by the static initializer. Its value, 2131232163, sits
	 * between sticker_ripple (2131232164) and sticker_detail_close_bg (2131232162), in name order.
	 */
	public static final int sticker_download_ripple;
	/**
	 * The cutout_ group runs from cutout_border at 2131231059 to cutout_undo at 2131231071 in the
	 * text order of the names. For example, cutout_shape is 067, cutout_shape_bg_shape is 068 and
	 * cutout_shape_title_shape is 069.
	 */
	public static final int cutout_shape_bg_shape = 2131231068;

	public static final int cutout_shape = 2131231067;
	public static final int cutout_lasso = 2131231064;
	public static final int ic_cutout_ok = 2131231492;

	public static final int ic_cutout_reset = 2131231493;
	public static final int ic_ai_cutout_seekbar_thumb = 2131231429;

	public static final int ic_cutout_tip_bg = 2131231512;
	public static final int cutout_cut = 2131231060;
	public static final int cutout_end_bg_shape = 2131231061;
	public static final int cutout_smooth = 2131231070;
	public static final int cutout_eraser_selector = 2131231062;
	public static final int cutout_shape_title_shape = 2131231069;
	public static final int cutout_hand_bg_shape = 2131231063;
	public static final int img_cutout_bg_white = 2131231814;
	public static final int ic_cutout_help = 2131231489;
	public static final int cutout_border = 2131231059;
	public static final int editor_ic_selected_delete = 2131231249;

	/**
	 * Values in this block are grouped by feature, not sorted. free_shop_download (2131231394) is
	 * lower than every editor_ value near it.
	 */
	public static final int free_shop_download = 2131231394;
	public static final int editor_shape_all_bg = 2131231318;
	public static final int edit_center_under_line = 2131231124;
	public static final int edit_center_under_ling_transparent = 2131231126;
	public static final int edit_center_under_ling_pink = 2131231125;
	public static final int edit_center_tab_indicator = 2131231123;
	public static final int editor_free_shop_default_shape = 2131231201;
	public static final int editor_ic_selected_rotate = 2131231250;
	/**
	 * Blank final. Its value 2131232136 comes from the static initializer, so code that reads it
	 * runs that initializer first if the class is not yet initialized.
	 */
	public static final int shape_edit_main_back_ground;

	public static final int sticker_detail_close_bg = 2131232162;
	/**
	 * The name is used exactly as written, with a zero. A reference spelled with a letter o will
	 * not compile against this class.
	 */
	public static final int ic_amplify_0n = 2131231432;
	public static final int ic_close = 2131231460;
	public static final int ic_close_on = 2131231461;
	public static final int ic_sticker_amplify = 2131231757;
	public static final int ic_sticker_close = 2131231758;

	/**
	 * These ids sit in a run of their own: ic_mtrl_checked_circle through
	 * ic_mtrl_chip_close_circle are 2131231579 to 2131231582.
	 */
	public static final int ic_mtrl_checked_circle = 2131231579;
	public static final int ic_mtrl_chip_checked_black = 2131231580;
	public static final int ic_mtrl_chip_checked_circle = 2131231581;
	public static final int ic_mtrl_chip_close_circle = 2131231582;
	public static final int ic_brush_eraser = 2131231445;
	public static final int ic_brush_eraser_on = 2131231446;
	public static final int ic_finish = 2131231531;
	/**
	 * sticker_add and the two sticker_adpater_ fields are blank finals set in the static
	 * initializer, to 2131232159, 2131232160 and 2131232161. The misspelled names must be used as
	 * they stand.
	 */
	public static final int sticker_add;
	public static final int ic_cutout_shape_on = 2131231511;
	public static final int sticker_adpater_title_default_select_shape;
	public static final int sticker_adpater_title_default_shape;

	/**
	 * The shop icons follow name order: ic_shop_download is 2131231751, ic_shop_download_click is
	 * 752 and ic_shop_hot is 753. The click variant is declared first but has the higher value.
	 */
	public static final int ic_shop_download_click = 2131231752;
	public static final int ic_shop_download = 2131231751;
	public static final int ic_shop_hot = 2131231753;

	/**
	 * The numbered cutout shapes follow the text order of their names, not their numeric order.
	 * ic_cutout_shape is 2131231498, shape1 is 499, shape10, shape11 and shape12 are 500 to 502,
	 * and shape2 to shape9 are 503 to 510. ic_cutout_shape_on follows at 511. So value 511 is
	 * already taken after shape9.
	 */
	public static final int ic_cutout_shape1 = 2131231499;

	public static final int ic_cutout_shape = 2131231498;
	public static final int ic_cutout_shape2 = 2131231503;
	public static final int ic_cutout_shape3 = 2131231504;
	public static final int ic_cutout_shape4 = 2131231505;
	public static final int ic_cutout_shape5 = 2131231506;
	public static final int ic_cutout_shape6 = 2131231507;
	public static final int ic_cutout_shape7 = 2131231508;
	public static final int ic_cutout_shape8 = 2131231509;
	public static final int ic_cutout_shape9 = 2131231510;
	public static final int ic_cutout_shape10 = 2131231500;
	public static final int ic_cutout_shape11 = 2131231501;
	/**
	 * Declared between the cutout shapes, but its value, 2131231536, follows ic_focus_back_no at
	 * 535 rather than the shapes around it.
	 */
	public static final int ic_free_shop_default = 2131231536;
	public static final int ic_cutout_shape12 = 2131231502;
	public static final int ic_cutout_see = 2131231496;

	/**
	 * The reset, see and shape entries run on in name order. ic_cutout_reset is 2131231493,
	 * reset_off is 494, reset_selector is 495, see is 496 and see_on is 497.
	 */
	public static final int ic_cutout_see_on = 2131231497;
	public static final int ic_seek_bar_shape = 2131231636;
	public static final int ic_see_bg_shape = 2131231635;
	public static final int ic_tool_close = 2131231763;
	public static final int ic_cutout_reset_off = 2131231494;
	public static final int ic_cutout_reset_selector = 2131231495;

	/**
	 * The abc_ run starts at 2131230775 and rises by one per name, in name order, up to
	 * abc_spinner_textfield_background_material at 837.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2131230775;
	public static final int abc_action_bar_item_background_material = 2131230776;
	public static final int abc_btn_borderless_material = 2131230777;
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
	 * The values jump here, from 2131230837 to 840. The next jump, from 844 to 848, comes at
	 * abc_textfield_activated_mtrl_alpha.
	 */
	public static final int abc_switch_thumb_material = 2131230840;
	public static final int abc_switch_track_mtrl_alpha = 2131230841;
	public static final int abc_tab_indicator_material = 2131230842;
	public static final int abc_tab_indicator_mtrl_alpha = 2131230843;
	public static final int abc_text_cursor_material = 2131230844;
	public static final int abc_textfield_activated_mtrl_alpha = 2131230848;
	public static final int abc_textfield_default_mtrl_alpha = 2131230849;
	public static final int abc_textfield_search_activated_mtrl_alpha = 2131230850;
	public static final int abc_textfield_search_default_mtrl_alpha = 2131230851;
	public static final int abc_textfield_search_material = 2131230852;
	public static final int abc_vector_test = 2131230853;
	/**
	 * avd_ and btn_ ids form two short consecutive runs, 2131230976 to 977 and 2131230982 to 989.
	 */
	public static final int avd_hide_password = 2131230976;
	public static final int avd_show_password = 2131230977;
	public static final int btn_checkbox_checked_mtrl = 2131230982;
	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230983;
	public static final int btn_checkbox_unchecked_mtrl = 2131230984;
	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230985;
	public static final int btn_radio_off_mtrl = 2131230986;
	public static final int btn_radio_off_to_on_mtrl_animation = 2131230987;
	public static final int btn_radio_on_mtrl = 2131230988;
	public static final int btn_radio_on_to_off_mtrl_animation = 2131230989;
	/**
	 * These cutout entries belong to the cutout_ and ic_cutout_ runs above by value, even though
	 * they are declared here. For example, cutout_redo is 2131231065, between cutout_lasso and
	 * cutout_ripple_bg.
	 */
	public static final int cutout_ripple_bg = 2131231066;
	public static final int ic_cutout_hand = 2131231487;
	public static final int cutout_redo = 2131231065;

	public static final int ic_cutout_hand_on = 2131231488;
	public static final int ic_cutout_lasso_on = 2131231491;
	public static final int cutout_undo = 2131231071;
	/**
	 * design_ ids run consecutively from 2131231073 to 2131231077, just after cutout_undo at
	 * 2131231071.
	 */
	public static final int design_fab_background = 2131231073;
	public static final int design_ic_visibility = 2131231074;
	public static final int design_ic_visibility_off = 2131231075;
	public static final int design_password_eye = 2131231076;
	public static final int design_snackbar_background = 2131231077;


	public static final int editor_cutout_bg = 2131231158;


	/**
	 * The ic_shape_ ids form one block from 2131231654 to 2131231742, ordered by category name:
	 * animal, base, fruit, letter, plant, vehicle. The declarations below mix the order, so look
	 * up a neighbour by value rather than by position.
	 */
	public static final int ic_launcher_background = 2131231549;
	public static final int ic_launcher_foreground = 2131231550;
	/**
	 * Base shapes 01 to 16 run from 2131231662 to 2131231677, directly after animal_08 at 661.
	 */
	public static final int ic_shape_base_01 = 2131231662;
	/**
	 * Animal shapes 01 to 08 take 2131231654 to 2131231661. animal_03 and animal_05 are declared
	 * further down but still hold 656 and 658.
	 */
	public static final int ic_shape_animal_01 = 2131231654;
	public static final int ic_shape_animal_02 = 2131231655;
	
	public static final int ic_shape_animal_04 = 2131231657;
	public static final int ic_shape_animal_06 = 2131231659;
	public static final int ic_shape_animal_07 = 2131231660;
	public static final int ic_shape_animal_08 = 2131231661;
	public static final int ic_shape_base_02 = 2131231663;
	public static final int ic_shape_base_03 = 2131231664;
	/**
	 * vehicle_06 is declared among the base shapes, yet its value 2131231739 belongs to the
	 * vehicle run.
	 */
	public static final int ic_shape_vehicle_06 = 2131231739;
	public static final int ic_shape_base_04 = 2131231665;
	public static final int ic_shape_base_05 = 2131231666;
	public static final int ic_shape_base_06 = 2131231667;
	public static final int ic_shape_base_07 = 2131231668;
	public static final int ic_shape_base_08 = 2131231669;
	public static final int ic_shape_base_09 = 2131231670;
	public static final int ic_shape_base_10 = 2131231671;
	public static final int ic_shape_base_11 = 2131231672;
	public static final int ic_shape_base_12 = 2131231673;
	public static final int ic_shape_base_13 = 2131231674;
	public static final int ic_shape_base_14 = 2131231675;
	public static final int ic_shape_base_15 = 2131231676;
	public static final int ic_shape_base_16 = 2131231677;

	/**
	 * Vehicle shapes 01 to 09 take 2131231734 to 2131231742 and are declared out of order. Shape k
	 * has value 2131231733 + k, so vehicle_03 is 2131231736.
	 */
	public static final int ic_shape_vehicle_03 = 2131231736;
	public static final int ic_shape_vehicle_05 = 2131231738;
	public static final int ic_shape_vehicle_01 = 2131231734;
	public static final int ic_shape_vehicle_07 = 2131231740;
	public static final int ic_shape_vehicle_09 = 2131231742;
	public static final int ic_shape_vehicle_02 = 2131231735;
	public static final int ic_shape_vehicle_04 = 2131231737;
	public static final int ic_shape_vehicle_08 = 2131231741;
	
	/**
	 * Fruit shapes 01 to 10 are 2131231678 to 2131231687, one apart, between base_16 and
	 * letter_01.
	 */
	public static final int ic_shape_fruit_01 = 2131231678;
	public static final int ic_shape_fruit_02 = 2131231679;
	public static final int ic_shape_fruit_03 = 2131231680;
	public static final int ic_shape_fruit_04 = 2131231681;
	public static final int ic_shape_fruit_05 = 2131231682;
	public static final int ic_shape_fruit_06 = 2131231683;
	public static final int ic_shape_fruit_07 = 2131231684;
	public static final int ic_shape_fruit_08 = 2131231685;
	public static final int ic_shape_fruit_09 = 2131231686;
	public static final int ic_shape_fruit_10 = 2131231687;	

	/**
	 * Plant shapes 01 to 10 are 2131231724 to 2131231733, directly after letter_36 and before
	 * vehicle_01.
	 */
	public static final int ic_shape_plant_01 = 2131231724;
	public static final int ic_shape_plant_02 = 2131231725;
	public static final int ic_shape_plant_03 = 2131231726;
	public static final int ic_shape_plant_04 = 2131231727;
	public static final int ic_shape_plant_05 = 2131231728;
	public static final int ic_shape_plant_06 = 2131231729;
	public static final int ic_shape_plant_07 = 2131231730;
	public static final int ic_shape_plant_08 = 2131231731;
	public static final int ic_shape_plant_09 = 2131231732;
	public static final int ic_shape_plant_10 = 2131231733;

	
	/**
	 * Letter shapes 01 to 36 are consecutive: letter_k is 2131231687 + k. For example, letter_10
	 * is 2131231697 and letter_36 is 2131231723.
	 */
	public static final int ic_shape_letter_01 = 2131231688;
	public static final int ic_shape_letter_02 = 2131231689;
	public static final int ic_shape_letter_03 = 2131231690;
	public static final int ic_shape_letter_04 = 2131231691;
	public static final int ic_shape_letter_05 = 2131231692;
	public static final int ic_shape_letter_06 = 2131231693;
	public static final int ic_shape_letter_07 = 2131231694;
	public static final int ic_shape_letter_08 = 2131231695;
	public static final int ic_shape_letter_09 = 2131231696;
	public static final int ic_shape_letter_10 = 2131231697;
	public static final int ic_shape_letter_11 = 2131231698;
	public static final int ic_shape_letter_12 = 2131231699;
	public static final int ic_shape_letter_13 = 2131231700;
	public static final int ic_shape_letter_14 = 2131231701;
	public static final int ic_shape_letter_15 = 2131231702;
	public static final int ic_shape_letter_16 = 2131231703;
	public static final int ic_shape_letter_17 = 2131231704;
	public static final int ic_shape_letter_18 = 2131231705;
	public static final int ic_shape_letter_19 = 2131231706;
	public static final int ic_shape_letter_20 = 2131231707;
	public static final int ic_shape_letter_21 = 2131231708;
	public static final int ic_shape_letter_22 = 2131231709;
	public static final int ic_shape_letter_23 = 2131231710;
	public static final int ic_shape_letter_24 = 2131231711;
	public static final int ic_shape_letter_25 = 2131231712;
	public static final int ic_shape_letter_26 = 2131231713;
	public static final int ic_shape_letter_27 = 2131231714;
	public static final int ic_shape_letter_28 = 2131231715;
	public static final int ic_shape_letter_29 = 2131231716;
	public static final int ic_shape_letter_30 = 2131231717;
	public static final int ic_shape_letter_31 = 2131231718;
	public static final int ic_shape_letter_32 = 2131231719;
	public static final int ic_shape_letter_33 = 2131231720;
	public static final int ic_shape_letter_34 = 2131231721;
	public static final int ic_shape_letter_35 = 2131231722;
	public static final int ic_shape_letter_36 = 2131231723;


	/**
	 * These two complete the animal run at 656 and 658. The remaining ic_t entries continue the
	 * text order: ic_tip_shape is 762, ic_tool_close is 763, ic_tool_finish is 764 and
	 * ic_tool_help is 765.
	 */
	public static final int ic_shape_animal_03 = 2131231656;
	public static final int ic_shape_animal_05 = 2131231658;
	public static final int ic_tip_shape = 2131231762;
	public static final int ic_tool_help = 2131231765;
	public static final int ic_tool_finish = 2131231764;
	/**
	 * material_ic_ ids follow name order: calendar is 2131231877, clear is 878 and edit is 879.
	 */
	public static final int material_ic_calendar_black_24dp = 2131231877;
	public static final int material_ic_clear_black_24dp = 2131231878;
	public static final int material_ic_edit_black_24dp = 2131231879;

	public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231883;
	public static final int material_ic_menu_arrow_down_black_24dp = 2131231884;
	public static final int material_ic_menu_arrow_up_black_24dp = 2131231885;
	/**
	 * keyboard_arrow_left is 2131231880, below keyboard_arrow_right at 883, because "left" sorts
	 * before "right" even though it is declared after it.
	 */
	public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231880;

	/**
	 * Most mtrl_ values here rise with the name but are not all adjacent. For example,
	 * mtrl_ic_cancel is 2131231928 and mtrl_ic_error is 932.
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
	 * notification_ ids run from 2131231955 to 2131231965 in name order, and
	 * notify_panel_notification_icon_bg follows at 966.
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
	 * The two tooltip frames, at 2131232167 and 168, have the highest values declared in this
	 * class.
	 */
	public static final int tooltip_frame_dark = 2131232167;
	public static final int tooltip_frame_light = 2131232168;

	/**
	 * Runs once, when the class is first initialized. It gives each of the six blank finals its
	 * only assignment. Assigning any of them again, here or anywhere else, is a compile error.
	 */
	static
	{
		// The value 2131231591 falls among the ic_ ids in name order, after
		// ic_mtrl_chip_close_circle at 582.
		ic_no_date = 2131231591;
		shape_edit_main_back_ground = 2131232136;
		sticker_add = 2131232159;
		sticker_adpater_title_default_select_shape = 2131232160;
		sticker_adpater_title_default_shape = 2131232161;
		// The order of these assignments does not matter, because none of them reads another
		// field.
		sticker_download_ripple = 2131232163;
	}
}
