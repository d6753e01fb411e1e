/*
 * Holds four int identifiers as blank finals that the static block sets once at class
 * initialization, so callers read them at run time instead of inlining them.
 */
package app.resource3;

public final class AnimResources {
    public static final int abc_fade_in;

    public static final int abc_fade_out;

    public static final int abc_grow_fade_in_from_bottom;

    public static final int abc_shrink_fade_out_from_bottom;

    static {
        abc_fade_in = 2130771968;
        abc_fade_out = 2130771969;
        abc_grow_fade_in_from_bottom = 2130771970;
        abc_shrink_fade_out_from_bottom = 2130771973;
    }

}
