package resource;

/**
 * Dimen resource ids of the sticker shop, the same numbers as {@link R.dimen}.
 */
public final class DimenIds {
    public static final int sticker_free_shop_radius = R.dimen.sticker_free_shop_radius;
}
