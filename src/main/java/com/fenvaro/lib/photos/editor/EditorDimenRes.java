package com.fenvaro.lib.photos.editor;

/** Dimen resource ids of the editor, as names of R. */
public final class EditorDimenRes {
    public static final int editor_dual_exposure_radius = R.dimen.editor_dual_exposure_radius;
    public static final int editor_free_preview_height = R.dimen.editor_free_preview_height;
    public static final int editor_free_preview_width = R.dimen.editor_free_preview_width;
}
