package com.cgallery.lib.core.data.model;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.Formatter;

import com.fenvaro.photos.gallery.data.bean.MediaItem;

import java.util.HashMap;
import java.util.Map;

/**
 * The rows of the detail screen's info dialog: name and path, date and size, and the place when
 * the item has one. Each row has a "title" and a "summery".
 */
public class DetailsInfo {
    private final MediaItem item;

    public DetailsInfo(MediaItem item) {
        this.item = item;
    }

    public Map<String, Object> getPrimaryDetails() {
        return row(item.getDisplayName(), item.getPath());
    }

    public Map<String, Object> getSecondaryDetails() {
        long time = item.getDateTaken() != 0 ? item.getDateTaken() : item.getDateModified() * 1000;
        return row(DateFormat.format("yyyy-MM-dd HH:mm", time).toString(),
                item.getWidth() + "x" + item.getHeight());
    }

    /** Null when the item has no place. */
    public Map<String, Object> getExtraDetails(Context context) {
        if (item.getAddress() == null) {
            return null;
        }
        return row(item.getAddress(), Formatter.formatFileSize(context, item.getSize()));
    }

    private static Map<String, Object> row(String title, String summery) {
        Map<String, Object> map = new HashMap<>();
        map.put("title", title);
        map.put("summery", summery);
        return map;
    }
}
