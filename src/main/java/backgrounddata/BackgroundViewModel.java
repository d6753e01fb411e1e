/*
 * Builds one BackgroundDao from the Application and keeps it for the view model's lifetime, so
 * every screen sharing this view model shares one database helper.
 */
package backgrounddata;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

/** Hands the editor the store of its bundled backgrounds. */
public class BackgroundViewModel extends AndroidViewModel {
    private final BackgroundDao dao;

    public BackgroundViewModel(@NonNull Application application) {
        super(application);
        dao = new BackgroundDao(application);
    }

    public BackgroundDao getBackgroundDao() {
        return dao;
    }
}
