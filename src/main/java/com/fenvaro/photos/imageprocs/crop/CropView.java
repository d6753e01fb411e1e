/*
 * Shows the bitmap delivered through onSuccess, fitted and centred in the view, and draws crop
 * guides over the crop frame plus an optional overlay. Every change of size, image, angle or
 * mirroring goes through updateBounds. It rebuilds the image matrix and resets the frame to the
 * fitted image, and onDraw then paints the bitmap through that matrix. The angle comes from
 * CropAnglePicker through onAngleChanged.
 */
package com.fenvaro.photos.imageprocs.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.View;

import cropui.CropGuides;
import cropui.DefaultRects;

import history.HistoryItem;

import imageedit.Listener;

import utils.JsonSerializer;

public class CropView extends View implements Listener<HistoryItem>, CropAnglePicker.OnAngleChangedListener, JsonSerializer<Void> {
    /**
     * Zero at construction because the view has no size yet; onLayout stores the real size.
     */
    public int viewWidth;
    public int viewHeight;
    public Bitmap bitmap;
    /**
     * View-space crop frame, reset by updateBounds to the bounds of the fitted image.
     */
    public RectF cropRect;
    /**
     * Bitmap bounds; null until the first image arrives, and while null, updateBounds returns at
     * once.
     */
    public Rect imageRect;
    public Matrix matrix;
    public Paint paint;
    public PaintFlagsDrawFilter drawFilter;
    public DefaultRects overlay;
    private float angle;
    private boolean mirrored;

    public CropView(Context context) {
        super(context);
        viewWidth = getWidth();
        viewHeight = getHeight();
        cropRect = new RectF();
        initPaint(context);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewWidth = getWidth();
        viewHeight = getHeight();
        cropRect = new RectF();
        initPaint(context);
    }

    public CropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewWidth = getWidth();
        viewHeight = getHeight();
        cropRect = new RectF();
        initPaint(context);
    }

    @Override
    public void onSuccess(HistoryItem item) {
        Bitmap image;
        // A null item, or one without a bitmap, leaves the current image unchanged.
        if(item != null && item.getBitmap() != null) {
            image = item.getBitmap();
            int width = image.getWidth();
            int height = image.getHeight();
            imageRect = new Rect(0, 0, width, height);
            bitmap = image;
            // Requests a layout pass, whose onLayout rebuilds the matrix using the current view
            // size.
            requestLayout();
        }
    }

    @Override
    public void onAngleChanged(float angle) {
        this.angle = angle;
        updateBounds();
        postInvalidate();
    }

    public final void initPaint(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Adds the anti-alias flag to paints drawn through a canvas that uses this filter.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG);
    }

    public final void updateBounds() {
        // Without an image no matrix is built; the angle and mirrored state stay stored and take
        // effect once an image arrives.
        if(imageRect == null)
            return;
        int imageWidth = imageRect.width();
        int imageHeight = imageRect.height();
        // The image is fitted into the view, centred; the crop frame starts on the whole image.
        RectF image = new RectF(0, 0, imageWidth, imageHeight);
        matrix = new Matrix();
        // For a 4000 by 3000 image in a 1080 by 1920 view, the scale is 0.27, giving 1080 by 810,
        // so cropRect becomes (0, 555, 1080, 1365).
        matrix.setRectToRect(image, new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        matrix.mapRect(cropRect, image);
        // A mirrored picture flips left to right about the view's centre, inside the same frame.
        if (mirrored)
            matrix.postScale(-1f, 1f, viewWidth / 2f, viewHeight / 2f);
        // The picture turns by the straightening angle about the view's centre; the frame stays.
        matrix.postRotate(angle, viewWidth / 2f, viewHeight / 2f);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = right - left;
        viewHeight = bottom - top;
        // Size changes that arrive before an image are only recorded.
        if(imageRect != null) {
            updateBounds();
            postInvalidate();
        }
    }

    public void mirror() {
        mirrored = !mirrored;
        updateBounds();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.setDrawFilter(drawFilter);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            canvas.drawBitmap(bitmap, matrix, paint);
            // The guides follow cropRect, which does not turn or flip with the picture.
            CropGuides.drawGuides(canvas, cropRect);
            if (overlay != null)
                overlay.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(overlay != null) {
            // The overlay sees the touch first; if it handles the touch, the view redraws and
            // consumes the event, and otherwise the default View handling applies.
            if(overlay.handleTouch(event)) {
                invalidate();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void serialize(JsonWriter writer) {

    }

    @Override
    public String getSerializationName() {
        return null;
    }
}
