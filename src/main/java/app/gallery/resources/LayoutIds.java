/*
 * Holds named int constants for layout names and nothing else. Each is static final and set from a
 * literal, so it is a compile-time constant: it can be used as a case label and is copied into
 * calling classes when they compile.
 */
package app.gallery.resources;

public final class LayoutIds {
    /**
     * The fields are not sorted by value. This first one is 2131492950, yet the next is
     * 2131492949.
     */
    public static final int cgallery_item_time_more = 2131492950;
    public static final int cgallery_item_search_time = 2131492949;
    public static final int cgallery_item_search_result = 2131492948;
    public static final int view_gallery_detail_bottom_control_bar = 2131493325;
    public static final int select_bottom_control_bar = 2131493280;
    public static final int select_album_control_bar = 2131493278;
    public static final int cgallery_slide_show_setting_layout = 2131492954;
    public static final int cgallery_slide_show_view = 2131492955;
    public static final int activity_picker = 2131492909;
    public static final int detail_drag_bottom_layout = 2131492978;
    public static final int cgallery_dialog_video_editor_ad = 2131492945;
    public static final int ads_lanmei_download_dialog = 2131492918;
    public static final int ads_go_lanmei_collage_dialog = 2131492917;
    /**
     * ViewIds declares a field with this same name but a different value, 2131296476 against
     * 2131492944 here. Only the class qualifier tells the two apart.
     */
    public static final int cgallery_create_album_dialog_title = 2131492944;
    public static final int cgallery_header_image_search = 2131492946;
    public static final int cgallery_add_label_layout = 2131492943;
    public static final int fragment_album = 2131493100;
    public static final int holder_album_other = 2131493132;
    public static final int dialog_private_uninstall_tips = 2131492987;
    /**
     * The three holder_album fields are 2131493130 (empty), 2131493131 (item) and 2131493132
     * (other), while holder_create_album further down is 2131493134.
     */
    public static final int holder_album_empty = 2131493130;
    public static final int holder_create_album = 2131493134;
    public static final int photos_item_time_line_title = 2131493241;
    public static final int holder_album_item = 2131493131;
    public static final int fragment_photos = 2131493117;
    public static final int fragment_recycler_bin = 2131493120;
    public static final int fragment_private = 2131493119;
    public static final int fragment_time_location = 2131493127;
    public static final int fragment_time_location_more = 2131493128;
    public static final int fragment_search = 2131493121;
    public static final int fragment_search_result = 2131493122;
    public static final int fragment_more_album = 2131493116;
    public static final int fragment_picker = 2131493118;
    public static final int fragment_detail = 2131493103;
    public static final int fragment_album_child = 2131493101;
}
