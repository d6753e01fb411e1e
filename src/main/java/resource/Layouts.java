/*
 * Holds a second set of sticker-shop layout ids under their R.layout names. None of these names
 * appear in LayoutRes, so the two classes split the layouts between them.
 */
package resource;

/**
 * Layout resource ids of the sticker shop, the same numbers as {@link R.layout}.
 */
public final class Layouts {
    public static final int sticker_dialog_update_app = R.layout.sticker_dialog_update_app;
    /**
     * The ids come in black_bg and white_bg pairs, one pair for the shop and one for the poster
     * shop; this class holds both and picks neither.
     */
    public static final int sticker_fragment_shop_layout_black_bg = R.layout.sticker_fragment_shop_layout_black_bg;
    public static final int sticker_fragment_shop_layout_white_bg = R.layout.sticker_fragment_shop_layout_white_bg;
    public static final int sticker_fragment_show_layout = R.layout.sticker_fragment_show_layout;
    public static final int sticker_poster_fragment_shop_layout_black_bg = R.layout.sticker_poster_fragment_shop_layout_black_bg;
    public static final int sticker_poster_fragment_shop_layout_white_bg = R.layout.sticker_poster_fragment_shop_layout_white_bg;
}
