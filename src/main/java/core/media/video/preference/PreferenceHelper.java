/*
 * A process-wide wrapper over one private SharedPreferences file, with typed readers and a single
 * writer that picks the stored type from the value.
 */
package core.media.video.preference;

import android.content.Context;
import android.content.SharedPreferences;

/** The video module's settings: sort orders, list or folder view, the vault PIN, last play. */
public final class PreferenceHelper {
    private static volatile PreferenceHelper instance;
    private final SharedPreferences preferences;

    private PreferenceHelper(Context context) {
        preferences = context.getSharedPreferences("video_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking on a volatile field builds the instance once; the application context
     * is kept, so the singleton holds no activity.
     */
    public static PreferenceHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (PreferenceHelper.class) {
                if (instance == null) {
                    instance = new PreferenceHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // Any other type, such as a Float, is stored as its toString text; a null value
            // removes the key, as putString with null does.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }
}
