/*
 * Extends AsyncLoadTask for Drawables without adding or overriding anything.
 */
package sticker;

import android.graphics.drawable.Drawable;

import imageedit.AsyncLoadTask;

public class PlaceholderDrawableTask extends AsyncLoadTask<Drawable> {
}
