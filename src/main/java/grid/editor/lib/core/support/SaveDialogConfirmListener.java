package grid.editor.lib.core.support;

import android.content.DialogInterface;

import com.fenvaro.lib.grid.simple.SimpleGridEditActivity;

/**
 * OK of the save dialog: the grid is saved; the saved image's uri then ends the editor.
 */
public class SaveDialogConfirmListener implements DialogInterface.OnClickListener {
    private final SimpleGridEditActivity activity;
    private final boolean autoSave;

    public SaveDialogConfirmListener(SimpleGridEditActivity activity, boolean autoSave) {
        this.activity = activity;
        this.autoSave = autoSave;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.saveDialog.show();
        activity.saveImage();
    }
}
