package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * The scroll view around the editor canvas (tall splicing pictures scroll in it). Scrolling can be
 * switched off while a tool owns the touches; the listener hears each scroll step and the end of a
 * drag that scrolled.
 */
public class EditorScrollView extends ScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onScrollEnded();
    }

    private boolean canScroll = true;
    private boolean scrolled;
    private OnScrollChangedListener listener;

    public EditorScrollView(Context context) {
        super(context);
    }

    public EditorScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public boolean isScrollLocked() {
        return !canScroll;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    /** Drops the listener (the activity is going away). */
    public void release() {
        listener = null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            return false;
        }
        int action = ev.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scrolled) {
            scrolled = false;
            if (listener != null) {
                listener.onScrollEnded();
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        scrolled = true;
        if (listener != null) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
