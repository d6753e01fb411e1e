package effect;

import effects.EffectProcessor;

/**
 * Progress of a processor, 0 to 100; 100 means its work is done.
 */
public interface SaveListener {
    void onProgress(EffectProcessor processor, int progress);
}
