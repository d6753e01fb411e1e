/*
 * Static default bodies for CGalleryCallback, each taking the callback as its first argument so an
 * implementation can forward to them. Most ignore that argument and return a fixed value or do
 * nothing. The camera pair is the exception. createImageCaptureIntent inserts a MediaStore row and
 * returns an ACTION_IMAGE_CAPTURE intent pointing at it. captureImageForResult gets the intent
 * from callback.createCameraIntent, starts it from a fragment, and returns the output Uri so the
 * caller can read the picture once the result arrives.
 */
package app.gallery.callback;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import files.FileNameUtils;
import app.gallery.model.NamedMediaItem;
import app.gallery.utils.CommonUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

/**
 * Default implementations of {@link CGalleryCallback} methods.
 */
public final class CGalleryCallbackDefaults {

    public static void onActivityCreated(CGalleryCallback callback, WeakReference<Activity> activityRef, Bundle savedInstanceState) {
    }

    public static void onActivityResumed(CGalleryCallback callback, WeakReference<Activity> activityRef, Bundle savedInstanceState) {
    }

    /**
     * Collections.emptyList is immutable, so callers must copy it before adding items.
     */
    public static List<NamedMediaItem> getEmptyMediaItems(CGalleryCallback callback, Context context) {
        return Collections.emptyList();
    }

    public static boolean isPrivateAlbumSupported(CGalleryCallback callback, Context context) {
        return false;
    }

    /**
     * Always true; an implementation that wants to hide the guide has to return its own value.
     */
    public static boolean canShowGuide(CGalleryCallback callback, Context context) {
        return true;
    }

    public static Intent createImageCaptureIntent(CGalleryCallback callback,
                                                  Context context,
                                                  String capturePath,
                                                  final String captureFileName) {
        // The intent is built first and replaced by null below when no content resolver is
        // available.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri captureUri;
        ContentResolver resolver = context.getContentResolver();
        if (null != resolver) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // DATE_ADDED is stored in seconds and DATE_TAKEN in milliseconds: a clock of 5,000,123
            // ms gives 5,000 and 5,000,123.
            values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000L);
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.Images.Media.DISPLAY_NAME, captureFileName);
            // When the helper reports true, the row is placed under DCIM/Camera by relative path
            // and capturePath is not stored. Otherwise the absolute capturePath goes into DATA.
            if (CommonUtils.INSTANCE.isAndroid11OrLater()) {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "Camera");
            } else {
                values.put(MediaStore.Images.Media.DATA, capturePath);
            }
            try {
                // The row is created before the camera runs so its content Uri can be handed over
                // as EXTRA_OUTPUT. A null Uri or any of the caught exceptions makes the whole
                // method return null.
                captureUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (null == captureUri) return null;
            } catch (IllegalArgumentException | SecurityException | UnsupportedOperationException e) {
                return null;
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        } else {
            intent = null;
        }
        return intent;
    }

    public static Uri captureImageForResult(CGalleryCallback callback, Fragment fragment, Context context, String capturePath, int requestCode) {
        // The display name is the file name taken from capturePath.
        Intent intent = callback.createCameraIntent(context, capturePath, FileNameUtils.getFileName(capturePath));
        if (null == intent) {
            Toast.makeText(context, "Open camera failed", Toast.LENGTH_SHORT).show();
            return null;
        }
        try {
            // Launching through the fragment sends the result, tagged with requestCode, to that
            // fragment rather than to its activity.
            fragment.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // After this toast, control continues to the return below.
            Toast.makeText(context, "Can't find camera", Toast.LENGTH_SHORT).show();
        }
        // Null if the callback built its intent without an EXTRA_OUTPUT extra.
        return intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }
}
