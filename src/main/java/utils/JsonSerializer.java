package utils;

import android.util.JsonWriter;

import java.io.IOException;

/** Something that writes its state as JSON under a name of its own. */
public interface JsonSerializer<T> {
    void serialize(JsonWriter writer) throws IOException;

    String getSerializationName();
}
