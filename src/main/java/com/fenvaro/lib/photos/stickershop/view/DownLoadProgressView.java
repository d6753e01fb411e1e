/*
 * Paints a translucent white rectangle from the left edge across progress percent of the width,
 * then lets the text view draw its own content on top.
 */
package com.fenvaro.lib.photos.stickershop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A download button whose left part fills as the download goes, 0 to 100. */
public class DownLoadProgressView extends AppCompatTextView {
    public int progress;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DownLoadProgressView(Context context) {
        this(context, null);
    }

    public DownLoadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The fill's alpha is 96 of 255.
        paint.setColor(Color.argb(96, 255, 255, 255));
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, width 300 and progress 40 give a 120 px fill. It is drawn before super so
        // the text stays above it.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
        super.onDraw(canvas);
    }
}
