package layers;

import android.content.Context;

import com.fenvaro.lib.photos.editor.EditorView2;

import app.layers.FreeBackgroundLayer;

/** A background drawn from a picture: the free layout's background layer showing an image. */
public class ImageBackgroundLayer extends FreeBackgroundLayer {

    public ImageBackgroundLayer(Context context, EditorView2 parent) {
        super(context, parent);
    }

    public void setActive(boolean active) {
        setShowColor(active);
    }

    public void setBackgroundColor(int color) {
        setColor(color);
    }

    public void setImagePath(String path) {
        setUri(path);
    }
}
