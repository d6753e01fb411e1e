/*
 * Sticker entity that can be written to and read from JSON. serialize writes the six fields under
 * the name EditorSticker, and fromJson reads the same six keys back from the inner object. The
 * copy constructor lifts a plain Sticker into this type with the same six values.
 */
package sticker;

import android.util.JsonWriter;

import com.alibaba.fastjson.JSONObject;

import app.room.entity.Sticker;

import java.io.IOException;

public class StickerItem extends Sticker implements serialization.JsonSerializable<Void> {

    public StickerItem(long stickerId, String downloadType, String stickerName) {
        super(stickerId,downloadType,stickerName);
    }

    /**
     * Copies id, download type and file name through the super constructor, then type, local path
     * and SVG flag through the setters.
     */
    public StickerItem(Sticker sticker) {
        super(sticker.getId(),sticker.getDownloadType(),sticker.getFileName());
        setType(sticker.getType());
        setLocalPath(sticker.getLocalPath());
        setSvg(sticker.isSvg());
    }

    /**
     * Expects the inner object, not the wrapper holding EditorSticker. With fastjson, an absent
     * numeric or boolean key reads as 0 or false, and an absent string key reads as null.
     */
    public static StickerItem fromJson(JSONObject jsonObject) {
        long stickerId = jsonObject.getIntValue("id");
        String downloadType = jsonObject.getString("downloadType");
        String stickerName = jsonObject.getString("fileName");
        String localUri = jsonObject.getString("localPath");
        int type = jsonObject.getIntValue("type");
        boolean isSvg = jsonObject.getBooleanValue("isSvg");
        StickerItem sticker = new StickerItem(stickerId,downloadType,stickerName);
        sticker.setLocalPath(localUri);
        sticker.setType(type);
        sticker.setSvg(isSvg);
        return sticker;
    }

    @Override
    public void serialize(JsonWriter jsonWriter) throws IOException {
        // Writes a field name before opening the object, so the caller must already have an object
        // open on this writer.
        jsonWriter.name("EditorSticker");
        jsonWriter.beginObject();
        jsonWriter.name("id");
        jsonWriter.value(getId());
        jsonWriter.name("downloadType");
        jsonWriter.value(getDownloadType());
        jsonWriter.name("fileName");
        jsonWriter.value(getFileName());
        jsonWriter.name("localPath");
        jsonWriter.value(getLocalPath());
        jsonWriter.name("type");
        jsonWriter.value(getType());
        jsonWriter.name("isSvg");
        jsonWriter.value(isSvg());
        jsonWriter.endObject();
    }
}
