/*
 * Bound Android service that keeps one ImagePipeline per image Uri and routes each submitted
 * EffectProcessor by its runtime type. Final-save tasks start a FinalImageProcessor, filter items
 * and groups go to their Uri's pipeline, cache items receive one shared EffectCache, load tasks
 * run on a thread pool, and layer pipelines are unpacked and dispatched item by item. onCreate
 * builds the PipeContext and HistorySteps that new pipelines depend on; clearPipelines and
 * onDestroy release every pipeline.
 */
package com.fenvaro.photos.imageprocs;

import app.filter.FilterParams;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import com.fenvaro.photos.imageprocs.history.HistorySteps;

import history.PipeContext;

import imageedit.CacheItem;
import imageedit.FilterItem;
import imageedit.ImagePipeline;
import imageedit.LayerPipeline;
import imageedit.PipeGroup;
import imageedit.TaskItem;

import effects.EffectCache;
import effects.EffectProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProcessingService extends Service {
    public static final Bitmap.Config ARGB_CONFIG = Bitmap.Config.ARGB_8888;
    /**
     * The map finds a pipeline by Uri and the list keeps the same pipelines in creation order for
     * release; getOrCreatePipeline adds to both together.
     */
    public Map<Uri, ImagePipeline> pipelinesByUri = new HashMap<>();
    public List<ImagePipeline> pipelines = new ArrayList<>();
    public PipeContext engine;
    public HistorySteps history;
    public FinalImageProcessor currentTask;
    /**
     * Passed by value to each pipeline when it is created, so setMaxSize affects only pipelines
     * made afterwards.
     */
    public int maxSize = 1080;
    public final IBinder binder = new ServiceBinder();
    /**
     * Each item's Uri gets its pipeline, created if needed, so two items with the same Uri apply
     * the same params twice to one pipeline.
     */
    public void applyToPipelines(List<FilterItem> filterItems, List<FilterParams> filterParams) {
        for (FilterItem item : filterItems) {
            ImagePipeline pipeline = getOrCreatePipeline(item.getUri());
            if (pipeline != null) {
                pipeline.applyParams(filterParams);
            }
        }
    }

    public final ImagePipeline getOrCreatePipeline(Uri target) {
        ImagePipeline pipeline = pipelinesByUri.get(target);
        // Returns null without caching anything when engine is null, which happens if onCreate
        // failed; callers then skip the item.
        if (pipeline == null) {
            if (engine != null) {
                pipeline = new ImagePipeline(this, engine.getSource(target), maxSize,history);
                pipelinesByUri.put(target, pipeline);
                if (pipelines != null) {
                    pipelines.add(pipeline);
                }
            }
        }
        return pipeline;
    }

    /**
     * Synchronized, and the monitor is reentrant, so the recursive calls for Extend groups and
     * layer pipelines proceed on the same thread. The instanceof checks run in order, so an object
     * matching several types takes the first branch, and one matching none is ignored.
     */
    public synchronized void dispatch(EffectProcessor effectProcessor) {
        if (effectProcessor instanceof TaskItem) {
            // Each TaskItem replaces the currentTask reference with a new processor and starts it
            // straight away.
            currentTask = new FinalImageProcessor((TaskItem) effectProcessor, this);
            currentTask.startProcessing();
        } else if (effectProcessor instanceof FilterItem) {
            ImagePipeline pipeline;
            pipeline = getOrCreatePipeline(((FilterItem) effectProcessor).getUri());
            if (pipeline != null && effectProcessor != null) {
                pipeline.submit(effectProcessor);
            }
        } else if (effectProcessor instanceof PipeGroup) {
            EffectProcessor head = effectProcessor;
            // An Extend group acts as a container whose members are dispatched one by one by type;
            // any other group goes whole to its Uri's pipeline.
            if (head.getPipeType() == PipeType.Extend) {
                for (EffectProcessor subHead : (PipeGroup<EffectProcessor>) effectProcessor) {
                    dispatch(subHead);
                }
            } else {
                ImagePipeline pipeline = getOrCreatePipeline(((PipeGroup) effectProcessor).getUri());
                if (pipeline != null) {
                    pipeline.submit(effectProcessor);
                }
            }
        } else if (effectProcessor instanceof CacheItem) {
            // Created lazily on the first CacheItem and then shared by every later CacheItem.
            if (effectCache == null) {
                effectCache = new EffectCache();
            }
            ((CacheItem) effectProcessor).setCache(effectCache);
        } else if (effectProcessor instanceof imageedit.AsyncLoadTask) {
            // an element's picture (sticker, background...) loads on a worker thread
            android.os.AsyncTask.THREAD_POOL_EXECUTOR.execute((imageedit.AsyncLoadTask<?>) effectProcessor);
        } else if (effectProcessor instanceof LayerPipeline) {
            for (EffectProcessor processor : (LayerPipeline<EffectProcessor>) effectProcessor) {
                dispatch(processor);
            }
        }
    }

    public void clearPipelines() {
        if (pipelines != null) {
            for (ImagePipeline pipeline : pipelines) {
                pipeline.release();
            }
        }
        if (pipelinesByUri != null) {
            pipelinesByUri.clear();
        }
        if (pipelines != null) {
            pipelines.clear();
        }
    }

    public final class ServiceBinder extends Binder {
        public ProcessingService getService() {
            return ProcessingService.this;
        }
    }

    public EffectCache effectCache;

    @Override
    public void onCreate() {
        // Any exception here is swallowed, leaving engine or history null; with engine null no
        // pipeline can be created.
        try {
            engine = new PipeContext();
            history = new HistorySteps();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pipelines are released before the engine that supplied their sources.
        for (ImagePipeline pipeline : pipelines) {
            pipeline.release();
        }
        pipelinesByUri.clear();
        pipelines.clear();
        if (effectCache != null) {
            effectCache.clear();
        }
        if (engine != null) {
            engine.release();
        }
        if (history != null) {
            history.reset();
        }
        System.gc();
    }

    public PipeContext getEngine() {
        return engine;
    }

    public HistorySteps getHistory() {
        return history;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
