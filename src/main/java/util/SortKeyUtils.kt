package util

import java.text.CollationKey
import java.text.Collator

/**
 * Keys that order names the way the device's language sorts them.
 */
object SortKeyUtils {
    private val collator: Collator = Collator.getInstance()

    @Synchronized
    fun toSortKey(text: String?): CollationKey? = text?.let { collator.getCollationKey(it) }
}
