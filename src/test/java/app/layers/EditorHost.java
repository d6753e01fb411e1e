/*
 * A test-only EditorView2 with do-nothing callbacks except drawContent, which draws each layer in
 * stack order, plus a helper that builds the result a pipe listener receives.
 */
package app.layers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.Uri;
import android.util.JsonWriter;

import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.editor.EditorView2;
import com.fenvaro.photos.imageprocs.PipeType;

import history.HistoryItem;
import imageedit.ElementEffect;
import imageedit.LayerPipeline;

/** The editor view the mode layers are drawn in, without the activity around it. */
class EditorHost extends EditorView2 {
    EditorHost(Context context) {
        // Built from a context alone, with null as the second argument.
        super(context, null);
    }

    @Override public void onRectsChanged(RectF viewRect, RectF contentRect, RectF imageRect, boolean refresh) { }
    @Override public void onBoundsChanged(float left, float top, float right, float bottom, boolean refresh) { }
    @Override public void drawContent(Canvas canvas) {
        // Only each layer's draw runs here, not its overlays.
        for (ElementEffect layer : getLayerStack()) layer.draw(canvas);
    }
    @Override public void onResize(int action, int position) { }
    @Override public void refresh() { }
    @Override public void selectLayer(int depth) { }
    @Override public void onScrollChanged(int left, int top) { }
    @Override public void onSizeChanged(int w, int h) { }
    @Override public LayerPipeline deSerialize(JSONObject json, PipeType type) { return null; }
    @Override public void serialize(JsonWriter writer) { }

    /** What the processing service hands back for an image: its rendered picture, one colour. */
    static HistoryItem picture(Uri uri, int color) {
        // The whole 40 x 40 bitmap is one colour, so any pixel a slot draws from it, at any scale,
        // shows exactly that colour.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        HistoryItem item = new HistoryItem();
        item.setUri(uri);
        item.setBitmap(bitmap);
        return item;
    }
}
