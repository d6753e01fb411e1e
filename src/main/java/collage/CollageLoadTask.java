package collage;

import effects.EffectProcessor;

/** The load of a collage layout, which the activity runs as an effect task. */
public interface CollageLoadTask extends EffectProcessor {
}
