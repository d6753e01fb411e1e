/*
 * Draws a rotating dial of angle labels and tick dots whose centre sits low in the view, with a
 * fixed triangular pointer beneath it. onLayout derives the centre, radius and pointer from the
 * view size. A single-finger drag turns the dial by the angle swept about that centre, clamps the
 * total to ±45 degrees, rotates the drawing matrix and reports the total to the listener. onDraw
 * applies that matrix to the dial only, so the labels turn while the pointer stays put.
 */
package com.fenvaro.photos.imageprocs.crop;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import utils.AngleUtils;

public class CropAnglePicker extends View {
    public OnAngleChangedListener listener;
    public Resources resources;
    public Paint paint;
    public Matrix matrix;
    public float centerX;
    public float centerY;
    /**
     * Accumulated dial angle in degrees, held between -45 and 45 by onTouchEvent.
     */
    public float angle;
    /**
     * Previous touch position, updated after every event so each move measures only the step since
     * the last one.
     */
    public int lastX;
    public int lastY;
    public Path indicatorPath;
    public float radius;

    public CropAnglePicker(Context context) {
        super(context);
        this.angle = 0;
        this.matrix = new Matrix();
        this.indicatorPath = new Path();
        initPaint(context);
    }

    public CropAnglePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.angle = 0;
        this.matrix = new Matrix();
        this.indicatorPath = new Path();
        initPaint(context);
    }

    public CropAnglePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.angle = 0;
        this.matrix = new Matrix();
        this.indicatorPath = new Path();
        initPaint(context);
    }

    public void setOnAngleChangedListener(OnAngleChangedListener listener) {
        this.listener = listener;
    }

    public final void initPaint(Context context) {
        resources = context.getResources();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(30.f);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(0.2f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int check = canvas.save();
        canvas.concat(matrix);

        // Each label is drawn at the same spot near the bottom and rotated into place. Values of
        // 180 and up are shown negative, so 350 reads -10 and the labels run from -180 to 170.
        for (int angle = 0; angle < 360; angle += 10) {
            int state = canvas.save();
            canvas.rotate(-angle, centerX, centerY);
            if (angle < 180)
                canvas.drawText(String.valueOf(angle), centerX, getHeight() - 96, paint);
            else
                canvas.drawText(String.valueOf(angle - 360), centerX, getHeight() - 96, paint);
            canvas.restoreToCount(state);
        }

        //draw tiny angle
        for (int angle = 0; angle < 360; angle += 2) {
            // Sine for x and cosine for y put angle 0 at the bottom of the circle, under the
            // pointer; every 10 degrees the dot is larger so it lines up with a label.
            float cx = this.centerX + this.radius * (float) Math.sin(Math.toRadians(angle));
            float cy = this.centerY + this.radius * (float) Math.cos(Math.toRadians(angle));
            if(angle % 10 == 0)
                canvas.drawCircle(cx, cy, 5.f, paint);
            else
                canvas.drawCircle(cx, cy, 1.f, paint);
        }

        // Restoring before drawing the pointer keeps the pointer out of the dial's rotation.
        canvas.restoreToCount(check);

        canvas.drawPath(this.indicatorPath, paint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int width = right - left;
        int height = bottom - top;
        // The layout must give the view a width at least equal to its height.
        if(height > width)
            throw new IllegalStateException("It's part of a circle, so it's wider than taller.");
        // These are integer halves. For a 1080 by 700 view, centerX and radius are 540 and centerY
        // is 700 - 540 - 86 = 74, so the circle's lowest point is 86 px above the bottom edge and
        // the labels at 96 px sit just inside it.
        this.centerX = width / 2;
        this.centerY = height - width / 2 - 86;
        this.radius = this.centerX;
        this.indicatorPath.reset();
        // The triangle's tip points up at the dial from 66 px above the bottom, on a 30 px base 15
        // px lower.
        this.indicatorPath.moveTo(this.centerX, height - 66);
        this.indicatorPath.lineTo(this.centerX - 15, height - 51);
        this.indicatorPath.lineTo(this.centerX + 15, height - 51);
        this.indicatorPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int)event.getX();
        int y = (int)event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                postInvalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                // Only single-finger moves turn the dial; other moves still update lastX and lastY
                // below.
                if (event.getPointerCount() == 1) {
                    float ang = AngleUtils.angleBetween(centerX, centerY, lastX, lastY, x, y);
                    // The sum is reduced modulo 360 and then clamped, so the stored angle never
                    // leaves -45 to 45 and the matrix and listener get the same value.
                    angle = (angle + ang) % 360;
                    if (angle >= 45.f)
                        angle = 45.f;
                    else if(angle <= -45.f)
                        angle = -45.f;
                    this.matrix.setRotate(angle, centerX, centerY);

                    postInvalidate();

                    if(listener != null)
                        listener.onAngleChanged(angle);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                postInvalidate();
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // When a pointer goes up, the coordinates of pointer 1 become the next reference
                // position.
                x = (int) event.getX(1);
                y = (int) event.getY(1);
                break;
        }
        lastX = x;
        lastY = y;
        // Returning true keeps the gesture's later events coming to this view.
        return true;
    }

    public interface OnAngleChangedListener
    {
        void onAngleChanged(float angle);
    }
}
