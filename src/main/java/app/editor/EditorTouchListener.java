/*
 * Touch-level editor callbacks: a raw MotionEvent, a LayerElement toggled on or off, an image Uri,
 * and a selected EffectProcessor.
 */
package app.editor;

import android.net.Uri;
import android.view.MotionEvent;

import com.fenvaro.lib.photos.editor.layers.elements.LayerElement;

import effects.EffectProcessor;

public interface EditorTouchListener {
    void onElementToggled(LayerElement layerElement, boolean toggled);

    void onImageUri(Uri uri);

    void onItemSelected(EffectProcessor effectProcessor);

    void onTouch(MotionEvent motionEvent);
}
