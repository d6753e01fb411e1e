package serialization;

import android.util.JsonWriter;

import java.io.IOException;

/** Something the editor saves into its JSON state; T is what reading it back yields. */
public interface JsonSerializable<T> {
    void serialize(JsonWriter writer) throws IOException;
}
