/*
 * Draws one cover drawable over the whole layer, and only while mode is 0. A bitmap is scaled
 * through a centre-crop matrix that is rebuilt on every frame. A GIF's first frame is stretched
 * into drawBounds. Any other drawable gets a rectangle the size of the layer, painted with the
 * shared paint. setDrawable stores the drawable, sizes drawBounds by its kind and calls
 * notifyChanged, and setMode switches drawing on or off. Every touch, gesture, effect and
 * serialization hook shown returns false or null or does nothing, so the layer only displays.
 */
package app.layers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.fenvaro.lib.photos.editor.EditorView2;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import imageedit.Listener;
import effects.EffectProcessor;
import saveName.ScaleInfo;
import tasks.CoverImageTask;

public class CoverLayer extends BaseLayer implements Listener<Drawable> {

    public final String layerName = "CoverLayer";
    public Drawable drawable;
    public Paint paint;
    public Matrix matrix;
    /**
     * Drawing happens only when this is 0; setMode with any other value hides the cover but keeps
     * the drawable.
     */
    public int mode;
    public RectF clipBounds = new RectF();
    /**
     * Stays null until setDrawable receives a drawable whose branch assigns it; fitBitmap skips
     * mapping while it is null.
     */
    public RectF drawBounds;

    public CoverLayer(Context context, EditorView2 parent) {
        super(context, parent);
        mode = 0;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        matrix = new Matrix();
    }

    public CoverImageTask createElement(String modePath) {
        // Hands the caller a load task for modePath whose source element is this layer.
        CoverImageTask element = new CoverImageTask(getContext(), modePath);
        element.setSourceElement(this);
        return element;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mode == 0 && drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                // The matrix is recomputed from the current bitmap and layer size before each
                // draw, so a layer resize is picked up without any stored size.
                fitBitmap(bitmap);
                canvas.drawBitmap(bitmap, matrix, paint);
            } else if (drawable instanceof GifDrawable) {
                Bitmap bitmap = ((GifDrawable) drawable).getFirstFrame();
                if (bitmap != null) {
                    // This branch ignores the matrix and stretches the frame into drawBounds,
                    // which setDrawable set to the layer size at that moment, so the aspect ratio
                    // is not kept.
                    canvas.drawBitmap(bitmap, null, drawBounds, paint);
                }
            } else {
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            }
        }
    }

    @Override
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                // Bitmap bounds are in the bitmap's own pixel space, starting at the origin.
                drawBounds = new RectF(0, 0, this.drawable.getIntrinsicWidth(), this.drawable.getIntrinsicHeight());
            } else if (drawable instanceof GifDrawable) {
                if (((GifDrawable) drawable).getFirstFrame() != null) {
                    // Sized to the layer at the time of the call; if the first frame is null,
                    // drawBounds keeps its earlier value.
                    drawBounds = new RectF(0, 0, getWidth(), getHeight());
                }
            } else {
                // copyBounds returns a new Rect, so later changes to the drawable's bounds do not
                // move drawBounds.
                drawBounds = new RectF(this.drawable.copyBounds());
            }
        }
        // Runs for a null drawable too, so clearing the cover also signals a change.
        notifyChanged();
    }

    // Centre-crops the bitmap into the layer bounds.
    public final void fitBitmap(Bitmap bitmap) {
        if (this.matrix != null) {
            float intrinsicWidth = bitmap.getWidth();
            float intrinsicHeight = bitmap.getHeight();
            float width = getWidth();
            float height = getHeight();
            float left = 0.0f;
            float right = 0.0f;
            float min;
            // Cross-multiplying compares aspect ratios without dividing. Example: a 200x100 bitmap
            // in a 100x100 layer gives 20000 > 10000, so the scale is 100/100 = 1 and left = (100
            // - 200) * 0.5 = -50, cropping 50 px from each side.
            if (intrinsicWidth * height > width * intrinsicHeight) {
                min = (float) height / (float) intrinsicHeight;
                left = (float) width - intrinsicWidth * min;
                left = left * 0.5f;
            } else {
                // For a bitmap relatively taller than the layer, the width fills instead: a
                // 100x200 bitmap in 100x100 gives scale 1 and right = (100 - 200) * 0.5 = -50, a
                // vertical shift despite the name.
                min = (float) width / (float) intrinsicWidth;
                right = (float) height - intrinsicHeight * min;
                right = right * 0.5f;
            }
            // The half-width terms cancel, so newdx equals left and newdy equals right.
            float newdx = (float) width / 2.0f - (float) width / 2.0f + left;
            float newdy = (float) height / 2.0f - (float) height / 2.0f + right;
            matrix.reset();
            matrix.setScale(min, min);
            // The translation is rounded to whole pixels after scaling, so the crop offset lands
            // on pixel boundaries.
            matrix.postTranslate(Math.round(newdx), Math.round(newdy));
            RectF bounds = new RectF();
            if (drawBounds != null) {
                matrix.mapRect(bounds, drawBounds);
            }
        }
    }

    @Override
    public boolean onBoundsChanged(RectF rect, RectF clipBounds, RectF imgBounds, boolean resetMatrix) {
        if (rect != null && this.clipBounds != null) {
            // Copies into this layer's own clipBounds field, not the parameter of the same name,
            // before the base class handles all arguments.
            this.clipBounds.set(rect);
        }
        return super.onBoundsChanged(rect, clipBounds, imgBounds, resetMatrix);
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
        notifyChanged();
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void release() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onUp(MotionEvent event) {
        return false;
    }

    @Override
    public EffectProcessor getEffectProcessor() {
        return null;
    }

    public int getZOrder() {
        return 3;
    }

    @Override
    public boolean onDown(MotionEvent e) {

        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onRotate(ScaleInfo info) {
        return false;
    }

    @Override
    public void forwardEvent(MotionEvent e) {

    }

    @Override
    public void serialize(JsonWriter jsonWriter) {

    }

}
