/*
 * Pairs attribute arrays with index constants. Each int[] lists R.attr ids, and each index field
 * gives the position of one attribute in its array. A value read by position from a lookup built
 * on that array therefore lands at that index.
 */
package app.resource3;

public final class StyleableIds {

    public static final int[] ColorFilterView = {
            R.attr.defaultColor, R.attr.noEnabledColor, R.attr.pressedColor, R.attr.selectColor,
    };

    public static final int ColorFilterView_defaultColor = 0;
    public static final int ColorFilterView_noEnabledColor = 1;
    public static final int ColorFilterView_pressedColor = 2;
    public static final int ColorFilterView_selectColor = 3;

    public static final int[] SubsamplingScaleImageView = {
            R.attr.assetName, R.attr.panEnabled, R.attr.quickScaleEnabled, R.attr.src, R.attr.tileBackgroundColor, R.attr.zoomEnabled
    };

    /**
     * The indices follow the array order. For example, SubsamplingScaleImageView_src is 3 because
     * R.attr.src is the fourth entry; reordering an array without renumbering its indices reads
     * the wrong attribute.
     */
    public static final int SubsamplingScaleImageView_assetName = 0;
    public static final int SubsamplingScaleImageView_panEnabled = 1;
    public static final int SubsamplingScaleImageView_quickScaleEnabled = 2;
    public static final int SubsamplingScaleImageView_src = 3;
    public static final int SubsamplingScaleImageView_tileBackgroundColor = 4;
    public static final int SubsamplingScaleImageView_zoomEnabled = 5;
}
