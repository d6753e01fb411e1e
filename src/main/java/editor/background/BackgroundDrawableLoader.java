/*
 * Loads one background image as a Drawable by submitting a Glide request and blocking until it
 * completes. Every request is sized to 500x500, and a ColorTransformation with filterColor is
 * added only when filtering is on and the color is not transparent. A failed load or an
 * interrupted wait returns null.
 */
package editor.background;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import com.bumptech.glide.request.RequestOptions;

import imageedit.AsyncLoadTask;
import transform.ColorTransformation;

public class BackgroundDrawableLoader extends AsyncLoadTask<Drawable> {

    public String url;

    public String type;
    public Context context;

    public int filterColor;

    public boolean filtered;


    public BackgroundDrawableLoader(Context context, String type, String url, int filterColor, boolean filtered) {
        this.url = url;
        this.type = type;
        this.context = context;
        this.filterColor = filterColor;
        this.filtered = filtered;
    }

    @Override
    public Drawable loadDrawable() {
        RequestOptions options = null;
        // Color.TRANSPARENT is 0, so a zero filterColor turns the tint off even when filtered is
        // true.
        if (filterColor != Color.TRANSPARENT && filtered) {
            options = new RequestOptions().override(500, 500);
            options = options.transform(new ColorTransformation(filterColor, 3));
        } else {
            options = new RequestOptions().override(500, 500);
        }
        Future<Drawable> future;
        if ("photo".equals(type)) {
            future = com.bumptech.glide.Glide.with(context)
                    .asDrawable()
                    .load(url)
                    .apply(options)
                    .submit();
        } else {
            future = com.bumptech.glide.Glide.with(context)
                    .asDrawable()
                    .load(url)
                    .apply(options)
                    .submit();
        }
        try {
            // future.get() blocks the calling thread until Glide finishes, so this method must not
            // run on the main thread.
            Drawable drawable = future.get();
            return drawable;
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            // On interruption the pending request is cancelled and the interrupt flag is restored
            // so callers further up can still see it.
            future.cancel(true);
            Thread.currentThread().interrupt();
        }
        return null;
    }

}
