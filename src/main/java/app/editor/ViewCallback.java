package app.editor;

import app.editor.model.DualExposureItem;
import app.room.entity.Sticker;
import editor.model.MaskParameter;

/**
 * The dual-exposure panel's calls on the editor, named as the editor implements them
 * (PhotoEditorActivity.editorListener): blend mode, mask, brush and erase, opacity, the picked image.
 */
public interface ViewCallback {
    void onConfirm(boolean changed);

    void onExposureItemSelected(DualExposureItem item);

    void onApplyMask(MaskParameter maskInfo);

    void onBrushModeChanged(int mode);

    void onToolChanged(int tool, int mode);

    void onOpacityChanged(int alpha);

    void onBrushWidthChanged(int newWidth);

    void onBrushStart(int mode);

    void onBrushReset();

    void onStickerSelected(Sticker sticker);

    void onEditingChanged(boolean editing);
}
