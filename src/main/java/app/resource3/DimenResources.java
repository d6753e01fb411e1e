/*
 * Lists dimension names with int identifiers as public static final fields and no behaviour. Most
 * are literal constants inlined into callers. Nine, from defaultHotspotHeight to
 * scroll_label_width, are blank finals given their values in the static block and read at run
 * time. Literal and blank fields interleave in one ascending sequence, so both kinds sort together
 * by value and by name.
 */
package app.resource3;

public final class DimenResources {
    public static final int adapter_media_check_icon_size = 2131165267;

    public static final int adapter_media_check_icon_smaller_size = 2131165268;

    public static final int adapter_media_favorite_icon_size = 2131165269;

    public static final int adapter_media_favorite_icon_smaller_size = 2131165270;

    public static final int adapter_media_zoom_icon_size = 2131165271;

    public static final int adapter_media_zoom_icon_smaller_size = 2131165272;

    /**
     * Blank final set to 2131165309 in the static block; since it is not a compile-time constant,
     * it cannot be a switch case label or an annotation element value.
     */
    public static final int defaultHotspotHeight;

    public static final int detail_drag_bottom_detail_layout_height = 2131165367;

    public static final int detail_drag_bottom_layout_height = 2131165368;

    /**
     * The dialog_control block runs without gaps from 2131165369 to 2131165394, one value per name
     * in alphabetical order.
     */
    public static final int dialog_control_bg_radius = 2131165369;

    public static final int dialog_control_cancel_margin_bottom = 2131165370;

    public static final int dialog_control_cancel_margin_end = 2131165371;

    public static final int dialog_control_cancel_margin_top = 2131165372;

    public static final int dialog_control_cancel_min_width = 2131165373;

    public static final int dialog_control_cancel_padding_bottom = 2131165374;

    public static final int dialog_control_cancel_padding_end = 2131165375;

    public static final int dialog_control_cancel_padding_start = 2131165376;

    public static final int dialog_control_cancel_padding_top = 2131165377;

    public static final int dialog_control_cancel_text_size = 2131165378;

    public static final int dialog_control_confirm_margin_bottom = 2131165379;

    public static final int dialog_control_confirm_margin_end = 2131165380;

    public static final int dialog_control_confirm_margin_top = 2131165381;

    public static final int dialog_control_confirm_min_width = 2131165382;

    public static final int dialog_control_confirm_padding_bottom = 2131165383;

    public static final int dialog_control_confirm_padding_end = 2131165384;

    public static final int dialog_control_confirm_padding_start = 2131165385;

    public static final int dialog_control_confirm_padding_top = 2131165386;

    public static final int dialog_control_confirm_text_size = 2131165387;

    public static final int dialog_control_content_margin_end = 2131165388;

    public static final int dialog_control_content_margin_start = 2131165389;

    public static final int dialog_control_content_margin_top = 2131165390;

    public static final int dialog_control_content_text_size = 2131165391;

    public static final int dialog_control_title_margin_start = 2131165392;

    public static final int dialog_control_title_margin_top = 2131165393;

    public static final int dialog_control_title_text_size = 2131165394;

    /**
     * dialog_detail_height and dialog_detail_width are blank finals whose static-block values,
     * 2131165395 and 2131165396, continue straight after dialog_control_title_text_size.
     */
    public static final int dialog_detail_height;

    public static final int dialog_detail_width;

    public static final int dialog_input_delete_margin_bottom = 2131165397;

    public static final int dialog_input_delete_margin_end = 2131165398;

    public static final int dialog_input_delete_size = 2131165399;

    public static final int dialog_input_edit_margin_end = 2131165400;

    public static final int dialog_input_edit_margin_start = 2131165401;

    public static final int dialog_input_edit_margin_top = 2131165402;

    public static final int dialog_input_edit_padding_end = 2131165403;

    public static final int dialog_input_edit_text = 2131165404;

    /**
     * Blank final at 2131165405, one past dialog_input_edit_text, closing the dialog group.
     */
    public static final int dialog_min_width;

    public static final int fragment_photos_search_horizontal_margin = 2131165503;

    /**
     * The marigin spelling is part of the field name, so a rename must change every reference to
     * it.
     */
    public static final int fragment_photos_search_media_count_bottom_marigin = 2131165504;

    public static final int fragment_photos_search_media_count_top_marigin = 2131165505;

    public static final int fragment_photos_search_top_margin = 2131165506;

    /**
     * Suffixes 1 and 2 name two separate values, bottom1 at 2131165521 and bottom2 at 2131165522,
     * and the end margins follow the same pattern.
     */
    public static final int holder_media_video_duration_margin_bottom1 = 2131165521;

    public static final int holder_media_video_duration_margin_bottom2 = 2131165522;

    public static final int holder_media_video_duration_margin_end1 = 2131165523;

    public static final int holder_media_video_duration_margin_end2 = 2131165524;

    public static final int item_media_spacing;

    public static final int scroll_label_first_min_margin_top;

    public static final int scroll_label_height;

    public static final int scroll_label_margin_start;

    public static final int scroll_label_width;

    static {
        // These assignments run once during class initialization, and each blank final must get
        // exactly one. scroll_label_first_min_margin_top through scroll_label_width take the
        // consecutive values 2131166180 to 2131166183, the highest in the class.
        defaultHotspotHeight = 2131165309;
        dialog_detail_height = 2131165395;
        dialog_detail_width = 2131165396;
        dialog_min_width = 2131165405;
        item_media_spacing = 2131165547;
        scroll_label_first_min_margin_top = 2131166180;
        scroll_label_height = 2131166181;
        scroll_label_margin_start = 2131166182;
        scroll_label_width = 2131166183;
    }

}
