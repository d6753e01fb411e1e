package device

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Build

/** Whether this context's window reaches into a display cutout (a notch). */
fun Context.isInNotch(): Boolean {
    var context: Context? = this
    while (context is ContextWrapper && context !is Activity) context = context.baseContext
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
        (context as? Activity)?.window?.decorView?.rootWindowInsets?.displayCutout != null
}
