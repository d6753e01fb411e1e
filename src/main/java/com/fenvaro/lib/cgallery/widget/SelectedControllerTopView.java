/*
 * Top bar for select mode: cancel, a centered count label, and select all. The two buttons only
 * forward taps to the optional Callback and change no state here; only updateCount changes the
 * label.
 */
package com.fenvaro.lib.cgallery.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The select mode's top bar: cancel, "selected of total", and select all.
 */
public class SelectedControllerTopView extends LinearLayout {
    private final TextView countText;
    private Callback callback;

    public SelectedControllerTopView(Context context) {
        this(context, null);
    }

    public SelectedControllerTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = new TextView(context);
        cancel.setText(android.R.string.cancel);
        // A tap before setCallback, or after setCallback(null), does nothing.
        cancel.setOnClickListener(v -> {
            if (callback != null) {
                callback.onCancel();
            }
        });
        countText = new TextView(context);
        countText.setGravity(Gravity.CENTER);
        TextView selectAll = new TextView(context);
        selectAll.setText(android.R.string.selectAll);
        selectAll.setOnClickListener(v -> {
            if (callback != null) {
                callback.onSelectAll();
            }
        });
        addView(cancel);
        // Zero width with weight 1 gives the label all the space the two wrap-content buttons
        // leave.
        addView(countText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(selectAll);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Selected comes first, so updateCount(20, 3) shows "3/20"; both numbers are shown as given.
     */
    public void updateCount(int total, int selected) {
        countText.setText(selected + "/" + total);
    }

    public interface Callback {
        void onCancel();

        void onSelectAll();
    }
}
