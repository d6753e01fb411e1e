package com.app.photos.imagefilters.params;

import android.util.JsonWriter;

import com.alibaba.fastjson.JSONObject;

/**
 * Parameters of a named filter, read from and written to the editor's JSON.
 */
public abstract class FilterParams {
    private final String name;

    public FilterParams(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract void deserialize(JSONObject jo);

    public abstract void serialize(JsonWriter jw);
}
