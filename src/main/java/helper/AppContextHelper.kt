package helper

import android.app.Application
import android.content.Context

/**
 * The application a context belongs to.
 */
object AppContextHelper {
    fun getApplication(context: Context): Application? = context.applicationContext as? Application
}
