/*
 * Republishes the detail screen's view ids as static int fields of one holder, each equal to its
 * R.id entry. Callers can reference these fields instead of R directly and get the same value.
 */
package media.gallery.lib.core;

import com.cgallery.lib.core.R;

/** View ids of the detail screen. */
public final class IdRes {
    /**
     * Each field keeps the resource's name exactly as spelled, so renaming an id in the layout XML
     * means changing both the field and its R.id reference here, or the build fails.
     */
    public static final int cgalelry_details_item_icon = R.id.cgalelry_details_item_icon;
    public static final int cgalelry_details_item_summery = R.id.cgalelry_details_item_summery;
    public static final int cgalelry_details_item_title = R.id.cgalelry_details_item_title;
    public static final int cgallery_detail_action_copy2Album = R.id.cgallery_detail_action_copy2Album;
    public static final int cgallery_detail_action_move2Album = R.id.cgallery_detail_action_move2Album;
    public static final int cgallery_detail_action_photo = R.id.cgallery_detail_action_photo;
    public static final int cgallery_detail_background = R.id.cgallery_detail_background;
    public static final int cgallery_detail_bannerAd = R.id.cgallery_detail_bannerAd;
    public static final int cgallery_detail_bottom = R.id.cgallery_detail_bottom;
    public static final int cgallery_detail_decryption = R.id.cgallery_detail_decryption;
    public static final int cgallery_detail_delete = R.id.cgallery_detail_delete;
    public static final int cgallery_detail_edit = R.id.cgallery_detail_edit;
    public static final int cgallery_detail_favorite = R.id.cgallery_detail_favorite;
    public static final int cgallery_detail_info = R.id.cgallery_detail_info;
    public static final int cgallery_detail_noPhotos = R.id.cgallery_detail_noPhotos;
    public static final int cgallery_detail_page_text = R.id.cgallery_detail_page_text;
    public static final int cgallery_detail_pager2 = R.id.cgallery_detail_pager2;
    public static final int cgallery_detail_recovery = R.id.cgallery_detail_recovery;
    public static final int cgallery_detail_share = R.id.cgallery_detail_share;
    public static final int cgallery_detail_toolbar = R.id.cgallery_detail_toolbar;
    public static final int cgallery_detail_toolbar_title = R.id.cgallery_detail_toolbar_title;
    /**
     * These two ids carry no library prefix but still resolve through the same R class as the
     * rest.
     */
    public static final int delete_check = R.id.delete_check;
    public static final int iv_gift_cover = R.id.iv_gift_cover;

    /**
     * Private, so the class only holds constants and is never instantiated.
     */
    private IdRes() {
    }
}
