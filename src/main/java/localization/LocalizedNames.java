package localization;

import android.content.Context;

import java.util.Map;

/**
 * Localized display names of shop groups. No translation table ships with the app, so names stand
 * as given.
 */
public final class LocalizedNames {
    public static Object source;
    public final Map<String, String> names;

    public LocalizedNames(Map<String, String> names) {
        this.names = names;
    }

    public static LocalizedNames create(Context context, String path) {
        return new LocalizedNames(null);
    }

    public static LocalizedNames get(Object source, String key) {
        return new LocalizedNames(null);
    }

    public String localize(String name) {
        return getName(name);
    }

    public String getName(String name) {
        String localized = names == null ? null : names.get(name);
        return localized == null ? name : localized;
    }
}
