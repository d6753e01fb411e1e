package app.editor;

import android.graphics.drawable.Drawable;

/**
 * The doodle panel's calls on the editor's brush layer, named as the editor implements them
 * (PhotoEditorActivity.panelListener2): brush, style and text brushes, the eraser (onBrushPreview),
 * Clear (onBrushStarted), Original (onFocusChanged), apply and cancel, plus Undo and Redo
 * (getBrushWidth, getBrushOpacity), which answer the panel's undo/redo state.
 */
public interface ImageProcessorListener {
    void onBrushCancel();

    void onBrushApply();

    void onFocusChanged(boolean enable);

    void onLockChanged(boolean lock);

    void onBrushAdded(int index, int tintColor, int brushMode, int brushSize, Drawable[] brushSrc);

    void onBrushStarted();

    int getBrushWidth();

    void onBrushChanged(int color, int brushMode, int size);

    int getBrushOpacity();

    void onBrushTextChanged(String texts, int color, int brushMode, int size);

    void onBrushPreview(int color, float rotation);

    void onPreviewScale(float scale, boolean endPreview);
}
