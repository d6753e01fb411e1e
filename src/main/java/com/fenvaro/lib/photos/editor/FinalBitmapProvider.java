package com.fenvaro.lib.photos.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.Log;
import android.widget.Toast;

import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.photos.imageprocs.PhotoParameter;

import imageedit.EditorCallback;

/**
 * Renders the editor view into a bitmap sized to its bounds, limited to width by height pixels
 * when setSize was called.
 */
public class FinalBitmapProvider implements EditorCallback<EditorView2> {
    public final PhotoParameter photoParameter;
    public Bitmap cachedBitmap = null;
    public int width = 0;
    public int height = 0;
    public EditorView2 editorView;

    public FinalBitmapProvider(PhotoParameter photoParameter) {
        this.photoParameter = photoParameter;
    }

    @Override
    public void onSelectionChanged() {
        // Only the bitmap is recycled; the reference stays until the next getFinalBitmap replaces
        // it.
        if (this.cachedBitmap != null && !this.cachedBitmap.isRecycled()) {
            this.cachedBitmap.recycle();
        }

    }

    @Override
    public void onBoundsChanged(RectF contentRect, RectF viewRect, boolean refresh) {
        // The view rectangle is also passed as the image rectangle. The single picture reports its
        // size here once loaded, and the layers read from the JSON are mapped onto it.
        if (editorView != null) {
            editorView.updateBounds(viewRect, contentRect, viewRect, refresh);
            editorView.onBoundsChanged(viewRect.left, viewRect.top, viewRect.right, viewRect.bottom, false);
        }

    }

    /**
     * Sets the pixel budget used by getFinalBitmap; leaving either side 0 means no limit.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Draws a fresh bitmap each call and caches it; with no editor view the last cached bitmap is
     * returned.
     */
    @Override
    public Bitmap getFinalBitmap() {
        if(editorView != null){
            try {
                int bitmapWidth = editorView.getRectWidth();
                int bitmapHeight = editorView.getRectHeight();
                // All products are int, so the sides must be small enough that width times height
                // fits in an int.
                int maxPixels = width * height;
                float scale = 1.0F;
                // shrink both sides by the same factor so the pixel count stays within the limit
                if (bitmapWidth * bitmapHeight > maxPixels && maxPixels != 0) {
                    // Both sides shrink, e.g. 4000x3000 with a 2000x2000 budget becomes about
                    // 2309x1732, and the content is scaled to match.
                    scale = (float) Math.sqrt((double) maxPixels / ((double) bitmapWidth * bitmapHeight));
                    bitmapWidth = Math.max(1, (int) (bitmapWidth * scale));
                    bitmapHeight = Math.max(1, (int) (bitmapHeight * scale));
                }

                Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.scale(scale, scale);
                editorView.drawContent(canvas);
                cachedBitmap = bitmap;
            }catch (OutOfMemoryError e){
                Log.e("FinalEditorShow","getFinalBitmap ="+e.getMessage());
                if(this.cachedBitmap != null && !cachedBitmap.isRecycled()){
                    cachedBitmap.recycle();
                    cachedBitmap = null;
                    System.gc();
                }
                Context context = editorView.getContext();
                Toast.makeText(context,context.getString(EditorStringIds.editor_save_memory_low_tip), Toast.LENGTH_SHORT).show();
            }
        }

        return cachedBitmap;
    }

    @Override
    public void requestLayout() {
        final RectF rect = new RectF();
        // 1920 by 1920 is used when the photo parameter has no size.
        int rectWidth = 1920;
        int rectHeight = 1920;

        final EditorView2 editorView = this.editorView;
        // A Single editor keeps its current size; other types follow the photo size.
        if (editorView != null && editorView.getEditorType() == IController.TypeOfEditor.Single) {
            rectWidth = editorView.getRectWidth();
            rectHeight = editorView.getRectHeight();
        } else {
            PhotoParameter.PhotoSize size = photoParameter.getPhotoSize();
            if(size != null){
                rectWidth = photoParameter.getWidth();
                rectHeight = photoParameter.getHeight();
            }
        }

        rect.set(0.0F, 0.0F, rectWidth, rectHeight);
        // The same rectangle serves as view, content and image bounds, and updateBounds does
        // nothing when they equal the current ones.
        if (editorView != null) {
            editorView.updateBounds(rect, rect, rect, false);
            // The layers read from the JSON (the texts, strokes and stickers with them) are mapped from
            // the bounds they were saved at onto the picture's.
            editorView.onBoundsChanged(rect.left, rect.top, rect.right, rect.bottom, false);
        }
    }

    @Override
    public void invalidate() {
        Log.d("FinalEditorShow","onEditorInvalid");
    }

    public void setEditorView(EditorView2 editorView) {
        this.editorView = editorView;
    }
}
