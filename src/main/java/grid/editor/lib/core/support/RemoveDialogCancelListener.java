/*
 * Dialog button listener that, when clicked, passes the activity, view, key, uri, set and cell it
 * was given at construction to RemoveUndo.restore. That call puts the removed image and its cell
 * back at their earlier position.
 */
package grid.editor.lib.core.support;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

import com.fenvaro.lib.grid.simple.SimpleGridEditActivity;
import com.grid.common.edit.base.LayoutParamsSet;

/**
 * Cancel of the last-image dialog: the removal is undone.
 */
public class RemoveDialogCancelListener implements DialogInterface.OnClickListener {
    private final SimpleGridEditActivity activity;
    private final View view;
    private final int key;
    private final Uri uri;
    private final LayoutParamsSet set;
    private final GridCell cell;

    public RemoveDialogCancelListener(SimpleGridEditActivity activity, View view, int key, Uri uri, LayoutParamsSet set, GridCell cell) {
        this.activity = activity;
        this.view = view;
        this.key = key;
        this.uri = uri;
        this.set = set;
        this.cell = cell;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so any button given this listener undoes the removal.
        RemoveUndo.restore(activity, view, key, uri, set, cell);
    }
}
