/*
 * Gives the element layer for added pictures a concrete type with no request type (Void) and a
 * drawContent that draws nothing.
 */
package layers;

import android.content.Context;
import android.graphics.Canvas;

import imageedit.BaseEditorView;
import com.fenvaro.lib.photos.editor.layers.elements.PictureElement;

/** A layer of added pictures. */
public class PictureLayer extends ElementLayer<PictureElement, Void> {

    public PictureLayer(Context context, BaseEditorView parent) {
        super(context, parent);
    }

    @Override
    public void drawContent(Canvas canvas) {
    }
}
