/*
 * ServiceConnection for the editor's save service. On connect, it casts the binder to
 * SaveService.LocalBinder, stores the service in activity.saveService and registers the activity
 * as the service's callback. On disconnect, it sets the field back to null, so code that reads
 * saveService must allow for null.
 */
package grid.editor.lib.core.support;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.fenvaro.lib.grid.simple.SaveService;
import com.fenvaro.lib.grid.simple.SimpleGridEditActivity;

/**
 * Hands the bound SaveService to the grid editor and makes the editor its callback.
 */
public class SaveServiceConnection implements ServiceConnection {
    private final SimpleGridEditActivity activity;

    public SaveServiceConnection(SimpleGridEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        activity.saveService = ((SaveService.LocalBinder) binder).getService();
        activity.saveService.setCallback(activity);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.saveService = null;
    }
}
