package effects;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Rendered bitmaps shared by the processing pipelines, by key; clear() drops them all.
 */
public class EffectCache {
    private final Map<String, Bitmap> bitmaps = new HashMap<>();

    public synchronized Bitmap get(String key) {
        return bitmaps.get(key);
    }

    public synchronized void put(String key, Bitmap bitmap) {
        bitmaps.put(key, bitmap);
    }

    public synchronized void clear() {
        bitmaps.clear();
    }
}
