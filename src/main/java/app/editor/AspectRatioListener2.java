/*
 * Callback reporting a changed aspect ratio together with its index.
 */
package app.editor;

import com.fenvaro.photos.imageprocs.AspectRatio;

public interface AspectRatioListener2 {
    void onAspectRatioChanged(int index, AspectRatio aspectRatio);
}
