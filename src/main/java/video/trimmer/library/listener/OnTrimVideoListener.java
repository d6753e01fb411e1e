package video.trimmer.library.listener;

import android.net.Uri;

/** The course of one trim: started, finished with the saved file, canceled or failed. */
public interface OnTrimVideoListener {
    void onTrimStarted();

    void onTrimFinished(Uri uri);

    void onTrimCanceled();

    void onTrimError(String message);
}
