/*
 * Holds a poster's cover picture and typed text, and draws the picture stretched over the layer's
 * width and height with the text centred on top. createTask or deserializeItems records the
 * picture's path and returns a BackgroundElement given this layer. setDrawable, the Listener
 * callback, stores the picture, and addText stores the text; each then calls notifyListener.
 * serialize writes the path and text under "PARAMS" in the form deserializeItems reads back. Every
 * touch and gesture handler returns false, so this layer never consumes input.
 */
package app.layers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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
import layers.MainLayer;

/**
 * The background picture of a poster, drawn over the layer's area, with the text typed for the
 * poster. Saved as "POSTER_BACKGROUND" with the picture's path and the text.
 */
public class PosterBackgroundLayer extends BaseLayer<LayerPipeline, Void> implements Listener<Drawable>, MainLayer {

    public Drawable drawable;
    public String path;
    /** The typed poster text, drawn centred over the cover. */
    public String text;
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PosterBackgroundLayer(Context context, EditorView2 editorView) {
        super(context, editorView);
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable != null) {
            // Bounds are set on each draw, so the picture follows the layer's current size; the
            // float width and height are truncated to ints.
            drawable.setBounds(0, 0, (int) getWidth(), (int) getHeight());
            drawable.draw(canvas);
        }
        if (text != null && !text.isEmpty()) {
            textPaint.setColor(Color.WHITE);
            textPaint.setTextAlign(Paint.Align.CENTER);
            // Text size is one tenth of the layer height, e.g. 80 px for a height of 800.
            textPaint.setTextSize(getHeight() / 10f);
            // ascent is negative, so subtracting half of ascent plus descent puts the glyphs'
            // middle on the centre, e.g. ascent -74 and descent 20 move the baseline 27 px down.
            canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
        }
    }

    /** The text typed for the poster goes onto its cover. */
    @Override
    public void addText(String text) {
        this.text = text;
        notifyListener();
    }

    @Override
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        notifyListener();
    }

    /** The load of the cover picture at the path the editor applies. */
    public BackgroundElement createTask(String path) {
        // Recording the path here lets serialize save the picture that is being loaded.
        this.path = path;
        BackgroundElement item = new BackgroundElement(context, path);
        item.setLayer(this);
        return item;
    }

    /** Returns the load of the saved picture (none without a path). */
    public List<BackgroundElement> deserializeItems(JSONObject layer, PipeType type) {
        List<BackgroundElement> items = new ArrayList<>();
        // Without "PARAMS" the list stays empty and path and text keep their current values.
        JSONObject params = layer.getJSONObject("PARAMS");
        if (params != null) {
            // fastjson returns null for an absent key, so a missing "PATH" yields no item and a
            // missing "TEXT" clears the text.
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
        out.name("LAYER").value("POSTER_BACKGROUND");
        out.name("PARAMS");
        out.beginObject();
        // Null fields are left out, so a later deserializeItems reads them back as null.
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
