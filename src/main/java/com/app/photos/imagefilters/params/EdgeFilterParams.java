/*
 * Holds the edge filter's single integer strength; deserialize reads it from the JSON key "value"
 * and serialize writes it under the same key, so a written object reads back to the same number.
 */
package com.app.photos.imagefilters.params;

import android.util.JsonWriter;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

/**
 * Edge filter strength, 0..99.
 */
public class EdgeFilterParams extends FilterParams {
    private int value;

    public EdgeFilterParams() {
        super("EDGE");
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public void deserialize(JSONObject jo) {
        // getIntValue gives 0 when the key is missing, so an absent strength reads as 0.
        value = jo.getIntValue("value");
    }

    @Override
    public void serialize(JsonWriter jw) {
        try {
            jw.name("value").value(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
