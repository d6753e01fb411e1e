package com.fenvaro.lib.photos.editor;

/**
 * Dimension resource ids of the photo editor, the same numbers as {@link R.dimen}.
 */
public final class DimenRes {
    public static final int editor_default_paint_size = R.dimen.editor_default_paint_size;
    public static final int editor_heightActionBar = R.dimen.editor_heightActionBar;
    public static final int editor_inner_border_3dp = R.dimen.editor_inner_border_3dp;
    public static final int editor_inner_border_6dp = R.dimen.editor_inner_border_6dp;
    public static final int editor_inner_border_9dp = R.dimen.editor_inner_border_9dp;
    public static final int editor_text_color_top_size = R.dimen.editor_text_color_top_size;
}
