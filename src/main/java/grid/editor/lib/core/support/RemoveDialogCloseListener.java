/*
 * Dialog cancel listener that calls RemoveUndo.restore with the values passed to its constructor,
 * undoing the removal. It covers a dialog dismissed by back press or an outside touch, which do
 * not go through a button.
 */
package grid.editor.lib.core.support;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

import com.fenvaro.lib.grid.simple.SimpleGridEditActivity;
import com.grid.common.edit.base.LayoutParamsSet;

/**
 * The last-image dialog closed without a choice: the removal is undone.
 */
public class RemoveDialogCloseListener implements DialogInterface.OnCancelListener {
    private final SimpleGridEditActivity activity;
    private final View view;
    private final int key;
    private final Uri uri;
    private final LayoutParamsSet set;
    private final GridCell cell;

    public RemoveDialogCloseListener(SimpleGridEditActivity activity, View view, int key, Uri uri, LayoutParamsSet set, GridCell cell) {
        this.activity = activity;
        this.view = view;
        this.key = key;
        this.uri = uri;
        this.set = set;
        this.cell = cell;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs only when the dialog is cancelled, not when a button closes it.
        RemoveUndo.restore(activity, view, key, uri, set, cell);
    }
}
