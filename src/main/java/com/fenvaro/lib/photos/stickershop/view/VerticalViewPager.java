package com.fenvaro.lib.photos.stickershop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose pages follow each other from top to bottom: vertical swipes turn the pages.
 */
public class VerticalViewPager extends ViewPager {

    /** Told when the pager's pages are laid out and when that layout is complete. */
    public interface OnLayoutListener {
        void onGlobalLayout();

        void onLayoutComplete();
    }

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, (page, position) -> {
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(position * page.getHeight());
        });
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /** Puts the current page back in place after the pager's size changed. */
    public void resetPageScroll() {
        setCurrentItem(getCurrentItem(), false);
    }

    private MotionEvent swapXY(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            event.setLocation(event.getY() / height * width, event.getX() / width * height);
        }
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(event));
        swapXY(event);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(swapXY(event));
    }
}
