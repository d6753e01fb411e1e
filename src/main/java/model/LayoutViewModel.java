package model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.editor.config.ItemList;
import collage.CollageItem;
import layout.LayoutPreviewItem;
import shape.PosterShape;
import splicing.SplicingShape;

/**
 * The editor's template lists for a number of pictures. No poster, splicing, collage or free
 * layout templates are bundled or downloaded, so each list comes back empty.
 */
public class LayoutViewModel extends ViewModel {

    public LiveData<ItemList<PosterShape>> loadPosterShapes(int count, boolean domestic) {
        return new MutableLiveData<>(new ItemList<>());
    }

    public LiveData<ItemList<SplicingShape>> loadSplicingShapes(int count) {
        return new MutableLiveData<>(new ItemList<>());
    }

    public LiveData<ItemList<CollageItem>> loadCollageItems(int count) {
        return new MutableLiveData<>(new ItemList<>());
    }

    public LiveData<ItemList<LayoutPreviewItem>> loadFreeLayouts(int count) {
        return new MutableLiveData<>(new ItemList<>());
    }
}
