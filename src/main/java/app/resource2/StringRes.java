/*
 * Holds int identifiers for string resources, one static final field per string name, with no
 * methods, so callers simply read the fields. Most fields are compile-time constants that the
 * compiler copies into every class reading them. The rest are blank finals that get their values
 * in the static block at the end, so a read of one goes through the field and first triggers this
 * class's initialization. From top to bottom the values rise strictly, with gaps, and no two
 * fields share a value.
 */
package app.resource2;

//
//
// StringRes --> R.string 的简化类，全是 int 常量
//
//
public final class StringRes {

    /**
     * Initialized with a constant expression, as is every field written with its value on its own
     * line. The compiler therefore copies 2131886082 into each class that reads it, and those
     * classes keep the old number after a change here until they are recompiled. Fields of this
     * form may also serve as switch case labels and annotation values.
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
     * Blank final that takes 2131886110 in the static block, between
     * abc_toolbar_collapse_description (2131886108) and ad_install_advertiser_app (2131886111).
     * Since it is not a constant expression, it cannot be a switch case label or an annotation
     * value, and each read fetches the field at run time.
     */
    public static final int ad;
    public static final int ad_install_advertiser_app = 2131886111;
    public static final int androidx_startup = 2131886114;
    /**
     * The jump from androidx_startup (2131886114) to this field (2131886225) is 111. Neighboring
     * fields are not spaced by one, so no value can be worked out from the field above it.
     */
    public static final int common_google_play_services_unknown_issue = 2131886225;
    public static final int content_tips;
    public static final int fenvaro_accept = 2131886236;
    public static final int fenvaro_ar_camera = 2131886242;
    /**
     * Within this group each description is the base plus its index. fenvaro_ar_camera is
     * 2131886242, so v1 is 2131886243 and v4 is 2131886246. Several groups follow this pattern,
     * but not all of them, as fenvaro_browser shows.
     */
    public static final int fenvaro_ar_camera_v1_desc = 2131886243;
    public static final int fenvaro_ar_camera_v2_desc = 2131886244;
    public static final int fenvaro_ar_camera_v3_desc = 2131886245;
    public static final int fenvaro_ar_camera_v4_desc = 2131886246;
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
     * Three above fenvaro_browser (2131886260 to 2131886263), unlike the one-step offsets in the
     * camera groups. Base-plus-index arithmetic would give the wrong id here.
     */
    public static final int fenvaro_browser_v1_desc = 2131886263;
    public static final int fenvaro_bubble_level = 2131886264;
    public static final int fenvaro_bubble_level_v1_desc = 2131886265;
    public static final int fenvaro_camera = 2131886266;
    public static final int fenvaro_camera_v1_desc = 2131886267;
    public static final int fenvaro_camera_v2_desc = 2131886268;
    public static final int fenvaro_camera_v3_desc = 2131886269;
    public static final int fenvaro_camera_v4_desc = 2131886270;
    /**
     * This is blank like ad, yet its value 2131886271 sits between fenvaro_camera_v4_desc
     * (2131886270) and fenvaro_category_game (2131886272). Moving a field between the two forms
     * changes only inlining, not ordering.
     */
    public static final int fenvaro_category_app;
    public static final int fenvaro_category_game = 2131886272;
    public static final int fenvaro_compass = 2131886275;
    public static final int fenvaro_compass_v1_desc = 2131886276;
    public static final int fenvaro_deny = 2131886284;
    public static final int fenvaro_eq_dialog_title = 2131886291;
    public static final int fenvaro_equalizer_v1_desc = 2131886292;
    public static final int fenvaro_equalizer_v2_desc = 2131886293;
    public static final int fenvaro_equalizer_v3_desc = 2131886294;
    public static final int fenvaro_equalizer_v4_desc = 2131886295;
    /**
     * Blank final whose value, 2131886296, falls between fenvaro_equalizer_v4_desc (2131886295)
     * and fenvaro_fail_to_load (2131886298), so the rising order of the list holds.
     */
    public static final int fenvaro_exit;
    public static final int fenvaro_fail_to_load = 2131886298;
    public static final int fenvaro_feedback_and_suggestion_hint;
    public static final int fenvaro_file_manager = 2131886300;
    public static final int fenvaro_file_manager_v1_desc = 2131886301;
    public static final int fenvaro_file_share = 2131886302;
    public static final int fenvaro_file_share_v1_desc = 2131886303;
    public static final int fenvaro_flash_light = 2131886305;
    public static final int fenvaro_flash_light_v1_desc = 2131886306;
    public static final int fenvaro_hd_camera = 2131886309;
    public static final int fenvaro_hd_camera_v1_desc = 2131886310;
    public static final int fenvaro_hd_camera_v2_desc = 2131886311;
    public static final int fenvaro_hd_camera_v3_desc = 2131886312;
    public static final int fenvaro_hd_camera_v4_desc = 2131886313;
    public static final int fenvaro_launcher = 2131886315;
    public static final int fenvaro_launcher_btn_agree = 2131886316;
    public static final int fenvaro_launcher_v1_desc = 2131886317;
    /**
     * This field and the next are blank finals with consecutive values, 2131886319 and 2131886320.
     * Any new value for either must stay above fenvaro_launcher_v1_desc (2131886317) and below
     * fenvaro_loading (2131886323) to keep the order.
     */
    public static final int fenvaro_leave_this_page;
    public static final int fenvaro_leave_this_page_message;
    public static final int fenvaro_loading = 2131886323;
    public static final int fenvaro_music_cutter = 2131886329;
    public static final int fenvaro_music_cutter_v1_desc = 2131886330;
    public static final int fenvaro_music_eq_app_name = 2131886331;
    /**
     * The music player descriptions start at 2131886333, two above fenvaro_music_eq_app_name
     * (2131886331). No field in the list is named fenvaro_music_player on its own.
     */
    public static final int fenvaro_music_player_v1_desc = 2131886333;
    public static final int fenvaro_music_player_v2_desc = 2131886334;
    public static final int fenvaro_music_player_v3_desc = 2131886335;
    public static final int fenvaro_music_player_v4_desc = 2131886336;
    public static final int fenvaro_next = 2131886337;
    public static final int fenvaro_no_network;
    public static final int fenvaro_note = 2131886339;
    public static final int fenvaro_note_v1_desc = 2131886343;
    public static final int fenvaro_pdf_scanner = 2131886346;
    public static final int fenvaro_pdf_scanner_v1_desc = 2131886347;
    public static final int fenvaro_photo_collage = 2131886350;
    public static final int fenvaro_photo_collage_v1_desc = 2131886351;
    public static final int fenvaro_photo_collage_v2_desc = 2131886352;
    public static final int fenvaro_photo_collage_v3_desc = 2131886353;
    public static final int fenvaro_photo_collage_v4_desc = 2131886354;
    /**
     * This group runs to v5, with five ids from 2131886355 to 2131886359, while the other
     * description groups stop at v4.
     */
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
    public static final int fenvaro_please_wait;
    public static final int fenvaro_qrcode_barcode_scanner = 2131886375;
    public static final int fenvaro_qrcode_barcode_scanner_v1_desc = 2131886376;
    public static final int fenvaro_rate = 2131886378;
    /**
     * Blank final set to 2131886379, sitting between two compile-time constants, fenvaro_rate
     * (2131886378) and fenvaro_rate_later (2131886380). Adjacent fields can differ in form without
     * breaking the value order.
     */
    public static final int fenvaro_rate_feedback_message;
    public static final int fenvaro_rate_later = 2131886380;
    public static final int fenvaro_rate_review_message = 2131886381;
    public static final int fenvaro_remove_all_ads = 2131886383;
    public static final int fenvaro_ringtone_cutter = 2131886388;
    public static final int fenvaro_ringtone_cutter_v1_desc = 2131886389;
    public static final int fenvaro_screen_recorder = 2131886393;
    public static final int fenvaro_screen_recorder_v1_desc = 2131886394;
    public static final int fenvaro_select = 2131886397;
    public static final int fenvaro_selfie_camera = 2131886398;
    public static final int fenvaro_selfie_camera_v1_desc = 2131886399;
    public static final int fenvaro_selfie_camera_v2_desc = 2131886400;
    public static final int fenvaro_selfie_camera_v3_desc = 2131886401;
    public static final int fenvaro_selfie_camera_v4_desc = 2131886402;
    public static final int fenvaro_send_feedback;
    public static final int fenvaro_setting_privacypolicy_title;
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
    public static final int fenvaro_submit = 2131886426;
    public static final int fenvaro_title_activity_filter_show = 2131886432;
    public static final int fenvaro_unlock_label = 2131886436;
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
    /**
     * These descriptions come after the radar group, at 2131886479 to 2131886482, at least eleven
     * above fenvaro_weather (2131886468). Unlike the camera groups, they do not directly follow
     * their base.
     */
    public static final int fenvaro_weather_v1_desc = 2131886479;
    public static final int fenvaro_weather_v2_desc = 2131886480;
    public static final int fenvaro_weather_v3_desc = 2131886481;
    public static final int fenvaro_weather_v4_desc = 2131886482;
    public static final int fenvaro_your_feedback_useful;
    /**
     * By characters, feedback_failed would sort before the fenvaro fields, yet it is placed and
     * numbered after them. Its value, 2131886686, is 197 above fenvaro_your_feedback_useful
     * (2131886489). The list follows value order, not strict name order.
     */
    public static final int feedback_failed;
    public static final int get_coins = 2131886717;
    public static final int get_coins_success = 2131886718;
    public static final int gift_name = 2131886719;
    public static final int gift_title = 2131886720;
    public static final int hot_app = 2131886731;
    public static final int install_now = 2131886762;
    public static final int my_coins = 2131886884;
    /**
     * Blank final at 2131886929, between my_coins (2131886884) and promotion_game_game_center
     * (2131886940).
     */
    public static final int popular_apps;
    public static final int promotion_game_game_center = 2131886940;
    public static final int promotion_game_game_desc = 2131886941;
    public static final int promotion_game_online_game_center = 2131886942;
    /**
     * Together with the next two fields, these are three blank finals with consecutive values,
     * 2131886943 to 2131886945, assigned in the static block in the same order.
     */
    public static final int promotion_term_of_service_permission;
    public static final int promotion_term_of_service_privacy_policy;
    public static final int promotion_tips;
    public static final int rate_and_exit = 2131886947;
    public static final int rate_for_us = 2131886948;
    public static final int rate_hint = 2131886949;
    public static final int rate_install = 2131886950;
    public static final int rate_submitted;
    public static final int remove_action = 2131886952;
    public static final int remove_ads_success = 2131886953;
    public static final int remove_ads_tip1 = 2131886954;
    public static final int remove_ads_tip2 = 2131886955;
    public static final int remove_ads_tip3 = 2131886956;
    public static final int restart;
    public static final int search_menu_title = 2131886973;
    public static final int status_bar_notification_info_overflow = 2131887002;
    public static final int suggestion = 2131887026;
    public static final int sure_exit = 2131887028;
    /**
     * Like every field here, this is an int identifier, so it carries no link text itself.
     */
    public static final int terms_of_service_link = 2131887030;
    public static final int unlock_success = 2131887034;
    public static final int unlock_tip1 = 2131887035;
    public static final int unlock_tip2 = 2131887036;
    /**
     * Blank final at 2131887037, exactly between unlock_tip2 (2131887036) and update_tip
     * (2131887038).
     */
    public static final int up_to_date;
    public static final int update_tip = 2131887038;
    /**
     * Largest value in the list, 2131887045. A field added after it needs a larger value to keep
     * the rising order.
     */
    public static final int video_is_loading = 2131887045;

    // Assigned at class initialization, so these are not inlined as compile-time constants
    static {
        // Runs once, when the class is first initialized. Each line assigns a different field, so
        // their order does not change the result, though they follow declaration order. Dropping a
        // line or assigning a field twice is a compile error, because each blank final must be
        // assigned exactly once here.
        ad = 2131886110;
        content_tips = 2131886235;
        fenvaro_category_app = 2131886271;
        fenvaro_exit = 2131886296;
        fenvaro_feedback_and_suggestion_hint = 2131886299;
        fenvaro_leave_this_page = 2131886319;
        fenvaro_leave_this_page_message = 2131886320;
        fenvaro_no_network = 2131886338;
        fenvaro_please_wait = 2131886373;
        fenvaro_rate_feedback_message = 2131886379;
        fenvaro_send_feedback = 2131886403;
        fenvaro_setting_privacypolicy_title = 2131886407;
        fenvaro_your_feedback_useful = 2131886489;
        feedback_failed = 2131886686;
        popular_apps = 2131886929;
        promotion_term_of_service_permission = 2131886943;
        promotion_term_of_service_privacy_policy = 2131886944;
        promotion_tips = 2131886945;
        rate_submitted = 2131886951;
        restart = 2131886959;
        // Last of 21 assignments, one for each blank final declared above.
        up_to_date = 2131887037;
    }
}
