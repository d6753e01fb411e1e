package app.layers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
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

import app.editor.EditorTouchListener;
import background.BackgroundElement;
import effects.EffectProcessor;
import splicing.SplicingShape;
import com.fenvaro.lib.photos.editor.layers.elements.ShapeElement;
import imageedit.LayerPipeline;
import imageedit.Listener;

/**
 * The cover of a splicing layout: the picture of the named layout, drawn over the layer's area.
 * Saved as "SPLICING_COVER" with the layout name and the picture's path.
 */
public class TextEditor extends BaseLayer<LayerPipeline, Void> implements Listener<Drawable> {

    public Drawable drawable;
    public String layoutName;
    public String path;
    public boolean editing;
    public int viewWidth, viewHeight;
    public int maxWidth, maxHeight;
    /** The typed cover text, drawn centred over the cover. */
    public String text;
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The splicing's cells; the cover spans them once they are known. */
    public List<ShapeElement> cells = new ArrayList<>();

    public TextEditor(Context context, EditorView2 editorView) {
        super(context, editorView);
    }

    @Override
    public void draw(Canvas canvas) {
        RectF area = getCoverArea();
        if (drawable != null) {
            Rect bounds = new Rect();
            area.round(bounds);
            drawable.setBounds(bounds);
            drawable.draw(canvas);
        }
        if (text != null && !text.isEmpty()) {
            textPaint.setColor(Color.WHITE);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(area.height() / 10f);
            canvas.drawText(text, area.centerX(), area.centerY() - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
        }
    }

    /** The union of the cells' bounds, or the layer's area while no cell is known. */
    public RectF getCoverArea() {
        RectF area = new RectF();
        for (ShapeElement cell : cells) {
            area.union(cell.getBounds());
        }
        if (area.isEmpty()) {
            area.set(0, 0, getWidth(), getHeight());
        }
        return area;
    }

    /** The text typed for the splicing goes onto its cover. */
    public void addText(String text) {
        this.text = text;
        notifyListener();
    }

    public void setCells(List<ShapeElement> cells) {
        this.cells = cells != null ? cells : new ArrayList<>();
        notifyListener();
    }

    @Override
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        notifyListener();
    }

    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public void setMaxSize(int width, int height) {
        maxWidth = width;
        maxHeight = height;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    @Override
    public boolean isEditing() {
        return editing;
    }

    public void setLayoutName(String layoutName) {
        this.layoutName = layoutName;
    }

    /** The splicing template the cover is laid over. */
    public SplicingShape template;

    public void setTemplate(SplicingShape template) {
        this.template = template;
    }

    /**
     * The load of the cover picture the editor names (the cover panel's picture, or the bundled
     * one of the first template), or null without a name.
     */
    public EffectProcessor createTask(String layoutName) {
        this.layoutName = layoutName;
        path = layoutName;
        if (path == null || path.isEmpty()) {
            return null;
        }
        BackgroundElement item = new BackgroundElement(context, path);
        item.setLayer(this);
        return item;
    }

    /** The editor's touch listener, as the activity hands it to its template layers. */
    public EditorTouchListener positionCallback;

    public void setPositionCallback(EditorTouchListener callback) {
        this.positionCallback = callback;
    }

    /** Restores the layout name and returns the load of its picture (none without a path). */
    public List<BackgroundElement> deserializeItems(JSONObject layer, PipeType type) {
        List<BackgroundElement> items = new ArrayList<>();
        JSONObject params = layer.getJSONObject("PARAMS");
        if (params != null) {
            layoutName = params.getString("LAYOUT_NAME");
            path = params.getString("PATH");
            text = params.getString("TEXT");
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
        out.name("LAYER").value("SPLICING_COVER");
        out.name("PARAMS");
        out.beginObject();
        if (layoutName != null) {
            out.name("LAYOUT_NAME").value(layoutName);
        }
        if (path != null) {
            out.name("PATH").value(path);
        }
        if (text != null) {
            out.name("TEXT").value(text);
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
