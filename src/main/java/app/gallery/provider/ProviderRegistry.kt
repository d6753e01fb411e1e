/*
 * Base registry that keeps ProviderHolder entries by int key, where clearAll clears each entry
 * without removing it.
 */
package app.gallery.provider

import android.util.SparseArray
import source.ProviderHolder

abstract class ProviderRegistry : BaseProvider {
    val holders = SparseArray<ProviderHolder>()

    override fun clearAll() {
        for (i in 0 until holders.size()) {
            holders.valueAt(i).clear()
        }
    }
}
