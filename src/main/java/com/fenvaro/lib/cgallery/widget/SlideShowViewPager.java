/*
 * Gives the detail screen's pager its own type over ViewPager3; it adds no behavior and only
 * forwards both constructors.
 */
package com.fenvaro.lib.cgallery.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.fenvaro.lib.cgallery.widget.pager3.ViewPager3;

/**
 * The detail screen's pager.
 */
public class SlideShowViewPager extends ViewPager3 {
    public SlideShowViewPager(Context context) {
        super(context);
    }

    public SlideShowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
