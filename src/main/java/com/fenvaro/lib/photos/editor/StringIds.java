package com.fenvaro.lib.photos.editor;

/** String resource ids of the editor, as names of R. */
public final class StringIds {
    public static final int editor_collage = R.string.editor_collage;
    public static final int editor_poster = R.string.editor_poster;
    public static final int editor_white = R.string.editor_white;
    public static final int fenvaro_adjust = R.string.fenvaro_adjust;
    public static final int fenvaro_music_eq_sensor = R.string.fenvaro_music_eq_sensor;
    public static final int fenvaro_tooltip = R.string.fenvaro_tooltip;
    public static final int intl_function_name_filmstrip = R.string.intl_function_name_filmstrip;
}
