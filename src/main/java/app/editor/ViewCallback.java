package app.editor;

import app.editor.model.DualExposureItem;
import app.room.entity.Sticker;
import editor.model.MaskParameter;

/**
 * Broad view callback that covers loading, progress, size, mode, tab, mask, exposure and sticker
 * changes.
 */
public interface ViewCallback {
    void onEnabledChanged(boolean enabled);

    void onExposureChanged(DualExposureItem dualExposureItem);

    void onIndexChanged(int index);

    void onLoadingChanged(boolean loading);

    void onMaskChanged(MaskParameter maskParameter);

    void onModeChanged(int mode);

    void onProgress(int progress);

    void onRefresh();

    void onSizeChanged(int width, int height);

    void onStickerSelected(Sticker sticker);

    void onTabSelected(int tab);
}
