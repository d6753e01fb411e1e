/*
 * Holds named int resource IDs so callers can refer to each one by name instead of by a raw
 * number. Every field is public, static and final, and the values rise strictly in declaration
 * order, so no two names share an ID. Most fields get their value in the declaration itself. The
 * other 106 are declared without a value and filled in by the static block at the end. The two
 * kinds read the same in source but behave differently at compile time and at class
 * initialization, as the notes below explain.
 */
package app.res;

/**
 * Only fields and a static initializer live here, with no methods. Callers reach the members
 * through the class name, as in DrawableIds.ic_close, and the final modifier stops the class from
 * being subclassed.
 */
public final class DrawableIds {
    /**
     * A field given an inline literal, like this one, is a constant variable in Java. The compiler
     * copies its number into every class that reads it, and such a read does not initialize
     * DrawableIds. A changed value therefore reaches a caller only after that caller is
     * recompiled. Fields of this kind may also serve as switch case labels and annotation values.
     */
    public static final int abc_ab_share_pack_mtrl_alpha= 2131230775;  /* resource */
    public static final int abc_action_bar_item_background_material= 2131230776;  /* resource */
    public static final int abc_btn_borderless_material= 2131230777;  /* resource */
    public static final int abc_btn_check_material= 2131230778;  /* resource */
    public static final int abc_btn_check_material_anim= 2131230779;  /* resource */
    public static final int abc_btn_check_to_on_mtrl_000= 2131230780;  /* resource */
    public static final int abc_btn_check_to_on_mtrl_015= 2131230781;  /* resource */
    public static final int abc_btn_colored_material= 2131230782;  /* resource */
    public static final int abc_btn_default_mtrl_shape= 2131230783;  /* resource */
    public static final int abc_btn_radio_material= 2131230784;  /* resource */
    public static final int abc_btn_radio_material_anim= 2131230785;  /* resource */
    public static final int abc_btn_radio_to_on_mtrl_000= 2131230786;  /* resource */
    public static final int abc_btn_radio_to_on_mtrl_015= 2131230787;  /* resource */
    public static final int abc_btn_switch_to_on_mtrl_00001= 2131230788;  /* resource */
    public static final int abc_btn_switch_to_on_mtrl_00012= 2131230789;  /* resource */
    public static final int abc_cab_background_internal_bg= 2131230790;  /* resource */
    public static final int abc_cab_background_top_material= 2131230791;  /* resource */
    public static final int abc_cab_background_top_mtrl_alpha= 2131230792;  /* resource */
    public static final int abc_control_background_material= 2131230793;  /* resource */
    public static final int abc_dialog_material_background= 2131230794;  /* resource */
    public static final int abc_edit_text_material= 2131230795;  /* resource */
    public static final int abc_ic_ab_back_material= 2131230796;  /* resource */
    public static final int abc_ic_arrow_drop_right_black_24dp= 2131230797;  /* resource */
    public static final int abc_ic_clear_material= 2131230798;  /* resource */
    public static final int abc_ic_commit_search_api_mtrl_alpha= 2131230799;  /* resource */
    public static final int abc_ic_go_search_api_material= 2131230800;  /* resource */
    public static final int abc_ic_menu_copy_mtrl_am_alpha= 2131230801;  /* resource */
    public static final int abc_ic_menu_cut_mtrl_alpha= 2131230802;  /* resource */
    public static final int abc_ic_menu_overflow_material= 2131230803;  /* resource */
    public static final int abc_ic_menu_paste_mtrl_am_alpha= 2131230804;  /* resource */
    public static final int abc_ic_menu_selectall_mtrl_alpha= 2131230805;  /* resource */
    public static final int abc_ic_menu_share_mtrl_alpha= 2131230806;  /* resource */
    public static final int abc_ic_search_api_material= 2131230807;  /* resource */
    public static final int abc_ic_voice_search_api_material= 2131230808;  /* resource */
    public static final int abc_item_background_holo_dark= 2131230809;  /* resource */
    public static final int abc_item_background_holo_light= 2131230810;  /* resource */
    public static final int abc_list_divider_material= 2131230811;  /* resource */
    public static final int abc_list_divider_mtrl_alpha= 2131230812;  /* resource */
    public static final int abc_list_focused_holo= 2131230813;  /* resource */
    public static final int abc_list_longpressed_holo= 2131230814;  /* resource */
    public static final int abc_list_pressed_holo_dark= 2131230815;  /* resource */
    public static final int abc_list_pressed_holo_light= 2131230816;  /* resource */
    public static final int abc_list_selector_background_transition_holo_dark= 2131230817;  /* resource */
    public static final int abc_list_selector_background_transition_holo_light= 2131230818;  /* resource */
    public static final int abc_list_selector_disabled_holo_dark= 2131230819;  /* resource */
    public static final int abc_list_selector_disabled_holo_light= 2131230820;  /* resource */
    public static final int abc_list_selector_holo_dark= 2131230821;  /* resource */
    public static final int abc_list_selector_holo_light= 2131230822;  /* resource */
    public static final int abc_menu_hardkey_panel_mtrl_mult= 2131230823;  /* resource */
    public static final int abc_popup_background_mtrl_mult= 2131230824;  /* resource */
    public static final int abc_ratingbar_indicator_material= 2131230825;  /* resource */
    public static final int abc_ratingbar_material= 2131230826;  /* resource */
    public static final int abc_ratingbar_small_material= 2131230827;  /* resource */
    public static final int abc_scrubber_control_off_mtrl_alpha= 2131230828;  /* resource */
    public static final int abc_scrubber_control_to_pressed_mtrl_000= 2131230829;  /* resource */
    public static final int abc_scrubber_control_to_pressed_mtrl_005= 2131230830;  /* resource */
    public static final int abc_scrubber_primary_mtrl_alpha= 2131230831;  /* resource */
    public static final int abc_scrubber_track_mtrl_alpha= 2131230832;  /* resource */
    public static final int abc_seekbar_thumb_material= 2131230833;  /* resource */
    public static final int abc_seekbar_tick_mark_material= 2131230834;  /* resource */
    public static final int abc_seekbar_track_material= 2131230835;  /* resource */
    public static final int abc_spinner_mtrl_am_alpha= 2131230836;  /* resource */
    public static final int abc_spinner_textfield_background_material= 2131230837;  /* resource */
    /**
     * The IDs are not contiguous. abc_spinner_textfield_background_material is 2131230837 and this
     * field is 2131230840, so 2131230838 and 2131230839 belong to no field here. Walking a numeric
     * range between two of these fields does not visit only names from this class.
     */
    public static final int abc_switch_thumb_material= 2131230840;  /* resource */
    public static final int abc_switch_track_mtrl_alpha= 2131230841;  /* resource */
    public static final int abc_tab_indicator_material= 2131230842;  /* resource */
    public static final int abc_tab_indicator_mtrl_alpha= 2131230843;  /* resource */
    public static final int abc_text_cursor_material= 2131230844;  /* resource */
    /**
     * This is another gap. abc_text_cursor_material is 2131230844 and the next value is
     * 2131230848, four higher instead of one.
     */
    public static final int abc_textfield_activated_mtrl_alpha= 2131230848;  /* resource */
    public static final int abc_textfield_default_mtrl_alpha= 2131230849;  /* resource */
    public static final int abc_textfield_search_activated_mtrl_alpha= 2131230850;  /* resource */
    public static final int abc_textfield_search_default_mtrl_alpha= 2131230851;  /* resource */
    public static final int abc_textfield_search_material= 2131230852;  /* resource */
    public static final int abc_vector_test= 2131230853;  /* resource */
    /**
     * The ascending values track the character-code order of the names. abc_vector_test
     * (2131230853) sorts before avd_hide_password because 'b' precedes 'v', and it has the lower
     * ID even though the step here jumps by 123.
     */
    public static final int avd_hide_password= 2131230976;  /* resource */
    public static final int avd_show_password= 2131230977;  /* resource */
    /**
     * The eight btn_checkbox_ and btn_radio_ names hold the consecutive values 2131230982 through
     * 2131230989, in name order.
     */
    public static final int btn_checkbox_checked_mtrl= 2131230982;  /* resource */
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation= 2131230983;  /* resource */
    public static final int btn_checkbox_unchecked_mtrl= 2131230984;  /* resource */
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation= 2131230985;  /* resource */
    public static final int btn_radio_off_mtrl= 2131230986;  /* resource */
    public static final int btn_radio_off_to_on_mtrl_animation= 2131230987;  /* resource */
    public static final int btn_radio_on_mtrl= 2131230988;  /* resource */
    public static final int btn_radio_on_to_off_mtrl_animation= 2131230989;  /* resource */
    /**
     * The thirteen cutout_ fields run without a break from 2131230965 through 2131231071, one step
     * per line. The next field, design_fab_background, skips 2131231072.
     */
    public static final int cutout_border= 2131231059;  /* resource */
    public static final int cutout_cut= 2131231060;  /* resource */
    public static final int cutout_end_bg_shape= 2131231061;  /* resource */
    public static final int cutout_eraser_selector= 2131231062;  /* resource */
    public static final int cutout_hand_bg_shape= 2131231063;  /* resource */
    public static final int cutout_lasso= 2131231064;  /* resource */
    public static final int cutout_redo= 2131231065;  /* resource */
    public static final int cutout_ripple_bg= 2131231066;  /* resource */
    public static final int cutout_shape= 2131231067;  /* resource */
    public static final int cutout_shape_bg_shape= 2131231068;  /* resource */
    public static final int cutout_shape_title_shape= 2131231069;  /* resource */
    public static final int cutout_smooth= 2131231070;  /* resource */
    public static final int cutout_undo= 2131231071;  /* resource */

    /**
     * The five design_ fields take the consecutive values 2131231073 to 2131231077 and are inline
     * constants, so callers hold copies of these numbers.
     */
    public static final int design_fab_background= 2131231073;  /* resource */
    public static final int design_ic_visibility= 2131231074;  /* resource */
    public static final int design_ic_visibility_off= 2131231075;  /* resource */
    public static final int design_password_eye= 2131231076;  /* resource */
    public static final int design_snackbar_background= 2131231077;  /* resource */
    /**
     * This is the first blank final. It is declared without a value, so it is not a constant
     * variable even though it is static final. Java requires the static block to assign it exactly
     * once, and dropping that assignment or adding a second one is a compile error. Other classes
     * load its value from the field at run time, and that read first initializes DrawableIds.
     */
    public static final int editor_cutout_bg;  /* resource */
    /**
     * editor_ic_selected_delete and editor_ic_selected_rotate receive 2131231249 and 2131231250 in
     * the static block. These values sit between editor_cutout_bg (2131231158) and
     * editor_shape_all_bg (2131231318), so the overall ascending order holds across both field
     * kinds.
     */
    public static final int editor_ic_selected_delete;  /* resource */
    public static final int editor_ic_selected_rotate;  /* resource */
    /**
     * This field is inline again, so callers compile in 2131231318. The editor_ prefix covers both
     * kinds, so a field's kind has to be checked at its declaration and cannot be inferred from
     * its name.
     */
    public static final int editor_shape_all_bg= 2131231318;  /* resource */
    public static final int ic_ai_cutout_seekbar_thumb= 2131231429;  /* resource */
    public static final int ic_amplify_0n= 2131231432;  /* resource */
    /**
     * Several icons come as a base name plus an _on name with adjacent IDs. For example,
     * ic_brush_eraser is 2131231445 and ic_brush_eraser_on is 2131231446. The rule does not hold
     * everywhere: ic_cutout_reset (2131231493) is followed by ic_cutout_reset_off, not by an _on
     * name.
     */
    public static final int ic_brush_eraser= 2131231445;  /* resource */
    public static final int ic_brush_eraser_on= 2131231446;  /* resource */
    /**
     * ic_close and ic_close_on are 2131231460 and 2131231461, while ic_cutout_hand starts a new
     * run at 2131231487.
     */
    public static final int ic_close= 2131231460;  /* resource */
    public static final int ic_close_on= 2131231461;  /* resource */
    public static final int ic_cutout_hand= 2131231487;  /* resource */
    public static final int ic_cutout_hand_on= 2131231488;  /* resource */
    public static final int ic_cutout_help= 2131231489;  /* resource */
    public static final int ic_cutout_lasso= 2131231490;  /* resource */
    public static final int ic_cutout_lasso_on= 2131231491;  /* resource */
    /**
     * This blank final is set to 2131231492 in the static block. That fills the single slot
     * between ic_cutout_lasso_on (2131231491) and ic_cutout_reset (2131231493).
     */
    public static final int ic_cutout_ok;  /* resource */
    public static final int ic_cutout_reset= 2131231493;  /* resource */
    public static final int ic_cutout_reset_off= 2131231494;  /* resource */
    public static final int ic_cutout_reset_selector= 2131231495;  /* resource */
    public static final int ic_cutout_see= 2131231496;  /* resource */
    public static final int ic_cutout_see_on= 2131231497;  /* resource */
    public static final int ic_cutout_shape= 2131231498;  /* resource */
    /**
     * The twelve ic_cutout_shape fields are blank finals whose IDs follow the character-code order
     * of their names, not their numeric suffix. shape1 is 2131231499, shape10 is 2131231500,
     * shape11 is 2131231501, shape12 is 2131231502, and only then comes shape2 at 2131231503. So
     * shapeN is not 2131231498 + N: for N = 2 that sum gives 2131231500, which is shape10. An
     * index-based lookup must list the fields explicitly instead of adding N to a base.
     */
    public static final int ic_cutout_shape1;  /* resource */
    public static final int ic_cutout_shape10;  /* resource */
    public static final int ic_cutout_shape11;  /* resource */
    public static final int ic_cutout_shape12;  /* resource */
    public static final int ic_cutout_shape2;  /* resource */
    public static final int ic_cutout_shape3;  /* resource */
    public static final int ic_cutout_shape4;  /* resource */
    public static final int ic_cutout_shape5;  /* resource */
    public static final int ic_cutout_shape6;  /* resource */
    public static final int ic_cutout_shape7;  /* resource */
    public static final int ic_cutout_shape8;  /* resource */
    public static final int ic_cutout_shape9;  /* resource */
    /**
     * ic_cutout_shape_on (2131231511) comes directly after ic_cutout_shape9 (2131231510) because
     * '_' sorts after '9'.
     */
    public static final int ic_cutout_shape_on= 2131231511;  /* resource */
    public static final int ic_cutout_tip_bg= 2131231512;  /* resource */
    public static final int ic_finish= 2131231531;  /* resource */
    /**
     * The same character-code order applies here. ic_focus_back is 2131231532, ic_focus_back2 is
     * 2131231533, ic_focus_back2_no is 2131231534 and ic_focus_back_no is 2131231535, because '2'
     * sorts before '_'. As a result, the _no variant of ic_focus_back is three IDs away from it,
     * not one.
     */
    public static final int ic_focus_back= 2131231532;  /* resource */
    public static final int ic_focus_back2= 2131231533;  /* resource */
    public static final int ic_focus_back2_no= 2131231534;  /* resource */
    public static final int ic_focus_back_no= 2131231535;  /* resource */
    /**
     * The four ic_mtrl_ fields are consecutive, from 2131231579 to 2131231582.
     */
    public static final int ic_mtrl_checked_circle= 2131231579;  /* resource */
    public static final int ic_mtrl_chip_checked_black= 2131231580;  /* resource */
    public static final int ic_mtrl_chip_checked_circle= 2131231581;  /* resource */
    public static final int ic_mtrl_chip_close_circle= 2131231582;  /* resource */
    public static final int ic_scroll_bg_shape= 2131231631;  /* resource */
    public static final int ic_see_bg_shape= 2131231635;  /* resource */
    public static final int ic_seek_bar_shape= 2131231636;  /* resource */
    /**
     * The ic_shape_ groups use two-digit suffixes, so within a group the name order and the
     * numeric order agree and the values step by one. ic_shape_animal_0N is 2131231653 + N, so
     * animal_08 is 2131231661. Every field in these groups is a blank final set in the static
     * block.
     */
    public static final int ic_shape_animal_01;  /* resource */
    public static final int ic_shape_animal_02;  /* resource */
    public static final int ic_shape_animal_03;  /* resource */
    public static final int ic_shape_animal_04;  /* resource */
    public static final int ic_shape_animal_05;  /* resource */
    public static final int ic_shape_animal_06;  /* resource */
    public static final int ic_shape_animal_07;  /* resource */
    public static final int ic_shape_animal_08;  /* resource */
    /**
     * ic_shape_base_N is 2131231661 + N for N from 1 to 16, so base_16 is 2131231677. base_01
     * directly follows animal_08.
     */
    public static final int ic_shape_base_01;  /* resource */
    public static final int ic_shape_base_02;  /* resource */
    public static final int ic_shape_base_03;  /* resource */
    public static final int ic_shape_base_04;  /* resource */
    public static final int ic_shape_base_05;  /* resource */
    public static final int ic_shape_base_06;  /* resource */
    public static final int ic_shape_base_07;  /* resource */
    public static final int ic_shape_base_08;  /* resource */
    public static final int ic_shape_base_09;  /* resource */
    public static final int ic_shape_base_10;  /* resource */
    public static final int ic_shape_base_11;  /* resource */
    public static final int ic_shape_base_12;  /* resource */
    public static final int ic_shape_base_13;  /* resource */
    public static final int ic_shape_base_14;  /* resource */
    public static final int ic_shape_base_15;  /* resource */
    public static final int ic_shape_base_16;  /* resource */
    /**
     * ic_shape_fruit_N is 2131231677 + N, so fruit_10 is 2131231687.
     */
    public static final int ic_shape_fruit_01;  /* resource */
    public static final int ic_shape_fruit_02;  /* resource */
    public static final int ic_shape_fruit_03;  /* resource */
    public static final int ic_shape_fruit_04;  /* resource */
    public static final int ic_shape_fruit_05;  /* resource */
    public static final int ic_shape_fruit_06;  /* resource */
    public static final int ic_shape_fruit_07;  /* resource */
    public static final int ic_shape_fruit_08;  /* resource */
    public static final int ic_shape_fruit_09;  /* resource */
    public static final int ic_shape_fruit_10;  /* resource */
    /**
     * ic_shape_letter_N is 2131231687 + N for N from 1 to 36, so letter_36 is 2131231723. With 36
     * fields, this is the largest group.
     */
    public static final int ic_shape_letter_01;  /* resource */
    public static final int ic_shape_letter_02;  /* resource */
    public static final int ic_shape_letter_03;  /* resource */
    public static final int ic_shape_letter_04;  /* resource */
    public static final int ic_shape_letter_05;  /* resource */
    public static final int ic_shape_letter_06;  /* resource */
    public static final int ic_shape_letter_07;  /* resource */
    public static final int ic_shape_letter_08;  /* resource */
    public static final int ic_shape_letter_09;  /* resource */
    public static final int ic_shape_letter_10;  /* resource */
    public static final int ic_shape_letter_11;  /* resource */
    public static final int ic_shape_letter_12;  /* resource */
    public static final int ic_shape_letter_13;  /* resource */
    public static final int ic_shape_letter_14;  /* resource */
    public static final int ic_shape_letter_15;  /* resource */
    public static final int ic_shape_letter_16;  /* resource */
    public static final int ic_shape_letter_17;  /* resource */
    public static final int ic_shape_letter_18;  /* resource */
    public static final int ic_shape_letter_19;  /* resource */
    public static final int ic_shape_letter_20;  /* resource */
    public static final int ic_shape_letter_21;  /* resource */
    public static final int ic_shape_letter_22;  /* resource */
    public static final int ic_shape_letter_23;  /* resource */
    public static final int ic_shape_letter_24;  /* resource */
    public static final int ic_shape_letter_25;  /* resource */
    public static final int ic_shape_letter_26;  /* resource */
    public static final int ic_shape_letter_27;  /* resource */
    public static final int ic_shape_letter_28;  /* resource */
    public static final int ic_shape_letter_29;  /* resource */
    public static final int ic_shape_letter_30;  /* resource */
    public static final int ic_shape_letter_31;  /* resource */
    public static final int ic_shape_letter_32;  /* resource */
    public static final int ic_shape_letter_33;  /* resource */
    public static final int ic_shape_letter_34;  /* resource */
    public static final int ic_shape_letter_35;  /* resource */
    public static final int ic_shape_letter_36;  /* resource */
    /**
     * ic_shape_plant_N is 2131231723 + N, so plant_10 is 2131231733.
     */
    public static final int ic_shape_plant_01;  /* resource */
    public static final int ic_shape_plant_02;  /* resource */
    public static final int ic_shape_plant_03;  /* resource */
    public static final int ic_shape_plant_04;  /* resource */
    public static final int ic_shape_plant_05;  /* resource */
    public static final int ic_shape_plant_06;  /* resource */
    public static final int ic_shape_plant_07;  /* resource */
    public static final int ic_shape_plant_08;  /* resource */
    public static final int ic_shape_plant_09;  /* resource */
    public static final int ic_shape_plant_10;  /* resource */
    /**
     * ic_shape_vehicle_N is 2131231733 + N for N from 1 to 9, so vehicle_09 is 2131231742. Across
     * the six groups, the 89 ic_shape_ values run from 2131231654 to 2131231742 without a gap.
     */
    public static final int ic_shape_vehicle_01;  /* resource */
    public static final int ic_shape_vehicle_02;  /* resource */
    public static final int ic_shape_vehicle_03;  /* resource */
    public static final int ic_shape_vehicle_04;  /* resource */
    public static final int ic_shape_vehicle_05;  /* resource */
    public static final int ic_shape_vehicle_06;  /* resource */
    public static final int ic_shape_vehicle_07;  /* resource */
    public static final int ic_shape_vehicle_08;  /* resource */
    public static final int ic_shape_vehicle_09;  /* resource */
    /**
     * Inline values resume here at 2131231757. The numbers 2131231743 through 2131231756 belong to
     * no field in this class.
     */
    public static final int ic_sticker_amplify= 2131231757;  /* resource */
    public static final int ic_sticker_close= 2131231758;  /* resource */
    public static final int ic_tip_shape= 2131231762;  /* resource */
    public static final int ic_tool_close= 2131231763;  /* resource */
    public static final int ic_tool_finish= 2131231764;  /* resource */
    public static final int ic_tool_help= 2131231765;  /* resource */
    /**
     * This is the last blank final. The static block sets it to 2131231814, between ic_tool_help
     * (2131231765) and material_ic_calendar_black_24dp (2131231877).
     */
    public static final int img_cutout_bg_white;  /* resource */
    public static final int material_ic_calendar_black_24dp= 2131231877;  /* resource */
    public static final int material_ic_clear_black_24dp= 2131231878;  /* resource */
    public static final int material_ic_edit_black_24dp= 2131231879;  /* resource */
    public static final int material_ic_keyboard_arrow_left_black_24dp= 2131231880;  /* resource */
    /**
     * The keyboard arrow values skip two numbers: arrow_left is 2131231880 and this field is
     * 2131231883.
     */
    public static final int material_ic_keyboard_arrow_right_black_24dp= 2131231883;  /* resource */
    public static final int material_ic_menu_arrow_down_black_24dp= 2131231884;  /* resource */
    public static final int material_ic_menu_arrow_up_black_24dp= 2131231885;  /* resource */
    public static final int mtrl_dialog_background= 2131231924;  /* resource */
    public static final int mtrl_dropdown_arrow= 2131231925;  /* resource */
    public static final int mtrl_ic_arrow_drop_down= 2131231926;  /* resource */
    public static final int mtrl_ic_arrow_drop_up= 2131231927;  /* resource */
    public static final int mtrl_ic_cancel= 2131231928;  /* resource */
    /**
     * mtrl_ic_cancel is 2131231928 and this field is 2131231932, another gap in the mtrl_ run.
     */
    public static final int mtrl_ic_error= 2131231932;  /* resource */
    public static final int mtrl_popupmenu_background= 2131231935;  /* resource */
    public static final int mtrl_tabs_default_indicator= 2131231949;  /* resource */
    public static final int navigation_empty_icon= 2131231950;  /* resource */
    /**
     * From notification_action_background through notify_panel_notification_icon_bg, twelve names
     * take the consecutive values 2131231955 to 2131231966.
     */
    public static final int notification_action_background= 2131231955;  /* resource */
    public static final int notification_bg= 2131231956;  /* resource */
    public static final int notification_bg_low= 2131231957;  /* resource */
    public static final int notification_bg_low_normal= 2131231958;  /* resource */
    public static final int notification_bg_low_pressed= 2131231959;  /* resource */
    public static final int notification_bg_normal= 2131231960;  /* resource */
    public static final int notification_bg_normal_pressed= 2131231961;  /* resource */
    public static final int notification_icon_background= 2131231962;  /* resource */
    public static final int notification_template_icon_bg= 2131231963;  /* resource */
    public static final int notification_template_icon_low_bg= 2131231964;  /* resource */
    public static final int notification_tile_bg= 2131231965;  /* resource */
    public static final int notify_panel_notification_icon_bg= 2131231966;  /* resource */
    /**
     * tooltip_frame_dark and tooltip_frame_light end the class with 2131232167 and 2131232168, the
     * highest values here.
     */
    public static final int tooltip_frame_dark= 2131232167;  /* resource */
    public static final int tooltip_frame_light= 2131232168;  /* resource */

    // Assigned here rather than inline, so these are not compile-time constants
    static {
        // This block runs once, when DrawableIds is initialized, for instance on the first read of
        // one of the blank finals it assigns. Reading an inline-valued field from another class
        // does not run it. Each line must target a field declared blank above, because assigning
        // an inline-valued field here would not compile. Statement order does not change any
        // result, since no line reads another field.
        editor_cutout_bg= 2131231158;
        editor_ic_selected_delete= 2131231249;
        editor_ic_selected_rotate= 2131231250;
        ic_cutout_ok= 2131231492;
        // The lines from here to ic_cutout_shape9 follow name order: shape1, shape10, shape11,
        // shape12, then shape2 and upward. Each value is therefore one more than the line above
        // it, from 2131231499 to 2131231510.
        ic_cutout_shape1= 2131231499;
        ic_cutout_shape10= 2131231500;
        ic_cutout_shape11= 2131231501;
        ic_cutout_shape12= 2131231502;
        ic_cutout_shape2= 2131231503;
        ic_cutout_shape3= 2131231504;
        ic_cutout_shape4= 2131231505;
        ic_cutout_shape5= 2131231506;
        ic_cutout_shape6= 2131231507;
        ic_cutout_shape7= 2131231508;
        ic_cutout_shape8= 2131231509;
        ic_cutout_shape9= 2131231510;
        // From here the 89 ic_shape_ assignments step by one per line, from 2131231654 to
        // 2131231742. The first break in that run is the jump to img_cutout_bg_white.
        ic_shape_animal_01= 2131231654;
        ic_shape_animal_02= 2131231655;
        ic_shape_animal_03= 2131231656;
        ic_shape_animal_04= 2131231657;
        ic_shape_animal_05= 2131231658;
        ic_shape_animal_06= 2131231659;
        ic_shape_animal_07= 2131231660;
        ic_shape_animal_08= 2131231661;
        ic_shape_base_01= 2131231662;
        ic_shape_base_02= 2131231663;
        ic_shape_base_03= 2131231664;
        ic_shape_base_04= 2131231665;
        ic_shape_base_05= 2131231666;
        ic_shape_base_06= 2131231667;
        ic_shape_base_07= 2131231668;
        ic_shape_base_08= 2131231669;
        ic_shape_base_09= 2131231670;
        ic_shape_base_10= 2131231671;
        ic_shape_base_11= 2131231672;
        ic_shape_base_12= 2131231673;
        ic_shape_base_13= 2131231674;
        ic_shape_base_14= 2131231675;
        ic_shape_base_15= 2131231676;
        ic_shape_base_16= 2131231677;
        ic_shape_fruit_01= 2131231678;
        ic_shape_fruit_02= 2131231679;
        ic_shape_fruit_03= 2131231680;
        ic_shape_fruit_04= 2131231681;
        ic_shape_fruit_05= 2131231682;
        ic_shape_fruit_06= 2131231683;
        ic_shape_fruit_07= 2131231684;
        ic_shape_fruit_08= 2131231685;
        ic_shape_fruit_09= 2131231686;
        ic_shape_fruit_10= 2131231687;
        // The letter assignments run from 2131231688 for letter_01 to 2131231723 for letter_36,
        // matching 2131231687 + N.
        ic_shape_letter_01= 2131231688;
        ic_shape_letter_02= 2131231689;
        ic_shape_letter_03= 2131231690;
        ic_shape_letter_04= 2131231691;
        ic_shape_letter_05= 2131231692;
        ic_shape_letter_06= 2131231693;
        ic_shape_letter_07= 2131231694;
        ic_shape_letter_08= 2131231695;
        ic_shape_letter_09= 2131231696;
        ic_shape_letter_10= 2131231697;
        ic_shape_letter_11= 2131231698;
        ic_shape_letter_12= 2131231699;
        ic_shape_letter_13= 2131231700;
        ic_shape_letter_14= 2131231701;
        ic_shape_letter_15= 2131231702;
        ic_shape_letter_16= 2131231703;
        ic_shape_letter_17= 2131231704;
        ic_shape_letter_18= 2131231705;
        ic_shape_letter_19= 2131231706;
        ic_shape_letter_20= 2131231707;
        ic_shape_letter_21= 2131231708;
        ic_shape_letter_22= 2131231709;
        ic_shape_letter_23= 2131231710;
        ic_shape_letter_24= 2131231711;
        ic_shape_letter_25= 2131231712;
        ic_shape_letter_26= 2131231713;
        ic_shape_letter_27= 2131231714;
        ic_shape_letter_28= 2131231715;
        ic_shape_letter_29= 2131231716;
        ic_shape_letter_30= 2131231717;
        ic_shape_letter_31= 2131231718;
        ic_shape_letter_32= 2131231719;
        ic_shape_letter_33= 2131231720;
        ic_shape_letter_34= 2131231721;
        ic_shape_letter_35= 2131231722;
        ic_shape_letter_36= 2131231723;
        ic_shape_plant_01= 2131231724;
        ic_shape_plant_02= 2131231725;
        ic_shape_plant_03= 2131231726;
        ic_shape_plant_04= 2131231727;
        ic_shape_plant_05= 2131231728;
        ic_shape_plant_06= 2131231729;
        ic_shape_plant_07= 2131231730;
        ic_shape_plant_08= 2131231731;
        ic_shape_plant_09= 2131231732;
        ic_shape_plant_10= 2131231733;
        ic_shape_vehicle_01= 2131231734;
        ic_shape_vehicle_02= 2131231735;
        ic_shape_vehicle_03= 2131231736;
        ic_shape_vehicle_04= 2131231737;
        ic_shape_vehicle_05= 2131231738;
        ic_shape_vehicle_06= 2131231739;
        ic_shape_vehicle_07= 2131231740;
        ic_shape_vehicle_08= 2131231741;
        ic_shape_vehicle_09= 2131231742;
        // This is the final assignment. Once it completes, all 106 blank finals hold their values,
        // and finishing class initialization makes those values visible to every caller that reads
        // them.
        img_cutout_bg_white= 2131231814;
    }
}
