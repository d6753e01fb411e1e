/*
 * Implements the image picker's hooks: it opens the gallery picker with counts chosen per editor
 * type, turns picker results into editor launches, and opens the store listing for updates. In the
 * usual sequence, pickSingleImage, repickImages or download starts SimpleGallery, then
 * handleActivityResult or handleResult reads the chosen URIs from the returned Intent and builds a
 * PhotoEditorLauncher. openImage, saveBitmap and release go to ImagePickerDefaults with this
 * instance. Unlike the result handlers, startEditor also finishes the calling activity after the
 * launch.
 */
package app.photo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.fenvaro.lib.photos.editor.PhotoEditorLauncher;
import com.fenvaro.photos.gallery.simple.SimpleGallery;

import java.util.ArrayList;

import picker.ImagePicker;
import picker.ImagePickerDefaults;
import kx.photo.editor.effect.R;
import kx.photo.editor.effect.activity.HomeActivity;

public class GalleryEditorCallback implements ImagePicker {

    @Override
    public int getUpdateIconResId() {
        // The launcher icon doubles as the update icon.
        return R.mipmap.ic_launcher;
    }

    @Override
    public void openImage(Context context, Uri uri) {
        ImagePickerDefaults.openImage(this, context, uri);
    }

    /**
     * Tries the store app first and then a web listing; each intent is checked with
     * resolveActivity before starting, so a device with neither handler does nothing, and the
     * catch drops an ActivityNotFoundException if a start still fails.
     */
    public void openStorePage(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
            // Restricting the package keeps this market intent to the Google Play app only.
            intent.setPackage("com.android.vending");
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                }
            }
        } catch (ActivityNotFoundException ignore) {
        }
    }

    @Override
    public void saveBitmap(final AppCompatActivity activity, Bitmap bitmap, String name) {
        ImagePickerDefaults.saveBitmap(this, activity, bitmap, name);
    }

    @Override
    public void startUpdate(Context context) {
        openStorePage(context);
    }

    @Override
    public void repickImages(Fragment fragment, Uri originalUri, int selectPosition, String editorType) {
        // A switch on a String throws NullPointerException when editorType is null, so callers
        // must pass a value.
        switch (editorType) {
            case "poster":
                // The three calls differ only in their fourth and fifth arguments: 1 and 9 for
                // poster, 1 and 1 for single, 2 and 9 for every other type; selectPosition sits
                // where pickSingleImage passes a request code.
                SimpleGallery.launchFragment(fragment, selectPosition, 2,
                        1, 9,
                        false, true, null,
                        false, true, false, true);
                break;
            case "single":
                SimpleGallery.launchFragment(fragment, selectPosition, 2,
                        1, 1,
                        false, true, null,
                        false, true, false, true);
                break;
            default:
                SimpleGallery.launchFragment(fragment, selectPosition, 2,
                        2, 9,
                        false, true, null,
                        false, true, false, true);
        }
    }

    @Override
    public void pickSingleImage(Activity activity, Fragment fragment, int galleryRequestCode, int type) {
        // With no fragment, the picker starts from the activity. Otherwise it starts from the
        // fragment, with identical arguments.
        if (fragment == null) {
            SimpleGallery.launchActivity(activity, galleryRequestCode, 2, 1, 1, false, true, null, false, true, false, true);
        } else {
            SimpleGallery.launchFragment(fragment, galleryRequestCode, 2, 1, 1, false, true, null, false, true, false, true);
        }
    }

    @Override
    public void startEditor(Activity activity, ArrayList<Uri> uris, int position, String editorType, int requestCode) {
        PhotoEditorLauncher.Builder builder = new PhotoEditorLauncher.Builder(activity);
        builder.setImageUris(uris);
        builder.setEditorType(editorType);
        // The multi-image types get new-multiple; "single" and any other type keep the builder's
        // default.
        if (TextUtils.equals(editorType, "collage") || TextUtils.equals(editorType, "free")
                || TextUtils.equals(editorType, "splicing") || TextUtils.equals(editorType, "poster")) {
            builder.setNewMultiple(true);
        }
        builder.setEditorStyle(PhotoEditorLauncher.getEditorStyle());
        builder.setFollowSystem(PhotoEditorLauncher.isFollowSystem());
        builder.setShowMenu(false);
        builder.setShowPreview(false);
        builder.setShowSetting(false);
        builder.build().start();
        // The activity is finished after the editor starts, and the check avoids finishing one
        // that is already closing or destroyed.
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public void handleActivityResult(Activity activity, int result, int requestCode, Intent data, String editorType, String editorStyle, String getCutoutUri) {
        ArrayList<Uri> uris = SimpleGallery.getSelectedUris(data);
        // Only null stops here. An empty list still launches the editor, unlike handleResult.
        if (uris != null) {
            PhotoEditorLauncher.Builder builder = new PhotoEditorLauncher.Builder(activity);
            builder.setImageUris(uris);
            builder.setEditorType(editorType);
            builder.setEditorStyle(editorStyle);
            // The editor always starts with request code 17 rather than the requestCode argument,
            // and result is passed as the select position.
            builder.setRequestCode(17);
            builder.setShowStyle(false);
            builder.setSelectPosition(result);
            builder.setSelectPath(getCutoutUri);
            builder.setFunctionType("photoEditor");
            builder.setNewMultiple(true);
            builder.build().start();
        }
    }

    @Override
    public void handleResult(Activity activity, Intent data, String editorStyle) {
        ArrayList<Uri> uris = SimpleGallery.getSelectedUris(data);
        // Both null and an empty list stop here; only the first URI is edited when several are
        // selected.
        if (uris != null && !uris.isEmpty()) {
            Uri uri = uris.get(0);
            PhotoEditorLauncher.Builder builder = new PhotoEditorLauncher.Builder(activity);
            builder.setSingleImageUri(uri);
            builder.setEditorStyle(PhotoEditorLauncher.getEditorStyle());
            builder.setShowSetting(false);
            // Here editorStyle names the sticker group, while the editor style itself comes from
            // the launcher's current setting.
            builder.setStickerGroupName(editorStyle);
            builder.setEditorType("single");
            builder.build().start();
        }
    }

    @Override
    public void release() {
        ImagePickerDefaults.release(this);
    }

    @Override
    public void download(Activity activity, String editorType, int selectNum, int requestCode) {
        // "free" passes fixed values 2 and 9, as the default branch of repickImages does; any
        // other type passes selectNum in both positions.
        if ("free".equals(editorType)) {
            SimpleGallery.launchActivity(activity, requestCode, 2, 2, 9, false, true, null, false, true, false, true);
        } else {
            SimpleGallery.launchActivity(activity, requestCode, 2, selectNum, selectNum, false, true, null, false, true, false, true);
        }
    }

    @Override
    public void backToHome(Context activity, Uri uri, boolean share) {
        // A null context does nothing; the Intent carries neither uri nor share.
        if (activity != null) {
            Intent intent = new Intent(activity, HomeActivity.class);
            activity.startActivity(intent);
        }
    }

}
