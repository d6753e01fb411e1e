/*
 * Holds five view ids of the album children screen as constants in this package, each taken
 * unchanged from the R class of com.cgallery.lib.core.
 */
package com.gallery.lib.core;

import com.cgallery.lib.core.R;

/** View ids of the album children screen. */
public final class Ids {
    public static final int cgallery_album_children_toolbar = R.id.cgallery_album_children_toolbar;
    public static final int cgallery_album_children_select_bar = R.id.cgallery_album_children_select_bar;
    public static final int cgallery_album_children_recyclerView = R.id.cgallery_album_children_recyclerView;
    public static final int cgallery_album_children_bottom = R.id.cgallery_album_children_bottom;
    public static final int cgallery_album_children_top_selected = R.id.cgallery_album_children_top_selected;

    private Ids() {
    }
}
