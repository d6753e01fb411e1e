package com.fenvaro.lib.photos.editor;

/** Layout resource ids of the editor, as names of R. */
public final class EditorLayoutIds {
    public static final int editor_fragment_layout_page = R.layout.editor_fragment_layout_page;
    public static final int editor_ratio_list_item = R.layout.editor_ratio_list_item;
}
