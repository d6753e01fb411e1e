/*
 * Holds int id constants, one per name, and no two share a value. They are static final fields
 * with constant initializers, so Java copies each value into the code that uses it: editing a
 * value here without recompiling those users leaves them with the old number. Declaration order
 * follows neither name nor value.
 */
package app.gallery.res;

public final class IdRes {
	/**
	 * The cgallery_detail_action_ ids are scattered through the class rather than grouped
	 * together. Search by that prefix before adding one, so the new name matches the others.
	 */
	public static final int cgallery_detail_action_copy2Album = 0x7f0900df;
	public static final int cgallery_detail_action_print = 0x7f0900e5;
	public static final int cgallery_detail_action_setAsWallpaper = 0x7f0900ea;
	public static final int cgallery_detail_action_more_editor = 0x7f0900e2;
	public static final int cgallery_no_photos_layout = 0x7f0900f6;
	public static final int detail_layout = 0x7f09017d;
	public static final int select_top_bar = 0x7f0906ae;
	public static final int action_search = 0x7f090055;
	public static final int cgallery_detail_action_main = 0x7f0900e1;
	public static final int action_gift_view = 0x7f09004d;
	public static final int iv_gift_cover = 0x7f0904ad;
	public static final int menu_gift_switch = 0x7f090589;
	public static final int gift_cover_layout = 0x7f090428;
	public static final int album_layout = 0x7f090073;
	public static final int detail_top_view = 0x7f090183;
	public static final int media_item_recycler_view = 0x7f090587;
	public static final int bottom_bar_gradient_banner = 0x7f09009e;
	public static final int cgallery_detail_action_scree_flip = 0x7f0900e8;
	public static final int home_layout = 0x7f090449;
	public static final int pager = 0x7f0905df;
	public static final int child_fragment_container = 0x7f09011d;
	public static final int screen_flip_layout = 0x7f090658;
	public static final int album_list = 0x7f090074;
	public static final int bottom_select_control_bar = 0x7f0900aa;
	public static final int home_toolbar = 0x7f09044b;
	public static final int cgallery_detail_action_rename = 0x7f0900e6;
	public static final int container = 0x7f090131;
	public static final int cgallery_detail_action_slideShow = 0x7f0900eb;
	public static final int gallery_detail_bottom_bar = 0x7f090423;
	public static final int scrollbar_lay = 0x7f090662;
	public static final int album_toolbar = 0x7f09007b;
	public static final int detail_label = 0x7f09017c;
	public static final int detail_content_layout = 0x7f090172;
	/**
	 * Favorite, edit and recover each have a base id plus a matching _icon id, and edit also has
	 * bottom_control_edit_ad_icon. Renaming one of a pair leaves its partner to update separately.
	 */
	public static final int bottom_control_favorite = 0x7f0900a4;
	public static final int bottom_control_edit = 0x7f0900a1;
	public static final int toolbar_top_view = 0x7f09076d;
	public static final int bottom_control_edit_icon = 0x7f0900a3;
	/**
	 * Banner-ad ids appear under three unrelated naming styles: main_bannerAd,
	 * detail_banner_ad_layout and gallery_bannerAd.
	 */
	public static final int main_bannerAd = 0x7f09056a;
	public static final int detail_play_btn = 0x7f09017f;
	public static final int bottom_control_favorite_icon = 0x7f0900a5;
	public static final int toolbar_gradient = 0x7f09076c;
	public static final int bottom_control_more = 0x7f0900a6;
	public static final int screen_flip_icon = 0x7f090657;
	public static final int detail_banner_ad_layout = 0x7f090171;
	public static final int gallery_detail_toolbar = 0x7f090424;
	public static final int cgallery_detail_action_add_label = 0x7f0900de;
	public static final int drag_bottom_layout = 0x7f09019e;
	public static final int detail_private_container = 0x7f090180;
	/**
	 * detail_pager shares the detail_ prefix with detail_layout, detail_label, detail_top_view and
	 * others, but they are declared apart from each other.
	 */
	public static final int detail_pager = 0x7f09017e;
	public static final int bottom_control_recover_icon = 0x7f0900a8;
	public static final int album_container = 0x7f09006e;
	public static final int bottom_control_edit_ad_icon = 0x7f0900a2;
	public static final int bottom_control_recover = 0x7f0900a7;
	public static final int bottom_control_decrypt = 0x7f09009f;
	public static final int bottom_control_share = 0x7f0900a9;
	public static final int bottom_control_delete = 0x7f0900a0;
	public static final int cgallery_detail_action_info = 0x7f0900e0;
	public static final int cgallery_detail_action_move2Album = 0x7f0900e3;
	public static final int gallery_bannerAd = 0x7f090422;
	public static final int home_tab = 0x7f09044a;
}
