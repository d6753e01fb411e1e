package com.fenvaro.lib.photos.editor;

/** Styleable resource ids of the editor, as names of R. */
public final class StyleableRes {
}
