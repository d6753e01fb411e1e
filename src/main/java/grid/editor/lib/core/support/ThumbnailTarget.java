/*
 * Glide target that requests a bitmap at the width and height given to the constructor. It sets
 * the loaded bitmap on the ImageView, and sets the placeholder when Glide clears the load.
 */
package grid.editor.lib.core.support;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenvaro.lib.grid.simple.SimpleGridEditActivity;

/**
 * Puts a cell's loaded image into its view.
 */
public class ThumbnailTarget extends CustomTarget<Bitmap> {
    private final SimpleGridEditActivity.EditGridAdapter adapter;
    private final ImageView imageView;

    public ThumbnailTarget(SimpleGridEditActivity.EditGridAdapter adapter, int width, int height, ImageView imageView) {
        super(width, height);
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        imageView.setImageBitmap(resource);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // After a clear, Glide may reuse or recycle the bitmap it delivered, so the view must stop
        // showing it.
        imageView.setImageDrawable(placeholder);
    }
}
