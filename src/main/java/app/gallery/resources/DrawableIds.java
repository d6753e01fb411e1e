/*
 * Names int constants, one per drawable name. A second block after the blank line holds *_dark and
 * related variants of earlier names. Every field is a compile-time constant and is inlined into
 * its readers, so a changed value reaches a caller only when that caller is rebuilt.
 */
package app.gallery.resources;

public final class DrawableIds {
    public static final int cgallery_album_check_btn = 2131231017;
    public static final int cgallery_checkbox_title_btn = 2131231022;
    public static final int view_ic_favorite = 2131232208;
    /**
     * ViewIds also declares a field named video_editor_icon, with 2131298267 there against
     * 2131232192 here. Static imports of both would make the simple name ambiguous, so qualify it
     * with the class.
     */
    public static final int video_editor_icon = 2131232192;
    public static final int cgallery_ic_favorite = 2131231025;
    public static final int ic_collage_icon = 2131231462;
    public static final int view_ic_collage = 2131232201;
    public static final int view_ic_more = 2131232211;
    public static final int gallery_ic_finish = 2131231398;
    public static final int gallery_album_create = 2131231395;
    public static final int home_btn06_more = 2131231411;
    public static final int album_ic_deleted = 2131230861;
    public static final int album_ic_else = 2131230863;
    public static final int album_ic_favourite = 2131230865;
    public static final int ic_album_top = 2131231430;
    public static final int ic_top_noenabled = 2131231768;
    public static final int ic_video = 2131231781;
    public static final int ic_top = 2131231766;
    public static final int ic_album_top_mark = 2131231431;
    public static final int ic_photos_search = 2131231595;
    public static final int ic_ads = 2131231428;
    public static final int view_ic_share = 2131232221;
    public static final int view_ic_recycle = 2131232218;
    public static final int view_ic_restore = 2131232220;
    public static final int view_ic_rename = 2131232219;
    public static final int cgallery_switch_thumb = 2131231034;
    public static final int cgallery_switch_track = 2131231035;
    public static final int ic_detail_screen_flip_icon = 2131231514;
    public static final int search_input_bg = 2131232116;
    public static final int view_ic_notice = 2131232213;
    public static final int search_ic_text = 2131232115;
    public static final int search_ic_date = 2131232112;
    public static final int search_ic_location = 2131232113;
    public static final int search_ic_cancel = 2131232111;
    public static final int search_ic_return = 2131232114;
    public static final int ic_cancel_top_noenabled = 2131231455;
    public static final int gallery_ic_deatil_drag_more = 2131231397;
    public static final int ic_search2 = 2131231632;
    public static final int ic_nav_rotation_rotate = 2131231585;
    public static final int ic_nav_rotation_lock = 2131231584;
    public static final int ic_nav_rotation_unlock = 2131231587;
    /**
     * Each select button has a default field and a select field, and the select value is one above
     * its default. For example, but01 is 2131232119 by default and 2131232120 when selected, and
     * but02 is 2131232121 and 2131232122.
     */
    public static final int select_but01_select = 2131232120;
    public static final int select_but02_select = 2131232122;
    public static final int select_but02_default = 2131232121;
    public static final int select_but01_default = 2131232119;

    /**
     * These dark fields pair by name with earlier ones: album_ic_deleted_dark is 2131230862, one
     * above album_ic_deleted at 2131230861, and the else and favourite pairs follow the same
     * pattern. No code in this class picks between a field and its dark form.
     */
    public static final int album_ic_deleted_dark = 2131230862;
    public static final int album_ic_else_dark = 2131230864;
    public static final int album_ic_favourite_dark = 2131230866;
    /**
     * These two sit right after view_ic_favorite (2131232208), taking 2131232209 and 2131232210.
     */
    public static final int view_ic_favorite_default = 2131232209;
    public static final int view_ic_favorite_selected = 2131232210;
    public static final int home_btn06_more_dark = 2131231412;
    public static final int detail_drag_add_label_bg = 2131231078;
    public static final int label_input_edit_bg = 2131231818;
    public static final int ic_top_default = 2131231767;
    public static final int ic_search2_dark = 2131231633;
    public static final int ic_nav_rotation_rotate_dark = 2131231586;
    public static final int ic_nav_rotation_unlock_dark = 2131231588;
    public static final int search_input_bg_dark = 2131232117;
}
