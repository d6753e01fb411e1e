/*
 * Holds the folder the camera saves into and publishes the uri of each saved item to observers.
 */
package app.camera.media.storage;

import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The camera's save folder and the uri of the last item saved there.
 */
public class MediaSaveViewModel extends ViewModel {
    private final MutableLiveData<Uri> savedUri = new MutableLiveData<>();
    private String saveDirectory;

    public void setSaveDirectory(String directory) {
        saveDirectory = directory;
    }

    public String getSaveDirectory() {
        return saveDirectory;
    }

    public LiveData<Uri> getSavedUri() {
        return savedUri;
    }

    public void onMediaSaved(Uri uri) {
        // postValue may be called off the main thread; observers receive the value later on the
        // main thread, and of several quick posts only the latest is delivered.
        savedUri.postValue(uri);
    }
}
