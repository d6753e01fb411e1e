package app.editor;

import com.fenvaro.lib.photos.editor.layers.elements.ImageLayer;

/**
 * Layer actions; move and remove callbacks name the ImageLayer, while duplicate, clear and reset
 * take no argument.
 */
public interface LayerActionListener {
    void onDuplicate();

    void onLayerCleared();

    void onLayerIndex(int index);

    void onLayerLocked(boolean locked);

    void onLayerMovedDown(ImageLayer imageElement);

    void onLayerMovedUp(ImageLayer imageElement);

    void onLayerOpacity(float opacity);

    void onLayerRemoved(ImageLayer imageElement);

    void onLayerReset();
}
