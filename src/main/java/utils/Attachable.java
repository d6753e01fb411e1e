package utils;

import android.util.JsonWriter;

import com.alibaba.fastjson.JSONObject;
import com.fenvaro.photos.imageprocs.PipeType;

import java.io.IOException;

/** Something that writes its state as JSON and rebuilds it, giving back what it rebuilt. */
public interface Attachable<T> {
    T deSerialize(JSONObject json, PipeType type);

    void serialize(JsonWriter writer) throws IOException;
}
