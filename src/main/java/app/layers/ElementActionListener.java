/*
 * Callbacks through which a layer reports element removal, layer clearing, focus changes, touches
 * with an inside flag, and taps with their result.
 */
package app.layers;

import android.view.MotionEvent;

import com.fenvaro.lib.photos.editor.layers.elements.EditorElement;

public interface ElementActionListener {
    void remove();
    void onLayerCleared();
    void onElementFocused(boolean focused, EditorElement element);
    void onElementTouch(MotionEvent event, EditorElement element, boolean inside);
    //单击拼图
    void onTapUp(boolean isSuccess, EditorElement element);
}
