package resource;

/**
 * Color resource ids of the sticker shop, the same numbers as {@link R.color}.
 */
public final class ColorIds {
    public static final int sticker_color_tab_no_select_bg = R.color.sticker_color_tab_no_select_bg;
    public static final int sticker_color_tab_select_bg = R.color.sticker_color_tab_select_bg;
    public static final int sticker_default_white_bg = R.color.sticker_default_white_bg;
    public static final int sticker_navigation_bar_color_black = R.color.sticker_navigation_bar_color_black;
    public static final int sticker_navigation_bar_color_white = R.color.sticker_navigation_bar_color_white;
    public static final int sticker_shop_detail_default_bg_color = R.color.sticker_shop_detail_default_bg_color;
    public static final int sticker_shop_detail_status_bar_default_color = R.color.sticker_shop_detail_status_bar_default_color;
    public static final int sticker_shop_detail_white_bg_color = R.color.sticker_shop_detail_white_bg_color;
    public static final int sticker_status_bar_color_black = R.color.sticker_status_bar_color_black;
    public static final int sticker_status_bar_color_white = R.color.sticker_status_bar_color_white;
    public static final int sticker_top_page_white_default_color = R.color.sticker_top_page_white_default_color;
}
