package picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * The host app's picker and navigation, as the shop and editor screens reach it through
 * PickerRegistry.getProvider().
 */
public interface ImagePicker {
    void handleActivityResult(Activity activity, int backgroundType, int groupId, Intent data, String type, String style, String localPath);

    void download(Activity activity, String shopType, int downloadType, int itemIndex);

    void start(Activity activity, Fragment fragment, int requestCode, int maxCount);

    void openPicker(Activity activity, Fragment fragment, int requestCode, int maxCount);

    void handleResult(Activity activity, Intent data, String groupName);

    int getUpdateIconResId();

    void startUpdate(Context context);
}
