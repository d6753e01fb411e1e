package shape;

import com.alibaba.fastjson.JSONObject;

/** Reads a poster template's "Image" entry (Id, Path, Image). */
public final class ImageShapeParser {
    private ImageShapeParser() {
    }

    public static ImageShape parse(JSONObject json) {
        return new ImageShape(json.getIntValue("Id"), json.getString("Path"), json.getString("Image"));
    }
}
