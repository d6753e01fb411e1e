package resource;

/**
 * String resource ids of the sticker shop, the same numbers as {@link R.string}.
 */
public final class StringIds {
    public static final int fenvaro_no_network = R.string.fenvaro_no_network;
    public static final int sticker_detail_introduction = R.string.sticker_detail_introduction;
    public static final int sticker_download_completed = R.string.sticker_download_completed;
    public static final int sticker_network_tips = R.string.sticker_network_tips;
    public static final int sticker_shop_is_apply = R.string.sticker_shop_is_apply;
}
