package splicing;

import effects.EffectProcessor;

/** The load of a splicing layout, which the activity runs as an effect task. */
public interface SplicingLoadTask extends EffectProcessor {
}
