/*
 * Callback reporting an image source, either as an index or a Uri.
 */
package app.editor;

import android.net.Uri;

public interface ImageSourceListener {
    void onSourceIndex(int index);

    void onSourceUri(Uri uri);
}
