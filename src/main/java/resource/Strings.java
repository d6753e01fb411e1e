/*
 * String ids under their R.string names. fenvaro_no_network is also in StringIds and StringRes,
 * and sticker_shop_is_apply is also in StringIds; each copy holds the same R.string value.
 */
package resource;

/**
 * String resource ids of the sticker shop, the same numbers as {@link R.string}.
 */
public final class Strings {
    public static final int cloud_tag_hot = R.string.cloud_tag_hot;
    public static final int fenvaro_no_network = R.string.fenvaro_no_network;
    public static final int intl_function_name_filmstrip = R.string.intl_function_name_filmstrip;
    public static final int intl_function_name_poster = R.string.intl_function_name_poster;
    public static final int sticker_shop = R.string.sticker_shop;
    public static final int sticker_shop_is_apply = R.string.sticker_shop_is_apply;
    public static final int sticker_text = R.string.sticker_text;
    public static final int store_background = R.string.store_background;
}
