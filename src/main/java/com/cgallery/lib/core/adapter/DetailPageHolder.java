/*
 * Builds a full-screen page in code: a frame that fills the pager and holds one ImageView scaled
 * to fit. bind points the page at a media item, wires the tap, and loads the item's uri with
 * Glide. startPlay and stopPlay act only on an animated drawable. setImmersive swaps the frame
 * background.
 */
package com.cgallery.lib.core.adapter;

import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fenvaro.photos.gallery.data.bean.MediaItem;

/**
 * One full-screen page of the detail pager: the picture fitted to the page. A tap goes to the
 * page listener, a finished load to the load listener.
 */
public class DetailPageHolder extends RecyclerView.ViewHolder implements ZoomableHolder {
    protected final FrameLayout frame;
    protected final ImageView image;
    protected MediaItem item;

    /**
     * Package-private, so the detail adapters create the frame and pass it in; the page fills its
     * parent in both directions.
     */
    DetailPageHolder(FrameLayout frame) {
        super(frame);
        this.frame = frame;
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        image = new ImageView(frame.getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    void bind(MediaItem item, PageListener pageListener, LoadListener loadListener) {
        this.item = item;
        // The transition name is the item id, so a shared-element transition can pair this image
        // with a view that carries the same name.
        image.setTransitionName(String.valueOf(item.getId()));
        // The lambda captures this call's item and listener, so rebinding a recycled holder
        // replaces the click target.
        image.setOnClickListener(v -> {
            if (pageListener != null) {
                pageListener.onPageClick(item);
            }
        });
        Glide.with(frame.getContext()).load(item.getUri()).listener(new RequestListener<Drawable>() {
            // A failure is also reported as loaded, so the listener hears from each request
            // whether or not the picture arrived.
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (loadListener != null) {
                    loadListener.onPageLoaded(item);
                }
                // Returning false in both callbacks lets Glide finish as usual: it sets the
                // drawable on success or shows its error state on failure.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (loadListener != null) {
                    loadListener.onPageLoaded(item);
                }
                return false;
            }
        }).into(image);
    }

    /** Starts an animated picture (a GIF). */
    public void startPlay() {
        // Anything that is not Animatable, such as a still bitmap or no drawable yet, is left
        // alone.
        if (image.getDrawable() instanceof Animatable) {
            ((Animatable) image.getDrawable()).start();
        }
    }

    public void stopPlay() {
        if (image.getDrawable() instanceof Animatable) {
            ((Animatable) image.getDrawable()).stop();
        }
    }

    @Override
    public void setImmersive(boolean immersive) {
        // Black behind the picture in immersive mode; otherwise the pager shows through.
        frame.setBackgroundColor(immersive ? Color.BLACK : Color.TRANSPARENT);
    }

    public interface PageListener {
        void onPageClick(MediaItem item);
    }

    public interface LoadListener {
        void onPageLoaded(MediaItem item);
    }
}
