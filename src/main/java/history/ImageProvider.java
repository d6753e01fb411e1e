package history;

import android.graphics.Bitmap;

/** Something that holds a loaded picture. */
public interface ImageProvider {
    Bitmap getBitmap();
}
