package listeners;

import android.net.Uri;

/** Hears how the editor's save goes: its progress and the saved picture's uri. */
public interface SaveStateListener {
    void onImageSaved(Uri uri);

    void onSaveProgress(int progress);
}
