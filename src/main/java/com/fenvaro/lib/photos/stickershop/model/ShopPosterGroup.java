/*
 * A poster tab entry: a category, a position and either a text label or a string resource id, with
 * getAll giving the fixed ten tabs from "hot" through nine pictures.
 */
package com.fenvaro.lib.photos.stickershop.model;

import resource.Strings;

import java.util.ArrayList;
import java.util.List;

public class ShopPosterGroup {
    public String label;
    public int nameResId;
    public EditPosterType type;
    public int position;

    /**
     * Sets a text label and leaves nameResId at 0.
     */
    public ShopPosterGroup(String label, EditPosterType type, int position) {
        this.label = label;
        this.type = type;
        this.position = position;
    }

    /**
     * Sets a resource id and leaves label null.
     */
    public ShopPosterGroup(int nameResId, EditPosterType type, int position) {
        this.nameResId = nameResId;
        this.type = type;
        this.position = position;
    }

    /**
     * Position equals the list index: "hot" is 0 and uses a resource id, and each "n Pic" entry
     * has position n and a text label.
     */
    public static List<ShopPosterGroup> getAll() {
        List<ShopPosterGroup> groups = new ArrayList<>();
        groups.add(new ShopPosterGroup(Strings.cloud_tag_hot, EditPosterType.hot, 0));
        groups.add(new ShopPosterGroup("1 Pic", EditPosterType.onePic, 1));
        groups.add(new ShopPosterGroup("2 Pic", EditPosterType.twoPic, 2));
        groups.add(new ShopPosterGroup("3 Pic", EditPosterType.threePic, 3));
        groups.add(new ShopPosterGroup("4 Pic", EditPosterType.fourPic, 4));
        groups.add(new ShopPosterGroup("5 Pic", EditPosterType.fivePic, 5));
        groups.add(new ShopPosterGroup("6 Pic", EditPosterType.sixPic, 6));
        groups.add(new ShopPosterGroup("7 Pic", EditPosterType.sevenPic, 7));
        groups.add(new ShopPosterGroup("8 Pic", EditPosterType.eightPic, 8));
        groups.add(new ShopPosterGroup("9 Pic", EditPosterType.ninePic, 9));
        return groups;
    }

    public int getPosition() {
        return position;
    }

    public String getLabel() {
        return label;
    }

    public int getNameResId() {
        return nameResId;
    }

    public EditPosterType getType() {
        return type;
    }

    public enum EditPosterType {
        hot, onePic, twoPic, threePic, fourPic, fivePic, sixPic, sevenPic, eightPic, ninePic;
    }
}
