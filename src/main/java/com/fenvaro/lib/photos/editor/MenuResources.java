/*
 * Holds two int constants named for a toolbar menu and a gift menu.
 */
package com.fenvaro.lib.photos.editor;

public final class MenuResources {
    public static final int editor_toolbar_menu = 2131623937;

    public static final int promotion_menu_gift = 2131623956;
}
