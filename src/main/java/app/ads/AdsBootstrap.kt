/*
 * Reads the application's AdConfig settings and, during initializeAds, passes an optional MD5 of
 * the Android ID and a mute flag into MobileAds calls; md5Hex feeds getHashedAndroidId.
 */
package app.ads

import adconfig.AdConfig
import android.content.Context
import android.provider.Settings
import android.text.TextUtils
import android.webkit.WebView
import appcontext.AppContextHelper
import com.google.android.gms.ads.MobileAds
import fb.r_2
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

/**
 * Returns the upper-case MD5 of the Android ID when the application enables it, otherwise an empty string.
 */
fun getHashedAndroidId(context: Context): String {
    val config = AppContextHelper.getApplication(context)
    return if (config is AdConfig && config.isDeviceIdEnabled()) {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        md5Hex(androidId).uppercase(Locale.ROOT)
    } else ""
}

fun Context.initializeAds() {
    // Any exception from building this WebView is only printed, so initialization still continues.
    try { WebView(this) } catch (e: Exception) { e.printStackTrace() }
    val hashedId = getHashedAndroidId(this)
    // An empty hash skips the list call. A disabled setting or a failed digest both give one.
    if (!TextUtils.isEmpty(hashedId)) {
        MobileAds.c(
            r_2.a_2().b(mutableListOf(hashedId)).a()
        )
    }
    val muted = (AppContextHelper.getApplication(this) as? AdConfig)?.isAppMuted() ?: false
    MobileAds.a(this)
    MobileAds.b(muted)
}

fun md5Hex(value: String): String = try {
    val md = MessageDigest.getInstance("MD5").apply { update(value.toByteArray()) }
    // Each byte is masked to 0..255 and written as two lowercase hex digits, so byte -1 becomes
    // "ff" and a 16-byte digest gives 32 characters.
    md.digest().joinToString("") { "%02x".format(it.toInt() and 0xff) }
} catch (err: NoSuchAlgorithmException) { err.printStackTrace(); "" }
