package tasks;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;

import imageedit.AsyncLoadTask;

/**
 * Loads a cutout picture (a file, asset or content path Glide understands) for a cutout sticker,
 * at most maxSize pixels on its longer side, on the worker thread that runs the task.
 */
public class CutoutImageTask extends AsyncLoadTask<Bitmap> {
    public final Context context;
    public final String path;
    public final int maxSize;

    public CutoutImageTask(Context context, String path, int maxSize) {
        this.context = context;
        this.path = path;
        this.maxSize = maxSize;
    }

    @Override
    public Bitmap loadDrawable() {
        try {
            Bitmap bitmap = Glide.with(context).asBitmap().load(path).submit().get();
            int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (maxSize > 0 && longer > maxSize) {
                float scale = maxSize / (float) longer;
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
