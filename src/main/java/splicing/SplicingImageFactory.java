package splicing;

import com.alibaba.fastjson.JSONObject;

/** Reads a template's "Image" entry (Id, Spacing). */
public final class SplicingImageFactory {
    private SplicingImageFactory() {
    }

    public static SplicingImage create(JSONObject json) {
        return new SplicingImage(json.getIntValue("Id"), json.getFloatValue("Spacing"));
    }
}
