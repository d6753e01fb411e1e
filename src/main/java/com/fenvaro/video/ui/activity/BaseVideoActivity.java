/*
 * Base activity that holds the selection and video flags that the video screens set, and sends the
 * toolbar's up button to the back action.
 */
package com.fenvaro.video.ui.activity;

import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

/** What the video screens share: the selection state and the up button. */
public class BaseVideoActivity extends AppCompatActivity {
    protected boolean selectionMode;
    protected boolean isVideo = true;

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        // Rebuilds the options menu so it can reflect the new selection state.
        invalidateOptionsMenu();
    }

    public void updateTitle(boolean isVideo) {
        this.isVideo = isVideo;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
