package layer;

import android.graphics.RectF;
import android.util.JsonWriter;

import java.io.IOException;

/** What an overlay layer asks of each of its elements: follow the layer's bounds, write itself. */
public interface Layer<Request> {
    void updateBounds(RectF deltaBounds, RectF srcBounds, RectF targetBounds, boolean consume);

    void serialize(JsonWriter writer) throws IOException;
}
