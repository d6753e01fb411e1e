package app.res;

/**
 * Layout resource ids of the cutout screens.
 */
public final class LayoutIds {
    public static final int dialog_fragment_new_cutout = R.layout.dialog_fragment_new_cutout;
}
