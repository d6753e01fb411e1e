/*
 * Provides a static twin of each CutoutImageLayer.Callback method, taking the callback as its
 * first argument. Every body is empty, so each call has no effect and never touches the callback.
 */
package app.layers;

import com.fenvaro.lib.photos.editor.layers.elements.CutoutStickerElement;

public final class CutoutActionsKt {
    public static void onAvailable(CutoutImageLayer.Callback callback) {
    }

    public static void onElementSelected(CutoutImageLayer.Callback callback, CutoutStickerElement element) {
    }

    public static void onPrepareEdit(CutoutImageLayer.Callback callback) {
    }

    public static void onProgress(CutoutImageLayer.Callback callback, int progress) {
    }

    public static void onRequestRefresh(CutoutImageLayer.Callback callback) {
    }

    public static void onVisibilityChanged(CutoutImageLayer.Callback callback, boolean scrollable) {
    }
}
