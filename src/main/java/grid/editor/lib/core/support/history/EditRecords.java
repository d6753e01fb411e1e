/*
 * Records an image uri in a string set stored in the default SharedPreferences under
 * grid_edit_records.
 */
package grid.editor.lib.core.support.history;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers the images edited from the grid editor.
 */
public class EditRecords {
    private static final String KEY = "grid_edit_records";

    public static void add(String uri, Context context) {
        // The stored set is copied into a new HashSet before it is changed, because the set that
        // getStringSet returns must not be modified; adding an existing uri leaves the set
        // unchanged.
        Set<String> records = new HashSet<>(PreferenceManager.getDefaultSharedPreferences(context).getStringSet(KEY, new HashSet<>()));
        records.add(uri);
        // apply writes the new set to memory at once and to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putStringSet(KEY, records).apply();
    }
}
