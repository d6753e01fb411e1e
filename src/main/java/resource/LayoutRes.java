/*
 * Each field copies the R.layout value of the same name when the class is initialized, so callers
 * can name these layouts through this class. The values are layout ids, ready for an inflater, not
 * views.
 */
package resource;

/**
 * Layout resource ids of the sticker shop, the same numbers as {@link R.layout}.
 */
public final class LayoutRes {
    public static final int sticker_adapter_free_background = R.layout.sticker_adapter_free_background;
    public static final int sticker_adapter_poster_background = R.layout.sticker_adapter_poster_background;
    public static final int sticker_edit_center_tab_item_view = R.layout.sticker_edit_center_tab_item_view;
    public static final int sticker_edit_center_tab_item_view_default = R.layout.sticker_edit_center_tab_item_view_default;
    public static final int sticker_edit_poster_item = R.layout.sticker_edit_poster_item;
    public static final int sticker_edit_splicing_item = R.layout.sticker_edit_splicing_item;
    /**
     * The field name matches its R.layout name letter for letter; a rename has to change both
     * sides.
     */
    public static final int sticker_fragment_custon_layout = R.layout.sticker_fragment_custon_layout;
    public static final int sticker_fragment_shop = R.layout.sticker_fragment_shop;
    public static final int sticker_fragment_shop_detail = R.layout.sticker_fragment_shop_detail;
}
