/*
 * RelativeLayout that clips its children to a rounded rectangle. Before the children are drawn,
 * dispatchDraw builds a path with corner radius round inside the padding and clips the canvas to
 * it. A radius of zero or less turns the clipping off.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout 实现圆角
 */
public class CornersLinearLayout extends RelativeLayout {

    public float round = 20;
    public Path clipPath = new Path();

    public CornersLinearLayout(Context context) {
        this(context, null);
    }

    public CornersLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornersLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Clipping in dispatchDraw affects only the children; the layout's own background is drawn
        // earlier and is not clipped.
        if (round > 0) {
            clipPath.reset();
            RectF rectF = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            clipPath.addRoundRect(rectF, round, round, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.dispatchDraw(canvas);
    }
    
    public void setRound(float round) {
        // No redraw is requested, so the new radius applies on the next dispatchDraw.
        this.round = round;
    }

}
