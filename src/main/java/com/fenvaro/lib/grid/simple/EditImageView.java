/*
 * Shows one grid cell's picture and applies pinch, drag and rotate steps to its image matrix as a
 * TransformListener. fitImage sets a cover-and-centre matrix whenever the drawable or the view
 * size changes. scale, translate and rotate then post their steps onto whatever matrix is current,
 * so each call builds on the earlier ones. In onDraw the cell's CellParam picks the outline: a
 * polygon path clips the drawing, otherwise a rectangle in parent coordinates is stored.
 * getHintArea hands that outline out.
 */
package com.fenvaro.lib.grid.simple;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.grid.common.edit.base.CellParam;
import com.grid.common.edit.base.TransformListener;

/**
 * edited image view
 */
public class EditImageView extends AppCompatImageView implements TransformListener {
    public static final String TAG = "EditImageView";

    /**
     * Set by GridEditView during layout; when its type is "polygon", onDraw clips the picture to
     * its path.
     */
    public CellParam param;
    public final int typeCode = 1;
    /**
     * Cell outline rebuilt on every onDraw, in view coordinates for a polygon and in parent
     * coordinates for a rectangle.
     */
    public Path hintPath;
    public int viewWidth;
    public int viewHeight;
    public float translate_x = 0f;
    public float translate_y = 0f;
    public Matrix transformMatrix;
    /**
     * Product of all scale ratios since the last fitImage, so 1.0 means the fitted size; ratios
     * 1.2 then 0.5 leave 0.6.
     */
    public float scaleTimes = 1.0f;
    public Matrix savedMatrix;
    public Rect hitRect = new Rect();

    public EditImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // scales the image around the centre of the view
    @Override
    public void scale(View view, float ratio) {
        scaleTimes *= ratio;
        viewWidth = getWidth();
        viewHeight = getHeight();
        transformMatrix = getImageMatrix();
        // The pivot uses integer halves of the size, so a 301-pixel-wide view pivots at x = 150.
        transformMatrix.postScale(ratio, ratio, viewWidth / 2, viewHeight / 2);
        setImageMatrix(transformMatrix);
        invalidate();
    }

    @Override
    public void translate(View view, float dx, float dy) {
        transformMatrix = getImageMatrix();
        transformMatrix.postTranslate(dx, dy);
        setImageMatrix(transformMatrix);
        // Running totals of every drag step, kept beside the matrix; fitImage does not reset them.
        translate_x += dx;
        translate_y += dy;
        invalidate();
    }

    // rotates the image around the centre of the view
    @Override
    public void rotate(View view, float degrees) {
        viewWidth = getWidth();
        viewHeight = getHeight();
        // A NaN angle would spoil the matrix, so that step is dropped. computeRotation yields NaN
        // when, for example, both finger lines are vertical and their slopes are infinite.
        if (!Float.isNaN(degrees)) {
            transformMatrix = getImageMatrix();
            transformMatrix.postRotate(degrees, viewWidth / 2, viewHeight / 2);
            setImageMatrix(transformMatrix);
            invalidate();
        }
    }

    /**
     * Scales the picture to cover the cell and centres it, the start that the gestures move from.
     */
    public void fitImage() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0 || drawable.getIntrinsicWidth() <= 0) {
            return;
        }
        // Cover scale: the larger ratio fills both sides. A 400×300 view with an 800×400 picture
        // gives max(0.5, 0.75) = 0.75, so the picture is drawn 600×300 and shifted by (−100, 0) to
        // centre it.
        float scale = Math.max((float) getWidth() / drawable.getIntrinsicWidth(), (float) getHeight() / drawable.getIntrinsicHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * scale) / 2, (getHeight() - drawable.getIntrinsicHeight() * scale) / 2);
        setImageMatrix(matrix);
        // Resetting to 1 makes the grid's 0.5–3 zoom limits count from the fitted size, not from
        // the picture's own size.
        scaleTimes = 1.0f;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Each new picture starts again from the fitted matrix, so earlier gestures on the cell
        // are dropped.
        fitImage();
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Before the first layout the size is 0 and fitImage returns early, so this call is the
        // one that fits the picture once a size is known.
        fitImage();
    }

    public int getType() {
        return this.typeCode;
    }

    public Rect getExHintRect() {
        getHitRect(hitRect);
        return hitRect;
    }

    public Path getHintArea() {
        // hintPath is only set in onDraw, so this needs at least one draw first. A polygon path is
        // in view coordinates, so a copy is shifted by left/top into the parent's coordinates, the
        // same space the rectangle path already uses.
        if (param != null && "polygon".equals(param.getType())) {
            Matrix matrix = new Matrix();
            matrix.postTranslate(getLeft(), getTop());

            Path moved = new Path();
            hintPath.transform(matrix, moved);
            return moved;
        }
        return hintPath;
    }

    @Override
    public float getScaleTimes() {
        return scaleTimes;
    }

    public void setParam(CellParam param) {
        this.param = param;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (param != null && "polygon".equals(param.getType())) {
            // The path is rebuilt from the current size on every draw, so it follows layout
            // changes.
            hintPath = param.getPath(getWidth(), getHeight());
            // Inverse cells keep the picture outside the polygon rather than inside it.
            if (param.isInverse()) {
                try {
                    canvas.clipPath(hintPath, Region.Op.XOR);
                } catch (IllegalArgumentException e) {
                    // fall back to DIFFERENCE when XOR is rejected
                    Log.e(TAG, e.getMessage());
                    canvas.clipPath(hintPath, Region.Op.DIFFERENCE);
                }
            } else {
                canvas.clipPath(hintPath);
            }
        } else {
            // The rectangle is built from getLeft/getTop, the parent's coordinates, so getHintArea
            // can return it unchanged.
            hintPath = new Path();
            RectF rectF = new RectF();
            rectF.left = (getLeft());
            rectF.top = getTop();
            rectF.right = rectF.left + getWidth();
            rectF.bottom = rectF.top + getHeight();
            hintPath.addRect(rectF, Path.Direction.CW);
        }

        super.onDraw(canvas);
        // Copies the matrix once, after the first draw, and keeps it through later gestures.
        if (this.savedMatrix == null) {
            this.savedMatrix = new Matrix(getImageMatrix());
        }
    }


}
