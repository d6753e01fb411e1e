package tasks;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;

import imageedit.AsyncLoadTask;

/**
 * Loads a cover picture (an asset, file or web path Glide understands) for a cover layer, on the
 * worker thread that runs the task; the layer gets it as its drawable.
 */
public class CoverImageTask extends AsyncLoadTask<Drawable> {
    public final Context context;
    public final String path;

    public CoverImageTask(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    @Override
    public Drawable loadDrawable() {
        try {
            return Glide.with(context).asDrawable().load(path).submit().get();
        } catch (Exception e) {
            return null;
        }
    }
}
