package app.res;

/**
 * Colour resource ids of the cutout screens.
 */
public final class ColorRes {
    public static final int cutout_theme_color = R.color.cutout_theme_color;
    public static final int cutout_bottom_text_color = R.color.cutout_bottom_text_color;
}
