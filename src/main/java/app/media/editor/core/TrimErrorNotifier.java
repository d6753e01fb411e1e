/*
 * Shows the stored failure message as a short toast over the given activity when run, so it must
 * run on a thread with a looper.
 */
package app.media.editor.core;

import android.app.Activity;
import android.widget.Toast;

/** Shows why a trim failed. */
public class TrimErrorNotifier implements Runnable {
    private final Activity activity;
    private final String message;

    public TrimErrorNotifier(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
