package grid.editor.lib.core.support;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * Progress shown while the grid is being saved.
 */
public class SavingDialog extends Dialog {
    public SavingDialog(Context context) {
        super(context);
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }
}
