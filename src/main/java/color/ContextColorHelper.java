package color;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Colour of a resource id in the context's theme. */
public final class ContextColorHelper {
    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }
}
