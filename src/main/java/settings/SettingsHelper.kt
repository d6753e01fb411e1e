/*
 * Reads and writes two ints in the private "gallery_settings" preferences. Each getInstance call
 * wraps the application context's preferences anew, so this class holds no state of its own.
 */
package settings

import android.content.Context
import android.content.SharedPreferences

/** The photos page's saved view settings: grid columns (0 = none saved) and time grouping. */
class SettingsHelper private constructor(private val prefs: SharedPreferences) {

    /**
     * Nothing in this class writes this key.
     */
    fun spanCount(): Int = prefs.getInt(KEY_SPAN_COUNT, 0)

    /**
     * The caller's default comes back until setGroupMode has stored a value.
     */
    fun getGroupMode(defaultMode: Int): Int = prefs.getInt(KEY_GROUP_MODE, defaultMode)

    fun setGroupMode(mode: Int) {
        // apply writes to disk in the background, but getGroupMode sees the new value at once.
        prefs.edit().putInt(KEY_GROUP_MODE, mode).apply()
    }

    companion object {
        private const val KEY_SPAN_COUNT = "key-span-count"
        private const val KEY_GROUP_MODE = "key-group-mode"

        fun getInstance(context: Context): SettingsHelper =
            SettingsHelper(context.applicationContext.getSharedPreferences("gallery_settings", Context.MODE_PRIVATE))
    }
}
