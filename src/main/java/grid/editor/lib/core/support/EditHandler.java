package grid.editor.lib.core.support;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenvaro.lib.grid.simple.SimpleGridEditActivity;

/**
 * Main-thread handler of the grid editor: message 1 loads the layouts for the current images.
 */
public class EditHandler extends Handler {
    private final SimpleGridEditActivity activity;

    public EditHandler(SimpleGridEditActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.startLoadLayoutParams();
        }
    }
}
