/*
 * Checks that the save-path picker returns a folder the user ticks. The test creates a folder
 * under the external storage root before starting the activity, so the activity's subDirs list
 * includes it. It then lays out the list, ticks that row's checkbox, confirms the dialog this
 * opens, and reads the path from the activity's result.
 */
package com.fenvaro.lib.photos.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** The save-path picker: checking a folder and confirming hands that folder back. */
@RunWith(RobolectricTestRunner.class)
public class StorageActivityTest {

    @Test
    public void checkedFolderIsReturnedOnConfirm() {
        File root = Environment.getExternalStorageDirectory();
        File folder = new File(root, "Edits");
        // Made before the activity starts, because the folder listing is read when the activity is
        // set up.
        folder.mkdirs();
        StorageActivity activity = Robolectric.buildActivity(StorageActivity.class, new Intent()).setup().get();
        RecyclerView list = activity.findViewById(R.id.storage_list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();

        // The position in subDirs is used as the adapter position; if the folder were absent,
        // indexOf would give -1 and the view-holder lookup below would return null.
        int index = activity.subDirs.indexOf(folder.getAbsolutePath());
        CheckBox box = list.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.storage_list_item_checkbox);
        box.performClick();
        // Ticking the box opens a confirmation dialog, and only its OK button sets the result.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_tip_ok).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(folder.getAbsolutePath(), shadow.getResultIntent().getStringExtra("storagePath"));
    }
}
