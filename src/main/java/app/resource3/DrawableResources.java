/*
 * Names drawables by int identifiers held in public static final fields, with no methods. Twelve
 * fields are blank finals assigned in the static block and read at run time; the rest carry
 * literals and are inlined where used. Several names have a _dark twin, and in each such pair the
 * twin is exactly one above its base, e.g. none_image 2131231953 and none_image_dark 2131231954.
 */
package app.resource3;

public final class DrawableResources {
    public static final int cgallery_bg_search_photos = 2131231020;

    /**
     * Blank final given 2131231021 in the static block, one past cgallery_bg_search_photos; being
     * non-constant, it cannot appear as a switch case label.
     */
    public static final int cgallery_checkbox_btn;

    public static final int cgallery_ic_mute = 2131231026;

    public static final int cgallery_ic_mute_dark = 2131231027;

    public static final int cgallery_select_next_black_bg_no_select = 2131231030;

    public static final int cgallery_select_next_black_bg_select = 2131231031;

    /**
     * Only the white no_select variant exists alongside both black variants; this class has no
     * white select entry.
     */
    public static final int cgallery_select_next_white_bg_no_select = 2131231032;

    public static final int cgallery_selection_tab_indicator = 2131231033;

    public static final int common_btn_back;

    public static final int common_ic_cancel;

    public static final int detail_video_mute_bg = 2131231079;

    public static final int detail_video_play_btn_bg = 2131231080;

    public static final int dialog_control_bg;

    public static final int dialog_media_detail_bg = 2131231083;

    public static final int gallery_btn_video_play = 2131231396;

    public static final int gallery_ic_slide = 2131231399;

    public static final int gallery_ic_top = 2131231400;

    public static final int gallery_ic_video_icon;

    public static final int gallery_ic_video_pause = 2131231402;

    public static final int gallery_ic_video_play = 2131231403;

    public static final int holder_media_favorite;

    public static final int holder_sample_text_bg = 2131231408;

    public static final int ic_ad_icon = 2131231425;

    public static final int ic_drop_down = 2131231520;

    public static final int ic_drop_down_selected = 2131231521;

    public static final int ic_drop_up = 2131231522;

    public static final int ic_drop_up_selected = 2131231523;

    public static final int ic_gallery_photo_checkbox_default = 2131231537;

    public static final int ic_gallery_search = 2131231538;

    public static final int ic_input_delete = 2131231546;

    public static final int ic_nav_select_all = 2131231589;

    public static final int ic_nav_select_all_selected = 2131231590;

    public static final int ic_photo_default;

    public static final int ic_preview_finish;

    public static final int ic_select_all_btn;

    public static final int ic_select_back = 2131231638;

    public static final int ic_select_camera = 2131231639;

    public static final int ic_select_delete = 2131231640;

    public static final int ic_select_delete_dark = 2131231641;

    public static final int ic_select_down = 2131231642;

    public static final int ic_select_next = 2131231643;

    public static final int ic_select_next_default = 2131231644;

    public static final int ic_select_next_pressed = 2131231645;

    public static final int ic_select_next_selected = 2131231646;

    public static final int ic_select_projection = 2131231647;

    /**
     * ic_select_pvw and ic_select_zoom are blank finals whose values, 2131231648 and 2131231651,
     * fill slots in the otherwise consecutive run from ic_select_back at 2131231638 to ic_selected
     * at 2131231652.
     */
    public static final int ic_select_pvw;

    public static final int ic_select_up = 2131231649;

    public static final int ic_select_up_down = 2131231650;

    public static final int ic_select_zoom;

    public static final int ic_selected = 2131231652;

    public static final int none_image = 2131231953;

    public static final int none_image_dark = 2131231954;

    public static final int popup_menu_bg = 2131232034;

    public static final int popup_menu_bg_dark = 2131232035;

    public static final int popup_menu_item_bg = 2131232036;

    public static final int popup_menu_item_bg_dark = 2131232037;

    public static final int select_fragment_drop = 2131232123;

    public static final int select_fragment_drop_dark = 2131232124;

    public static final int select_fragment_drop_single = 2131232125;

    public static final int select_fragment_drop_single_dark = 2131232126;

    public static final int select_multi_count_bg = 2131232127;

    public static final int select_next_bg = 2131232128;

    public static final int select_next_bg_dark = 2131232129;

    public static final int select_overlay_bg = 2131232130;

    public static final int select_top_title_bg = 2131232131;

    public static final int select_video_bottom = 2131232132;

    public static final int select_video_time_bg = 2131232133;

    /**
     * select_video_time_bg has both a _dark and a _light form, at 2131232134 and 2131232135, right
     * after the base at 2131232133.
     */
    public static final int select_video_time_bg_dark = 2131232134;

    public static final int select_video_time_bg_light = 2131232135;

    public static final int video_frame_pointer = 2131232193;

    public static final int video_progress_time_bg = 2131232194;

    public static final int video_seekbar_track = 2131232195;

    public static final int view_btn11_volume = 2131232196;

    public static final int view_btn11_volume_dark = 2131232197;

    public static final int view_btn12_volume_off = 2131232198;

    public static final int view_btn12_volume_off_dark = 2131232199;

    /**
     * view_btn12_volume_off has a third _disable variant at 2131232200, one after its _dark twin,
     * whereas view_btn11_volume has no such variant.
     */
    public static final int view_btn12_volume_off_disable = 2131232200;

    /**
     * Values skip here, e.g. view_ic_delete 2131232202 then view_ic_delete_simple 2131232204, so
     * no identifier can be computed from a neighbour's value.
     */
    public static final int view_ic_delete = 2131232202;

    public static final int view_ic_delete_simple = 2131232204;

    public static final int view_ic_edit = 2131232205;

    public static final int view_ic_edit_simple = 2131232207;

    public static final int view_ic_more_simple = 2131232212;

    public static final int view_ic_share = 2131232221;

    public static final int view_ic_share_simple = 2131232222;

    public static final int view_scroll_bg = 2131232223;

    /**
     * Blank final at 2131232224, the highest value in the class, set in the static block right
     * after view_scroll_bg's 2131232223.
     */
    public static final int view_scroll_label_bg;

    static {
        // Runs once when the class initializes and must assign each of the twelve blank finals
        // exactly once. Unlike the literal fields above, a value edited here reaches readers
        // without recompiling them.
        cgallery_checkbox_btn = 2131231021;
        common_btn_back = 2131231036;
        common_ic_cancel = 2131231058;
        dialog_control_bg = 2131231082;
        gallery_ic_video_icon = 2131231401;
        holder_media_favorite = 2131231407;
        ic_photo_default = 2131231593;
        ic_preview_finish = 2131231597;
        ic_select_all_btn = 2131231637;
        ic_select_pvw = 2131231648;
        ic_select_zoom = 2131231651;
        view_scroll_label_bg = 2131232224;
    }

}
