/*
 * Holds the detail screen's string resource ids as static int fields, each equal to its R.string
 * entry. They are ids, not text; turning one into words needs a Context, as with getString.
 */
package media.gallery.lib.core;

import com.cgallery.lib.core.R;

/** String resources of the detail screen. */
public final class StringRes {
    /**
     * Field names copy the resource names exactly, so a string renamed in the resources must be
     * renamed here too.
     */
    public static final int cgallery_action_favorites = R.string.cgallery_action_favorites;
    public static final int cgallery_action_private = R.string.cgallery_action_private;
    public static final int cgallery_cancel = R.string.cgallery_cancel;
    public static final int cgallery_delete = R.string.cgallery_delete;
    public static final int cgallery_details = R.string.cgallery_details;
    public static final int cgallery_if_decryptionIt = R.string.cgallery_if_decryptionIt;
    public static final int cgallery_if_deleteIt = R.string.cgallery_if_deleteIt;
    public static final int cgallery_if_deleteItPermanently = R.string.cgallery_if_deleteItPermanently;
    public static final int cgallery_if_recoverIt = R.string.cgallery_if_recoverIt;
    public static final int cgallery_ok = R.string.cgallery_ok;
    public static final int cgallery_share = R.string.cgallery_share;
    public static final int cgallery_title_photo = R.string.cgallery_title_photo;
    public static final int cgallery_title_recycleBin = R.string.cgallery_title_recycleBin;
    public static final int cgallery_toast_noImageEditor = R.string.cgallery_toast_noImageEditor;
    public static final int cgallery_toast_noVideoEditor = R.string.cgallery_toast_noVideoEditor;
    /**
     * ok is a separate string from cgallery_ok; both are kept, each pointing at its own R.string
     * entry.
     */
    public static final int ok = R.string.ok;

    private StringRes() {
    }
}
