package shapes;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.fenvaro.lib.photos.editor.layers.elements.BaseElement;

import app.layers.BaseOverlayLayer;

/** An element that is just a rectangle on its layer; it draws nothing itself. */
public class RectElement extends BaseElement {
    public RectElement(RectF rect, BaseOverlayLayer layer) {
        super(layer);
        displayBounds.set(rect);
    }

    @Override
    public void drawContent(Canvas canvas) {
    }
}
