package history;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * The effect stacks of the images ProcessingService works on, one per image Uri. A pipeline gets
 * the stack of its image as its source; release() forgets them all.
 */
public class PipeContext {
    private final Map<Uri, EffectStack> stacks = new HashMap<>();

    public synchronized EffectStack getSource(Uri uri) {
        EffectStack stack = stacks.get(uri);
        if (stack == null) {
            stack = new EffectStack();
            stacks.put(uri, stack);
        }
        return stack;
    }

    public EffectStack getStack(Uri uri) {
        return getSource(uri);
    }

    public synchronized void release() {
        stacks.clear();
    }
}
