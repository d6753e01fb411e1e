/*
 * Lists view id resources for code that finds views or matches the id of a clicked view. Each
 * field copies the int of the R.id field with the same name in this package's R class. The same
 * R.id can be declared in several layouts, so one constant here can match views in more than one
 * layout.
 */
package app.resource3;

/**
 * A view lookup with an id that the inflated layout does not declare returns null rather than
 * failing, so callers should be sure the layout they search contains the id.
 */
public final class ViewIds {

    public static final int album_recycler_view = R.id.album_recycler_view;
    public static final int album_item_count = R.id.album_item_count;
    public static final int album_item_thumb = R.id.album_item_thumb;
    public static final int album_item_title = R.id.album_item_title;

    public static final int sample_img = R.id.sample_img;
    public static final int fragment_container = R.id.fragment_container;

    public static final int iv_image = R.id.iv_image;
    public static final int iv_pager_image = R.id.iv_pager_image;
    public static final int iv_favorite = R.id.iv_favorite;

    public static final int video_time_divide = R.id.video_time_divide;
    public static final int video_thumb_track = R.id.video_thumb_track;
    public static final int thumb_card = R.id.thumb_card;

    /**
     * R.id.content here resolves to this package's R, not to android.R.id.content, because R is
     * unqualified and nothing is imported. The two ids differ and are not interchangeable.
     */
    public static final int content = R.id.content;
    public static final int detail_title = R.id.detail_title;
    /**
     * Short generic names such as name, size and path are each one id shared by every layout that
     * declares them. A lookup finds the view in whichever layout is being searched.
     */
    public static final int name = R.id.name;
    public static final int size = R.id.size;
    public static final int path = R.id.path;
    public static final int duration = R.id.duration;
    public static final int duration_layout = R.id.duration_layout;
    public static final int time = R.id.time;
    public static final int title = R.id.title;
    public static final int tv_title = R.id.tv_title;
    public static final int tv_subtitle = R.id.tv_subtitle;
    public static final int background = R.id.background;

    /**
     * The select_ ids include both select_share and select_share_btn, and both select_delete and
     * select_delete_btn. Each pair is two distinct R.id entries, so code must use the one that the
     * searched layout actually declares.
     */
    public static final int select_title = R.id.select_title;
    public static final int select_multi_count = R.id.select_multi_count;
    public static final int select_share = R.id.select_share;
    public static final int select_delete = R.id.select_delete;
    public static final int select_cancel = R.id.select_cancel;
    public static final int select_all = R.id.select_all;
    public static final int select_close = R.id.select_close;
    public static final int select_container = R.id.select_container;
    public static final int select_list_container = R.id.select_list_container;
    public static final int select_overlay = R.id.select_overlay;
    public static final int select_overlay2 = R.id.select_overlay2;
    public static final int select_popup_txt_single = R.id.select_popup_txt_single;
    public static final int select_multi_layout = R.id.select_multi_layout;
    public static final int select_album_card_mask = R.id.select_album_card_mask;
    public static final int select_album_card = R.id.select_album_card;
    public static final int select_up_down = R.id.select_up_down;
    public static final int select_up_down_layout = R.id.select_up_down_layout;
    public static final int select_tab_layout = R.id.select_tab_layout;

    public static final int media_item_recycler_view = R.id.media_item_recycler_view;
    public static final int select_delete_btn = R.id.select_delete_btn;
    public static final int select_share_btn = R.id.select_share_btn;
    public static final int select_bottom_bar = R.id.select_bottom_bar;
    public static final int select_top_bar = R.id.select_top_bar;

    /**
     * The cgallery_ prefix groups names only. These ids have no link to the cgallery_ string or
     * layout ids, which belong to other resource types with their own ints.
     */
    public static final int cgallery_multi_picker_thumb = R.id.cgallery_multi_picker_thumb;
    public static final int cgallery_multi_picker_duration = R.id.cgallery_multi_picker_duration;
    public static final int cgallery_video_icon = R.id.cgallery_video_icon;
    public static final int cgallery_zoom_icon = R.id.cgallery_zoom_icon;
    public static final int cgallery_video_duration = R.id.cgallery_video_duration;

    public static final int cgallery_select_multi_tips = R.id.cgallery_select_multi_tips;
    public static final int cgallery_select_multi_next = R.id.cgallery_select_multi_next;
    public static final int cgallery_select_picked_list = R.id.cgallery_select_picked_list;
    public static final int video_thumb_list = R.id.video_thumb_list;
    public static final int video_thumb = R.id.video_thumb;

    /**
     * The dialog_input_ ids share a prefix with LayoutIds.dialog_input, but that is an R.layout id
     * used to inflate, while these are R.id values used to find views.
     */
    public static final int dialog_input_title = R.id.dialog_input_title;
    public static final int dialog_input_edit = R.id.dialog_input_edit;
    public static final int dialog_input_delete = R.id.dialog_input_delete;
    public static final int dialog_input_cancel = R.id.dialog_input_cancel;
    public static final int dialog_input_confirm = R.id.dialog_input_confirm;

    /**
     * cgallery_no_photos is a view id, StringIds.cgallery_noPhotos is a string id and
     * LayoutIds.media_no_photos_layout is a layout id. The similar names do not make their values
     * related.
     */
    public static final int cgallery_no_photos = R.id.cgallery_no_photos;
    public static final int cgallery_no_photos_layout = R.id.cgallery_no_photos_layout;
    public static final int cgallery_no_photos_image = R.id.cgallery_no_photos_image;
    public static final int cgallery_album_dialog_title = R.id.cgallery_album_dialog_title;

    public static final int bottom_control_edit_icon = R.id.bottom_control_edit_icon;

    public static final int select_detail_container = R.id.select_detail_container;
    public static final int camera_simple_detail_bottom_bar = R.id.camera_simple_detail_bottom_bar;
    /**
     * Names ending in _layout sit beside a shorter id, such as device_layout and device. Each is
     * its own R.id entry with its own int, and neither is derived from the other.
     */
    public static final int device_layout = R.id.device_layout;
    public static final int device = R.id.device;
    public static final int resolution_layout = R.id.resolution_layout;
    public static final int resolution = R.id.resolution;
    public static final int video_time_layout = R.id.video_time_layout;
    public static final int focal_length_layout = R.id.focal_length_layout;
    public static final int focal_length = R.id.focal_length;
    public static final int aperture_layout = R.id.aperture_layout;
    public static final int aperture = R.id.aperture;
    public static final int location_layout = R.id.location_layout;
    public static final int location = R.id.location;

    public static final int select_detail_check = R.id.select_detail_check;
    public static final int toolbar_top_view = R.id.toolbar_top_view;
    public static final int bottom_control_delete = R.id.bottom_control_delete;
    public static final int bottom_control_edit = R.id.bottom_control_edit;
    public static final int bottom_control_edit_ad_icon = R.id.bottom_control_edit_ad_icon;
    public static final int camera_simple_detail_play_btn = R.id.camera_simple_detail_play_btn;
    public static final int scroll_data = R.id.scroll_data;
    public static final int select_detail_toolbar = R.id.select_detail_toolbar;
    public static final int progress = R.id.progress;
    public static final int delete_icon = R.id.delete_icon;
    public static final int select_video_time_bg = R.id.select_video_time_bg;
    public static final int selected_time_text = R.id.selected_time_text;
    /**
     * This video_progress_layout is an R.id value and differs from
     * LayoutIds.video_progress_layout, an R.layout value with the same name. Passing one where the
     * other is expected finds or inflates the wrong resource, or none.
     */
    public static final int video_progress_layout = R.id.video_progress_layout;
    public static final int select_lottie_animation = R.id.select_lottie_animation;
    public static final int cgallery_deleting_count = R.id.cgallery_deleting_count;
    public static final int ml_menu_gift = R.id.ml_menu_gift;
    public static final int cb_select = R.id.cb_select;
    public static final int back_top = R.id.back_top;
    public static final int bottom_control_share = R.id.bottom_control_share;
    public static final int select_detail_title = R.id.select_detail_title;
    public static final int detail_layout = R.id.detail_layout;
    public static final int detail_top_view = R.id.detail_top_view;
    public static final int selected_index = R.id.selected_index;
    public static final int camera_simple_detail_toolbar = R.id.camera_simple_detail_toolbar;
    public static final int video_progress_current_time = R.id.video_progress_current_time;
    public static final int video_progress_total_time = R.id.video_progress_total_time;
    public static final int full_screen_view = R.id.full_screen_view;
    public static final int delete_check = R.id.delete_check;
    public static final int scrollbar = R.id.scrollbar;
    public static final int scrollbar_lay = R.id.scrollbar_lay;
    public static final int bottom_control_more = R.id.bottom_control_more;
    public static final int detail_play_btn = R.id.detail_play_btn;
    public static final int select_detail_back = R.id.select_detail_back;
    public static final int detail_pager = R.id.detail_pager;
    public static final int native_container = R.id.native_container;
    public static final int native_view = R.id.native_view;
    public static final int children_toolbar = R.id.children_toolbar;
    public static final int cancel = R.id.cancel;
    public static final int confirm = R.id.confirm;

    /**
     * These three ids are view ids from R.id, not layout resources, even though their names end in
     * _layout.
     */
    public static final int detail_banner_ad_layout = R.id.detail_banner_ad_layout;
    public static final int detail_content_layout = R.id.detail_content_layout;
    public static final int detail_item_layout = R.id.detail_item_layout;

    /**
     * The cgallery_detail_action_ ids are R.id values too, so code can compare them with the id of
     * a clicked view or item. They are different ints from the MenuIds values, which name whole
     * menu resources.
     */
    public static final int cgallery_detail_action_print = R.id.cgallery_detail_action_print;
    public static final int cgallery_detail_action_rename = R.id.cgallery_detail_action_rename;
    public static final int cgallery_detail_action_save_to_gallery = R.id.cgallery_detail_action_save_to_gallery;
    public static final int cgallery_detail_action_setAs = R.id.cgallery_detail_action_setAs;
    public static final int cgallery_detail_action_info = R.id.cgallery_detail_action_info;

    public static final int cgallery_detail_video = R.id.cgallery_detail_video;
    public static final int cgallery_detail_video_mute = R.id.cgallery_detail_video_mute;
}
