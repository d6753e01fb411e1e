/*
 * Image view that blends a second bitmap over its own image. onDraw lets the image view draw, then
 * draws bitmap scaled into rect with a paint carrying the chosen Xfermode, so the bitmap combines
 * with the pixels already drawn instead of simply covering them. The blend mode starts as LIGHTEN.
 * setBitmap and setImagePath each replace it and redraw.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.fenvaro.lib.photos.editor.EditorDrawable;

public class DualExposureCoverView extends AppCompatImageView {
    public final String tag = "DualExposureCoverView";
    public Bitmap bitmap;
    public RectF rect = new RectF();
    public Paint paint;
    public Xfermode xfermode;
    public Bitmap placeholderBitmap;

    public DualExposureCoverView(Context context) {
        this(context, null);
    }

    public DualExposureCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DualExposureCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN);
        paint.setXfermode(xfermode);
        paint.setAntiAlias(true);
        placeholderBitmap = BitmapFactory.decodeResource(context.getResources(), EditorDrawable.ic_replace_picture);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (bitmap != null && canvas != null) {
            paint.setXfermode(xfermode);
            // A null source rectangle draws the whole bitmap, stretched to fill rect.
            canvas.drawBitmap(bitmap, null, rect, paint);
        }
    }

    public void setBitmap(Bitmap bitmap, Xfermode xfermode, int width, int height) {
        // A null bitmap leaves the current bitmap, mode and size untouched.
        if (bitmap != null) {
            this.bitmap = bitmap;
            this.xfermode = xfermode;
            rect.set(0, 0, width, height);
            paint.setXfermode(xfermode);
            invalidate();
        }
    }

    public void setImagePath(String imagePath, Xfermode xfermode) {
        if (imagePath != null) {
            // decodeFile returns null when the file cannot be decoded, and onDraw then draws
            // nothing. rect keeps its last size, which stays empty until setBitmap has run.
            bitmap = BitmapFactory.decodeFile(imagePath);
            this.xfermode = xfermode;
            paint.setXfermode(xfermode);
            invalidate();
        }
    }

}
