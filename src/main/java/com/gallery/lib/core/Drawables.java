package com.gallery.lib.core;

import com.cgallery.lib.core.R;

/** Drawable resources of the album children screen. */
public final class Drawables {
    public static final int common_btn_back = R.drawable.common_btn_back;

    private Drawables() {
    }
}
