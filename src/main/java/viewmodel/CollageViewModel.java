package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.editor.config.ItemList;
import collage.CollageItem;

/**
 * The collage layouts for a number of pictures. No collage templates are bundled or downloaded,
 * so the list comes back empty.
 */
public class CollageViewModel extends ViewModel {

    public LiveData<ItemList<CollageItem>> getCollageItems(int count) {
        return new MutableLiveData<>(new ItemList<>());
    }
}
