package com.fenvaro.lib.photos.editor;

/** Style resource ids of the editor, as names of R. */
public final class EditorStyleIds {
}
