/*
 * Maps names to string resource ids: each field holds the int of the R.string field with the same
 * name in this package's R class. No field is computed or changed later, so the class is a flat
 * table of ids. The text is only resolved when an id is passed to a resource lookup.
 */
package app.resource3;

public final class StringIds {
    /**
     * The int is only a key. The text comes from the string resources at lookup time and may
     * differ by configuration, such as locale, so code should not compare looked-up text against a
     * fixed literal.
     */
    public static final int cgallery_all = R.string.cgallery_all;
    public static final int cgallery_encrypted = R.string.cgallery_encrypted;
    public static final int fenvaro_set_as = R.string.fenvaro_set_as;
    public static final int fenvaro_whichShare = R.string.fenvaro_whichShare;
    public static final int fenvaro_delete = R.string.fenvaro_delete;
    public static final int fenvaro_waiting_deleting = R.string.fenvaro_waiting_deleting;
    public static final int fenvaro_rename = R.string.fenvaro_rename;
    public static final int fenvaro_print = R.string.fenvaro_print;

    public static final int fenvaro_permission_read_external_storage = R.string.fenvaro_permission_read_external_storage;

    /**
     * This id and cgallery_multi_select_tips_n_alls further down are two separate R.string entries
     * rather than one plurals resource, so the caller chooses between them itself, for example by
     * its own count check.
     */
    public static final int cgallery_multi_select_tips_n_all = R.string.cgallery_multi_select_tips_n_all;

    public static final int forbid_operate_album = R.string.forbid_operate_album;

    public static final int disk_io_error = R.string.disk_io_error;
    public static final int free_delete_item = R.string.free_delete_item;
    public static final int cgallery_noPhotos = R.string.cgallery_noPhotos;

    public static final int menu_detail_save_to_gallery = R.string.menu_detail_save_to_gallery;

    /**
     * save_failed and save_succeed are two distinct ids, so whatever reports a save must pick one
     * or the other from its own result.
     */
    public static final int save_failed = R.string.save_failed;
    public static final int save_succeed = R.string.save_succeed;

    public static final int video_editor_import_video_failed_content = R.string.video_editor_import_video_failed_content;
    public static final int fenvaro_video_error_unknown = R.string.fenvaro_video_error_unknown;
    /**
     * Field names must match the R.string names exactly, capitals included, because Java names are
     * case-sensitive and R.string has to contain a field spelled this way for the class to
     * compile.
     */
    public static final int Yahoo_phoenix_accessibility_user_name = R.string.Yahoo_phoenix_accessibility_user_name;

    public static final int cgallery_VideoView_error_text_invalid_progressive_playback = R.string.cgallery_VideoView_error_text_invalid_progressive_playback;
    public static final int cgallery_VideoView_error_text_unknown = R.string.cgallery_VideoView_error_text_unknown;
    public static final int cgallery_all_pick_toast_video_failed = R.string.cgallery_all_pick_toast_video_failed;
    /**
     * The image and video tips each come as a plain name and a name ending in s, such as _image
     * and _images. As with the n_all pair, these are separate string ids, and picking one is up to
     * the caller.
     */
    public static final int cgallery_multi_select_tips_image = R.string.cgallery_multi_select_tips_image;
    public static final int cgallery_multi_select_tips_images = R.string.cgallery_multi_select_tips_images;
    public static final int cgallery_multi_select_tips_n_alls = R.string.cgallery_multi_select_tips_n_alls;
    public static final int cgallery_multi_select_tips_video = R.string.cgallery_multi_select_tips_video;
    public static final int cgallery_multi_select_tips_videos = R.string.cgallery_multi_select_tips_videos;
    public static final int cgallery_next = R.string.cgallery_next;
    public static final int cgallery_sample = R.string.cgallery_sample;
    public static final int cgallery_select_multi_tips_no_select = R.string.cgallery_select_multi_tips_no_select;
    public static final int cgallery_select_multi_tips_select_black_bg = R.string.cgallery_select_multi_tips_select_black_bg;
    public static final int cgallery_select_multi_tips_select_white_bg = R.string.cgallery_select_multi_tips_select_white_bg;
    public static final int cgallery_video_edit_picker_photo = R.string.cgallery_video_edit_picker_photo;
    public static final int cgallery_video_edit_picker_video = R.string.cgallery_video_edit_picker_video;
    public static final int fenvaro_details = R.string.fenvaro_details;
    public static final int fenvaro_duration = R.string.fenvaro_duration;
    public static final int fenvaro_location = R.string.fenvaro_location;
    public static final int fenvaro_mime_type_video = R.string.fenvaro_mime_type_video;
    public static final int fenvaro_path = R.string.fenvaro_path;
    public static final int fenvaro_photo = R.string.fenvaro_photo;
    public static final int fenvaro_size = R.string.fenvaro_size;
    public static final int fenvaro_time = R.string.fenvaro_time;
    public static final int fenvaro_video_resolution = R.string.fenvaro_video_resolution;
    public static final int filtershow_exif_aperture = R.string.filtershow_exif_aperture;
    public static final int filtershow_exif_focal_length = R.string.filtershow_exif_focal_length;
    public static final int grid_photo_empty_title = R.string.grid_photo_empty_title;
    public static final int input_name_dialog_message_name_exists = R.string.input_name_dialog_message_name_exists;
    public static final int mr_user_route_category_name = R.string.mr_user_route_category_name;
    /**
     * Whether a string takes format arguments depends on its text in the resources, not on its id
     * or on a suffix like _s. Callers must pass arguments that match that text.
     */
    public static final int other_project_music_eq_selected_s = R.string.other_project_music_eq_selected_s;
    public static final int other_project_photos_selection_cabmode_menu_move_photos_to_trash = R.string.other_project_photos_selection_cabmode_menu_move_photos_to_trash;
    public static final int other_project_swap_order_hint = R.string.other_project_swap_order_hint;
    public static final int permission_need_camera = R.string.permission_need_camera;
    public static final int qr_bar_code_et_input_hint = R.string.qr_bar_code_et_input_hint;
    public static final int simple_gallery_filename_cannot_be_empty = R.string.simple_gallery_filename_cannot_be_empty;
    public static final int toast_limit_decos = R.string.toast_limit_decos;
}
