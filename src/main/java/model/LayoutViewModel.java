package model;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.fenvaro.lib.photos.editor.geom.ShapeType;
import com.grid.common.edit.base.CellParam;
import com.grid.common.edit.base.LayoutParamsSet;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;

import app.editor.config.ItemList;
import app.layers.collage.ShapeCell;
import collage.CollageItem;
import app.layers.PosterLayer;
import app.layers.SplicingLayer;
import grid.editor.lib.core.support.LayoutParser;
import layout.LayoutCell;
import layout.LayoutPreviewItem;
import shape.PosterShape;
import splicing.SplicingShape;

/**
 * The editor's template lists for a number of pictures. The collage layouts are the grid
 * editor's bundled assets/layouts/layout_N.xml; the poster, splicing and free templates are
 * bundled JSON arrays in the form the poster, splicing and free layers save them.
 */
public class LayoutViewModel extends AndroidViewModel {

    public LayoutViewModel(Application application) {
        super(application);
    }

    /** The bundled poster templates (editor_posters/posters.json) with one slot per picture. */
    public LiveData<ItemList<PosterShape>> loadPosterShapes(int count, boolean domestic) {
        ItemList<PosterShape> items = new ItemList<>();
        for (Object template : readTemplates("editor_posters/posters.json")) {
            PosterShape shape = PosterLayer.readShape((JSONObject) template);
            if (shape.getPathShapes().size() == count) {
                items.add(shape);
            }
        }
        return new MutableLiveData<>(items);
    }

    /** The bundled splicing templates (editor_splicings/splicings.json) with one slot per picture. */
    public LiveData<ItemList<SplicingShape>> loadSplicingShapes(int count) {
        ItemList<SplicingShape> items = new ItemList<>();
        for (Object template : readTemplates("editor_splicings/splicings.json")) {
            SplicingShape shape = SplicingLayer.readShape((JSONObject) template);
            if (shape.getPaths().size() == count) {
                items.add(shape);
            }
        }
        return new MutableLiveData<>(items);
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

    /** The bundled free layouts (editor_frees/frees.json, cells as LayoutCell reads them) with one cell per picture. */
    public LiveData<ItemList<LayoutPreviewItem>> loadFreeLayouts(int count) {
        ItemList<LayoutPreviewItem> items = new ItemList<>();
        for (Object template : readTemplates("editor_frees/frees.json")) {
            JSONArray cells = ((JSONObject) template).getJSONArray("Layout");
            if (cells.size() == count) {
                LayoutPreviewItem item = new LayoutPreviewItem();
                for (int i = 0; i < cells.size(); i++) {
                    item.getCells().add(LayoutCell.create(cells.getJSONObject(i)));
                }
                items.add(item);
            }
        }
        return new MutableLiveData<>(items);
    }

    /** A bundled JSON array of templates; empty when the asset cannot be read. */
    private JSONArray readTemplates(String asset) {
        try (InputStream stream = getApplication().getAssets().open(asset)) {
            return JSON.parseObject(stream, JSONArray.class);
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONArray();
        }
    }
}
