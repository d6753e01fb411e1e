package app.res;

/**
 * Dimension resource ids of the cutout view.
 */
public final class DimenRes {
    public static final int cutout_point_size = R.dimen.cutout_point_size;
    public static final int cutout_shut_size = R.dimen.cutout_shut_size;
    public static final int cutout_sizeElementIcon = R.dimen.cutout_sizeElementIcon;
}
