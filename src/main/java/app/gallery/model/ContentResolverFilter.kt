/*
 * Single-method interface, so a lambda can act as a yes-or-no test on a ContentResolver.
 */
package app.gallery.model

import android.content.ContentResolver

fun interface ContentResolverFilter {
    fun accept(contentResolver: ContentResolver): Boolean
}
