/*
 * A splicing tab entry made of a text label, a category and a position, with getAll giving the
 * fixed tabs for two to nine pictures.
 */
package com.fenvaro.lib.photos.stickershop.model;

import java.util.ArrayList;
import java.util.List;

public class ShopSplicingGroup {
    public String label;
    public EditSplicingType type;
    public int position;

    public ShopSplicingGroup(String label, EditSplicingType type, int position) {
        this.label = label;
        this.type = type;
        this.position = position;
    }

    /**
     * Starts at two pictures, so each position is the picture count and equals the list index plus
     * 2, e.g. index 0 is position 2.
     */
    public static List<ShopSplicingGroup> getAll() {
        List<ShopSplicingGroup> groups = new ArrayList<>();
        groups.add(new ShopSplicingGroup("2 Pic", EditSplicingType.twoPic, 2));
        groups.add(new ShopSplicingGroup("3 Pic", EditSplicingType.threePic, 3));
        groups.add(new ShopSplicingGroup("4 Pic", EditSplicingType.fourPic, 4));
        groups.add(new ShopSplicingGroup("5 Pic", EditSplicingType.fivePic, 5));
        groups.add(new ShopSplicingGroup("6 Pic", EditSplicingType.sixPic, 6));
        groups.add(new ShopSplicingGroup("7 Pic", EditSplicingType.sevenPic, 7));
        groups.add(new ShopSplicingGroup("8 Pic", EditSplicingType.eightPic, 8));
        groups.add(new ShopSplicingGroup("9 Pic", EditSplicingType.ninePic, 9));
        return groups;
    }

    public int getPosition() {
        return position;
    }

    public String getLabel() {
        return label;
    }

    public EditSplicingType getType() {
        return type;
    }

    public enum EditSplicingType {
        twoPic, threePic, fourPic, fivePic, sixPic, sevenPic, eightPic, ninePic;
    }
}
