/*
 * Each constant copies the R.string value of the same name, so the editor can look up these texts
 * through this holder. Because the values are read from R, they stay correct when the string ids
 * are regenerated.
 */
package com.fenvaro.lib.photos.editor;

/** String resource ids of the editor, as names of R. */
public final class StringIds {
    public static final int editor_collage = R.string.editor_collage;
    public static final int editor_free = R.string.editor_free;
    public static final int editor_fx = R.string.editor_fx;
    public static final int editor_layouts = R.string.editor_layouts;
    public static final int editor_poster = R.string.editor_poster;
    public static final int editor_setting_hd = R.string.editor_setting_hd;
    public static final int editor_setting_low = R.string.editor_setting_low;
    public static final int editor_setting_ordinary = R.string.editor_setting_ordinary;
    public static final int editor_sticker = R.string.editor_sticker;
    public static final int editor_style_tip = R.string.editor_style_tip;
    public static final int editor_white = R.string.editor_white;
    /**
     * These names do not start with editor_, but they are still copied under R's spelling.
     * Renaming one here without renaming the resource would break the match.
     */
    public static final int fenvaro_adjust = R.string.fenvaro_adjust;
    public static final int fenvaro_music_eq_sensor = R.string.fenvaro_music_eq_sensor;
    public static final int fenvaro_results_page_save_complete = R.string.fenvaro_results_page_save_complete;
    public static final int fenvaro_tooltip = R.string.fenvaro_tooltip;
    public static final int intl_function_name_filmstrip = R.string.intl_function_name_filmstrip;
}
