/*
 * Loads a sticker's local path through Glide as a Drawable, blocking the calling thread until the
 * request finishes. The image is bounded by width and height, 1000 by 1000 unless setSize changed
 * them, and any load failure or interruption yields null.
 */
package sticker;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import imageedit.AsyncLoadTask;

import com.bumptech.glide.request.RequestOptions;

public class GlideDrawableTask extends AsyncLoadTask<Drawable> {

    public final StickerItem sticker;
    public Context context;
    public int width = 1000;
    public int height = 1000;

    public GlideDrawableTask(Context context, StickerItem sticker){
        this.sticker = sticker;
        this.context = context;
    }

    @Override
    public Drawable loadDrawable() {
        RequestOptions options = RequestOptions.noTransformation().override(width,height);
        Future<Drawable> future = Glide.with(context)
                .asDrawable()
                .load(sticker.getLocalPath())
                .apply(options)
                .submit();
        try {
            // Blocks until Glide delivers the decoded drawable or fails; a failure arrives as
            // ExecutionException.
            final Drawable drawable = future.get();
            return drawable;
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            // Cancels the pending request and restores the interrupt flag, so code further up the
            // stack can still see the interruption.
            future.cancel(true);
            Thread.currentThread().interrupt();
        }
        return null;
    }

    /**
     * The options are built inside loadDrawable, so a new size only takes effect if set before
     * that call.
     */
    public void setSize(int width, int height){
        this.width = width;
        this.height = height;
    }

}
