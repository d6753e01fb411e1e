package resource;

/**
 * Dimen resource ids of the sticker shop, the same numbers as {@link R.dimen}.
 */
public final class DimenRes {
    public static final int sticer_poster_decoration = R.dimen.sticer_poster_decoration;
    public static final int sticker_free_shop_radius = R.dimen.sticker_free_shop_radius;
}
