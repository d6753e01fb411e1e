/*
 * Bottom bar of two equal-width text buttons acting on a private copy of the selection: share
 * hands every selected item's Uri to a system chooser, and delete asks in a dialog, then calls
 * each item's delete with the ContentResolver. setSelectedItems replaces that copy and enables
 * both buttons only when it holds an item. After either action the optional Callback hears
 * onActionDone.
 */
package com.fenvaro.lib.cgallery.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cgallery.lib.core.R;
import com.fenvaro.photos.gallery.data.bean.MediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The select mode's bottom bar: shares or deletes the selected items, then tells its callback.
 */
public class SelectedControllerBottomView extends LinearLayout {
    private final List<MediaItem> items = new ArrayList<>();
    private final TextView share;
    private final TextView delete;
    private Callback callback;

    public SelectedControllerBottomView(Context context) {
        this(context, null);
    }

    public SelectedControllerBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        share = new TextView(context);
        share.setText(R.string.cgallery_share);
        share.setOnClickListener(v -> share());
        delete = new TextView(context);
        delete.setText(R.string.cgallery_delete);
        delete.setOnClickListener(v -> delete());
        addView(share, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(delete, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // Passing the field itself skips the copy; since the list starts empty, this just disables
        // both buttons.
        setSelectedItems(items);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setSelectedItems(List<MediaItem> selected) {
        // The identity check matters for the constructor's call: clearing items and then copying
        // from it would leave nothing. A null list throws from addAll.
        if (selected != items) {
            items.clear();
            items.addAll(selected);
        }
        share.setEnabled(!items.isEmpty());
        delete.setEnabled(!items.isEmpty());
    }

    private void share() {
        ArrayList<Uri> uris = new ArrayList<>();
        for (MediaItem item : items) {
            uris.add(item.getUri());
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("*/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // onActionDone fires once the chooser starts, not when sharing ends.
        getContext().startActivity(Intent.createChooser(intent, null));
        if (callback != null) {
            callback.onActionDone();
        }
    }

    /** Asks first, then deletes the selected items from the MediaStore. */
    private void delete() {
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.cgallery_if_deleteIt)
                .setNegativeButton(R.string.cgallery_cancel, null)
                .setPositiveButton(R.string.cgallery_delete, (dialog, which) -> {
                    // The snapshot keeps the loop from failing if items changes while it runs.
                    for (MediaItem item : new ArrayList<>(items)) {
                        item.delete(getContext().getContentResolver());
                    }
                    if (callback != null) {
                        callback.onActionDone();
                    }
                })
                .show();
    }

    public interface Callback {
        void onActionDone();
    }
}
