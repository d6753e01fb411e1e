package resource;

/**
 * Layout resource ids of the sticker shop, the same numbers as {@link R.layout}.
 */
public final class LayoutIds {
    public static final int sticker_activity_free_background = R.layout.sticker_activity_free_background;
    public static final int sticker_activity_poster_layout = R.layout.sticker_activity_poster_layout;
    public static final int sticker_activity_shop = R.layout.sticker_activity_shop;
    public static final int sticker_activity_shop_detail = R.layout.sticker_activity_shop_detail;
    public static final int sticker_activity_shop_layout = R.layout.sticker_activity_shop_layout;
    public static final int sticker_activity_show_layout = R.layout.sticker_activity_show_layout;
    public static final int sticker_adapter_custom_white = R.layout.sticker_adapter_custom_white;
    public static final int sticker_adapter_item_layout = R.layout.sticker_adapter_item_layout;
    public static final int sticker_adapter_poster_background = R.layout.sticker_adapter_poster_background;
    public static final int sticker_adapter_shop_item_layout = R.layout.sticker_adapter_shop_item_layout;
    public static final int sticker_adapter_shop_layout_black_bg = R.layout.sticker_adapter_shop_layout_black_bg;
    public static final int sticker_adapter_shop_layout_white_bg = R.layout.sticker_adapter_shop_layout_white_bg;
    public static final int sticker_fragment_detail_layout_black_bg = R.layout.sticker_fragment_detail_layout_black_bg;
    public static final int sticker_fragment_detail_layout_white_bg = R.layout.sticker_fragment_detail_layout_white_bg;
    public static final int sticker_fragment_layout = R.layout.sticker_fragment_layout;
    public static final int sticker_free_fragment_shop_layout_black_bg = R.layout.sticker_free_fragment_shop_layout_black_bg;
    public static final int sticker_free_fragment_shop_layout_white_bg = R.layout.sticker_free_fragment_shop_layout_white_bg;
    public static final int sticker_splicing_fragment_shop_layout_black_bg = R.layout.sticker_splicing_fragment_shop_layout_black_bg;
    public static final int sticker_splicing_fragment_shop_layout_white_bg = R.layout.sticker_splicing_fragment_shop_layout_white_bg;
    public static final int sticker_tab_item = R.layout.sticker_tab_item;
}
