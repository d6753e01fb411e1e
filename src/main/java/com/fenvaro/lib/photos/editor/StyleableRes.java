package com.fenvaro.lib.photos.editor;

/** Styleable resource ids of the editor, as names of R. */
public final class StyleableRes {
    public static final int[] editor_circle_progress_bar = R.styleable.editor_circle_progress_bar;
    public static final int editor_circle_progress_bar_editorCircleColor = R.styleable.editor_circle_progress_bar_editorCircleColor;
    public static final int editor_circle_progress_bar_editorCircleWidth = R.styleable.editor_circle_progress_bar_editorCircleWidth;
}
