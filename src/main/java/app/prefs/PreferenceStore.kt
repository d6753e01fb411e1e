/*
 * Reads and writes app settings, most of them in the default SharedPreferences. A separate
 * encrypted store is opened once in the constructor. The password property chooses between the two
 * stores each time it is read or written, based on the global SyncStatus.status. getInstance keeps
 * one shared instance; the context is only used while the constructor runs.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.core.content.edit
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.fenvaro.photos.gallery.data.SyncStatus
import java.util.Locale

class PreferenceStore(context: Context) {

    /**
     * File name for the encrypted store only; the default preferences do not use it.
     */
    private val prefsName = "app_shared_prefs"
    private val securePrefs: SharedPreferences
    private val defaultPrefs: SharedPreferences


    init {
        // If the encrypted store cannot be created, securePrefs falls back to the default
        // preferences, so both fields then point to the same file.
        securePrefs = try {
            EncryptedSharedPreferences.create(
                prefsName,
                MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        } catch (e: Exception) {
            PreferenceManager.getDefaultSharedPreferences(context)
        }
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context)
    }

    fun isGeoProcessSuccess(): Boolean {
        return defaultPrefs.getBoolean("key_geo_process_success", false)
    }

    fun getStoredPassword(): String? {
        return defaultPrefs.getString("key_prefs_private_password",null)
    }

    fun setStoredPassword(password: String?) {
        defaultPrefs.edit { putString("key_prefs_private_password", password) }
    }

    fun setGeoProcessSuccess() {
        defaultPrefs.edit { putBoolean("key_geo_process_success", true) }
    }

    /**
     * Stays true until clearLanguageChanged has stored a language, since a null stored value never
     * equals the locale's language.
     */
    fun isLanguageChanged(): Boolean {
        return getCurrentLanguage() != Locale.getDefault().language
    }

    fun getCurrentLanguage(): String? {
        return defaultPrefs.getString("key_prefs_current_language", null)
    }

    fun clearLanguageChanged() {
        // Records the current locale's language, so isLanguageChanged returns false until the
        // device language changes.
        defaultPrefs.edit { putString("key_prefs_current_language", Locale.getDefault().language) }
    }

    fun isPrivateVaultActive(): Boolean {
        // True only while the shared status is 1 or 2; this picks the store that the password
        // property uses.
        return SyncStatus.status == 1 || SyncStatus.status == 2
    }

    /**
     * Which store is read depends on the status at the moment of access, so a password written
     * under one status is not read back under the other, unless the encrypted store fell back to
     * the default file.
     */
    var password: String?
        get() {
            if (isPrivateVaultActive()){
                return getStoredPassword()
            }else{
                return securePrefs.getString("key_prefs_private_password", null)
            }
        }
        set(password) {
            if (isPrivateVaultActive()){
                setStoredPassword(password)
            }else{
                securePrefs.edit { putString("key_prefs_private_password", password) }
            }
        }

    // Method to retrieve the singleton instance
    companion object {
        private var INSTANCE: PreferenceStore? = null

        // Synchronized block to ensure thread safety during initialization
        @Synchronized
        fun getInstance(context: Context): PreferenceStore {
            if (INSTANCE == null) {
                INSTANCE = PreferenceStore(context)
            }
            return INSTANCE!!
        }
    }

    var simpleCurrentUi: Int
        get() = defaultPrefs.getInt("key_prefs_simple_current_ui", 0)
        set(simpleCurrentUi) {
            defaultPrefs.edit { putInt("key_prefs_simple_current_ui", simpleCurrentUi) }
        }

    fun setTheme(theme:Int) {
        defaultPrefs.edit { putInt("key_theme", theme) }
    }

    /**
     * Returns -1 when no theme has been saved.
     */
    fun getTheme(): Int {
        return defaultPrefs.getInt("key_theme", -1)
    }

    fun setIsAppUpgrade(result: Boolean) {
        defaultPrefs.edit { putBoolean("key_is_app_upgrade", result) }
    }

    fun setPrivacyTips(result: Boolean) {
        defaultPrefs.edit { putBoolean("key_privacy_tips",result) }
    }

    fun isPrivacyTipsShown(): Boolean {
        return defaultPrefs.getBoolean("key_privacy_tips", false)
    }

    fun setPhotosSpanCount(span: Int) {
        defaultPrefs.edit { putInt("key_photos_span_count", span) }
    }

    fun getPhotosSpanCount(default:Int = 0): Int {
        return defaultPrefs.getInt("key_photos_span_count", default)
    }

    fun getTimeLineType(default: Int): Int {
        return defaultPrefs.getInt("key-time-line-type",default)
    }

    fun setDetailScreenFlip(flip: Int) {
        defaultPrefs.edit { putInt("key-detail-screen-flip", flip) }
    }

    val screenFlipDetail: Int
        get() = defaultPrefs.getInt("key-detail-screen-flip",-1)

    /**
     * Read-only here; it uses key_screen_flip, which is separate from the detail-screen key
     * written by setDetailScreenFlip.
     */
    val screenFlip: Int
        get() = defaultPrefs.getInt("key_screen_flip",-1)

    // Method to get the video mute state
    fun isVideoMuted(): Boolean {
        // Videos start muted until a value is stored.
        return defaultPrefs.getBoolean("key-video-play-mute", true)
    }

    // Method to set the video mute state
    fun setVideoMuted(mute: Boolean) {
        defaultPrefs.edit { putBoolean("key-video-play-mute", mute) }
    }

    fun getAlbumSortMode(default: Int): Int {
        return defaultPrefs.getInt("key-album-sort-mode",default)
    }

    fun getAlbumSortOrder(default: Int): Int {
        return defaultPrefs.getInt("key-album-sort-order",default)
    }

}
