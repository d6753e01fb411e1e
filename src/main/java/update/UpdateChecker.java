package update;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

/** Applies a downloaded shop config to the app's data; true when it was applied. */
public interface UpdateChecker {
    boolean applyUpdate(JSONObject config, Context context);
}
