/*
 * Declares the hooks the gallery calls for activity lifecycle events, editing, sharing, collage,
 * detail display, camera capture and capability checks. Lifecycle hooks receive the activity
 * through a WeakReference, so an implementation that keeps one must expect get() to return null.
 * CGalleryCallbackDefaults supplies static bodies an implementation can forward to. Its
 * captureImageForResult calls back into createCameraIntent, so the two camera methods are meant to
 * be implemented together.
 */
package app.gallery.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.fenvaro.photos.gallery.data.bean.MediaItem;

import app.gallery.model.NamedMediaItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public interface CGalleryCallback {

    void onActivityCreated(WeakReference<Activity> activityRef, Bundle savedInstanceState);

    void onActivityResumed(WeakReference<Activity> activityRef, Bundle savedInstanceState);

    void onEditMedia(Activity activity, Uri uri, String type, int requestCode);

    void onEditMediaWithApp(Activity activity, Uri originSrc, String originType, String pkg, int requestCode);

    void onShowMediaDetail(Context context, MediaItem mediaItem);

    void onCollageMedia(Activity activity, ArrayList<Uri> list);

    void onShareMedia(Activity activity, ArrayList<Uri> selectedUriPaths, ArrayList<String> mimeTypes, ArrayList<String> widgetImageUris, Bundle result);

    boolean isEditorAvailable(Context context);

    boolean isPrivateAlbumSupported(Context context);

    List<NamedMediaItem> getMediaItems(Context context);

    boolean isCameraAvailable(Context context);

    /**
     * The default version returns null when no content resolver exists or the MediaStore insert
     * fails, and callers must handle that.
     */
    Intent createCameraIntent(final Context context,
                              final String capturePath,
                              final String captureFileName);

    /**
     * The default version returns the Uri under EXTRA_OUTPUT, where the camera writes the picture.
     */
    Uri captureImage(Fragment hostFragment, Context context, final String capturePath, int requestCode);
}
