/*
 * Supplies the gallery's callbacks: it answers its capability questions with fixed values and
 * sends edit, share and collage actions to the photo editor. The lifecycle, camera and media-list
 * callbacks go to CGalleryCallbackDefaults with this instance, so their behaviour lives there.
 * Each editor action builds a fresh PhotoEditorLauncher.Builder from the given activity, copies
 * the launcher's current style and follow-system setting, and starts it at once.
 */
package app.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.fenvaro.lib.photos.editor.PhotoEditorLauncher;
import com.fenvaro.photos.gallery.data.bean.MediaItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.editor.EditorHelper;
import app.gallery.callback.CGalleryCallback;
import app.gallery.callback.CGalleryCallbackDefaults;

public class EditorLauncher implements CGalleryCallback {
    public EditorLauncher() {
    }

    @Override
    public boolean isCameraAvailable(Context context) {
        // Fixed false for any context.
        return false;
    }

    @Override
    public boolean isPrivateAlbumSupported(Context context) {
        return true;
    }

    @Override
    public void onActivityCreated(WeakReference activity, Bundle savedInstanceState) {
        CGalleryCallbackDefaults.onActivityCreated(this, activity, savedInstanceState);
    }

    @Override
    public void onActivityResumed(WeakReference activity, Bundle savedInstanceState) {
        CGalleryCallbackDefaults.onActivityResumed(this, activity, savedInstanceState);
    }

    @Override
    public Uri captureImage(Fragment fragment, Context context, String authority, int requestCode) {
        return CGalleryCallbackDefaults.captureImageForResult(this, fragment, context, authority, requestCode);
    }

    @Override
    public Intent createCameraIntent(Context context, String authority, String savePath) {
        return CGalleryCallbackDefaults.createImageCaptureIntent(this, context, authority, savePath);
    }

    @Override
    public List getMediaItems(Context context) {
        // The media list comes from the defaults' empty-list helper, for any context.
        return CGalleryCallbackDefaults.getEmptyMediaItems(this, context);
    }

    @Override
    public boolean isEditorAvailable(Context context) {
        return true;
    }

    @Override
    public void onEditMediaWithApp(Activity activity, Uri uri, String path, String title, int requestCode) {
        // The editor is opened by path alone with a fixed tag string; the Uri, title and request
        // code don't reach EditorHelper.
        EditorHelper.editImage(activity, path, "PhotoEditor1");
    }

    @Override
    public void onShareMedia(Activity activity, ArrayList<Uri> selectUris, ArrayList<String> selectUriPaths, ArrayList<String> selectCheckPaths, Bundle extras) {
        // Sharing opens the collage editor with every selected URI; the path lists and extras are
        // not passed to the builder.
        PhotoEditorLauncher.Builder builder = new PhotoEditorLauncher.Builder(activity);
        builder.setImageUris(selectUris);
        builder.setEditorType("collage");
        builder.setEditorStyle(PhotoEditorLauncher.getEditorStyle());
        builder.setFollowSystem(PhotoEditorLauncher.isFollowSystem());
        builder.build().start();
    }

    @Override
    public void onCollageMedia(Activity activity, ArrayList<Uri> selectUris) {
        PhotoEditorLauncher.Builder builder = new PhotoEditorLauncher.Builder(activity);
        builder.setImageUris(selectUris);
        builder.setEditorType("collage");
        builder.setEditorStyle(PhotoEditorLauncher.getEditorStyle());
        builder.setFollowSystem(PhotoEditorLauncher.isFollowSystem());
        // Setting new-multiple is the one step onShareMedia doesn't take; otherwise the two build
        // the same launch.
        builder.setNewMultiple(true);
        builder.build().start();
    }

    @Override
    public void onEditMedia(Activity activity, Uri selectUri, String type, int requestCode) {
        PhotoEditorLauncher.Builder builder = new PhotoEditorLauncher.Builder(activity);
        // Single mode takes only selectUri; type and requestCode don't reach the builder, and the
        // settings entry is hidden.
        builder.setSingleImageUri(selectUri);
        builder.setEditorType("single");
        builder.setEditorStyle(PhotoEditorLauncher.getEditorStyle());
        builder.setShowSetting(false);
        builder.setFollowSystem(PhotoEditorLauncher.isFollowSystem());
        builder.build().start();
    }

    @Override
    public void onShowMediaDetail(Context context, MediaItem mediaItem) {

    }

}
