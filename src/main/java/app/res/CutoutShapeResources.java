/*
 * Holds seven int constants numbered consecutively from cutout_shape, so subtracting cutout_shape
 * from any of them gives an offset from 0 to 6.
 */
package app.res;

public final class CutoutShapeResources {

    public static final int cutout_shape = 0x7f030000;

    public static final int cutout_shape_animal = 0x7f030001;

    public static final int cutout_shape_base = 0x7f030002;

    public static final int cutout_shape_fruit = 0x7f030003;

    public static final int cutout_shape_letter = 0x7f030004;

    public static final int cutout_shape_plant = 0x7f030005;

    public static final int cutout_shape_vehicle = 0x7f030006;
}
