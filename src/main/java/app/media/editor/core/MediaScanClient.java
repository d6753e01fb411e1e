package app.media.editor.core;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.fenvaro.video.trimmer.VideoTrimmerActivity;

/** Returns the trimmed video once the media scanner has added it to the MediaStore. */
public class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
    private final VideoTrimmerActivity activity;

    public MediaScanClient(VideoTrimmerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaScannerConnected() {
        VideoTrimmerActivity.setScanAfterTrim(activity, true);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        VideoTrimmerActivity.finishWithScannedVideo(activity, path, uri);
    }
}
