/*
 * Dialog button listener that finishes the given SimpleGridEditActivity; no restore runs, so the
 * removal stands.
 */
package grid.editor.lib.core.support;

import android.content.DialogInterface;

import com.fenvaro.lib.grid.simple.SimpleGridEditActivity;

/**
 * OK of the last-image dialog: the editor closes.
 */
public class RemoveDialogConfirmListener implements DialogInterface.OnClickListener {
    private final SimpleGridEditActivity activity;

    public RemoveDialogConfirmListener(SimpleGridEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
