/*
 * A process-wide map from a channel name to one MutableLiveData, created on first request. A
 * sender and an observer that ask for the same key therefore share one value.
 */
package core.media.video.ui.event.bus;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/** Named channels between the video screens; each key holds one LiveData. */
public final class LiveEventBus {
    private static final LiveEventBus INSTANCE = new LiveEventBus();
    private final Map<String, MutableLiveData<Object>> channels = new HashMap<>();

    public static LiveEventBus get() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> MutableLiveData<T> with(String key, Class<T> type) {
        MutableLiveData<Object> channel = channels.get(key);
        if (channel == null) {
            channel = new MutableLiveData<>();
            channels.put(key, channel);
        }
        return (MutableLiveData<T>) channel;
    }
}
