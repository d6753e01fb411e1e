package loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;

import drawables.ProxyDrawable;
import imageedit.Listener;

/**
 * Loads a background picture (a photo, or the first frame of a video) off the main thread and
 * hands it to its listener on the main thread. A photo comes as Glide's drawable, a video frame as
 * a ProxyDrawable. The picture is decoded at 1/sampleSize of its size.
 */
public class ImageLoader {
    public final Context context;
    public final int mode;
    public final String mediaType;
    public final String path;
    public final int sampleSize;

    public ImageLoader(Context context, int mode, String mediaType, String path, int sampleSize) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.mode = mode;
        this.mediaType = mediaType;
        this.path = path;
        this.sampleSize = Math.max(1, sampleSize);
    }

    public void start(Listener<Drawable> listener) {
        new Thread(() -> {
            Drawable result = load();
            new Handler(Looper.getMainLooper()).post(() -> {
                if (result != null) {
                    listener.onSuccess(result);
                } else {
                    listener.onFailure();
                }
            });
        }, "ImageLoader").start();
    }

    /** The picture, or null when it cannot be read. */
    public Drawable load() {
        try {
            if ("video".equals(mediaType)) {
                Bitmap frame = Glide.with(context).asBitmap().load(path).submit().get();
                return new ProxyDrawable(frame);
            }
            Drawable full = Glide.with(context).asDrawable().load(path).submit().get();
            if (sampleSize > 1 && full instanceof BitmapDrawable) {
                Bitmap b = ((BitmapDrawable) full).getBitmap();
                Bitmap small = Bitmap.createScaledBitmap(b, Math.max(1, b.getWidth() / sampleSize),
                        Math.max(1, b.getHeight() / sampleSize), true);
                return new BitmapDrawable(context.getResources(), small);
            }
            return full;
        } catch (Exception e) {
            return null;
        }
    }
}
