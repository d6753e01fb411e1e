package app.editor;

import com.fenvaro.lib.photos.editor.layers.elements.ImageElement;

/**
 * Layer actions; move and remove callbacks name the ImageElement, while duplicate, clear and reset
 * take no argument.
 */
public interface LayerActionListener {
    void onDuplicate();

    void onLayerCleared();

    void onLayerIndex(int index);

    void onLayerLocked(boolean locked);

    void onLayerMovedDown(ImageElement imageElement);

    void onLayerMovedUp(ImageElement imageElement);

    void onLayerOpacity(float opacity);

    void onLayerRemoved(ImageElement imageElement);

    void onLayerReset();
}
