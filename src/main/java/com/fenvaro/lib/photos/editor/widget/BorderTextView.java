/*
 * Text view that can draw a rectangular outline behind its text. While showBorder is set, onDraw
 * strokes the clip bounds with borderPaint and only then calls super, so the text is painted over
 * the border. setBorderColor keeps borderColor and the paint in step and redraws, and
 * setShowBorder turns the outline on or off.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.fenvaro.lib.photos.editor.ColorIds;
import com.fenvaro.lib.photos.editor.DimenRes;

public class BorderTextView extends androidx.appcompat.widget.AppCompatTextView {

    public boolean showBorder = false;

    public int borderColor = getResources().getColor(ColorIds.editor_colorPrimary);
    public Paint borderPaint;

    public BorderTextView(Context context) {
        this(context, null);
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        if(showBorder){
            // Same one-pixel trim for the excluded right and bottom edges: a 120x40 view gets its
            // outline from 0,0 to 119,39.
            Rect clipBounds = canvas.getClipBounds();
            //减一个像素的边框
            clipBounds.bottom = clipBounds.bottom - 1;
            clipBounds.right = clipBounds.right - 1;
            canvas.drawRect(clipBounds, borderPaint);
        }
        super.onDraw(canvas);
    }

    public void setShowBorder(boolean show){
        this.showBorder = show;
        invalidate();
    }

    public void setBorderColor(int color){
        // Both are updated because onDraw reads only the paint, while getBorderColor reads only
        // the field.
        this.borderColor = color;
        this.borderPaint.setColor(color);
        invalidate();
    }

    public int getBorderColor(){
        return borderColor;
    }
}
