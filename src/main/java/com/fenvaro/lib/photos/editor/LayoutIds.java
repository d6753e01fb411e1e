package com.fenvaro.lib.photos.editor;

/**
 * Layout resource ids of the multiple-image editor, the same numbers as {@link R.layout}.
 */
public final class LayoutIds {
    public static final int editor_fragment_layouts = R.layout.editor_fragment_layouts;
}
