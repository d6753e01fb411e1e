/*
 * Holds int constants that the class comment labels as string resource ids, each a public static
 * final field set from a literal. Because they are compile-time constants, the compiler copies
 * each value into every class that reads it. Editing a number here only reaches those classes
 * after they are recompiled. Nothing in the class checks that a value still matches a resource in
 * the built package.
 */
package app.gallery.resources;

/**
 * String resource ids.
 */
public final class GalleryStringIds {
    /**
     * Every value here shares the upper half 0x7f12. Values rise from top to bottom with gaps, for
     * example 0x7f120045 here and 0x7f120047 next, and no two names share a value.
     */
    public static final int cgallery_add_label_limit = 0x7f120045;

    /**
     * Numbered variants sit at consecutive values, 0x7f120047 and 0x7f120048, but nothing here
     * links them. A caller that needs both must reference each constant by name.
     */
    public static final int cgallery_album_count_text_1 = 0x7f120047;
    public static final int cgallery_album_count_text_2 = 0x7f120048;

    public static final int cgallery_album_renaming = 0x7f12004a;
    public static final int cgallery_album_tips_all = 0x7f12004b;
    public static final int cgallery_album_tips_home = 0x7f12004c;
    public static final int cgallery_album_tips_images = 0x7f12004d;
    public static final int cgallery_album_tips_videos = 0x7f12004e;

    public static final int cgallery_create_album = 0x7f120056;
    public static final int cgallery_if_decryption = 0x7f120058;
    public static final int cgallery_if_move2Private = 0x7f120059;
    public static final int cgallery_if_moveSelected2Private = 0x7f12005a;
    public static final int cgallery_if_recover = 0x7f12005b;
    /**
     * Pairs such as select_image and select_images are separate constants with separate values,
     * 0x7f12005c and 0x7f12005d, so using the wrong one shows a different string.
     */
    public static final int cgallery_multi_picker_select_image = 0x7f12005c;
    public static final int cgallery_multi_picker_select_images = 0x7f12005d;
    public static final int cgallery_multi_picker_select_photo = 0x7f12005e;
    public static final int cgallery_multi_picker_select_project = 0x7f12005f;
    public static final int cgallery_multi_picker_select_tips = 0x7f120060;
    public static final int cgallery_multi_picker_select_video = 0x7f120061;
    public static final int cgallery_multi_picker_select_videos = 0x7f120062;

    public static final int cgallery_privacy_tips = 0x7f12006b;
    public static final int cgallery_privacy_uninstall_tips = 0x7f12006c;
    public static final int cgallery_private_decrypting = 0x7f12006d;
    public static final int cgallery_private_decryption = 0x7f12006e;
    public static final int cgallery_private_encrypting = 0x7f12006f;
    /**
     * Distinct from fenvaro_search further down (0x7f120072 against 0x7f12013c). Swapping one name
     * for the other changes which string is looked up.
     */
    public static final int cgallery_search = 0x7f120072;

    public static final int cgallery_setting_screen_flip = 0x7f120076;

    public static final int cgallery_slide_show_contain_image = 0x7f120077;
    public static final int cgallery_slide_show_contain_video = 0x7f120078;
    public static final int cgallery_slide_show_reverse_playback = 0x7f120079;
    public static final int cgallery_slide_show_select_toast = 0x7f12007a;
    public static final int cgallery_slide_show_time_interval = 0x7f12007b;

    public static final int cgallery_toast_move_same_album = 0x7f12007c;
    public static final int cgallery_toast_noVideoEditor = 0x7f12007d;

    /**
     * The prefix changes here while values keep rising, from 0x7f12007d to 0x7f1200b5, so the
     * listing follows value order rather than grouping by prefix.
     */
    public static final int fenvaro_browser_event_today = 0x7f1200b5;
    public static final int fenvaro_browser_time_yesterday = 0x7f1200b6;
    public static final int fenvaro_collage = 0x7f1200c2;

    public static final int fenvaro_copy = 0x7f1200c7;
    public static final int fenvaro_details = 0x7f1200cd;

    public static final int fenvaro_gallery = 0x7f1200e4;

    public static final int fenvaro_low_internal_storage = 0x7f1200f5;
    public static final int fenvaro_more_label = 0x7f1200f8;
    public static final int fenvaro_search = 0x7f12013c;
    public static final int fenvaro_tooltip = 0x7f120161;
    public static final int fenvaro_waiting_copying = 0x7f12017f;
    public static final int fenvaro_waiting_moving = 0x7f120181;
    public static final int fenvaro_whichEdit = 0x7f120193;
    /**
     * The name is used as spelled. Its value, 0x7f120194, is exactly one above fenvaro_whichEdit.
     */
    public static final int fenvaro_whichEditWdithLabel = 0x7f120194;

    public static final int copy_succeed = 0x7f12019b;
    public static final int detail_drag_add_label = 0x7f1201b8;

    /**
     * These three editor constants occupy the consecutive values 0x7f1201eb through 0x7f1201ed.
     */
    public static final int editor_go_other_app_name = 0x7f1201eb;
    public static final int editor_go_other_app_tip = 0x7f1201ec;
    public static final int editor_go_shop_tip = 0x7f1201ed;

    public static final int empty_video = 0x7f120253;
    public static final int loop_audio = 0x7f1202b1;
    public static final int music_eq_edit_tags = 0x7f120322;
    public static final int music_eq_shuffle = 0x7f120323;
    /**
     * Callers match these constants by name in source, so a rename of a long name must be applied
     * at every use.
     */
    public static final int other_project_music_eq_lbl_alert_input_album_name = 0x7f120336;
    public static final int other_project_photos_selection_cabmode_menu_restore_photo = 0x7f12033a;
    public static final int other_project_photos_trash_ui_trash_info = 0x7f12033b;
    public static final int photos_localmedia_ui_signed_out_empty_state_title = 0x7f120349;
    public static final int photos_photofragment_components_photobar_action_restore_from_trash = 0x7f12034c;
    public static final int photos_restore_notification_title_download_in_progress = 0x7f12034d;
    public static final int photos_selection_cabmode_menue_copy_to_folder = 0x7f12034e;
    public static final int photos_selection_cabmode_menue_move_to_folder = 0x7f12034f;

    public static final int search_item_count = 0x7f12037c;
    public static final int select_album_pin = 0x7f120381;
    public static final int select_album_unpin = 0x7f120382;
    public static final int simple_gallery_file_operations = 0x7f120391;
    public static final int simple_gallery_move = 0x7f120393;
    public static final int simple_gallery_moving_success = 0x7f120394;
    public static final int simple_gallery_no_editor_found = 0x7f120395;
    public static final int slideshow_dream_name = 0x7f120397;
    public static final int sns_set_work_private = 0x7f120399;
    /**
     * The highest value in the class, 0x7f1203c4. Keeping the ascending order means a larger new
     * value goes below this line.
     */
    public static final int video_editor_setting_addtags_title = 0x7f1203c4;
}
