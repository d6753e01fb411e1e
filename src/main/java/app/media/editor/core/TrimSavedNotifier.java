/*
 * Shows the stored saved path as a short toast over the given activity when run, so it must run on
 * a thread with a looper.
 */
package app.media.editor.core;

import android.app.Activity;
import android.widget.Toast;

/** Tells where the trimmed video was saved. */
public class TrimSavedNotifier implements Runnable {
    private final Activity activity;
    private final String path;

    public TrimSavedNotifier(Activity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        Toast.makeText(activity, path, Toast.LENGTH_SHORT).show();
    }
}
