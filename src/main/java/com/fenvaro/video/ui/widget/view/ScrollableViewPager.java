/*
 * A ViewPager whose touch handling can be switched off with setCanScroll.
 */
package com.fenvaro.video.ui.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** A ViewPager whose swiping can be switched off (while items are being selected). */
public class ScrollableViewPager extends ViewPager {
    private boolean canScroll = true;

    public ScrollableViewPager(Context context) {
        super(context);
    }

    public ScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With canScroll false, both overrides return false before reaching ViewPager, so the
        // pager neither takes nor handles touches and they stay with its children. A pager in that
        // state cannot be swiped to another page.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }
}
