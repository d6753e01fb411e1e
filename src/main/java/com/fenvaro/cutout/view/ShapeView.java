/*
 * Keeps the preset shape in its own coordinates together with one matrix that maps it into view
 * pixels. Drags and pinches only post changes to that matrix, onDraw maps the shape through it for
 * display, and save scales the same matrix into bitmap pixels. placeShape resets the matrix
 * whenever the shape is set or the size changes, so any move or resize made before then is lost.
 * The picture is stretched over the whole view, so view and bitmap coordinates differ only by a
 * scale on each axis.
 */
package com.fenvaro.cutout.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.fenvaro.cutout.model.CutoutInfo;

import util.DisplayUtils;

/**
 * Cuts a preset shape out of the image: the shape sits over the picture, one finger moves it, two
 * fingers resize it, and save() writes the picture inside the shape as a transparent PNG.
 */
public class ShapeView extends DetailView {
    private final Path shape = new Path();
    private final Matrix shapeMatrix = new Matrix();
    private final Path drawn = new Path();
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private ShapeViewListener listener;
    private String saveName;
    private float lastX, lastY;

    public ShapeView(Context context) {
        this(context, null);
    }

    public ShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A translucent fill with a white outline 2 dp wide marks the shape over the picture.
        fillPaint.setColor(0x552979FF);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                // Scaling about the pinch focus keeps the point under the fingers in place.
                shapeMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
    }

    public void setShapeViewListener(ShapeViewListener listener) {
        this.listener = listener;
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    /**
     * The width-to-height ratio drives onMeasure in DetailView, and requestLayout makes the new
     * ratio take effect.
     */
    public void setBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
        if (bitmap != null) {
            bitmapRadius = bitmap.getWidth() * 1f / bitmap.getHeight();
        }
        requestLayout();
        invalidate();
    }

    /**
     * Puts the shape in the middle of the picture, its longer side at 60% of the picture's shorter
     * side.
     */
    public void setShapePath(Path path) {
        shape.set(path);
        placeShape();
        invalidate();
    }

    public void restoreShapePath(Path path) {
        if (path != null) {
            setShapePath(path);
        }
    }

    /**
     * Before layout the size is 0, so the matrix stays as the identity; onSizeChanged calls this
     * again once the size is known.
     */
    private void placeShape() {
        RectF bounds = new RectF();
        shape.computeBounds(bounds, true);
        shapeMatrix.reset();
        int w = getWidth(), h = getHeight();
        if (bounds.isEmpty() || w == 0 || h == 0) {
            return;
        }
        // For example, in a 1000x800 view with shape bounds of 200x100, the scale is 0.6*800/200 =
        // 2.4, so the shape is drawn at 480x240.
        float scale = 0.6f * Math.min(w, h) / Math.max(bounds.width(), bounds.height());
        // The steps run in order: move the shape's centre to the origin, scale it, then move it to
        // the view centre at (w/2, h/2).
        shapeMatrix.postTranslate(-bounds.centerX(), -bounds.centerY());
        shapeMatrix.postScale(scale, scale);
        shapeMatrix.postTranslate(w / 2f, h / 2f);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // The picture fills the whole view, the same rectangle that save maps from.
        displayRect.set(0, 0, w, h);
        placeShape();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (event.getPointerCount() == 1) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                shapeMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                invalidate();
            }
            lastX = event.getX();
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getPointerCount() == 2) {
            int remaining = event.getActionIndex() == 0 ? 1 : 0;
            lastX = event.getX(remaining);
            lastY = event.getY(remaining);
        }
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sourceBitmap == null) {
            return;
        }
        canvas.drawBitmap(sourceBitmap, null, displayRect, null);
        // The shape is mapped into a reused path, so no path is allocated on each frame.
        shape.transform(shapeMatrix, drawn);
        canvas.drawPath(drawn, fillPaint);
        canvas.drawPath(drawn, strokePaint);
    }

    /**
     * Cuts the picture inside the shape, at the picture's own resolution and cropped to the shape,
     * saves it as PNG under saveName and reports it.
     */
    public void save() {
        if (sourceBitmap == null || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        Matrix toBitmap = new Matrix(shapeMatrix);
        // Adds the view-to-bitmap scale; for example, a 4000x3200 bitmap in a 1000x800 view gives
        // a factor of 4 on each axis.
        toBitmap.postScale(sourceBitmap.getWidth() * 1f / viewWidth, sourceBitmap.getHeight() * 1f / viewHeight);
        Path cut = new Path();
        shape.transform(toBitmap, cut);
        RectF bounds = new RectF();
        cut.computeBounds(bounds, true);
        // intersect clips the bounds to the bitmap. When the shape lies wholly outside it, nothing
        // is saved or reported.
        if (!bounds.intersect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight())) {
            return;
        }
        // left and top are truncated and right and bottom are rounded up, so edge pixels are kept;
        // each side is at least 1 px.
        int left = (int) bounds.left, top = (int) bounds.top;
        Bitmap result = Bitmap.createBitmap(Math.max(1, (int) Math.ceil(bounds.right) - left),
                Math.max(1, (int) Math.ceil(bounds.bottom) - top), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The crop's corner maps to the canvas origin. Drawing the whole bitmap under the clip
        // leaves only the inside of the shape, and the rest of the new bitmap stays transparent.
        canvas.translate(-left, -top);
        canvas.clipPath(cut);
        canvas.drawBitmap(sourceBitmap, 0, 0, null);
        String path = DisplayUtils.saveBitmap(getContext(), result, saveName);
        if (listener != null) {
            // The info holds the clipped float bounds in bitmap pixels, not the rounded crop size.
            listener.onCutoutResult(result, path, new CutoutInfo(bounds));
            // hideProgress is only called on this path, so the early returns above never call it.
            listener.hideProgress();
        }
    }

    public interface ShapeViewListener {
        void onCutoutResult(Bitmap result, String path, CutoutInfo info);

        void hideProgress();
    }
}
