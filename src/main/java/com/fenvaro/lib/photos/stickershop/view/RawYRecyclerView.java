package com.fenvaro.lib.photos.stickershop.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** The shop's grid; setSetLocation tells whether the grid shows the location row. */
public class RawYRecyclerView extends RecyclerView {
    public boolean setLocation;

    public RawYRecyclerView(Context context) {
        super(context);
    }

    public RawYRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSetLocation(boolean setLocation) {
        this.setLocation = setLocation;
    }
}
