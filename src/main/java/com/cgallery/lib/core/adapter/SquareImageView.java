package com.cgallery.lib.core.adapter;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A grid cell as high as it is wide.
 */
class SquareImageView extends AppCompatImageView {
    SquareImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
