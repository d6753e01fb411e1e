/*
 * Holds one pipe type's effect cache and treats storing the cache as the end of the work,
 * reporting progress 100 to the save listener.
 */
package imageedit;

import com.fenvaro.photos.imageprocs.PipeType;

import effect.SaveListener;
import effects.EffectCache;
import effects.EffectProcessor;

/**
 * Asks ProcessingService for its shared effect cache.
 */
public class CacheItem implements EffectProcessor {
    private final PipeType pipeType;
    private EffectCache cache;
    private SaveListener saveListener;

    public CacheItem(PipeType pipeType) {
        this.pipeType = pipeType;
    }

    public EffectCache getCache() {
        return cache;
    }

    /**
     * Reports even when cache is null, and only to a listener set beforehand; a listener set
     * afterwards never hears of this cache.
     */
    public void setCache(EffectCache cache) {
        this.cache = cache;
        if (saveListener != null) {
            saveListener.onProgress(this, 100);
        }
    }

    @Override
    public PipeType getPipeType() {
        return pipeType;
    }

    @Override
    public void setSaveListener(SaveListener listener) {
        this.saveListener = listener;
    }
}
