/*
 * Dialog button listener that finishes the given SimpleGridEditActivity without calling saveImage,
 * so the editor closes unsaved.
 */
package grid.editor.lib.core.support;

import android.content.DialogInterface;

import com.fenvaro.lib.grid.simple.SimpleGridEditActivity;

/**
 * Cancel of the save-before-exit dialog: the editor closes without saving.
 */
public class SaveDialogCancelListener implements DialogInterface.OnClickListener {
    private final SimpleGridEditActivity activity;

    public SaveDialogCancelListener(SimpleGridEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
