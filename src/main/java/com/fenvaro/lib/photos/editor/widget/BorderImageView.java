/*
 * Image button that can draw a rectangular outline over its image. onDraw lets the button draw
 * first, then, while showBorder is set, strokes the canvas clip bounds with borderPaint.
 * setShowBorder changes the flag and redraws. The paint's colour and width are fixed in the
 * constructor.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.fenvaro.lib.photos.editor.ColorIds;
import com.fenvaro.lib.photos.editor.DimenRes;

public class BorderImageView extends androidx.appcompat.widget.AppCompatImageButton {

    public boolean showBorder = false;

    /**
     * Read while the object is built, before the constructor body copies it into borderPaint, so
     * assigning a new value later does not change the paint.
     */
    public int borderColor = getResources().getColor(ColorIds.editor_theme_color);
    public Paint borderPaint;

    public BorderImageView(Context context) {
        this(context, null);
    }

    public BorderImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //边框的宽度
        int borderWidth = getResources().getDimensionPixelSize(DimenRes.editor_bg_border_size);
        borderPaint = new Paint();
        borderPaint.setColor(borderColor);
        //设置这个画笔为空心
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(showBorder){
            // Clip bounds exclude their right and bottom edges, so pulling those in by one puts
            // the outline on the last pixel column and row; a 100x100 button is outlined from 0,0
            // to 99,99.
            Rect clipBounds = canvas.getClipBounds();
            //减一个像素的边框
            clipBounds.bottom = clipBounds.bottom - 1;
            clipBounds.right = clipBounds.right - 1;
            canvas.drawRect(clipBounds, borderPaint);
        }
    }

    public void setShowBorder(boolean show){
        this.showBorder = show;
        invalidate();
    }
}
