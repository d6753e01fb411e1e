package model;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.fenvaro.lib.photos.editor.geom.ShapeType;
import com.grid.common.edit.base.CellParam;
import com.grid.common.edit.base.LayoutParamsSet;

import java.io.InputStream;

import app.editor.config.ItemList;
import app.layers.collage.ShapeCell;
import collage.CollageItem;
import grid.editor.lib.core.support.LayoutParser;
import layout.LayoutPreviewItem;
import shape.PosterShape;
import splicing.SplicingShape;

/**
 * The editor's template lists for a number of pictures. The collage layouts are the grid
 * editor's bundled assets/layouts/layout_N.xml; no poster, splicing or free layout templates are
 * bundled or downloaded, so those lists come back empty.
 */
public class LayoutViewModel extends AndroidViewModel {

    public LayoutViewModel(Application application) {
        super(application);
    }

    public LiveData<ItemList<PosterShape>> loadPosterShapes(int count, boolean domestic) {
        return new MutableLiveData<>(new ItemList<>());
    }

    public LiveData<ItemList<SplicingShape>> loadSplicingShapes(int count) {
        return new MutableLiveData<>(new ItemList<>());
    }

    /** One layout per &lt;layout&gt; of layout_count.xml, its cells in picture order; a polygon makes it a path layout. */
    public LiveData<ItemList<CollageItem>> loadCollageItems(int count) {
        ItemList<CollageItem> items = new ItemList<>();
        try (InputStream stream = getApplication().getAssets().open("layouts/layout_" + count + ".xml")) {
            for (LayoutParamsSet set : new LayoutParser().parse(stream, 1f)) {
                boolean path = false;
                for (int i = 0; i < set.size(); i++) {
                    path |= set.getParam(i).getPathData() != null;
                }
                CollageItem<ShapeCell> item = new CollageItem<>(items.size(), path ? ShapeType.PATH : ShapeType.QUADRANGLE);
                for (int i = 0; i < set.size(); i++) {
                    CellParam param = set.getParam(i);
                    float[] b = param.getBounds();
                    item.addCell(new ShapeCell(i, b[0], b[1], b[2], b[3], param.getPathData()), i);
                }
                items.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new MutableLiveData<>(items);
    }

    public LiveData<ItemList<LayoutPreviewItem>> loadFreeLayouts(int count) {
        return new MutableLiveData<>(new ItemList<>());
    }
}
