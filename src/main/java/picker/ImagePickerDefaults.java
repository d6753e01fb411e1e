package picker;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Default bodies of ImagePicker hooks, taking the picker as their first argument: open a picture
 * in a viewer, save a bitmap to the pictures collection, release nothing.
 */
public final class ImagePickerDefaults {

    private ImagePickerDefaults() {
    }

    public static void openImage(ImagePicker picker, Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // no viewer: nothing opens
        }
    }

    /** Saves the bitmap as a PNG named name in the pictures collection. */
    public static void saveBitmap(ImagePicker picker, AppCompatActivity activity, Bitmap bitmap, String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return;
        }
        try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException ignored) {
            activity.getContentResolver().delete(uri, null, null);
        }
    }

    public static void release(ImagePicker picker) {
    }
}
