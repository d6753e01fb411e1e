/*
 * Turns a RecyclerView into a horizontal pager: a LinearLayoutManager lays pages side by side and
 * a PagerSnapHelper settles scrolling on one page. A scroll listener added in the constructor
 * reports the snapped page through selectPage when scrolling stops. While scrolling, it passes
 * each attached child's offset to the optional PageTransformer. setCurrentItem also goes through
 * selectPage, which owns currentItem and tells callbacks only on a change.
 */
package com.fenvaro.lib.cgallery.widget.pager3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal pager built on RecyclerView: one full-width page at a time, snapping between pages,
 * telling callbacks which page became current.
 */
public class ViewPager3 extends RecyclerView {
    private final LinearLayoutManager pagerLayoutManager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<OnPageChangeCallback> callbacks = new ArrayList<>();
    private PageTransformer pageTransformer;
    private int currentItem;

    public ViewPager3(Context context) {
        this(context, null);
    }

    public ViewPager3(Context context, AttributeSet attrs) {
        super(context, attrs);
        pagerLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(pagerLayoutManager);
        snapHelper.attachToRecyclerView(this);
        super.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    View snap = snapHelper.findSnapView(pagerLayoutManager);
                    if (snap != null) {
                        selectPage(pagerLayoutManager.getPosition(snap));
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Skips before layout, when a zero width would make every offset infinite or NaN.
                if (pageTransformer != null && getWidth() > 0) {
                    for (int i = 0; i < getChildCount(); i++) {
                        View page = getChildAt(i);
                        // Offset in page widths from the left padding: a left edge at the padding
                        // gives 0, one width to the right gives 1, and half a width to the left
                        // gives -0.5.
                        pageTransformer.transformPage(page, (page.getLeft() - getPaddingLeft()) / (float) getWidth());
                    }
                }
            }
        });
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        if (smoothScroll) {
            smoothScrollToPosition(item);
        } else {
            scrollToPosition(item);
        }
        // Selection and callbacks happen at once, even while a smooth scroll is still moving; when
        // it settles on the same page, the idle check finds no change.
        selectPage(item);
    }

    private void selectPage(int position) {
        // currentItem starts at 0, so settling on page 0 first reports nothing.
        if (position == NO_POSITION || position == currentItem) {
            return;
        }
        currentItem = position;
        // Iterating a copy lets a callback register another during dispatch without a
        // ConcurrentModificationException.
        for (OnPageChangeCallback callback : new ArrayList<>(callbacks)) {
            callback.onPageSelected(position);
        }
    }

    public void registerOnPageChangeCallback(OnPageChangeCallback callback) {
        callbacks.add(callback);
    }

    public void setPageTransformer(PageTransformer transformer) {
        pageTransformer = transformer;
    }

    public View findViewByPosition(int position) {
        return pagerLayoutManager.findViewByPosition(position);
    }

    public ViewHolder getViewHolder(View view) {
        return getChildViewHolder(view);
    }

    public interface PageTransformer {
        void transformPage(@NonNull View page, float position);
    }

    public abstract static class OnPageChangeCallback {
        public void onPageSelected(int position) {
        }
    }
}
