package imageedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenvaro.photos.imageprocs.PipeType;
import com.fenvaro.photos.imageprocs.history.HistorySteps;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.editor.effects.BrushFilter;
import app.editor.effects.CoverFilter;
import app.editor2.EditorFilterManager;
import app.filter.FilterParams;
import editor.model.CropParameter;
import effect.SaveListener;
import effects.EffectProcessor;
import filters.SmoothBlurFilter;
import history.EffectStack;
import history.HistoryItem;
import history.HistoryRecord;

/**
 * Renders the processors of one image on its own worker thread: the image is read from its Uri
 * (at most maxSize on its longer side), the edits of the history are replayed on it, and the
 * result goes to the processor's listener on the main thread; then the processor reports 100.
 * Cancelled and skipped items are not rendered.
 */
public class ImagePipeline {
    private final Context context;
    private final EffectStack source;
    private final int maxSize;
    private final HistorySteps history;
    private final HandlerThread thread;
    private final Handler worker;
    private final Handler main = new Handler(Looper.getMainLooper());
    private List<FilterParams> params = new ArrayList<>();
    private EditorFilterManager filterManager;
    /** Whether the last render replayed a crop step (the preview task's cropped mark). */
    private boolean cropped;

    public ImagePipeline(Context context, EffectStack source, int maxSize, HistorySteps history) {
        this.context = context;
        this.source = source;
        this.maxSize = maxSize;
        this.history = history;
        thread = new HandlerThread("ImagePipeline");
        thread.start();
        worker = new Handler(thread.getLooper());
    }

    /** Filters applied to every later render, after the history. */
    public void applyParams(List<FilterParams> filterParams) {
        params = filterParams != null ? filterParams : new ArrayList<>();
    }

    public void submit(EffectProcessor processor) {
        worker.post(() -> run(processor));
    }

    public void release() {
        worker.post(() -> {
            if (filterManager != null) {
                filterManager.release();
                filterManager = null;
            }
        });
        thread.quitSafely();
    }

    private void run(EffectProcessor processor) {
        Bitmap bitmap = null;
        Uri uri = null;
        Listener<HistoryItem> listener = null;
        SaveListener saveListener = null;
        cropped = false;
        try {
            if (processor instanceof PipeGroup) {
                PipeGroup<?> group = (PipeGroup<?>) processor;
                uri = group.getUri();
                listener = group.getListener();
                saveListener = group.getSaveListener();
                for (Object child : group) {
                    if (child instanceof FilterItem && !((FilterItem) child).isCancelled() && !((FilterItem) child).isSkipped()) {
                        FilterItem item = (FilterItem) child;
                        bitmap = render(item, bitmap);
                        if (listener == null) {
                            listener = item.getListener();
                        }
                    }
                }
            } else if (processor instanceof FilterItem) {
                FilterItem item = (FilterItem) processor;
                if (item.isCancelled() || item.isSkipped()) {
                    return;
                }
                uri = item.getUri();
                listener = item.getListener();
                saveListener = item.getSaveListener();
                bitmap = render(item, null);
            }
        } catch (Exception e) {
            Log.e("ImagePipeline", "render failed: " + e.getMessage());
        }
        source.setEntry(source.createEntry(processor, uri));
        HistoryItem result = new HistoryItem();
        result.setUri(uri);
        result.setBitmap(bitmap);
        result.setFilterParams(params);
        result.setCropped(cropped);
        final Listener<HistoryItem> target = listener;
        final SaveListener progress = saveListener;
        final Bitmap rendered = bitmap;
        main.post(() -> {
            if (target != null) {
                if (rendered != null) {
                    target.onSuccess(result);
                } else {
                    target.onFailure();
                }
            }
            if (progress != null) {
                progress.onProgress(processor, 100);
            }
        });
    }

    /**
     * The first item of an image reads it and replays the history (a mirror is the crop step's);
     * the items after it take that bitmap. An item's flip flags are the layers' merge/undo marks,
     * not mirrors.
     */
    private Bitmap render(FilterItem item, Bitmap in) throws Exception {
        Bitmap bitmap = in;
        if (bitmap == null) {
            List<HistoryRecord> records = item.getHistoryRecords();
            // The single picture's live preview (its filter items carry no steps) keeps the steps
            // made so far, as the save does.
            if ((records == null || records.isEmpty()) && history != null && (item.getPipeType() == PipeType.Final || item.isSingleMode())) {
                records = history.getChangedSteps();
            }
            Uri uri = item.getUri();
            HistoryRecord base = history != null && item.getPipeType() == PipeType.Final ? history.findBaseStep() : null;
            // A base step that lists other pictures than the single editor's one (a cutout of it) stands
            // in for it; each picture of a multi-picture editor (a replaced one too) is its own.
            if (item.isSingleMode() && base != null && base.getUris() != null && !base.getUris().isEmpty() && !base.getUris().contains(uri)) {
                uri = base.getUris().get(0);
            }
            if (item.getSourceBitmap() != null) {
                bitmap = item.getSourceBitmap().copy(Bitmap.Config.ARGB_8888, true);
            } else {
                bitmap = decode(uri);
            }
            if (bitmap == null) {
                return null;
            }
            if (records != null) {
                for (HistoryRecord record : records) {
                    bitmap = filter(record.getProcessList(), bitmap);
                    CropParameter crop = record.getMaskItem();
                    if (record.getHistoryId() == HistorySteps.HistoryIds.CROP && crop != null) {
                        Bitmap cropped = crop.cropBitmap(bitmap, false);
                        bitmap = cropped != null ? cropped : bitmap;
                        this.cropped = true;
                    } else if (record.getHistoryId() == HistorySteps.HistoryIds.MOSAIC) {
                        new BrushFilter().drawBrushStep(record, bitmap, renderer());
                    } else if (record.getHistoryId() == HistorySteps.HistoryIds.SMOOTH_HAND || record.getHistoryId() == HistorySteps.HistoryIds.BLUR_HAND) {
                        new SmoothBlurFilter().apply(record, bitmap, renderer());
                    } else if (record.getHistoryId() == HistorySteps.HistoryIds.DOUBLE_EXPOSURE) {
                        // CoverFilter recycles the picture it loads, so none is taken from or left
                        // in Glide's caches.
                        new CoverFilter(context).drawCover(bitmap, record, Glide.with(context).asBitmap()
                                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true));
                    }
                }
            }
            bitmap = filter(params, bitmap);
            if (history != null && item.getPipeType() == PipeType.Final && history.getParameter().isCropped()) {
                Bitmap cropped = history.getParameter().cropBitmap(bitmap, true);
                bitmap = cropped != null ? cropped : bitmap;
            }
        }
        return bitmap;
    }

    private Bitmap filter(List<FilterParams> list, Bitmap bitmap) {
        if (list == null || list.isEmpty()) {
            return bitmap;
        }
        renderer().setSourceBitmap(bitmap);
        return filterManager.processWithParameters(list, bitmap);
    }

    private EditorFilterManager renderer() {
        if (filterManager == null) {
            filterManager = new EditorFilterManager(context, false);
            filterManager.setListener(processed -> { });
        }
        return filterManager;
    }

    private Bitmap decode(Uri uri) throws Exception {
        if (uri == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        int sample = 1;
        while (maxSize > 0 && Math.max(bounds.outWidth, bounds.outHeight) / sample > maxSize) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        options.inMutable = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
