/*
 * BitmapDrawable that counts how many views display it and recycles its bitmap once nothing uses
 * it. Views call setInUse(true) when they show it and setInUse(false) when they drop it. Each call
 * rechecks whether the bitmap can be recycled.
 */
package kx.photo.editor.effect.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

public class CountingBitmapDrawable  extends BitmapDrawable {
    public int displayCount = 0;
    public int cacheCount = 0;
    /**
     * Keeps a drawable that was never shown from being recycled, since its count starts at zero.
     */
    public boolean wasDisplayed;

    public CountingBitmapDrawable(Resources res, Bitmap bmp) {
        super(res, bmp);
    }

    public final synchronized void recycleIfUnused() {
        //Determine when the bitmap can be safely recycled.
        if (displayCount <= 0 && cacheCount <= 0 && wasDisplayed && isBitmapValid()) {
            Log.d("CountingBitmapDrawable", "No longer being used or cached so recycling. " + toString());
            getBitmap().recycle();
        }
    }

    public final synchronized boolean isBitmapValid() {
        Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }

    public void setInUse(boolean inUse) {
        //Called to keep track of the number of times this Drawable is being used.
        synchronized (this) {
            if (inUse) {
                displayCount++;
                wasDisplayed = true;
            } else {
                // Extra releases can push the count below zero, which is why the check uses <= 0.
                displayCount--;
            }
        }
        // Runs outside the block but takes the same lock, because the method itself is
        // synchronized.
        recycleIfUnused();
    }
}
