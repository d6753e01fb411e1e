/*
 * Pipeline task that renders a full-size result for a group of edit requests and returns it as a
 * HistoryItem. process runs the group through processBitmap. That method loads the source image
 * with Glide, blocking the calling thread until it arrives, then replays recorded history steps
 * and color passes through an EditorFilterManager and may crop the result. The bitmap is wrapped
 * in an item built by the EffectStack. deliver and onProcessed pass that item to the request's
 * listener and finish the request, while the renderer's own callback delivers through
 * onBitmapProcessed.
 */
package imageedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.fenvaro.photos.imageprocs.PipeType;
import com.fenvaro.photos.imageprocs.history.HistorySteps;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import editor.model.CropParameter;
import app.editor.effects.BrushFilter;
import app.editor.effects.CoverFilter;
import filters.SmoothBlurFilter;
import app.filter.FilterParams;
import com.bumptech.glide.request.RequestOptions;
import history.EffectStack;
import history.HistoryItem;
import history.HistoryRecord;
import app.editor2.BitmapListener;
import app.editor2.EditorFilterManager;
import effects.EffectProcessor;
import tasks.PipeTask;
import tasks.Pipeline;
import app.editor.config.BitmapUtils;

public class FinalProcessTask extends PipeTask<PipeGroup,
        Void, HistoryItem> implements BitmapListener {

    public EffectStack processorFactory;
    public HistoryItem currentResult;
    public EditorFilterManager filterRenderer = null;
    public final com.bumptech.glide.RequestBuilder<Bitmap> bitmapRequest;
    public RequestOptions requestOptions;
    /**
     * maxSize caps each side of a full-quality load. The constructor replaces screenSize with the
     * display's shorter side in pixels, and screenSize sizes low-performance loads.
     */
    public int maxSize = 4096;
    public int screenSize = 4096;
    public Context context;
    /**
     * Set from the hasHistory result of the latest type-1 FilterItem, and it chooses between
     * replaying history and a plain load.
     */
    public boolean hasFilters = false;
    public HistorySteps history;
    public SmoothBlurFilter smoothBlurProcessor;
    public CoverFilter doubleExposureProcessor;
    public BrushFilter mosaicProcessor;

    public FinalProcessTask(Context context, Pipeline pipeline,
                            EffectStack processorFactory, HistorySteps history) {
        super(pipeline);
        this.context = context;
        this.filterRenderer = new EditorFilterManager(context, true);
        // The renderer reports finished bitmaps back through onBitmapProcessed.
        filterRenderer.setListener(this);
        this.processorFactory = processorFactory;
        this.history = history;
        RequestOptions options = new RequestOptions();
        bitmapRequest = com.bumptech.glide.Glide.with(context).asBitmap().apply(options);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Example: a 1080 x 2340 display gives a screenSize of 1080.
        screenSize = Math.min(width, height);

        smoothBlurProcessor = new SmoothBlurFilter();
        doubleExposureProcessor = new CoverFilter(context);
        mosaicProcessor = new BrushFilter();
    }


    @Override
    public void onBitmapProcessed(Bitmap bitmap) {
        // Delivers only once a run has created an item, and the renderer's bitmap replaces the one
        // process stored on it.
        if (currentResult != null) {
            currentResult.setBitmap(bitmap);
            deliver(currentResult);
        }
    }

    @Override
    public HistoryItem process(PipeGroup group) {
        // The renderer's callbacks during processBitmap must not reach the previous run's item.
        currentResult = null;
        Bitmap bitmap = processBitmap(null, group);
        // The item is created after rendering, from the group and its URI, and it carries whatever
        // processBitmap returned, which may be null.
        currentResult = processorFactory.create(group, group.getUri());
        currentResult.setBitmap(bitmap);
        return currentResult;
    }

    @Override
    public void onProcessed(HistoryItem result) {
        // Hands the result to the listener of the processor that produced it, then finishes that
        // processor. A null result or processor is ignored.
        if (result != null) {
            EffectProcessor adapter = result.getProcessor();
            if (adapter != null) {
                Listener<HistoryItem> listener = adapter.getListener();
                if (listener != null) {
                    listener.onResult(result);
                }
                adapter.finish();
            }
        }
    }

    @Override
    public void deliver(HistoryItem result) {
        // Performs the base delivery first, then notifies and finishes the processor exactly as
        // onProcessed does.
        super.deliver(result);
        if (result != null) {
            EffectProcessor adapter = result.getProcessor();
            if (adapter != null) {
                Listener<HistoryItem> listener = adapter.getListener();
                if (listener != null) {
                    listener.onResult(result);
                }
                adapter.finish();
            }
        }
    }

    @Override
    public PipeType getType() {
        return PipeType.Final;
    }

    /**
     * A group feeds its children in order (cancelled and skipped items left out) and yields whatever
     * its last child returned. Only a FilterItem with process type 1 produces a bitmap; anything
     * else gives null.
     */
    public final Bitmap processBitmap(Bitmap inBitmap, EffectProcessor request) {
        Bitmap resultBitmap = null;
        if (request instanceof PipeGroup) {
            PipeGroup<EffectProcessor> groupAdapter = (PipeGroup<EffectProcessor>) request;
            for (EffectProcessor child : groupAdapter) {
                if (child instanceof FilterItem && (((FilterItem) child).isCancelled() || ((FilterItem) child).isSkipped())) {
                    continue;
                }
                resultBitmap = processBitmap(resultBitmap, child);
            }
        } else if (request instanceof FilterItem) {
            FilterItem filterRequest = (FilterItem) request;
            // Full-quality loads fit a square whose side is the larger of the request's maximum
            // sizes, each capped at maxSize first. Example: 6000 x 3000 caps to 4096 x 3000,
            // giving a 4096 square.
            if (!filterRequest.isLowPerformance()) {
                int maxW = filterRequest.getMaxWidth();
                int maxH = filterRequest.getMaxHeight();
                maxW = maxW > maxSize ? maxSize : maxW;
                maxH = maxH > maxSize ? maxSize : maxH;
                int targetSize = Math.max(maxW, maxH);

                requestOptions = new RequestOptions()
                        .override(targetSize, targetSize)
                        .fitCenter();
                requestOptions.skipMemoryCache(true);
            } else {
                // Low-performance loads use a square of screenSize times the request's scale, so
                // 1080 at scale 0.5 gives 540. Both paths bypass Glide's memory cache.
                int size = (int) (screenSize * filterRequest.getScale());
                requestOptions = new RequestOptions()
                        .fitCenter()
                        .override(size, size);
                requestOptions.skipMemoryCache(true);
            }

            if (filterRequest.getProcessType() == 1) {
                hasFilters = filterRequest.hasHistory();
                // With history, loading starts from the first URI of the base step when there is
                // one, and otherwise from the request's own URI.
                if (hasFilters) {
                    HistoryRecord record = history.findBaseStep();
                    try {
                        Uri uri = null;
                        if (record != null) {
                            uri = (Uri) record.getUris().get(0);
                        } else {
                            uri = filterRequest.getUri();
                        }
                        Future<Bitmap> future = bitmapRequest
                                .load(uri)
                                .apply(requestOptions)
                                .submit();
                        try {
                            resultBitmap = future.get();
                            // On API 26 and later, an RGBA_F16 decode is converted to ARGB_8888
                            // before any filtering.
                            if (resultBitmap != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                if (resultBitmap.getConfig() == Bitmap.Config.RGBA_F16) {
                                    resultBitmap = BitmapUtils.toArgb8888(resultBitmap);
                                }
                            }
                        } catch (ExecutionException | InterruptedException e) {
                            Log.e("FinalProcessTask", "Load Origin Image failed!");
                            e.printStackTrace();
                        }
                    } catch (Exception ex) {
                        Log.e("FinalProcessTask", "Glide sources th!");
                    }
                    // Replay needs a history, a renderer and a loaded bitmap; without them
                    // resultBitmap is returned as loaded, or null.
                    if (this.history != null && resultBitmap != null && filterRenderer != null) {
                        List<HistoryRecord> steps = history.getChangedSteps();
                        boolean hasFilters = history.hasMaskStep(steps);
                        // When the changed steps include a mask step, each step first runs its own
                        // filter parameters through the renderer and then its blur, mosaic, cover
                        // or crop effect. A crop replaces resultBitmap, so later steps work on the
                        // cropped image.
                        if (hasFilters) {
                            for (HistoryRecord step : steps) {
                                List<FilterParams> lutOperations = step.getProcessList();
                                if (lutOperations != null && filterRenderer != null) {
                                    filterRenderer.setSourceBitmap(resultBitmap);
                                    filterRenderer.processWithParameters(lutOperations, resultBitmap);
                                }
                                if (step.getHistoryId() == HistorySteps.HistoryIds.SMOOTH_HAND
                                        || step.getHistoryId() == HistorySteps.HistoryIds.BLUR_HAND) {
                                    smoothBlurProcessor.apply(step,
                                            resultBitmap, filterRenderer);
                                } else if (step.getHistoryId() == HistorySteps.HistoryIds.MOSAIC) {
                                    mosaicProcessor.drawBrushStep(step, resultBitmap, filterRenderer);
                                } else if (step.getHistoryId() == HistorySteps.HistoryIds.DOUBLE_EXPOSURE) {
                                    doubleExposureProcessor.drawCover(resultBitmap,
                                            step, bitmapRequest);
                                } else if (step.getHistoryId() == HistorySteps.HistoryIds.CROP) {
                                    CropParameter cropFilterParameter = step.getMaskItem();
                                    resultBitmap = cropFilterParameter.cropBitmap(resultBitmap, false);
                                }
                            }

                            // The history's color layers run after every step. Then the last crop
                            // parameter, if it reports a crop, is applied once more with its
                            // second argument set to true.
                            resultBitmap = applyColorPasses(resultBitmap);

                            CropParameter lastCrop = this.history.getParameter();
                            if (lastCrop != null && lastCrop.isCropped()) {
                                resultBitmap = lastCrop.cropBitmap(resultBitmap, true);
                            }
                        } else {
                            resultBitmap = applyColorPasses(resultBitmap);
                        }
                    }
                } else {
                    // Without history, the request's own URI is loaded. An interruption restores
                    // the thread's interrupt flag, and a failed load leaves resultBitmap null, so
                    // no color pass runs.
                    Future<Bitmap> future = bitmapRequest
                            .load(filterRequest.getUri())
                            .apply(requestOptions)
                            .submit();
                    try {
                        resultBitmap = future.get();
                        if (resultBitmap != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            if (resultBitmap.getConfig() == Bitmap.Config.RGBA_F16) {
                                resultBitmap = BitmapUtils.toArgb8888(resultBitmap);
                            }
                        }
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        e.printStackTrace();
                    }
                    if (resultBitmap != null) {
                        resultBitmap = applyColorPasses(resultBitmap);
                    }
                }
            }
        }
        return resultBitmap;
    }


    /**
     * Frees the renderer created in the constructor.
     */
    public void release() {
        if (filterRenderer != null) {
            filterRenderer.release();
        }
    }


    /**
     * Gives the bitmap to the renderer as both source and target for the history's color layers
     * and returns the same reference. With no history, it returns the bitmap untouched.
     */
    public final Bitmap applyColorPasses(Bitmap bitmap) {
        if (this.history == null) return bitmap;
        List<FilterParams> colorOperations = history.getLayers();
        if (colorOperations != null && filterRenderer != null) {
            filterRenderer.setSourceBitmap(bitmap);
            filterRenderer.processWithParameters(colorOperations, bitmap);
        }
        return bitmap;
    }
}
