package app.editor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * Hands a media file to another app that edits it (ACTION_EDIT), through a chooser with the given
 * title.
 */
public class EditorHelper {

    public static void editImage(Activity activity, String path, String title) {
        if (activity == null || TextUtils.isEmpty(path)) {
            return;
        }
        Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setDataAndType(uri, activity.getContentResolver().getType(uri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivity(Intent.createChooser(intent, title));
        } catch (ActivityNotFoundException ignored) {
            // no app can edit it: nothing opens
        }
    }
}
