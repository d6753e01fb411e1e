package viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;

import app.editor.config.ItemList;
import collage.CollageItem;
import model.LayoutViewModel;

/**
 * The collage layouts for a number of pictures: the bundled layouts LayoutViewModel loads.
 */
public class CollageViewModel extends LayoutViewModel {

    public CollageViewModel(Application application) {
        super(application);
    }

    public LiveData<ItemList<CollageItem>> getCollageItems(int count) {
        return loadCollageItems(count);
    }
}
