/*
 * Layer that carries the free-crop type id but has no behavior of its own: it draws nothing, takes
 * no touches, writes nothing when serialized and offers no effect processor.
 */
package app.layers;

import android.content.Context;
import android.graphics.Canvas;
import android.util.JsonWriter;
import android.view.MotionEvent;

import com.fenvaro.lib.photos.editor.EditorStringIds;
import com.fenvaro.lib.photos.editor.layers.elements.BlankLayer;

import effects.EffectProcessor;
import imageedit.BaseEditorView;

public class CropFreeLayer extends BaseOverlayLayer<BlankLayer, Void> {
    public CropFreeLayer(Context context, BaseEditorView parent) {
        super(context, parent);
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        // Returning false leaves the event to other handlers.
        return false;
    }

    @Override
    public EffectProcessor getProcessor() {
        // Null means this layer adds no processing step.
        return null;
    }

    @Override
    public void drawContent(Canvas canvas) {

    }

    @Override
    public void onTouch(MotionEvent touch) {

    }

    @Override
    public void serialize(JsonWriter out) {

    }

    @Override
    public int getType() {
        return EditorStringIds.imgprocs_cropFree;
    }
}
