/*
 * Pipeline task that prepares the on-screen preview for one FilterItem request at a time. process
 * loads or reuses a preview-sized bitmap, replays history steps and filter parameters on it, and
 * sets it as the EditorFilterManager's source. The renderer later calls onBitmapProcessed, which
 * puts the rendered bitmap on the current HistoryItem and delivers it. enqueue keeps a
 * newest-first list of pending requests, and process removes each request from that list as it
 * starts.
 */
package imageedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.fenvaro.photos.imageprocs.PipeType;
import com.fenvaro.photos.imageprocs.history.HistorySteps;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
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

public class PreviewProcessTask extends PipeTask<FilterItem,
        Void, HistoryItem> implements BitmapListener {
    public final String logTag = "GpuProcessTask";
    public FilterItem currentRequest;
    public HistoryItem currentResult;
    public Context context;
    public EffectStack processorFactory;
    public com.bumptech.glide.RequestBuilder<Bitmap> glideRequest;
    public Pipeline pipeline;
    public RequestOptions requestOptions;
    public ArrayList<FilterItem> pendingRequests = new ArrayList<>();
    public EditorFilterManager renderer;
    public HistorySteps history;
    /**
     * Cleared at the start of type 2, 3 and 4 runs and set when the renderer reports a bitmap.
     * deliver notifies listeners only while it is true.
     */
    public boolean hasProcessed = false;
    public SmoothBlurFilter smoothBlurProcessor;
    public CoverFilter doubleExposureProcessor;
    public BrushFilter mosaicProcessor;

    public PreviewProcessTask(Context context,
                              EffectStack processorFactory,
                              EditorFilterManager renderer,
                              Pipeline pipeline,
                              int previewSize, HistorySteps history) {
        super(pipeline);
        this.context = context;
        this.renderer = renderer;
        this.history = history;
        this.renderer.setListener(this);
        this.pipeline = pipeline;

        this.processorFactory = processorFactory;
        // Every load fits a previewSize square, with both disk and memory caching turned off.
        this.requestOptions = new RequestOptions()
                .override(previewSize, previewSize);
        this.glideRequest = com.bumptech.glide.Glide.with(context)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .apply(requestOptions)
                .fitCenter();

        smoothBlurProcessor = new SmoothBlurFilter();
        doubleExposureProcessor = new CoverFilter(context);
        mosaicProcessor = new BrushFilter();
    }

    @Override
    public PipeType getType() {
        return PipeType.Preview;
    }

    @Override
    public void onBitmapProcessed(Bitmap bitmap) {
        synchronized (this) {
            if (currentResult != null) {
                hasProcessed = true;
                currentResult.setBitmap(bitmap);
                deliver(currentResult);
            }
        }
    }

    @Override
    public HistoryItem process(FilterItem request) {
        // The request leaves the pending list as soon as it is taken. A cancelled request returns
        // null without start or finish being called.
        currentRequest = request;
        pendingRequests.remove(request);
        if (!request.isCancelled()) {
            try {
                request.start();
                EffectStack stack = processorFactory;
                currentResult = stack.create(request, request.getUri());

                if (currentResult != null) {
                    // Each run starts uncropped, and applyStep marks the item cropped when it
                    // handles a crop step.
                    currentResult.setCropped(false);
                    if (request.getProcessType() == 2) {
                        hasProcessed = false;
                        List<FilterParams> adjustments = request.getFilterParams();
                        boolean shouldReset = request.shouldReset();
                        // Parameters are reset only when the request asks for it, with a flag
                        // telling the renderer whether the new list is empty. Each parameter is
                        // then applied with the negation of the request's hasHistory result.
                        if (shouldReset) renderer.resetProcesses(adjustments.size() == 0);
                        boolean isDetailed = request.hasHistory();
                        for (FilterParams adjustment : adjustments) {
                            renderer.applyParameter(adjustment, !isDetailed);
                        }
                    } else if (request.getProcessType() == 4) {
                        hasProcessed = false;
                        // Type 4 reloads the original and replays all of its history records. With
                        // no records, it shows the original with the renderer's parameters
                        // cleared.
                        Bitmap original = loadBitmap(request.getUri());
                        if (original != null) {
                            List<HistoryRecord> steps = request.getHistoryRecords();
                            if (steps.size() > 0) applySteps(original, steps,
                                    this.history.hasMaskStep(steps));
                            else {
                                renderer.resetParameters();
                                renderer.setSourceBitmap(original);
                            }
                        }
                    } else if (request.getProcessType() == 3) {
                        hasProcessed = false;
                        List<HistoryRecord> steps = request.getHistoryRecords();
                        // Type 3 reuses the bitmap the request carries and applies only its first
                        // history record, provided that bitmap is still usable.
                        Bitmap baseBitmap = request.getSourceBitmap();
                        if (baseBitmap != null && !baseBitmap.isRecycled() && steps.size() > 0) {
                            HistoryRecord step = steps.get(0);
                            Bitmap processed = applyStep(step, baseBitmap);
                            renderer.resetParameters();
                            if (processed != null && !processed.isRecycled())
                                renderer.setSourceBitmap(processed);
                        }
                    } else if (request.getProcessType() == 1) {
                        processRequest(request, stack);
                    }
                }

                request.finish();
                return currentResult;
            } catch (OutOfMemoryError error) {
                System.gc();
                return null;
            }
        }
        return null;
    }

    /**
     * Blocks until Glide returns the preview-sized bitmap. Returns null on failure and restores
     * the interrupt flag when interrupted.
     */
    public final Bitmap loadBitmap(Uri source) {
        try {
            Future<Bitmap> future = glideRequest
                    .load(source)
                    .apply(requestOptions)
                    .fitCenter()
                    .submit();
            return future.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Blur, mosaic and double-exposure steps work through their processors on resultBitmap. Only a
     * crop returns a different bitmap, and it recycles the old one when both are still valid.
     * currentResult must already be set, because a crop step marks it cropped even when cropping
     * returns null.
     */
    public final Bitmap applyStep(HistoryRecord step, Bitmap resultBitmap) {
        HistorySteps.HistoryIds opId = step.getHistoryId();
        if (opId == HistorySteps.HistoryIds.SMOOTH_HAND || opId == HistorySteps.HistoryIds.BLUR_HAND) {
            smoothBlurProcessor.apply(step, resultBitmap, renderer);
        } else if (opId == HistorySteps.HistoryIds.MOSAIC) {
            mosaicProcessor.drawBrushStep(step, resultBitmap, renderer);
        } else if (opId == HistorySteps.HistoryIds.DOUBLE_EXPOSURE) {
            doubleExposureProcessor.drawCover(resultBitmap, step, glideRequest);
        } else if (opId == HistorySteps.HistoryIds.CROP) {
            CropParameter cropFilterParameter = step.getMaskItem();
            Bitmap copy = cropFilterParameter.cropBitmap(resultBitmap, false);
            if (copy != null) {
                if (resultBitmap != null && !resultBitmap.isRecycled() &&
                        !copy.isRecycled()) {
                    resultBitmap.recycle();
                    resultBitmap = copy;
                }
            }
            currentResult.setCropped(true);
        }
        return resultBitmap;
    }

    /**
     * Renderer parameters, the result item and the stack's items are all cleared before the load
     * is checked, so a failed load leaves them empty. On success, the request's parameters are
     * applied before the bitmap becomes the source, and the result becomes the stack's only item.
     */
    public final void processRequest(FilterItem request, EffectStack stack) {

        Bitmap temp = loadBitmap(request.getUri());

        renderer.resetParameters();
        currentResult.reset();
        stack.getItems().clear();

        if (temp != null && !temp.isRecycled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && temp.getConfig() == Bitmap.Config.RGBA_F16) {
                temp = BitmapUtils.toArgb8888(temp);
            }
            renderer.applyParameters(request.getFilterParams(), false);
            renderer.setSourceBitmap(temp);
            currentResult.setBitmap(temp);
            stack.getItems().add(currentResult);
        }
    }

    @Override
    public void deliver(HistoryItem result) {
        super.deliver(result);
        // Listeners hear about a result only after the renderer has produced its bitmap for this
        // run. Unlike in the full-size task, the processor is not finished here.
        if (result != null && hasProcessed) {
            EffectProcessor adapter = result.getProcessor();
            if (adapter != null) {
                Listener<HistoryItem> listener = adapter.getListener();
                if (listener != null) {
                    listener.onResult(result);
                }
            }
        }
    }

    /**
     * When hasFilters is false, no record is replayed and the bitmap is shown as given. Otherwise
     * each record's filter list runs on the current bitmap before its own effect, so a crop feeds
     * the next record. The renderer is then reset to the final bitmap and the history's color
     * layers are applied.
     */
    public final void applySteps(Bitmap bitmap, List<HistoryRecord> records, boolean hasFilters) {
        if (bitmap == null || records.size() <= 0) return;
        Bitmap resultBitmap = bitmap;
        if (hasFilters) {
            for (HistoryRecord record : records) {
                List<FilterParams> lutOperations = record.getProcessList();
                renderer.setSourceBitmap(resultBitmap);
                renderer.processWithParameters(lutOperations, resultBitmap);
                resultBitmap = applyStep(record, resultBitmap);
            }
        }

        renderer.resetParameters();
        renderer.setSourceBitmap(resultBitmap);
        applyHistoryColors();
    }

    @Override
    public boolean enqueue(FilterItem request) {
        // If the newest pending request equals the incoming one, the pending copy's skipped flag
        // is set to the opposite of the incoming request's. For example, a non-skipped repeat
        // marks the older copy skipped. The new request then goes to the front of the list.
        if (pendingRequests.size() > 0) {
            try {
                FilterItem pending = pendingRequests.get(0);
                if (pending != null && pending.equals(request)) {
                    if (request.isSkipped()) {
                        pending.setSkipped(false);
                    } else pending.setSkipped(true);
                }
            } catch (IndexOutOfBoundsException e) {
                Log.e(logTag, "Index: 0, Size: 0");
            }
        }
        pendingRequests.add(0, request);
        return super.enqueue(request);
    }

    public void release() {
        if (renderer != null) renderer.release();
    }


    public final void applyHistoryColors() {
        if (this.history == null || renderer == null) return;
        List<FilterParams> colorOperations = history.getLayers();

        for (FilterParams colorOperation : colorOperations) {
            renderer.applyParameter(colorOperation, true);
        }
    }

    /**
     * Results reach listeners through deliver instead, so nothing happens here.
     */
    @Override
    public void onProcessed(HistoryItem result) {}
}
