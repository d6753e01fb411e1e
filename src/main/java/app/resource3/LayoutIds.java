/*
 * Gives code one place to read layout resource ids. Each field copies the int of the R.layout
 * field with the same name. R resolves to the R class of this same package because the file
 * imports nothing.
 */
package app.resource3;

/**
 * Resource ids are assigned when resources are compiled and can change from one build to the next,
 * so these ints suit inflating views at run time but should not be stored to be read back by
 * another build.
 */
public final class LayoutIds {

    /**
     * Each value is the same int as its R.layout field, so renaming or removing the layout
     * resource makes the R field disappear and this line stop compiling until it is changed to
     * match.
     */
    public static final int fragment_media = R.layout.fragment_media;

    public static final int fragment_cutout_children = R.layout.fragment_cutout_children;
    public static final int fragment_detail_cutout = R.layout.fragment_detail_cutout;
    public static final int fragment_detail_select = R.layout.fragment_detail_select;
    public static final int fragment_select_with_time = R.layout.fragment_select_with_time;
    public static final int fragment_detail_item = R.layout.fragment_detail_item;
    public static final int fragment_detail_base = R.layout.fragment_detail_base;
    public static final int fragment_detail_camera_simple = R.layout.fragment_detail_camera_simple;
    public static final int fragment_select_list = R.layout.fragment_select_list;
    public static final int fragment_select = R.layout.fragment_select;

    public static final int activity_album_children = R.layout.activity_album_children;
    public static final int activity_detail = R.layout.activity_detail;
    public static final int activity_select = R.layout.activity_select;

    /**
     * The holder_ ids come from the same R.layout type as the fragment_ and activity_ ids above,
     * so nothing in the int itself tells the groups apart; only the name prefix does.
     */
    public static final int holder_base_album_list = R.layout.holder_base_album_list;
    public static final int holder_select_item_image = R.layout.holder_select_item_image;
    public static final int holder_select_item_video = R.layout.holder_select_item_video;
    public static final int holder_select_with_time_video = R.layout.holder_select_with_time_video;
    public static final int holder_video_thumb = R.layout.holder_video_thumb;
    public static final int holder_media_item_image = R.layout.holder_media_item_image;
    public static final int holder_media_item_image_with_small_icon = R.layout.holder_media_item_image_with_small_icon;
    public static final int holder_select_camera = R.layout.holder_select_camera;
    public static final int holder_media_item_video = R.layout.holder_media_item_video;
    public static final int holder_media_item_video_with_small_icon = R.layout.holder_media_item_video_with_small_icon;
    public static final int holder_video_empty = R.layout.holder_video_empty;
    public static final int holder_selected_with_time = R.layout.holder_selected_with_time;
    public static final int holder_native_item = R.layout.holder_native_item;
    public static final int holder_select_sample = R.layout.holder_select_sample;

    public static final int cgallery_horizontal_progressbar = R.layout.cgallery_horizontal_progressbar;
    public static final int cgallery_selected_item = R.layout.cgallery_selected_item;
    public static final int cgallery_scroll_view = R.layout.cgallery_scroll_view;

    public static final int select_bottom_bar_cutout = R.layout.select_bottom_bar_cutout;

    public static final int dialog_input = R.layout.dialog_input;
    public static final int media_no_photos_layout = R.layout.media_no_photos_layout;

    /**
     * This layout id shares its name with ViewIds.video_progress_layout, but one comes from
     * R.layout and the other from R.id, so they are different resource types with different ints
     * and must not be swapped.
     */
    public static final int video_progress_layout = R.layout.video_progress_layout;

    public static final int view_detail_title = R.layout.view_detail_title;
    /**
     * R.layout.view_bottom_controll_bar has to match the resource's name exactly, spelling
     * included, or this line stops compiling.
     */
    public static final int view_bottom_controll_bar = R.layout.view_bottom_controll_bar;
    public static final int dialog_delete = R.layout.dialog_delete;
    public static final int dialog_media_detail = R.layout.dialog_media_detail;
    public static final int dialog_control = R.layout.dialog_control;
    public static final int view_select_top = R.layout.view_select_top;


}
