/*
 * Extension that initializes the Appnext SDK with the receiving Context.
 */
package app.appnext

import android.content.Context
import com.appnext.base.Appnext

fun Context.initAppnext() {
    Appnext.init(this)
}
