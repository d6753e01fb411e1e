package picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * The host app's picker and navigation, as the shop and editor screens reach it through
 * PickerRegistry.getProvider().
 */
public interface ImagePicker {
    void handleActivityResult(Activity activity, int backgroundType, int groupId, Intent data, String type, String style, String localPath);

    void download(Activity activity, String shopType, int downloadType, int itemIndex);

    void handleResult(Activity activity, Intent data, String groupName);

    int getUpdateIconResId();

    void repickImages(Fragment fragment, Uri originalUri, int selectPosition, String editorType);

    void startEditor(Activity activity, ArrayList<Uri> uris, int position, String editorType, int requestCode);

    void pickSingleImage(Activity activity, Fragment fragment, int galleryRequestCode, int type);

    void startUpdate(Context context);

    void openImage(Context context, Uri uri);

    void saveBitmap(AppCompatActivity activity, Bitmap bitmap, String name);

    void release();

    void backToHome(Context context, Uri uri, boolean share);
}
