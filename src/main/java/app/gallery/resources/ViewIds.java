/*
 * Names the largest set of int constants in the package and holds no logic. Each is a static final
 * field set from a literal, so it is a compile-time constant: it can be a case label in a switch
 * over an int, and its value is inlined into every reading class at compile time. Several simple
 * names here also appear in other classes with different values. Those are menu_gift_switch
 * (MenuIds), video_editor_icon (DrawableIds) and cgallery_create_album_dialog_title (LayoutIds),
 * so callers must qualify them by class.
 */
package app.gallery.resources;

public final class ViewIds {
    /**
     * The slide-show fields are not in value order. Their values run from cancel at 2131296522 to
     * time_txt at 2131296530 in alphabetical order of suffix, and the two slide_setting fields
     * just below that range take 2131296520 and 2131296521.
     */
    public static final int cgallery_slide_show_contain_video = 2131296525;
    public static final int cgallery_slide_show_contain_image = 2131296524;
    public static final int cgallery_slide_show_reverse_playback = 2131296528;
    public static final int cgallery_slide_show_random_order = 2131296527;
    public static final int cgallery_slide_show_loop = 2131296526;
    public static final int cgallery_slide_show_time_input = 2131296529;
    public static final int cgallery_slide_show_time_txt = 2131296530;
    public static final int cgallery_slide_show_confirm = 2131296523;
    public static final int cgallery_slide_show_cancel = 2131296522;
    public static final int cgallery_slide_setting_switch = 2131296520;
    public static final int cgallery_slide_setting_txt = 2131296521;
    /**
     * action_move2Album (2131296340) and cgallery_detail_action_move2Album (2131296483) are
     * separate fields with separate values. Matching on one never matches the other, and the same
     * holds for action_add2private against cgallery_detail_action_move2Private.
     */
    public static final int action_add2album = 2131296320;
    public static final int action_move2Album = 2131296340;
    public static final int action_add2private = 2131296321;
    public static final int btn_more = 2131296443;
    public static final int btn_back = 2131296436;
    public static final int btn_search = 2131296445;
    public static final int btn_clear_search = 2131296437;
    public static final int edt_search = 2131297257;
    public static final int cgallery_detail_action_add_label = 2131296478;
    public static final int cgallery_detail_action_copy2Album = 2131296479;
    public static final int cgallery_detail_action_info = 2131296480;
    public static final int cgallery_detail_action_setAsWallpaper = 2131296490;
    public static final int cgallery_detail_action_scree_flip = 2131296488;
    public static final int cgallery_detail_action_slideShow = 2131296491;
    public static final int cgallery_detail_action_more_editor = 2131296482;
    public static final int cgallery_detail_action_rename = 2131296486;
    public static final int cgallery_detail_action_print = 2131296485;
    public static final int cgallery_detail_action_move2Private = 2131296484;
    public static final int cgallery_detail_action_move2Album = 2131296483;
    /**
     * The bottom_control fields come in a plain form and an *_icon form, such as favorite
     * 2131296420 and favorite_icon 2131296421. edit has a third field, edit_ad_icon, and each of
     * these is a distinct value.
     */
    public static final int bottom_control_favorite_icon = 2131296421;
    public static final int bottom_control_favorite = 2131296420;
    public static final int bottom_control_edit = 2131296417;
    public static final int bottom_control_recover = 2131296423;
    public static final int bottom_control_edit_ad_icon = 2131296418;
    public static final int bottom_control_edit_icon = 2131296419;
    public static final int bottom_control_share = 2131296425;
    public static final int bottom_control_delete = 2131296416;
    public static final int bottom_control_more = 2131296422;
    public static final int bottom_control_decrypt = 2131296415;
    public static final int bottom_bar_gradient_banner = 2131296414;
    public static final int bottom_control_recover_icon = 2131296424;
    public static final int cgallery_album_video_indicator = 2131296474;
    public static final int cgallery_album_top_mark = 2131296473;
    public static final int cgallery_album_checkbox = 2131296470;
    public static final int check_box = 2131296537;
    public static final int ic_image = 2131297359;
    public static final int cgallery_album_picker_title = 2131296472;
    public static final int picker_title_layout = 2131297773;
    /**
     * Same simple name as MenuIds.menu_gift_switch but a different value: 2131297673 here against
     * 2131623949 there.
     */
    public static final int menu_gift_switch = 2131297673;
    public static final int container = 2131296561;
    public static final int more_toolbar = 2131297689;
    public static final int more_list = 2131297688;
    public static final int cgallery_privacy_hint = 2131296514;
    public static final int cgallery_no_photos_layout = 2131296502;
    public static final int detail_pager = 2131296638;
    public static final int bottom_select_control_bar = 2131296426;
    /**
     * Each select_*_layout field is followed by its select_*_view, whose value is exactly one
     * above the layout's. For example, delete is 2131297935 and 2131297936, and favorite is
     * 2131297943 and 2131297944. The same holds for all nine pairs declared here.
     */
    public static final int select_delete_layout = 2131297935;
    public static final int select_delete_view = 2131297936;
    public static final int select_collage_layout = 2131297928;
    public static final int select_collage_view = 2131297929;
    /**
     * This field is 2131297927, one below select_collage_layout, and it has no matching _view
     * field.
     */
    public static final int select_collage_ad_icon = 2131297927;
    public static final int select_decrypt_layout = 2131297931;
    public static final int select_decrypt_view = 2131297932;
    public static final int select_share_layout = 2131297962;
    public static final int select_share_view = 2131297963;
    public static final int select_recover_layout = 2131297956;
    public static final int select_recover_view = 2131297957;
    public static final int select_more_layout = 2131297949;
    public static final int select_more_view = 2131297950;
    public static final int select_rename_layout = 2131297958;
    public static final int select_rename_view = 2131297959;
    public static final int select_mark_top_layout = 2131297947;
    public static final int select_mark_top_view = 2131297948;
    public static final int select_favorite_layout = 2131297943;
    public static final int select_favorite_view = 2131297944;
    public static final int select_top_bar = 2131297966;
    public static final int search_container = 2131297896;
    /**
     * time_more and location_more pair with rv_time and rv_location below. The two in each pair
     * differ only by the time or location prefix, so check the prefix when matching.
     */
    public static final int time_more = 2131298138;
    public static final int location_more = 2131297636;
    public static final int rv_time = 2131297871;
    public static final int rv_location = 2131297869;
    public static final int iv_gift_cover = 2131297453;
    public static final int gift_cover_layout = 2131297320;
    public static final int time_location_layout = 2131298137;
    public static final int toolbar_top_view = 2131298157;
    public static final int scroll_layout = 2131297886;
    public static final int album_list = 2131296372;
    public static final int toolbar_gradient = 2131298156;
    public static final int card = 2131296461;
    public static final int album_item_card = 2131296367;
    public static final int album_item_thumb = 2131296369;
    public static final int album_item_title = 2131296370;
    public static final int album_item_count = 2131296368;
    /**
     * The four corner fields and album_other_thumb_top_layout occupy 2131296373 to 2131296377,
     * with top_layout in the middle at 2131296375.
     */
    public static final int album_other_thumb_top_left = 2131296376;
    public static final int album_other_thumb_top_right = 2131296377;
    public static final int album_other_thumb_bottom_left = 2131296373;
    public static final int album_other_thumb_bottom_right = 2131296374;
    public static final int album_other_thumb_top_layout = 2131296375;
    public static final int select_overlay = 2131297953;
    public static final int input_layout = 2131297393;
    /**
     * cancel and confirm are plain, unprefixed fields. They are not the same as
     * detail_add_label_cancel/confirm or btn_tip_cancel/ok, which each carry their own values.
     */
    public static final int cancel = 2131296459;
    public static final int confirm = 2131296558;
    public static final int detail_private_container = 2131296640;
    public static final int detail = 2131296621;
    public static final int detail_layout = 2131296637;
    public static final int detail_top_view = 2131296643;
    public static final int detail_label = 2131296636;
    public static final int detail_content_layout = 2131296626;
    public static final int gallery_detail_toolbar = 2131297316;
    public static final int detail_banner_ad_layout = 2131296625;
    public static final int gallery_detail_bottom_bar = 2131297315;
    public static final int gallery_bannerAd = 2131297314;
    public static final int detail_play_btn = 2131296639;
    public static final int detail_title_layout = 2131296642;
    public static final int ad_img = 2131296346;
    /**
     * DrawableIds also declares video_editor_icon with a different value (2131232192), so a bare
     * use of the name under static imports of both classes would be ambiguous.
     */
    public static final int video_editor_icon = 2131298267;
    public static final int detail_drag_detail_layout = 2131296628;
    public static final int drag_bottom_layout = 2131296670;
    public static final int detail_drag_item_next = 2131296631;
    public static final int detail_drag_item_name = 2131296630;
    public static final int detail_drag_item_size = 2131296633;
    public static final int detail_drag_item_time = 2131296634;
    public static final int detail_drag_divide = 2131296629;
    public static final int detail_drag_item_path = 2131296632;
    public static final int detail_drag_add_label = 2131296627;
    /**
     * The add-label trio is declared input, cancel, confirm, but its values run 2131296624,
     * 2131296622, 2131296623.
     */
    public static final int detail_add_label_input = 2131296624;
    public static final int detail_add_label_cancel = 2131296622;
    public static final int detail_add_label_confirm = 2131296623;
    /**
     * LayoutIds has a field with this same name but the value 2131492944; this one is 2131296476.
     */
    public static final int cgallery_create_album_dialog_title = 2131296476;
    public static final int cgallery_create_album_dialog_tips = 2131296475;
    public static final int scrollbar_lay = 2131297890;
    public static final int cgallery_action_create_album = 2131296469;
    public static final int cgallery_multi_picker_title = 2131296499;
    public static final int cgallery_multi_picker_back_btn = 2131296494;
    public static final int cgallery_multi_picker_ok = 2131296496;
    public static final int picker_container = 2131297772;
    public static final int cgallery_multi_picker_tips = 2131296498;
    public static final int more_album_toolbar = 2131297687;
    public static final int rv_search_result = 2131297870;
    public static final int cgallery_recycleBin_hint = 2131296515;
    public static final int item_search_result_container = 2131297413;
    /**
     * The tv_* fields share a prefix and nothing else. Each is an independent value, and
     * tv_title_location_layout and tv_title_time_layout are distinct from tv_title_location and
     * tv_title_time.
     */
    public static final int tv_result_count = 2131298216;
    public static final int tv_media_count = 2131298200;
    public static final int tv_title = 2131298244;
    public static final int tv_title_time = 2131298247;
    public static final int tv_title_location = 2131298245;
    public static final int tv_title_location_layout = 2131298246;
    public static final int tv_title_time_layout = 2131298248;
    public static final int children_toolbar = 2131296542;
    public static final int child_fragment_container = 2131296541;
    public static final int tips_ok = 2131298142;
    public static final int result_count_layout = 2131297834;
    public static final int search_has_result_layout = 2131297900;
    /**
     * The tip fields come in icon/title pairs for two variants, one plain and one with "intent" in
     * the name. They are followed by their own cancel and ok buttons, btn_tip_cancel and
     * btn_tip_ok.
     */
    public static final int iv_tip_icon = 2131297500;
    public static final int tv_tip_title = 2131298243;
    public static final int tv_tip_content = 2131298241;
    public static final int iv_tip_intent_icon = 2131297501;
    public static final int tv_tip_intent_title = 2131298242;
    public static final int tips_title = 2131298143;
    public static final int title = 2131298144;
    public static final int ll_tip_intent_title = 2131297619;
    public static final int ll_tip_title = 2131297620;
    public static final int btn_tip_cancel = 2131296448;
    public static final int btn_tip_ok = 2131296449;
    public static final int more_album_layout = 2131297685;
    public static final int more_album_title = 2131297686;
    public static final int search_bar = 2131297892;
    public static final int search_edit_layout = 2131297898;
    public static final int tv_subtitle = 2131298232;
    public static final int tv_count = 2131298178;
    /**
     * screen_flip_icon (2131297879) is one below screen_flip_layout (2131297880), even though it
     * is declared after it.
     */
    public static final int screen_flip_layout = 2131297880;
    public static final int screen_flip_icon = 2131297879;
    public static final int media_item_recycler_view = 2131297671;
    public static final int img_cover = 2131297374;
}
