package com.fenvaro.lib.photos.editor;

/**
 * Style resource ids of the photo editor, the same numbers as {@link R.style}.
 */
public final class EditorStyleIds {
    public static final int EditorColorPopupAnimStyle = R.style.EditorColorPopupAnimStyle;
    public static final int EditorDialogTheme = R.style.EditorDialogTheme;
}
