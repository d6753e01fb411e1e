package app.gallery;

/** String resources of the simple gallery screens. */
public final class SimpleStringIds {
    public static final int simple_gallery_favorites = R.string.simple_gallery_favorites;
    public static final int cloud_share_private = R.string.cloud_share_private;
    public static final int simple_gallery_recycle_bin = R.string.simple_gallery_recycle_bin;
}
