package com.gallery.lib.core;

import com.cgallery.lib.core.R;

/** Menu resources of the album children screen. */
public final class Menus {
    public static final int cgallery_menu_album_children_selected = R.menu.cgallery_menu_album_children_selected;

    private Menus() {
    }
}
