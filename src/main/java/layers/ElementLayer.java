package layers;

import android.content.Context;

import app.layers.BaseOverlayLayer;
import imageedit.BaseEditorView;
import com.fenvaro.lib.photos.editor.layers.elements.BaseElement;

/** An overlay layer of free elements. */
public abstract class ElementLayer<T extends BaseElement, Req> extends BaseOverlayLayer<T, Req> {

    /** What a layer tells its host; nothing yet. */
    public interface Callback {
    }

    public ElementLayer(Context context, BaseEditorView parent) {
        super(context, parent);
    }
}
