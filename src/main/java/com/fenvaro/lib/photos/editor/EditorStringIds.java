/*
 * Maps names to int ids through 716 public static final fields and no methods, so callers only
 * read fields, and nothing here changes once the class is initialized. 600 of the fields get their
 * value where they are declared, which makes them constant variables that the Java compiler copies
 * into every class that reads them. The other 116 are blank finals that get their value in the
 * static block at the end and are read at run time. In declaration order the values strictly
 * increase from 2131886082 to 2131887052 with no repeats, and 255 of the 971 values in that span
 * belong to no field.
 */
package com.fenvaro.lib.photos.editor;

/**
 * String resource ids used by the photo editor.
 */
public final class EditorStringIds {
    /**
     * This is the smallest id in the table, and the first of 27 abc_ entries that fill 2131886082
     * to 2131886108 with no gap. Because it has an initializer, other classes hold a copy of this
     * number, so a change here reaches them only when they are recompiled. Adding two ids as int
     * overflows: 2131886082 + 2131886082 = 4263772164, which wraps to -31195132.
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
    public static final int account_sure = 2131886109;
    public static final int ad = 2131886110;
    public static final int ad_install_advertiser_app = 2131886111;
    public static final int adjust_mode = 2131886112;
    /**
     * This is the first blank final. A read of it from another class compiles to a field access,
     * so it loads and initializes this class and runs the whole static block first. Its assigned
     * value, 2131886113, falls between adjust_mode (2131886112) and androidx_startup (2131886114),
     * so the ascending order holds across both kinds of field.
     */
    public static final int albums;
    public static final int androidx_startup = 2131886114;
    /**
     * The value jumps from 2131886114 to 2131886125, so the ten values in between name no field
     * here. The id one above a field is not necessarily another field of this class.
     */
    public static final int app_name = 2131886125;
    public static final int appbar_scrolling_view_behavior = 2131886126;
    public static final int beauty = 2131886127;
    /**
     * blur_text and border_text get 2131886128 and 2131886129 in the static block. That makes
     * 2131886125 through 2131886136 a gapless run of twelve ids that mixes inlined constants with
     * runtime-read blank finals.
     */
    public static final int blur_text;
    public static final int border_text;
    public static final int bottom_sheet_behavior = 2131886130;
    public static final int bottomsheet_action_collapse = 2131886131;
    public static final int bottomsheet_action_expand = 2131886132;
    public static final int bottomsheet_action_expand_halfway = 2131886133;
    public static final int bottomsheet_drag_handle_clicked = 2131886134;
    public static final int bottomsheet_drag_handle_content_description = 2131886135;
    public static final int bwfilter = 2131886136;
    /**
     * Seven values, 2131886137 to 2131886143, lie between bwfilter and cancel and name no field.
     */
    public static final int cancel = 2131886144;
    /**
     * This is the widest gap in the table. It jumps from 2131886144 to 2131886209, so 64 values in
     * between name no field.
     */
    public static final int character_counter_content_description = 2131886209;
    public static final int character_counter_overflowed_content_description = 2131886210;
    public static final int character_counter_pattern = 2131886211;
    public static final int clear_text_end_icon_content_description = 2131886212;
    /**
     * Blank final assigned 2131886214. 2131886213 names no field, and co_apply_success continues
     * at 2131886215.
     */
    public static final int cloud_tag_hot;
    public static final int co_apply_success = 2131886215;
    public static final int common_google_play_services_unknown_issue = 2131886225;
    /**
     * co_apply_success, the field after it and this one sit ten apart (2131886215, 2131886225,
     * 2131886235). That leaves two runs of nine unnamed values.
     */
    public static final int content_tips = 2131886235;
    public static final int fenvaro_accept = 2131886236;
    /**
     * fenvaro_add and fenvaro_adjust are blank finals set to 2131886238 and 2131886239 in the
     * static block. Neither can be a case label.
     */
    public static final int fenvaro_add;
    public static final int fenvaro_adjust;
    /**
     * Together with the two blank finals above, ids from 2131886236 to 2131886241 are all named
     * except 2131886237 and 2131886240. A switch over this stretch can take only this field and
     * the one at 2131886236 as labels.
     */
    public static final int fenvaro_apply = 2131886241;
    public static final int fenvaro_ar_camera = 2131886242;
    public static final int fenvaro_ar_camera_v1_desc = 2131886243;
    public static final int fenvaro_ar_camera_v2_desc = 2131886244;
    public static final int fenvaro_ar_camera_v3_desc = 2131886245;
    public static final int fenvaro_ar_camera_v4_desc = 2131886246;
    public static final int fenvaro_auto = 2131886247;
    /**
     * 2131886248 names no field, between the entries at 2131886247 and 2131886249.
     */
    public static final int fenvaro_background_text = 2131886249;
    public static final int fenvaro_bass_booster = 2131886250;
    public static final int fenvaro_bass_booster_v1_desc = 2131886251;
    public static final int fenvaro_bass_booster_v2_desc = 2131886252;
    public static final int fenvaro_bass_booster_v3_desc = 2131886253;
    public static final int fenvaro_bass_booster_v4_desc = 2131886254;
    public static final int fenvaro_beauty_camera = 2131886255;
    public static final int fenvaro_beauty_camera_v1_desc = 2131886256;
    public static final int fenvaro_beauty_camera_v2_desc = 2131886257;
    public static final int fenvaro_beauty_camera_v3_desc = 2131886258;
    public static final int fenvaro_beauty_camera_v4_desc = 2131886259;
    public static final int fenvaro_browser = 2131886260;
    /**
     * The value jumps from 2131886260 to 2131886263, skipping two.
     */
    public static final int fenvaro_browser_v1_desc = 2131886263;
    public static final int fenvaro_bubble_level = 2131886264;
    public static final int fenvaro_bubble_level_v1_desc = 2131886265;
    public static final int fenvaro_camera = 2131886266;
    public static final int fenvaro_camera_v1_desc = 2131886267;
    public static final int fenvaro_camera_v2_desc = 2131886268;
    public static final int fenvaro_camera_v3_desc = 2131886269;
    public static final int fenvaro_camera_v4_desc = 2131886270;
    public static final int fenvaro_category_app = 2131886271;
    public static final int fenvaro_category_game = 2131886272;
    /**
     * 2131886273 names no field, and this entry takes 2131886274.
     */
    public static final int fenvaro_collage = 2131886274;
    public static final int fenvaro_compass = 2131886275;
    public static final int fenvaro_compass_v1_desc = 2131886276;
    public static final int fenvaro_contrast = 2131886278;
    public static final int fenvaro_copy_text_cd = 2131886280;
    /**
     * Blank final assigned 2131886281. With the fields on either side it completes the run
     * 2131886280 to 2131886282, but only its two neighbours are compile-time constants.
     */
    public static final int fenvaro_crop;
    public static final int fenvaro_cut = 2131886282;
    public static final int fenvaro_deny = 2131886284;
    public static final int fenvaro_details = 2131886285;
    public static final int fenvaro_discard_dlg_confirm = 2131886286;
    public static final int fenvaro_effect = 2131886288;
    public static final int fenvaro_email = 2131886289;
    public static final int fenvaro_eq_dialog_title = 2131886291;
    public static final int fenvaro_equalizer_v1_desc = 2131886292;
    public static final int fenvaro_equalizer_v2_desc = 2131886293;
    public static final int fenvaro_equalizer_v3_desc = 2131886294;
    public static final int fenvaro_equalizer_v4_desc = 2131886295;
    public static final int fenvaro_exit = 2131886296;
    public static final int fenvaro_exposure = 2131886297;
    public static final int fenvaro_fail_to_load = 2131886298;
    public static final int fenvaro_feedback_and_suggestion_hint = 2131886299;
    public static final int fenvaro_file_manager = 2131886300;
    public static final int fenvaro_file_manager_v1_desc = 2131886301;
    public static final int fenvaro_file_share = 2131886302;
    public static final int fenvaro_file_share_v1_desc = 2131886303;
    /**
     * Blank final assigned 2131886304. It sits inside the gapless run 2131886300 to 2131886307, so
     * it is the one id there that other classes read at run time rather than inline.
     */
    public static final int fenvaro_filters;
    public static final int fenvaro_flash_light = 2131886305;
    public static final int fenvaro_flash_light_v1_desc = 2131886306;
    public static final int fenvaro_free_download = 2131886307;
    public static final int fenvaro_hd_camera = 2131886309;
    public static final int fenvaro_hd_camera_v1_desc = 2131886310;
    public static final int fenvaro_hd_camera_v2_desc = 2131886311;
    public static final int fenvaro_hd_camera_v3_desc = 2131886312;
    public static final int fenvaro_hd_camera_v4_desc = 2131886313;
    public static final int fenvaro_height = 2131886314;
    public static final int fenvaro_launcher = 2131886315;
    public static final int fenvaro_launcher_btn_agree = 2131886316;
    public static final int fenvaro_launcher_v1_desc = 2131886317;
    public static final int fenvaro_learn_more = 2131886318;
    public static final int fenvaro_leave_this_page = 2131886319;
    public static final int fenvaro_leave_this_page_message = 2131886320;
    public static final int fenvaro_lightness = 2131886321;
    public static final int fenvaro_line = 2131886322;
    public static final int fenvaro_loading = 2131886323;
    /**
     * Blank final assigned 2131886326. Of the values around it, 2131886324, 2131886325 and
     * 2131886327 name no field; the loading entry is 2131886323 and the next entry is 2131886328.
     */
    public static final int fenvaro_mime_type_image;
    public static final int fenvaro_more_label = 2131886328;
    public static final int fenvaro_music_cutter = 2131886329;
    public static final int fenvaro_music_cutter_v1_desc = 2131886330;
    public static final int fenvaro_music_eq_app_name = 2131886331;
    /**
     * Blank final, set to 2131886332 in the static block, between fenvaro_music_eq_app_name
     * (2131886331) and fenvaro_music_player_v1_desc (2131886333).
     */
    public static final int fenvaro_music_eq_sensor;
    /**
     * From 2131886331 to 2131886339 every value is named, but the one at 2131886332 is a blank
     * final. Code that matches this run with switch labels has to handle that one id separately.
     */
    public static final int fenvaro_music_player_v1_desc = 2131886333;
    public static final int fenvaro_music_player_v2_desc = 2131886334;
    public static final int fenvaro_music_player_v3_desc = 2131886335;
    public static final int fenvaro_music_player_v4_desc = 2131886336;
    public static final int fenvaro_next = 2131886337;
    public static final int fenvaro_no_network = 2131886338;
    public static final int fenvaro_note = 2131886339;
    /**
     * Three values, 2131886340 to 2131886342, name no field before this entry at 2131886343.
     */
    public static final int fenvaro_note_v1_desc = 2131886343;
    public static final int fenvaro_overwrite = 2131886344;
    public static final int fenvaro_path = 2131886345;
    public static final int fenvaro_pdf_scanner = 2131886346;
    public static final int fenvaro_pdf_scanner_v1_desc = 2131886347;
    /**
     * After a gap of two (2131886348 and 2131886349), ids run without a break from 2131886350 to
     * 2131886373, 24 fields in a row, all of them compile-time constants.
     */
    public static final int fenvaro_photo_collage = 2131886350;
    public static final int fenvaro_photo_collage_v1_desc = 2131886351;
    public static final int fenvaro_photo_collage_v2_desc = 2131886352;
    public static final int fenvaro_photo_collage_v3_desc = 2131886353;
    public static final int fenvaro_photo_collage_v4_desc = 2131886354;
    public static final int fenvaro_photo_editor_v1_desc = 2131886355;
    public static final int fenvaro_photo_editor_v2_desc = 2131886356;
    public static final int fenvaro_photo_editor_v3_desc = 2131886357;
    public static final int fenvaro_photo_editor_v4_desc = 2131886358;
    public static final int fenvaro_photo_editor_v5_desc = 2131886359;
    public static final int fenvaro_photo_gallery = 2131886360;
    public static final int fenvaro_photo_gallery_v1_desc = 2131886361;
    public static final int fenvaro_photo_gallery_v2_desc = 2131886362;
    public static final int fenvaro_photo_gallery_v3_desc = 2131886363;
    public static final int fenvaro_photo_gallery_v4_desc = 2131886364;
    public static final int fenvaro_photo_grid = 2131886365;
    public static final int fenvaro_photo_grid_v1_desc = 2131886366;
    public static final int fenvaro_photo_grid_v2_desc = 2131886367;
    public static final int fenvaro_photo_grid_v3_desc = 2131886368;
    public static final int fenvaro_photo_grid_v4_desc = 2131886369;
    public static final int fenvaro_photos_setwallpaper_setas_wallpaper = 2131886370;
    public static final int fenvaro_picture_format = 2131886371;
    public static final int fenvaro_picture_quality = 2131886372;
    public static final int fenvaro_please_wait = 2131886373;
    public static final int fenvaro_qrcode_barcode_scanner = 2131886375;
    public static final int fenvaro_qrcode_barcode_scanner_v1_desc = 2131886376;
    public static final int fenvaro_quality_high = 2131886377;
    public static final int fenvaro_rate = 2131886378;
    public static final int fenvaro_rate_feedback_message = 2131886379;
    public static final int fenvaro_rate_later = 2131886380;
    public static final int fenvaro_rate_review_message = 2131886381;
    public static final int fenvaro_remove_all_ads = 2131886383;
    public static final int fenvaro_reset = 2131886385;
    /**
     * Blank final assigned 2131886387. 2131886386 names no field, and this id sits directly after
     * the reset entry at 2131886385.
     */
    public static final int fenvaro_results_page_save_complete;
    public static final int fenvaro_ringtone_cutter = 2131886388;
    public static final int fenvaro_ringtone_cutter_v1_desc = 2131886389;
    public static final int fenvaro_save = 2131886390;
    /**
     * Blank final, set to 2131886391 in the static block, between fenvaro_save (2131886390) and
     * fenvaro_saved (2131886392).
     */
    public static final int fenvaro_save_video_failed_dlg_title;
    public static final int fenvaro_saved = 2131886392;
    public static final int fenvaro_screen_recorder = 2131886393;
    public static final int fenvaro_screen_recorder_v1_desc = 2131886394;
    public static final int fenvaro_select = 2131886397;
    public static final int fenvaro_selfie_camera = 2131886398;
    public static final int fenvaro_selfie_camera_v1_desc = 2131886399;
    public static final int fenvaro_selfie_camera_v2_desc = 2131886400;
    public static final int fenvaro_selfie_camera_v3_desc = 2131886401;
    public static final int fenvaro_selfie_camera_v4_desc = 2131886402;
    public static final int fenvaro_send_feedback = 2131886403;
    public static final int fenvaro_set_theme = 2131886405;
    public static final int fenvaro_setting_privacypolicy_title = 2131886407;
    public static final int fenvaro_setting_savepath_title = 2131886408;
    public static final int fenvaro_settings = 2131886409;
    public static final int fenvaro_sharpness = 2131886410;
    public static final int fenvaro_shop = 2131886411;
    /**
     * Blank final assigned 2131886412. The entries from 2131886407 up to 2131886423 leave no gap,
     * and this is the only runtime-read id among them.
     */
    public static final int fenvaro_size;
    public static final int fenvaro_sound_meter = 2131886413;
    public static final int fenvaro_sound_meter_v1_desc = 2131886414;
    public static final int fenvaro_sound_recorder = 2131886415;
    public static final int fenvaro_sound_recorder_v1_desc = 2131886416;
    public static final int fenvaro_start = 2131886417;
    public static final int fenvaro_sticker_camera = 2131886418;
    public static final int fenvaro_sticker_camera_v1_desc = 2131886419;
    public static final int fenvaro_sticker_camera_v2_desc = 2131886420;
    public static final int fenvaro_sticker_camera_v3_desc = 2131886421;
    public static final int fenvaro_sticker_camera_v4_desc = 2131886422;
    public static final int fenvaro_sticker_text = 2131886423;
    /**
     * fenvaro_stickers and fenvaro_strength are blank finals, set to 2131886424 and 2131886425 in
     * the static block.
     */
    public static final int fenvaro_stickers;
    public static final int fenvaro_strength;
    public static final int fenvaro_submit = 2131886426;
    public static final int fenvaro_tags = 2131886428;
    /**
     * Blank final assigned 2131886429. It fills the slot between the tags entry (2131886428) and
     * the text spacing entry (2131886430).
     */
    public static final int fenvaro_text;
    public static final int fenvaro_text_spacing = 2131886430;
    public static final int fenvaro_title_activity_filter_show = 2131886432;
    /**
     * fenvaro_tooltip and fenvaro_type_something are blank finals, set to 2131886433 and
     * 2131886434 in the static block.
     */
    public static final int fenvaro_tooltip;
    public static final int fenvaro_type_something;
    /**
     * After the two blank finals at 2131886433 and 2131886434, 2131886435 names no field, and this
     * constant takes 2131886436.
     */
    public static final int fenvaro_unlock_label = 2131886436;
    public static final int fenvaro_update = 2131886437;
    public static final int fenvaro_updates = 2131886438;
    public static final int fenvaro_use = 2131886439;
    public static final int fenvaro_video_editor_v1_desc = 2131886440;
    public static final int fenvaro_video_editor_v2_desc = 2131886441;
    public static final int fenvaro_video_editor_v3_desc = 2131886442;
    public static final int fenvaro_video_editor_v4_desc = 2131886443;
    public static final int fenvaro_video_maker = 2131886445;
    public static final int fenvaro_video_maker_v1_desc = 2131886446;
    public static final int fenvaro_video_maker_v2_desc = 2131886447;
    public static final int fenvaro_video_maker_v3_desc = 2131886448;
    public static final int fenvaro_video_maker_v4_desc = 2131886449;
    public static final int fenvaro_video_player = 2131886450;
    public static final int fenvaro_video_player_v1_desc = 2131886451;
    public static final int fenvaro_video_player_v2_desc = 2131886452;
    public static final int fenvaro_video_player_v3_desc = 2131886453;
    public static final int fenvaro_video_player_v4_desc = 2131886454;
    public static final int fenvaro_video_share = 2131886457;
    public static final int fenvaro_volume_boost = 2131886458;
    public static final int fenvaro_volume_boost_v1_desc = 2131886459;
    public static final int fenvaro_volume_boost_v2_desc = 2131886460;
    public static final int fenvaro_volume_boost_v3_desc = 2131886461;
    public static final int fenvaro_volume_boost_v4_desc = 2131886462;
    /**
     * Three values, 2131886463 to 2131886465, lie unnamed before this entry at 2131886466.
     */
    public static final int fenvaro_wallpaper_v1_desc = 2131886466;
    public static final int fenvaro_warning = 2131886467;
    public static final int fenvaro_weather = 2131886468;
    public static final int fenvaro_weather_forecast = 2131886469;
    public static final int fenvaro_weather_forecast_v1_desc = 2131886470;
    public static final int fenvaro_weather_forecast_v2_desc = 2131886471;
    public static final int fenvaro_weather_forecast_v3_desc = 2131886472;
    public static final int fenvaro_weather_forecast_v4_desc = 2131886473;
    public static final int fenvaro_weather_radar = 2131886474;
    public static final int fenvaro_weather_radar_v1_desc = 2131886475;
    public static final int fenvaro_weather_radar_v2_desc = 2131886476;
    public static final int fenvaro_weather_radar_v3_desc = 2131886477;
    public static final int fenvaro_weather_radar_v4_desc = 2131886478;
    public static final int fenvaro_weather_v1_desc = 2131886479;
    public static final int fenvaro_weather_v2_desc = 2131886480;
    public static final int fenvaro_weather_v3_desc = 2131886481;
    public static final int fenvaro_weather_v4_desc = 2131886482;
    /**
     * fenvaro_whichEdit is 2131886483 and fenvaro_whichShare is 2131886485, both assigned in the
     * static block. The two values are not adjacent.
     */
    public static final int fenvaro_whichEdit;
    public static final int fenvaro_whichShare;
    /**
     * Counting from the two blank finals above, 2131886484 names no field. This field takes
     * 2131886486, and then 2131886487 and 2131886488 name none before 2131886489.
     */
    public static final int fenvaro_width = 2131886486;
    public static final int fenvaro_your_feedback_useful = 2131886489;
    public static final int copy = 2131886490;
    /**
     * Blank final assigned 2131886493. curves_channel_rgb below (2131886497) and editor_curveRGB
     * (2131886546) hold different values, so these three ids cannot stand in for one another.
     */
    public static final int curvesRGB;
    public static final int curves_channel_blue = 2131886494;
    public static final int curves_channel_green = 2131886495;
    public static final int curves_channel_red = 2131886496;
    public static final int curves_channel_rgb = 2131886497;
    public static final int cutout_ai_error = 2131886498;
    public static final int cutout_degree = 2131886499;
    public static final int cutout_exit = 2131886500;
    /**
     * 2131886501 names no field, between cutout_exit and this entry.
     */
    public static final int cutout_lasso = 2131886502;
    public static final int cutout_no_select = 2131886503;
    public static final int cutout_no_select_area = 2131886504;
    public static final int cutout_offset = 2131886505;
    public static final int cutout_repair = 2131886506;
    public static final int cutout_shape = 2131886507;
    /**
     * These six cutout_shape_title_ blank finals get 2131886508 to 2131886513 in order. None is a
     * constant expression, so none can appear as a switch label or an annotation value. Matching
     * on them takes comparisons or a lookup built at run time.
     */
    public static final int cutout_shape_title_animal;
    public static final int cutout_shape_title_base;
    public static final int cutout_shape_title_fruit;
    public static final int cutout_shape_title_letter;
    public static final int cutout_shape_title_plant;
    public static final int cutout_shape_title_vehicle;
    /**
     * 2131886514 and 2131886516 name no field, so cutout_tip_preview (2131886515) and cutout_width
     * (2131886517) are not adjacent.
     */
    public static final int cutout_tip_preview = 2131886515;
    public static final int cutout_width = 2131886517;
    public static final int decobanner_text = 2131886518;
    public static final int done = 2131886522;
    public static final int draw_color;
    public static final int draw_style_line = 2131886524;
    public static final int draw_text = 2131886525;
    public static final int editer_app_name = 2131886526;
    public static final int editor_addPhoto = 2131886527;
    public static final int editor_app_not_install = 2131886529;
    /**
     * editor_architecture, editor_aspectRatio and editor_background take 2131886530 to 2131886532
     * in the static block, while editor_border right after them is a constant at 2131886533. The
     * editor_ prefix says nothing about which kind of field an entry is.
     */
    public static final int editor_architecture;
    public static final int editor_aspectRatio;
    public static final int editor_background;
    public static final int editor_border = 2131886533;
    public static final int editor_brush = 2131886534;
    /**
     * Blank final assigned 2131886535, between two constants: editor_brush at 2131886534 and
     * editor_cancel at 2131886536.
     */
    public static final int editor_brush_default_text;
    public static final int editor_cancel = 2131886536;
    public static final int editor_collage;
    public static final int editor_confirm = 2131886538;
    public static final int editor_continue_edit = 2131886539;
    public static final int editor_crop = 2131886540;
    public static final int editor_crop_correction = 2131886541;
    public static final int editor_crop_rotate = 2131886542;
    public static final int editor_curve = 2131886543;
    public static final int editor_curveBlue = 2131886544;
    public static final int editor_curveGreen = 2131886545;
    public static final int editor_curveRGB = 2131886546;
    public static final int editor_curveRed = 2131886547;
    public static final int editor_cute;
    public static final int editor_cutout;
    public static final int editor_cutout_background_stroke = 2131886550;
    public static final int editor_cutout_no_select;
    public static final int editor_detail_model = 2131886552;
    public static final int editor_detail_path = 2131886553;
    public static final int editor_done = 2131886554;
    /**
     * editor_drip through editor_dual_exposure_screen are nine blank finals holding 2131886555 to
     * 2131886563 in declaration order.
     */
    public static final int editor_drip;
    public static final int editor_dual_exposure;
    public static final int editor_dual_exposure_add;
    public static final int editor_dual_exposure_darken;
    public static final int editor_dual_exposure_lighten;
    public static final int editor_dual_exposure_multiple;
    public static final int editor_dual_exposure_normal;
    public static final int editor_dual_exposure_overlay;
    public static final int editor_dual_exposure_screen;
    /**
     * This constant, 2131886564, sits between blank finals at 2131886563 and 2131886565. Turning
     * it into a blank final, or the reverse, changes whether it compiles as a case label.
     */
    public static final int editor_dual_exposure_tip = 2131886564;
    public static final int editor_dual_tip;
    public static final int editor_exit_tips = 2131886566;
    public static final int editor_free;
    public static final int editor_free_collage;
    public static final int editor_fx;
    public static final int editor_fx_black_white;
    public static final int editor_go_other_app_name;
    public static final int editor_go_other_app_tip;
    public static final int editor_go_shop_tip;
    public static final int editor_gradient_radius = 2131886574;
    public static final int editor_image = 2131886575;
    public static final int editor_landscape;
    public static final int editor_layer_message = 2131886577;
    public static final int editor_layer_title = 2131886578;
    public static final int editor_layouts;
    public static final int editor_layouts_senior_editor;
    public static final int editor_merge_all = 2131886581;
    public static final int editor_more_image_message = 2131886582;
    public static final int editor_more_resolution = 2131886583;
    public static final int editor_more_save_setting = 2131886584;
    /**
     * editor_mosaic through editor_pip are 18 consecutive blank finals that hold 2131886585 to
     * 2131886602, one value each, with no gap.
     */
    public static final int editor_mosaic;
    public static final int editor_mosaic_degree;
    public static final int editor_neon;
    public static final int editor_no_select;
    public static final int editor_not_select_same_image;
    public static final int editor_operate_flip_horizontal;
    public static final int editor_operate_flip_vertical;
    public static final int editor_operate_replace;
    public static final int editor_operate_rorate_inverse;
    public static final int editor_operate_rorate_smooth;
    public static final int editor_operate_swap;
    public static final int editor_operate_zoom;
    public static final int editor_operate_zoom_in_max;
    public static final int editor_operate_zoom_out;
    public static final int editor_operate_zoom_out_min;
    public static final int editor_over_max_size_tip;
    public static final int editor_paper;
    public static final int editor_pip;
    /**
     * This constant, 2131886603, breaks the blank-final run above. The next blank final,
     * editor_poster, takes 2131886604.
     */
    public static final int editor_portrait_beauty = 2131886603;
    public static final int editor_poster;
    public static final int editor_radius = 2131886605;
    public static final int editor_re_edit = 2131886606;
    public static final int editor_reset = 2131886607;
    public static final int editor_room;
    public static final int editor_save = 2131886609;
    /**
     * editor_save_memory_low_tip (2131886610) and editor_save_next_more (2131886612) are blank
     * finals that alternate with the constants at 2131886609, 2131886611 and 2131886613.
     */
    public static final int editor_save_memory_low_tip;
    public static final int editor_save_next = 2131886611;
    public static final int editor_save_next_more;
    public static final int editor_save_share = 2131886613;
    public static final int editor_save_text = 2131886614;
    public static final int editor_saved = 2131886615;
    public static final int editor_setting_hd;
    public static final int editor_setting_low;
    public static final int editor_setting_ordinary;
    /**
     * The editor_share_ and editor_share_packge_name_ entries fill 2131886619 to 2131886633,
     * fifteen consecutive values, all constants. Because the values are distinct, any mix of them
     * can serve as switch labels without a duplicate-label error.
     */
    public static final int editor_share_email = 2131886619;
    public static final int editor_share_facebook = 2131886620;
    public static final int editor_share_instagram = 2131886621;
    public static final int editor_share_line = 2131886622;
    public static final int editor_share_messenger = 2131886623;
    public static final int editor_share_more = 2131886624;
    public static final int editor_share_packge_name_email = 2131886625;
    public static final int editor_share_packge_name_facebook = 2131886626;
    public static final int editor_share_packge_name_instagram = 2131886627;
    public static final int editor_share_packge_name_line = 2131886628;
    public static final int editor_share_packge_name_messenger = 2131886629;
    public static final int editor_share_packge_name_whatsapp = 2131886630;
    public static final int editor_share_packge_name_youtube = 2131886631;
    public static final int editor_share_whatsapp = 2131886632;
    public static final int editor_share_youtube = 2131886633;
    public static final int editor_shiny;
    public static final int editor_sketch = 2131886635;
    /**
     * The blank final editor_skin_whiten_rosy (2131886636) and the constant editor_skin_whiten_xi
     * (2131886637) are neighbours that differ in kind.
     */
    public static final int editor_skin_whiten_rosy;
    public static final int editor_skin_whiten_xi = 2131886637;
    public static final int editor_sky;
    public static final int editor_snowy;
    public static final int editor_spring;
    public static final int editor_sticker;
    public static final int editor_style = 2131886642;
    public static final int editor_style_tip;
    public static final int editor_taste;
    public static final int editor_text = 2131886645;
    public static final int editor_text_border_seek_title = 2131886646;
    public static final int editor_text_color = 2131886647;
    public static final int editor_text_color_border;
    public static final int editor_text_color_label = 2131886649;
    public static final int editor_text_color_shadow = 2131886650;
    /**
     * The editor_text_font_ entries fill 2131886651 to 2131886661. Only editor_text_font_monospace
     * (2131886654) is a compile-time constant; the other ten are set in the static block.
     */
    public static final int editor_text_font_dancing;
    public static final int editor_text_font_handlee;
    public static final int editor_text_font_limelight;
    public static final int editor_text_font_monospace = 2131886654;
    public static final int editor_text_font_monoton;
    public static final int editor_text_font_normal;
    public static final int editor_text_font_orbitron;
    public static final int editor_text_font_permanent;
    public static final int editor_text_font_poiretone;
    public static final int editor_text_font_raleway;
    public static final int editor_text_font_rubikmonoone;
    public static final int editor_text_offset = 2131886662;
    public static final int editor_text_shadow_seek_title;
    public static final int editor_text_spcing = 2131886664;
    public static final int editor_text_spcing_line = 2131886665;
    public static final int editor_text_transparency;
    public static final int editor_texture;
    public static final int editor_travel;
    public static final int editor_tune = 2131886669;
    public static final int editor_video_action = 2131886670;
    /**
     * Blank final assigned 2131886671, followed by constants at 2131886672 and 2131886673.
     */
    public static final int editor_wb;
    public static final int editor_wbToastAutoAdjust = 2131886672;
    public static final int editor_wbToastAutoAdjusted = 2131886673;
    public static final int editor_white;
    /**
     * 2131886675 names no field, between editor_white (2131886674) and this entry.
     */
    public static final int eraser_text = 2131886676;
    public static final int error_a11y_label = 2131886677;
    public static final int error_icon_content_description = 2131886678;
    public static final int expand_button_title = 2131886679;
    public static final int exposed_dropdown_menu_content_description = 2131886680;
    public static final int fab_transformation_scrim_behavior = 2131886681;
    public static final int fab_transformation_sheet_behavior = 2131886682;
    /**
     * Three values, 2131886683 to 2131886685, name no field before 2131886686.
     */
    public static final int feedback_failed = 2131886686;
    public static final int ffx_bleach = 2131886687;
    public static final int ffx_blue_crush = 2131886688;
    public static final int ffx_instant = 2131886689;
    public static final int ffx_punch = 2131886690;
    public static final int ffx_vintage = 2131886691;
    public static final int ffx_washout = 2131886692;
    public static final int ffx_washout_color = 2131886693;
    public static final int ffx_x_process = 2131886694;
    public static final int filter_film_grain = 2131886695;
    public static final int filter_grain = 2131886696;
    public static final int filter_grain_size = 2131886697;
    /**
     * Blank final assigned 2131886698. It sits between filter_grain_size (2131886697) and
     * filter_origin_bw (2131886699).
     */
    public static final int filter_origin_art;
    public static final int filter_origin_bw = 2131886699;
    public static final int filter_origin_lomo = 2131886700;
    public static final int filter_origin_travel = 2131886701;
    public static final int filter_origin_vintage = 2131886702;
    public static final int filter_sky_name = 2131886703;
    public static final int filter_text = 2131886704;
    public static final int filter_vividness = 2131886705;
    public static final int fit_original = 2131886708;
    /**
     * focus_text (2131886709) and font_alpha (2131886711) are blank finals with 2131886710 unnamed
     * between them. Then 2131886712 to 2131886716 name no field.
     */
    public static final int focus_text;
    public static final int font_alpha;
    public static final int get_coins = 2131886717;
    public static final int get_coins_success = 2131886718;
    public static final int gift_name = 2131886719;
    public static final int gift_title = 2131886720;
    public static final int hide_bottom_view_on_scroll_behavior = 2131886728;
    public static final int horizontal = 2131886730;
    public static final int hot_app = 2131886731;
    public static final int hue = 2131886732;
    public static final int icon_content_description = 2131886733;
    /**
     * Blank final assigned 2131886734, between icon_content_description (2131886733) and
     * img_filters_relief (2131886735).
     */
    public static final int imageDraw;
    public static final int img_filters_relief = 2131886735;
    public static final int imgfilter_daily = 2131886736;
    public static final int imgfilter_film = 2131886737;
    public static final int imgfilter_nature = 2131886738;
    public static final int imgfilters_ffxOriginal = 2131886739;
    public static final int imgfilters_ffxPunch = 2131886740;
    public static final int imgfilters_food = 2131886741;
    public static final int imgfilters_temperature = 2131886742;
    public static final int imgprocs_app_name = 2131886743;
    public static final int imgprocs_crop12 = 2131886744;
    public static final int imgprocs_crop169 = 2131886745;
    public static final int imgprocs_crop21 = 2131886746;
    public static final int imgprocs_crop23 = 2131886747;
    public static final int imgprocs_crop32 = 2131886748;
    public static final int imgprocs_crop34 = 2131886749;
    public static final int imgprocs_crop43 = 2131886750;
    public static final int imgprocs_crop45 = 2131886751;
    public static final int imgprocs_crop54 = 2131886752;
    public static final int imgprocs_crop75 = 2131886753;
    public static final int imgprocs_crop916 = 2131886754;
    public static final int imgprocs_cropDin = 2131886755;
    /**
     * Blank final assigned 2131886756. Together with the imgprocs_ constants it completes a
     * gapless run from 2131886743 to 2131886760.
     */
    public static final int imgprocs_cropFree;
    public static final int imgprocs_cropLabel = 2131886757;
    public static final int imgprocs_cropLandscape = 2131886758;
    public static final int imgprocs_cropOrigin = 2131886759;
    public static final int imgprocs_cropSquare = 2131886760;
    public static final int install_now = 2131886762;
    /**
     * Blank final assigned 2131886763. The next entry is a constant at 2131886764.
     */
    public static final int intl_function_name_filmstrip;
    public static final int intl_function_name_poster = 2131886764;
    public static final int item_view_role_description = 2131886765;
    public static final int key_aspect_ratio = 2131886766;
    public static final int key_eraser_eraser = 2131886767;
    /**
     * Blank final assigned 2131886768, followed by an unnamed 2131886769.
     */
    public static final int layout_text;
    /**
     * The m3_ entries fill 2131886770 to 2131886784, fifteen consecutive constants.
     */
    public static final int m3_ref_typeface_brand_medium = 2131886770;
    public static final int m3_ref_typeface_brand_regular = 2131886771;
    public static final int m3_ref_typeface_plain_medium = 2131886772;
    public static final int m3_ref_typeface_plain_regular = 2131886773;
    public static final int m3_sys_motion_easing_emphasized = 2131886774;
    public static final int m3_sys_motion_easing_emphasized_accelerate = 2131886775;
    public static final int m3_sys_motion_easing_emphasized_decelerate = 2131886776;
    public static final int m3_sys_motion_easing_emphasized_path_data = 2131886777;
    public static final int m3_sys_motion_easing_legacy = 2131886778;
    public static final int m3_sys_motion_easing_legacy_accelerate = 2131886779;
    public static final int m3_sys_motion_easing_legacy_decelerate = 2131886780;
    public static final int m3_sys_motion_easing_linear = 2131886781;
    public static final int m3_sys_motion_easing_standard = 2131886782;
    public static final int m3_sys_motion_easing_standard_accelerate = 2131886783;
    public static final int m3_sys_motion_easing_standard_decelerate = 2131886784;
    public static final int main_gridmode = 2131886788;
    public static final int material_clock_display_divider = 2131886795;
    public static final int material_clock_toggle_content_description = 2131886796;
    public static final int material_hour_24h_suffix = 2131886797;
    public static final int material_hour_selection = 2131886798;
    public static final int material_hour_suffix = 2131886799;
    public static final int material_minute_selection = 2131886800;
    public static final int material_minute_suffix = 2131886801;
    public static final int material_motion_easing_accelerated = 2131886802;
    public static final int material_motion_easing_decelerated = 2131886803;
    public static final int material_motion_easing_emphasized = 2131886804;
    public static final int material_motion_easing_linear = 2131886805;
    public static final int material_motion_easing_standard = 2131886806;
    public static final int material_slider_range_end = 2131886807;
    public static final int material_slider_range_start = 2131886808;
    public static final int material_slider_value = 2131886809;
    public static final int material_timepicker_am = 2131886810;
    public static final int material_timepicker_clock_mode_description = 2131886811;
    public static final int material_timepicker_hour = 2131886812;
    public static final int material_timepicker_minute = 2131886813;
    public static final int material_timepicker_pm = 2131886814;
    public static final int material_timepicker_select_time = 2131886815;
    public static final int material_timepicker_text_input_mode_description = 2131886816;
    public static final int meme_layout_text = 2131886817;
    /**
     * The mtrl_ entries fill 2131886820 to 2131886881, 62 consecutive constants.
     */
    public static final int mtrl_badge_numberless_content_description = 2131886820;
    public static final int mtrl_checkbox_button_icon_path_checked = 2131886821;
    public static final int mtrl_checkbox_button_icon_path_group_name = 2131886822;
    public static final int mtrl_checkbox_button_icon_path_indeterminate = 2131886823;
    public static final int mtrl_checkbox_button_icon_path_name = 2131886824;
    public static final int mtrl_checkbox_button_path_checked = 2131886825;
    public static final int mtrl_checkbox_button_path_group_name = 2131886826;
    public static final int mtrl_checkbox_button_path_name = 2131886827;
    public static final int mtrl_checkbox_button_path_unchecked = 2131886828;
    public static final int mtrl_checkbox_state_description_checked = 2131886829;
    public static final int mtrl_checkbox_state_description_indeterminate = 2131886830;
    public static final int mtrl_checkbox_state_description_unchecked = 2131886831;
    public static final int mtrl_chip_close_icon_content_description = 2131886832;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131886833;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131886834;
    public static final int mtrl_picker_a11y_next_month = 2131886835;
    public static final int mtrl_picker_a11y_prev_month = 2131886836;
    public static final int mtrl_picker_announce_current_range_selection = 2131886837;
    public static final int mtrl_picker_announce_current_selection = 2131886838;
    public static final int mtrl_picker_announce_current_selection_none = 2131886839;
    public static final int mtrl_picker_cancel = 2131886840;
    public static final int mtrl_picker_confirm = 2131886841;
    public static final int mtrl_picker_date_header_selected = 2131886842;
    public static final int mtrl_picker_date_header_title = 2131886843;
    public static final int mtrl_picker_date_header_unselected = 2131886844;
    public static final int mtrl_picker_day_of_week_column_header = 2131886845;
    public static final int mtrl_picker_end_date_description = 2131886846;
    public static final int mtrl_picker_invalid_format = 2131886847;
    public static final int mtrl_picker_invalid_format_example = 2131886848;
    public static final int mtrl_picker_invalid_format_use = 2131886849;
    public static final int mtrl_picker_invalid_range = 2131886850;
    public static final int mtrl_picker_navigate_to_current_year_description = 2131886851;
    public static final int mtrl_picker_navigate_to_year_description = 2131886852;
    public static final int mtrl_picker_out_of_range = 2131886853;
    public static final int mtrl_picker_range_header_only_end_selected = 2131886854;
    public static final int mtrl_picker_range_header_only_start_selected = 2131886855;
    public static final int mtrl_picker_range_header_selected = 2131886856;
    public static final int mtrl_picker_range_header_title = 2131886857;
    public static final int mtrl_picker_range_header_unselected = 2131886858;
    public static final int mtrl_picker_save = 2131886859;
    public static final int mtrl_picker_start_date_description = 2131886860;
    public static final int mtrl_picker_text_input_date_hint = 2131886861;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131886862;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131886863;
    public static final int mtrl_picker_text_input_day_abbr = 2131886864;
    public static final int mtrl_picker_text_input_month_abbr = 2131886865;
    public static final int mtrl_picker_text_input_year_abbr = 2131886866;
    public static final int mtrl_picker_today_description = 2131886867;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131886868;
    public static final int mtrl_picker_toggle_to_day_selection = 2131886869;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131886870;
    public static final int mtrl_picker_toggle_to_year_selection = 2131886871;
    public static final int mtrl_switch_thumb_group_name = 2131886872;
    public static final int mtrl_switch_thumb_path_checked = 2131886873;
    public static final int mtrl_switch_thumb_path_morphing = 2131886874;
    public static final int mtrl_switch_thumb_path_name = 2131886875;
    public static final int mtrl_switch_thumb_path_pressed = 2131886876;
    public static final int mtrl_switch_thumb_path_unchecked = 2131886877;
    public static final int mtrl_switch_track_decoration_path = 2131886878;
    public static final int mtrl_switch_track_path = 2131886879;
    public static final int mtrl_timepicker_cancel = 2131886880;
    public static final int mtrl_timepicker_confirm = 2131886881;
    public static final int my_coins = 2131886884;
    public static final int nav_app_bar_navigate_up_description = 2131886888;
    public static final int nav_app_bar_open_drawer_description = 2131886889;
    public static final int not_set = 2131886890;
    /**
     * Ten values, 2131886891 to 2131886900, name no field before ok at 2131886901.
     */
    public static final int ok = 2131886901;
    public static final int password_toggle_content_description = 2131886909;
    public static final int path_password_eye = 2131886910;
    public static final int path_password_eye_mask_strike_through = 2131886911;
    public static final int path_password_eye_mask_visible = 2131886912;
    public static final int path_password_strike_through = 2131886913;
    public static final int photo_image_clutter_free = 2131886919;
    public static final int photos_assistant_cardui_tips_header = 2131886920;
    public static final int photos_photoeditor_commonui_leave_editing_cancel = 2131886922;
    public static final int photos_photoeditor_markup_impl_a11y_pen_button = 2131886923;
    public static final int popular_apps = 2131886929;
    public static final int portrait = 2131886930;
    public static final int pref_camera2_makeup_title = 2131886931;
    public static final int pref_camera2_saturation_level_title = 2131886932;
    public static final int pref_camera_coloreffect_entry_emboss = 2131886933;
    public static final int pref_camera_coloreffect_entry_mono = 2131886934;
    public static final int pref_camera_coloreffect_entry_sketch = 2131886935;
    public static final int pref_camera_tsmakeup_level_clean = 2131886936;
    public static final int pref_camera_tsmakeup_level_whiten = 2131886937;
    public static final int preference_copied = 2131886938;
    public static final int promotion_game_game_center = 2131886940;
    public static final int promotion_game_game_desc = 2131886941;
    public static final int promotion_game_online_game_center = 2131886942;
    public static final int promotion_term_of_service_permission = 2131886943;
    public static final int promotion_term_of_service_privacy_policy = 2131886944;
    public static final int promotion_tips = 2131886945;
    public static final int rate_and_exit = 2131886947;
    public static final int rate_for_us = 2131886948;
    public static final int rate_hint = 2131886949;
    public static final int rate_install = 2131886950;
    public static final int rate_submitted = 2131886951;
    public static final int remove_action = 2131886952;
    public static final int remove_ads_success = 2131886953;
    public static final int remove_ads_tip1 = 2131886954;
    public static final int remove_ads_tip2 = 2131886955;
    public static final int remove_ads_tip3 = 2131886956;
    public static final int replace = 2131886957;
    public static final int restart = 2131886959;
    public static final int saving = 2131886970;
    /**
     * Blank final assigned 2131886971, right after saving at 2131886970.
     */
    public static final int saving_image;
    public static final int search_menu_title = 2131886973;
    public static final int searchbar_scrolling_view_behavior = 2131886974;
    public static final int searchview_clear_text_content_description = 2131886975;
    public static final int searchview_navigation_content_description = 2131886976;
    public static final int server_cancel = 2131886979;
    public static final int shadow_recovery = 2131886989;
    public static final int side_sheet_accessibility_pane_title = 2131886990;
    public static final int side_sheet_behavior = 2131886991;
    /**
     * Blank final assigned 2131887000. 2131886992 to 2131886999 and 2131887001 name no field.
     */
    public static final int smoother;
    public static final int status_bar_notification_info_overflow = 2131887002;
    public static final int sticker_detail_free_download = 2131887003;
    public static final int sticker_detail_introduction = 2131887004;
    public static final int sticker_download_completed = 2131887005;
    public static final int sticker_network_tips = 2131887006;
    public static final int sticker_shop = 2131887007;
    public static final int sticker_shop_beat_beast = 2131887008;
    public static final int sticker_shop_cartoon_border = 2131887009;
    public static final int sticker_shop_children_park = 2131887010;
    public static final int sticker_shop_cute_funny = 2131887011;
    public static final int sticker_shop_face_decoration = 2131887012;
    public static final int sticker_shop_fitness_stickers = 2131887013;
    public static final int sticker_shop_garland_girl = 2131887014;
    public static final int sticker_shop_hipsters = 2131887015;
    public static final int sticker_shop_is_apply = 2131887016;
    public static final int sticker_shop_neon_heart = 2131887017;
    public static final int sticker_shop_read_failed = 2131887018;
    public static final int sticker_shop_trick_gesture = 2131887019;
    public static final int sticker_shop_update_tips = 2131887020;
    public static final int sticker_shop_various_shapes = 2131887021;
    public static final int sticker_shop_word_graffiti = 2131887022;
    public static final int sticker_text = 2131887023;
    public static final int store_background = 2131887024;
    public static final int suggestion = 2131887026;
    public static final int summary_collapsed_preference_list = 2131887027;
    public static final int sure_exit = 2131887028;
    public static final int swap_text = 2131887029;
    public static final int terms_of_service_link = 2131887030;
    public static final int text_tsmakeup_beautify_toast = 2131887031;
    public static final int unlock_success = 2131887034;
    public static final int unlock_tip1 = 2131887035;
    public static final int unlock_tip2 = 2131887036;
    public static final int up_to_date = 2131887037;
    public static final int update_tip = 2131887038;
    public static final int v7_preference_off = 2131887039;
    public static final int v7_preference_on = 2131887040;
    public static final int vertical = 2131887041;
    public static final int vibrance = 2131887042;
    public static final int video_is_loading = 2131887045;
    public static final int vignette = 2131887046;
    public static final int whiten = 2131887048;
    /**
     * Last blank final, assigned 2131887049. fenvaro_width is a different field holding
     * 2131886486, so the two width names do not share an id.
     */
    public static final int width;
    public static final int zoom_in = 2131887050;
    public static final int zoom_out = 2131887051;
    /**
     * This is the largest id here. Only 2147483647 - 2131887052 = 15596595 of headroom remains
     * below Integer.MAX_VALUE, so int arithmetic that adds large offsets to these ids can wrap
     * negative.
     */
    public static final int zoom_r = 2131887052;

    static {
        // The static block runs once, during class initialization. Each blank final must be
        // assigned exactly once, so deleting or duplicating a line here fails to compile. Lines
        // run top to bottom; a qualified read of a field before its own line runs would see 0.
        albums = 2131886113;
        blur_text = 2131886128;
        border_text = 2131886129;
        cloud_tag_hot = 2131886214;
        fenvaro_add = 2131886238;
        fenvaro_adjust = 2131886239;
        fenvaro_crop = 2131886281;
        fenvaro_filters = 2131886304;
        fenvaro_mime_type_image = 2131886326;
        fenvaro_music_eq_sensor = 2131886332;
        fenvaro_results_page_save_complete = 2131886387;
        fenvaro_save_video_failed_dlg_title = 2131886391;
        fenvaro_size = 2131886412;
        fenvaro_stickers = 2131886424;
        fenvaro_strength = 2131886425;
        fenvaro_text = 2131886429;
        fenvaro_tooltip = 2131886433;
        fenvaro_type_something = 2131886434;
        fenvaro_whichEdit = 2131886483;
        fenvaro_whichShare = 2131886485;
        curvesRGB = 2131886493;
        // The six shape-title ids are assigned in declaration order with consecutive values. Their
        // relative order matters only to code that compares them numerically.
        cutout_shape_title_animal = 2131886508;
        cutout_shape_title_base = 2131886509;
        cutout_shape_title_fruit = 2131886510;
        cutout_shape_title_letter = 2131886511;
        cutout_shape_title_plant = 2131886512;
        cutout_shape_title_vehicle = 2131886513;
        draw_color = 2131886523;
        editor_architecture = 2131886530;
        editor_aspectRatio = 2131886531;
        editor_background = 2131886532;
        editor_brush_default_text = 2131886535;
        editor_collage = 2131886537;
        editor_cute = 2131886548;
        editor_cutout = 2131886549;
        editor_cutout_no_select = 2131886551;
        editor_drip = 2131886555;
        // The dual exposure group gets 2131886556 to 2131886563 here. The constant tip at
        // 2131886564 in the field list falls just after this run.
        editor_dual_exposure = 2131886556;
        editor_dual_exposure_add = 2131886557;
        editor_dual_exposure_darken = 2131886558;
        editor_dual_exposure_lighten = 2131886559;
        editor_dual_exposure_multiple = 2131886560;
        editor_dual_exposure_normal = 2131886561;
        editor_dual_exposure_overlay = 2131886562;
        editor_dual_exposure_screen = 2131886563;
        editor_dual_tip = 2131886565;
        editor_free = 2131886567;
        editor_free_collage = 2131886568;
        editor_fx = 2131886569;
        editor_fx_black_white = 2131886570;
        editor_go_other_app_name = 2131886571;
        editor_go_other_app_tip = 2131886572;
        editor_go_shop_tip = 2131886573;
        editor_landscape = 2131886576;
        editor_layouts = 2131886579;
        editor_layouts_senior_editor = 2131886580;
        // These assignments cover the 18-field run from editor_mosaic to editor_pip, in the same
        // order as the declarations.
        editor_mosaic = 2131886585;
        editor_mosaic_degree = 2131886586;
        editor_neon = 2131886587;
        editor_no_select = 2131886588;
        editor_not_select_same_image = 2131886589;
        editor_operate_flip_horizontal = 2131886590;
        editor_operate_flip_vertical = 2131886591;
        editor_operate_replace = 2131886592;
        editor_operate_rorate_inverse = 2131886593;
        editor_operate_rorate_smooth = 2131886594;
        editor_operate_swap = 2131886595;
        editor_operate_zoom = 2131886596;
        editor_operate_zoom_in_max = 2131886597;
        editor_operate_zoom_out = 2131886598;
        editor_operate_zoom_out_min = 2131886599;
        editor_over_max_size_tip = 2131886600;
        editor_paper = 2131886601;
        editor_pip = 2131886602;
        editor_poster = 2131886604;
        editor_room = 2131886608;
        editor_save_memory_low_tip = 2131886610;
        editor_save_next_more = 2131886612;
        editor_setting_hd = 2131886616;
        editor_setting_low = 2131886617;
        editor_setting_ordinary = 2131886618;
        editor_shiny = 2131886634;
        editor_skin_whiten_rosy = 2131886636;
        editor_sky = 2131886638;
        editor_snowy = 2131886639;
        editor_spring = 2131886640;
        editor_sticker = 2131886641;
        editor_style_tip = 2131886643;
        editor_taste = 2131886644;
        editor_text_color_border = 2131886648;
        // The font assignments skip 2131886654 because that value belongs to the constant font
        // field declared with an initializer.
        editor_text_font_dancing = 2131886651;
        editor_text_font_handlee = 2131886652;
        editor_text_font_limelight = 2131886653;
        editor_text_font_monoton = 2131886655;
        editor_text_font_normal = 2131886656;
        editor_text_font_orbitron = 2131886657;
        editor_text_font_permanent = 2131886658;
        editor_text_font_poiretone = 2131886659;
        editor_text_font_raleway = 2131886660;
        editor_text_font_rubikmonoone = 2131886661;
        editor_text_shadow_seek_title = 2131886663;
        editor_text_transparency = 2131886666;
        editor_texture = 2131886667;
        editor_travel = 2131886668;
        editor_wb = 2131886671;
        editor_white = 2131886674;
        filter_origin_art = 2131886698;
        focus_text = 2131886709;
        font_alpha = 2131886711;
        imageDraw = 2131886734;
        imgprocs_cropFree = 2131886756;
        intl_function_name_filmstrip = 2131886763;
        layout_text = 2131886768;
        // saving_image and the two assignments after it are the only static-block values above
        // 2131886768.
        saving_image = 2131886971;
        smoother = 2131887000;
        // This is the last assignment. After it, class initialization completes and all 716 fields
        // hold their final values.
        width = 2131887049;
    }
}
