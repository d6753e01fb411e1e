/*
 * Loads a background picture through Glide on the calling thread, and blocks that thread until the
 * load ends. Each constructor sets exactly one source: uri or path. loadDrawable uses the uri when
 * it is set and the path otherwise. It adds rounded corners only for a positive radius and turns
 * any load failure into null. setLayer passes the receiving layer to AsyncLoadTask as its target.
 */
package background;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.concurrent.ExecutionException;

import imageedit.AsyncLoadTask;
import imageedit.Listener;

/**
 * Loads a background picture (a picked image's uri or a pack file's path) for a background
 * layer, with rounded corners of the given radius; the layer receives it as its drawable.
 */
public class BackgroundElement extends AsyncLoadTask<Drawable> {
    public final Context context;
    public final Uri uri;
    public final String path;
    public final int radius;
    /**
     * Only stored and reported by isCustomImage; loading never reads it.
     */
    public final boolean customImage;

    public BackgroundElement(Context context, Uri uri, int radius, boolean customImage) {
        this.context = context;
        this.uri = uri;
        this.path = null;
        this.radius = radius;
        this.customImage = customImage;
    }

    public BackgroundElement(Context context, String path, int radius, boolean customImage) {
        this.context = context;
        this.uri = null;
        this.path = path;
        this.radius = radius;
        this.customImage = customImage;
    }

    /**
     * Gives the picture square corners, because a radius of 0 skips the corner transform.
     */
    public BackgroundElement(Context context, String path) {
        this(context, path, 0, false);
    }

    /** The layer that shows the picture. */
    public void setLayer(Listener<Drawable> layer) {
        setTarget(layer);
    }

    public boolean isCustomImage() {
        return customImage;
    }

    @Override
    public Drawable loadDrawable() {
        // A radius of 24 rounds each corner by 24 pixels; a radius of 0 or less loads the picture
        // unchanged.
        RequestOptions options = radius > 0 ? RequestOptions.bitmapTransform(new RoundedCorners(radius)) : new RequestOptions();
        RequestBuilder<Drawable> request = Glide.with(context).asDrawable().load(uri != null ? uri : path).apply(options);
        try {
            // submit().get() waits for the finished drawable, so the load runs in step on this
            // thread.
            return request.submit().get();
        } catch (ExecutionException | InterruptedException e) {
            // A failed or interrupted load gives the layer null instead of a drawable.
            return null;
        }
    }
}
