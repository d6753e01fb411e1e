/*
 * Animates a new ImageView that shares the picked thumbnail's drawable from the thumbnail's place
 * to the target view, inside root, then removes it and reports the item through FlyCallback.
 * Positions are read in window coordinates and made relative to root.
 */
package com.cgallery.lib.core.helper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cgallery.lib.core.data.model.GalleryItem;

/**
 * Flies a copy of a picked thumbnail over the screen to where the picked items are counted.
 */
public class GridEditHelper {
    private final ViewGroup root;

    public GridEditHelper(ViewGroup root) {
        this.root = root;
    }

    public void animateToTarget(ImageView from, View target, FlyCallback callback, GalleryItem item) {
        int[] rootLocation = new int[2];
        int[] start = new int[2];
        int[] end = new int[2];
        root.getLocationInWindow(rootLocation);
        from.getLocationInWindow(start);
        target.getLocationInWindow(end);
        ImageView fly = new ImageView(root.getContext());
        fly.setScaleType(ImageView.ScaleType.CENTER_CROP);
        fly.setImageDrawable(from.getDrawable());
        // Width and height are kept at least 1 px, so a thumbnail not yet measured still gives a
        // copy with a non-zero size.
        root.addView(fly, new FrameLayout.LayoutParams(Math.max(from.getWidth(), 1), Math.max(from.getHeight(), 1)));
        // Window coordinates minus root's origin give root-relative ones: root at (0, 100) and
        // thumbnail at (40, 300) place the copy at (40, 200).
        fly.setX(start[0] - rootLocation[0]);
        fly.setY(start[1] - rootLocation[1]);
        fly.animate()
                .x(end[0] - rootLocation[0])
                .y(end[1] - rootLocation[1])
                .scaleX(0.3f)
                .scaleY(0.3f)
                .setDuration(300)
                .withEndAction(() -> {
                    // The copy is removed before the callback runs, so the callback sees root
                    // without it.
                    root.removeView(fly);
                    callback.onFlyEnd(item);
                })
                .start();
    }

    public interface FlyCallback {
        void onFlyEnd(GalleryItem item);
    }
}
