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
import operations.FilterOperation;
import options.ImageRequestOptions;
import history.EffectStack;
import history.HistoryItem;
import history.HistoryRecord;
import app.editor2.BitmapListener;
import app.editor2.EditorFilterManager;
import effects.EffectProcessor;
import tasks.PipeTask;
import tasks.Pipeline;
import utils.BitmapUtils;

public class FinalProcessTask extends PipeTask<PipeGroup,
        Void, HistoryItem> implements BitmapListener {

    public EffectStack processorFactory;
    public HistoryItem currentResult;
    public EditorFilterManager filterRenderer = null;
    public final com.bumptech.glide.RequestBuilder<Bitmap> bitmapRequest;
    public ImageRequestOptions requestOptions;
    public int maxSize = 4096;
    public int screenSize = 4096;
    public Context context;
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
        filterRenderer.setListener(this);
        this.processorFactory = processorFactory;
        this.history = history;
        ImageRequestOptions options = ImageRequestOptions.create();
        bitmapRequest = com.bumptech.glide.Glide.with(context).asBitmap().a(options);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        screenSize = Math.min(width, height);

        smoothBlurProcessor = new SmoothBlurFilter();
        doubleExposureProcessor = new CoverFilter(context);
        mosaicProcessor = new BrushFilter();
    }


    @Override
    public void onBitmapProcessed(Bitmap bitmap) {
        if (currentResult != null) {
            currentResult.setBitmap(bitmap);
            deliver(currentResult);
        }
    }

    @Override
    public HistoryItem process(PipeGroup group) {
        Bitmap bitmap = processBitmap(null, group);
        currentResult = processorFactory.create(group, group.getUri());
        currentResult.setBitmap(bitmap);
        return currentResult;
    }

    @Override
    public void onProcessed(HistoryItem result) {
        if (result != null) {
            EffectProcessor adapter = result.getRequest();
            if (adapter != null) {
                ProcessListener listener = adapter.getListener();
                if (listener != null) {
                    listener.onResult(result);
                }
                adapter.finish();
            }
        }
    }

    /**
     * Besides the base delivery, notifies the request's listener and finishes the request.
     */
    @Override
    public void deliver(HistoryItem result) {
        super.deliver(result);
        if (result != null) {
            EffectProcessor adapter = result.getRequest();
            if (adapter != null) {
                ProcessListener listener = adapter.getListener();
                if (listener != null) {
                    listener.onResult(result);
                }
                adapter.finish();
            }
        }
    }

    @Override
    public PipeTask.Type getType() {
        return PipeType.Final;
    }

    /**
     * A group feeds its children in order and yields whatever its last child returned. Only a
     * FilterItem with process type 1 produces a bitmap; anything else gives null.
     */
    public final Bitmap processBitmap(Bitmap inBitmap, EffectProcessor request) {
        Bitmap resultBitmap = null;
        if (request instanceof PipeGroup) {
            PipeGroup<EffectProcessor> groupAdapter = (PipeGroup<EffectProcessor>) request;
            for (EffectProcessor child : groupAdapter) {
                resultBitmap = processBitmap(resultBitmap, child);
            }
        } else if (request instanceof FilterItem) {
            FilterItem filterRequest = (FilterItem) request;
            if (!filterRequest.useScreenScale()) {
                int maxW = filterRequest.getWidth();
                int maxH = filterRequest.getHeight();
                // Each side is capped at maxSize before the longer one is taken. For example,
                // 6000x3000 becomes 4096x3000, so targetSize is 4096 and is used for both sides of
                // the resize.
                maxW = maxW > maxSize ? maxSize : maxW;
                maxH = maxH > maxSize ? maxSize : maxH;
                int targetSize = Math.max(maxW, maxH);

                requestOptions = ImageRequestOptions.create()
                        .resize(targetSize, targetSize)
                        .normalize();
                // Every load bypasses the cache.
                requestOptions.skipCache(true);
            } else {
                int size = (int) (screenSize * filterRequest.getScale());
                requestOptions = ImageRequestOptions.create()
                        .normalize()
                        .resize(size, size);
                requestOptions.skipCache(true);
            }

            if (filterRequest.getProcessType() == 1) {
                hasFilters = filterRequest.useOrigin();
                if (hasFilters) {
                    HistoryRecord record = history.getCurrentRecord();
                    try {
                        Uri uri = null;
                        if (record != null) {
                            // The first URI of the current history record takes precedence over
                            // the request's own URI.
                            uri = (Uri) record.getUris().get(0);
                        } else {
                            uri = filterRequest.getUri();
                        }
                        Future<Bitmap> future = bitmapRequest
                                .load(uri)
                                .a(requestOptions)
                                .submit();
                        try {
                            resultBitmap = future.get();
                            // Bitmaps decoded as RGBA_F16, possible from API 26, are converted to
                            // ARGB_8888 before any filter pass runs on them.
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
                    // History is replayed only when the load produced a bitmap. After a logged
                    // failure the result stays null.
                    if (this.history != null && resultBitmap != null && filterRenderer != null) {
                        List<HistoryRecord> steps = history.getRecords();
                        boolean hasFilters = history.hasFilters(steps);
                        if (hasFilters) {
                            // Each step runs its own operations first and then its effect. A crop
                            // step replaces resultBitmap, so later steps work on the cropped
                            // image.
                            for (HistoryRecord step : steps) {
                                List<FilterOperation> lutOperations = step.getOperations();
                                if (lutOperations != null && filterRenderer != null) {
                                    filterRenderer.applyOperations(lutOperations, resultBitmap);
                                }
                                if (step.getId() == HistorySteps.HistoryIds.SMOOTH_HAND
                                        || step.getId() == HistorySteps.HistoryIds.BLUR_HAND) {
                                    smoothBlurProcessor.apply(step,
                                            resultBitmap, filterRenderer);
                                } else if (step.getId() == HistorySteps.HistoryIds.MOSAIC) {
                                    mosaicProcessor.apply(step, resultBitmap, filterRenderer);
                                } else if (step.getId() == HistorySteps.HistoryIds.DOUBLE_EXPOSURE) {
                                    doubleExposureProcessor.apply(resultBitmap,
                                            step, bitmapRequest);
                                } else if (step.getId() == HistorySteps.HistoryIds.CROP) {
                                    CropParameter cropFilterParameter = step.getCropParameter();
                                    resultBitmap = cropFilterParameter.apply(resultBitmap, false);
                                }
                            }

                            // Colour passes run after all steps, and the final crop from history
                            // runs last, after the colours.
                            resultBitmap = applyColorPasses(resultBitmap);

                            CropParameter lastCrop = this.history.getCropParameter();
                            if (lastCrop != null && lastCrop.isEnabled()) {
                                resultBitmap = lastCrop.apply(resultBitmap, true);
                            }
                        } else {
                            resultBitmap = applyColorPasses(resultBitmap);
                        }
                    }
                } else {
                    Future<Bitmap> future = bitmapRequest
                            .load(filterRequest.getUri())
                            .a(requestOptions)
                            .submit();
                    try {
                        resultBitmap = future.get();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            if (resultBitmap.getConfig() == Bitmap.Config.RGBA_F16) {
                                resultBitmap = BitmapUtils.toArgb8888(resultBitmap);
                            }
                        }
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    resultBitmap = applyColorPasses(resultBitmap);
                }
            }
        }
        return resultBitmap;
    }


    public void release() {
        if (filterRenderer != null) {
            filterRenderer.release();
        }
    }


    /**
     * Returns the same bitmap reference it was given; the colour operations are handed to
     * filterRenderer with it.
     */
    public final Bitmap applyColorPasses(Bitmap bitmap) {
        if (this.history == null) return bitmap;
        List<FilterOperation> colorOperations = history.getColorParameter().getOperations();
        if (colorOperations != null && filterRenderer != null) {
            filterRenderer.applyOperations(colorOperations, bitmap);
        }
        return bitmap;
    }
}
