package com.gallery.lib.core;

import com.cgallery.lib.core.R;

/** Layout resources of the album children screen. */
public final class Layouts {
    public static final int cgallery_fragment_album_children = R.layout.cgallery_fragment_album_children;

    private Layouts() {
    }
}
