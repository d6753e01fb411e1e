package app.layers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.editor.EditorView2;
import com.fenvaro.photos.imageprocs.PipeType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import background.BackgroundElement;
import imageedit.LayerPipeline;
import imageedit.Listener;

/**
 * The background picture of a poster, drawn over the layer's area. Saved as "POSTER_BACKGROUND"
 * with the picture's path.
 */
public class PosterBackgroundLayer extends BaseLayer<LayerPipeline, Void> implements Listener<Drawable> {

    public Drawable drawable;
    public String path;

    public PosterBackgroundLayer(Context context, EditorView2 editorView) {
        super(context, editorView);
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable != null) {
            drawable.setBounds(0, 0, (int) getWidth(), (int) getHeight());
            drawable.draw(canvas);
        }
    }

    @Override
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        notifyListener();
    }

    /** The load of the cover picture at the path the editor applies. */
    public BackgroundElement createTask(String path) {
        this.path = path;
        BackgroundElement item = new BackgroundElement(context, path);
        item.setLayer(this);
        return item;
    }

    /** Returns the load of the saved picture (none without a path). */
    public List<BackgroundElement> deserializeItems(JSONObject layer, PipeType type) {
        List<BackgroundElement> items = new ArrayList<>();
        JSONObject params = layer.getJSONObject("PARAMS");
        if (params != null) {
            path = params.getString("PATH");
            if (path != null) {
                BackgroundElement item = new BackgroundElement(context, path);
                item.setLayer(this);
                items.add(item);
            }
        }
        return items;
    }

    @Override
    public void serialize(JsonWriter out) throws IOException {
        out.beginObject();
        out.name("LAYER").value("POSTER_BACKGROUND");
        out.name("PARAMS");
        out.beginObject();
        if (path != null) {
            out.name("PATH").value(path);
        }
        out.endObject();
        out.endObject();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        return false;
    }
}
