package resource;

/**
 * Color resource ids of the sticker shop, the same numbers as {@link R.color}.
 */
public final class ColorRes {
    public static final int sticker_default_white_bg = R.color.sticker_default_white_bg;
    public static final int sticker_shop_background_color = R.color.sticker_shop_background_color;
    public static final int sticker_shop_background_default_color = R.color.sticker_shop_background_default_color;
    public static final int sticker_shop_detail_default_bg_color = R.color.sticker_shop_detail_default_bg_color;
    public static final int sticker_shop_detail_white_bg_color = R.color.sticker_shop_detail_white_bg_color;
    public static final int sticker_shop_title_default_color = R.color.sticker_shop_title_default_color;
    public static final int sticker_shop_title_default_white_color = R.color.sticker_shop_title_default_white_color;
    public static final int sticker_shop_title_select_color = R.color.sticker_shop_title_select_color;
    public static final int sticker_shop_title_select_default_color = R.color.sticker_shop_title_select_default_color;
}
