/*
 * Converts dp to pixels with Math.round, so 1.3 dp at density 2 gives 3.
 */
package utils;

import android.content.Context;

/** dp to pixels, rounded. */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
