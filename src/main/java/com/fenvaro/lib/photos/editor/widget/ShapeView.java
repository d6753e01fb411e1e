package com.fenvaro.lib.photos.editor.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * The picture of a held collage, poster or splicing slot, floating over the activity while the
 * finger drags it to another slot. It is drawn at the slot's size times scale, centred on
 * (x, y) in window coordinates, follows the finger and goes away when the finger lifts.
 */
public class ShapeView extends View {

    public interface ShapeViewListener {
        void onDismiss();
    }

    private final Activity activity;
    private final RectF bounds;
    private final float centerX;
    private final float centerY;
    private final float scale;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;
    private ShapeViewListener listener;
    private float startX = Float.NaN;
    private float startY;
    private float dx;
    private float dy;

    /** position is the editor's vertical position when the slot was held (kept for the caller). */
    public ShapeView(Activity activity, RectF bounds, float x, float y, int position, float scale) {
        super(activity);
        this.activity = activity;
        this.bounds = new RectF(bounds);
        this.centerX = x;
        this.centerY = y;
        this.scale = scale;
        paint.setAlpha(200);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setShapeViewListener(ShapeViewListener listener) {
        this.listener = listener;
    }

    /** Puts the view over the activity's window, once. */
    public void prepare() {
        if (getParent() == null) {
            ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void show() {
        setVisibility(VISIBLE);
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    /** Shows the picture as it is now. */
    public void commitShape() {
        prepare();
        show();
    }

    public void hide() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (Float.isNaN(startX)) {
            startX = event.getRawX();
            startY = event.getRawY();
        }
        dx = event.getRawX() - startX;
        dy = event.getRawY() - startY;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            hide();
            if (listener != null) {
                listener.onDismiss();
            }
        } else {
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        float w = bounds.width() * scale;
        float h = bounds.height() * scale;
        float left = centerX + dx - w / 2f;
        float top = centerY + dy - h / 2f;
        canvas.drawBitmap(bitmap, null, new RectF(left, top, left + w, top + h), paint);
    }
}
