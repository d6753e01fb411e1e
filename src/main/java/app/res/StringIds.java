/*
 * Holds int identifiers for text entries, one public static final field each, which other classes
 * read as StringIds.name. Fields given a literal are compile-time constants that javac copies into
 * each class that reads them. The seven fields left blank are filled in by the static block, so
 * they are read at run time and only once this class has been initialized. Counting both kinds,
 * the values rise strictly in declaration order, so no two fields share a value.
 */
package app.res;

/**
 * app R.string资源
 */
public final class StringIds {

    /**
     * This is the lowest value in the class. The entries from here to
     * abc_toolbar_collapse_description take 2131886082 through 2131886108 with no gaps, one value
     * per field.
     */
    public static final int abc_action_bar_home_description = 2131886082;
    public static final int abc_action_bar_up_description = 2131886083;
    public static final int abc_action_menu_overflow_description = 2131886084;
    public static final int abc_action_mode_done = 2131886085;
    public static final int abc_activity_chooser_view_see_all = 2131886086;
    public static final int abc_activitychooserview_choose_application = 2131886087;
    public static final int abc_capital_off = 2131886088;
    public static final int abc_capital_on = 2131886089;
    public static final int abc_menu_alt_shortcut_label = 2131886090;
    public static final int abc_menu_ctrl_shortcut_label = 2131886091;
    public static final int abc_menu_delete_shortcut_label = 2131886092;
    public static final int abc_menu_enter_shortcut_label = 2131886093;
    public static final int abc_menu_function_shortcut_label = 2131886094;
    public static final int abc_menu_meta_shortcut_label = 2131886095;
    public static final int abc_menu_shift_shortcut_label = 2131886096;
    public static final int abc_menu_space_shortcut_label = 2131886097;
    public static final int abc_menu_sym_shortcut_label = 2131886098;
    public static final int abc_prepend_shortcut_label = 2131886099;
    public static final int abc_search_hint = 2131886100;
    public static final int abc_searchview_description_clear = 2131886101;
    public static final int abc_searchview_description_query = 2131886102;
    public static final int abc_searchview_description_search = 2131886103;
    public static final int abc_searchview_description_submit = 2131886104;
    public static final int abc_searchview_description_voice = 2131886105;
    public static final int abc_shareactionprovider_share_with = 2131886106;
    public static final int abc_shareactionprovider_share_with_application = 2131886107;
    public static final int abc_toolbar_collapse_description = 2131886108;
    /**
     * The value jumps from 2131886108 to 2131886126 here. Stepping through ids by adding one would
     * therefore reach numbers that no field in this class names.
     */
    public static final int appbar_scrolling_view_behavior = 2131886126;
    public static final int bottom_sheet_behavior = 2131886130;
    /**
     * Every value in this class is at least 2131886082, and every ViewIds value is at most
     * 2131298294. A constant from one class can therefore never equal a constant from the other,
     * for example cancel and ViewIds.cancel_button.
     */
    public static final int cancel = 2131886144;
    public static final int character_counter_content_description = 2131886209;
    public static final int character_counter_overflowed_content_description = 2131886210;
    public static final int character_counter_pattern = 2131886211;
    public static final int clear_text_end_icon_content_description = 2131886212;
    /**
     * The fenvaro_ entries are far apart (2131886286, 2131886314, 2131886412, 2131886433,
     * 2131886486), but they still keep the rising order of the list.
     */
    public static final int fenvaro_discard_dlg_confirm = 2131886286;
    public static final int fenvaro_height = 2131886314;
    public static final int fenvaro_size = 2131886412;
    public static final int fenvaro_tooltip = 2131886433;
    public static final int fenvaro_width = 2131886486;
    public static final int cutout_ai_error = 2131886498;
    public static final int cutout_degree = 2131886499;
    public static final int cutout_exit = 2131886500;
    public static final int cutout_lasso = 2131886502;
    /**
     * This field holds 2131886503 and cutout_offset holds 2131886505. The value 2131886504 between
     * them goes to cutout_no_select_area in the static block.
     */
    public static final int cutout_no_select = 2131886503;
    /**
     * A blank final has no initializer, so it is not a constant expression and cannot be a switch
     * case label or an annotation element. It must be assigned exactly once in the static block,
     * or the class will not compile.
     */
    public static final int cutout_no_select_area;
    public static final int cutout_offset = 2131886505;
    public static final int cutout_repair = 2131886506;
    /**
     * ViewIds also has a field named cutout_shape, but it holds 2131296599, not 2131886507. The
     * class qualifier decides which value a caller gets.
     */
    public static final int cutout_shape = 2131886507;
    /**
     * The static block gives the six cutout_shape_title_ fields 2131886508 through 2131886513 in
     * declaration order. That leaves 2131886514 unused before cutout_tip_preview at 2131886515.
     */
    public static final int cutout_shape_title_animal;
    public static final int cutout_shape_title_base;
    public static final int cutout_shape_title_fruit;
    public static final int cutout_shape_title_letter;
    public static final int cutout_shape_title_plant;
    public static final int cutout_shape_title_vehicle;
    public static final int cutout_tip_preview = 2131886515;
    public static final int error_icon_content_description = 2131886678;
    public static final int exposed_dropdown_menu_content_description = 2131886680;
    public static final int fab_transformation_scrim_behavior = 2131886681;
    public static final int fab_transformation_sheet_behavior = 2131886682;
    public static final int hide_bottom_view_on_scroll_behavior = 2131886728;
    public static final int icon_content_description = 2131886733;
    public static final int item_view_role_description = 2131886765;
    /**
     * range_end is declared before range_start and holds the lower value, 2131886807 against
     * 2131886808.
     */
    public static final int material_slider_range_end = 2131886807;
    public static final int material_slider_range_start = 2131886808;
    public static final int mtrl_badge_numberless_content_description = 2131886820;
    public static final int mtrl_chip_close_icon_content_description = 2131886832;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131886833;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131886834;
    public static final int mtrl_picker_a11y_next_month = 2131886835;
    public static final int mtrl_picker_a11y_prev_month = 2131886836;
    public static final int mtrl_picker_announce_current_selection = 2131886838;
    public static final int mtrl_picker_cancel = 2131886840;
    public static final int mtrl_picker_confirm = 2131886841;
    public static final int mtrl_picker_date_header_selected = 2131886842;
    public static final int mtrl_picker_date_header_title = 2131886843;
    public static final int mtrl_picker_date_header_unselected = 2131886844;
    public static final int mtrl_picker_day_of_week_column_header = 2131886845;
    public static final int mtrl_picker_invalid_format = 2131886847;
    public static final int mtrl_picker_invalid_format_example = 2131886848;
    public static final int mtrl_picker_invalid_format_use = 2131886849;
    public static final int mtrl_picker_invalid_range = 2131886850;
    public static final int mtrl_picker_navigate_to_year_description = 2131886852;
    public static final int mtrl_picker_out_of_range = 2131886853;
    public static final int mtrl_picker_range_header_only_end_selected = 2131886854;
    public static final int mtrl_picker_range_header_only_start_selected = 2131886855;
    public static final int mtrl_picker_range_header_selected = 2131886856;
    public static final int mtrl_picker_range_header_title = 2131886857;
    public static final int mtrl_picker_range_header_unselected = 2131886858;
    public static final int mtrl_picker_save = 2131886859;
    public static final int mtrl_picker_text_input_date_hint = 2131886861;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131886862;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131886863;
    public static final int mtrl_picker_text_input_day_abbr = 2131886864;
    public static final int mtrl_picker_text_input_month_abbr = 2131886865;
    public static final int mtrl_picker_text_input_year_abbr = 2131886866;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131886868;
    public static final int mtrl_picker_toggle_to_day_selection = 2131886869;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131886870;
    public static final int mtrl_picker_toggle_to_year_selection = 2131886871;
    public static final int ok = 2131886901;
    public static final int password_toggle_content_description = 2131886909;
    public static final int path_password_eye = 2131886910;
    public static final int path_password_eye_mask_strike_through = 2131886911;
    public static final int path_password_eye_mask_visible = 2131886912;
    public static final int path_password_strike_through = 2131886913;
    public static final int photo_image_clutter_free = 2131886919;
    public static final int photos_photoeditor_markup_impl_a11y_pen_button = 2131886923;
    public static final int search_menu_title = 2131886973;
    /**
     * At 2131887002, this is the highest value in the class.
     */
    public static final int status_bar_notification_info_overflow = 2131887002;

    static {
        // This block runs once, when the class is initialized, which happens on the first read of
        // any of these seven fields. Reading a literal field such as ok does not trigger it,
        // because that value is already compiled into the reader.
        cutout_no_select_area = 2131886504;
        cutout_shape_title_animal = 2131886508;
        cutout_shape_title_base = 2131886509;
        cutout_shape_title_fruit = 2131886510;
        cutout_shape_title_letter = 2131886511;
        cutout_shape_title_plant = 2131886512;
        cutout_shape_title_vehicle = 2131886513;
    }

}
