/*
 * A label resource paired with an edit-center category, plus a fixed list of four such entries for
 * a shop's center tabs.
 */
package com.fenvaro.lib.photos.stickershop.model;

import resource.Strings;

import java.util.ArrayList;
import java.util.List;

public class ShopCenterGroup {
    public int nameResId;
    public EditCenterType type;

    public ShopCenterGroup(int labelResId, EditCenterType type) {
        this.nameResId = labelResId;
        this.type = type;
    }

    /**
     * Builds a new list on each call, ordered poster, filmstrip, background, sticker, which
     * differs from the enum's declaration order.
     */
    public static List<ShopCenterGroup> getAll() {
        List<ShopCenterGroup> groups = new ArrayList<>();
        groups.add(new ShopCenterGroup(Strings.intl_function_name_poster, EditCenterType.poster));
        groups.add(new ShopCenterGroup(Strings.intl_function_name_filmstrip, EditCenterType.filmstrip));
        groups.add(new ShopCenterGroup(Strings.store_background, EditCenterType.background));
        groups.add(new ShopCenterGroup(Strings.sticker_text, EditCenterType.sticker));
        return groups;
    }

    public int getNameResId() {
        return nameResId;
    }

    public EditCenterType getType() {
        return type;
    }

    public enum EditCenterType {
        poster, background, filmstrip, sticker
    }
}
