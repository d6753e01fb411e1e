package datetime

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormats {
    /**
     * Formats the epoch milliseconds with the pattern in the default locale.
     */
    @JvmStatic
    fun format(time: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))
}
