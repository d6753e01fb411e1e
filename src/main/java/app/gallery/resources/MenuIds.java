/*
 * Names nine int constants that are inlined into callers at compile time. ViewIds also has a
 * menu_gift_switch, worth 2131297673 against 2131623949 here, so always qualify that name with its
 * class.
 */
package app.gallery.resources;

public final class MenuIds {
    public static final int menu_select_bottom_more = 2131623954;
    public static final int menu_select_bottom_more_no_private = 2131623955;
    public static final int menu_detail_bottom_more_video = 2131623944;
    public static final int menu_detail_bottom_more_image = 2131623941;
    public static final int menu_detail_bottom_more_private = 2131623943;
    public static final int menu_detail_recycled = 2131623946;
    public static final int menu_detail_toolbar = 2131623947;
    public static final int menu_gift_switch = 2131623949;
    public static final int menu_empty = 2131623948;
}
