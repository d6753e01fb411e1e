package com.fenvaro.lib.photos.editor;

/** Dimen resource ids of the editor, as names of R. */
public final class DimenRes {
    public static final int editor_dual_exposure_radius = R.dimen.editor_dual_exposure_radius;
    public static final int editor_focus_animation_circle_radius = R.dimen.editor_focus_animation_circle_radius;
    public static final int editor_focus_radius_default = R.dimen.editor_focus_radius_default;
    public static final int editor_focus_rect_radius_default = R.dimen.editor_focus_rect_radius_default;
    public static final int editor_free_preview_height = R.dimen.editor_free_preview_height;
    public static final int editor_free_preview_width = R.dimen.editor_free_preview_width;
    public static final int editor_heightActionBar = R.dimen.editor_heightActionBar;
}
