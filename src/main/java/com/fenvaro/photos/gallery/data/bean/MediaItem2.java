package com.fenvaro.photos.gallery.data.bean;

/**
 * An entry of the gallery's grid lists: a media item, a time-line group header or a helper row.
 */
public abstract class MediaItem2 {

    /** The title of the time group the entry is listed under (a header takes its first item's). */
    public String groupTitle;

    /** The key of the time group (0 month, 1 year, else day) this entry falls in, or null. */
    public String getGroupKey(int type) {
        return null;
    }

    /** The label the fast scroller shows while the entry is under it. */
    public String displayTitle() {
        return null;
    }

    /** The section (month) the fast scroller files the entry under. */
    public String sectionTitle() {
        return null;
    }
}
