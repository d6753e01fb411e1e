package theme

import android.content.Context
import android.content.res.Configuration

/**
 * The gallery's light or dark look. It follows the system night mode until an opener sets it
 * (setNightMode, e.g. from a "dark theme" launch argument).
 */
class ThemeHelper private constructor(context: Context) {
    private val appContext = context.applicationContext
    private var nightMode: Boolean? = null

    fun setNightMode(night: Boolean) {
        nightMode = night
    }

    fun isDarkTheme(): Boolean = nightMode
        ?: ((appContext.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_YES)

    companion object {
        private var instance: ThemeHelper? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): ThemeHelper {
            return instance ?: ThemeHelper(context).also { instance = it }
        }
    }
}
